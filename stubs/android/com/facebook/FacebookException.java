// Stand-in for Facebook login (facebook-login, not served / not rebuilt here): its error type.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
