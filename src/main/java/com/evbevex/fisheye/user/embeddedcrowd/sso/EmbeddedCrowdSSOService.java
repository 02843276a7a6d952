package com.evbevex.fisheye.user.embeddedcrowd.sso;

import com.atlassian.crowd.embedded.api.User;
import com.evbevex.fisheye.user.AuthenticationException;
import com.google.common.base.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Single sign-on through a remote user server: its session token travels in a cookie.
 */
public interface EmbeddedCrowdSSOService {
    /** Opens a sign-on session for the user and sets its cookie; absent when refused. */
    Optional<User> authenticate(String username, String password, HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException;

    /** The user whose session token the request carries; absent when none. */
    Optional<User> getUserFromToken(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException;

    /**
     * Ends the user's sign-on session. The default implementation does nothing.
     */
    void logout(String username, HttpServletRequest request, HttpServletResponse response) throws AuthenticationException;

    /** Whether the request's session still belongs to the user; absent when it cannot tell. */
    Optional<Boolean> isRequestUserStillValid(String username, HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException;
}
