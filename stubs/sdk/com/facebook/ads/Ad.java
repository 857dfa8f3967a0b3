// Stand-in for Facebook Audience Network's Ad: what every ad listener is handed.
package com.facebook.ads;

public interface Ad {
}
