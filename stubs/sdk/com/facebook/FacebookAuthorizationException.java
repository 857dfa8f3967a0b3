// Stand-in for the Facebook login SDK: an authorization error.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
