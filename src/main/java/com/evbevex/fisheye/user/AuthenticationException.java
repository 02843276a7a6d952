package com.evbevex.fisheye.user;

/**
 * A user directory could not be asked, as distinct from a refused password.
 */
public class AuthenticationException extends Exception {
    /**
     * Checked, so callers of Auth must handle a failing directory apart from a refused password.
     */
    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(Throwable cause) {
        super(cause);
    }
}
