/* Stand-in for the Facebook SDK (a sign-in service; no Facebook account exists here): login fails unless a test puts an account in. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
