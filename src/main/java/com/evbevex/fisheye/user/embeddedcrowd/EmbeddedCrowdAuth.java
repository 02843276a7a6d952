/*
 * Extends the general sign-in contract with a password check whose token records the user name and
 * whether the login also opened a single sign-on session.
 */
package com.evbevex.fisheye.user.embeddedcrowd;

import com.evbevex.fisheye.user.Auth;
import com.evbevex.fisheye.user.AuthenticationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Signs users in against the embedded user directory.
 */
public interface EmbeddedCrowdAuth extends Auth {
    EmbeddedCrowdAuthTok authenticate(String username, String password, HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException;
}
