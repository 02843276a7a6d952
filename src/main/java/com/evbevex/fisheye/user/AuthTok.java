package com.evbevex.fisheye.user;

import com.atlassian.fecru.user.AuthType;

import java.io.Serializable;

/**
 * Proof that a user signed in, kept with the login.
 */
public interface AuthTok extends Serializable {
    /** The name the user directory knows the user by. */
    String getUsername();

    /**
     * The way of signing in that the token came from.
     */
    AuthType getAuthType();
}
