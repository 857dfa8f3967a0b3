// Stand-in for the Facebook login SDK: a login error.
package com.facebook;

public class FacebookException extends RuntimeException {
}
