package com.evbevex.fisheye.user;

import com.atlassian.fecru.user.AuthType;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A way of signing users in.
 */
public interface Auth {
    /**
     * Checks a user's password.
     *
     * @return the token of the signed-in user, or null when the name or password is wrong
     * @throws AuthenticationException when the user directory could not be asked
     */
    AuthTok authenticate(String username, String password, HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException;

    AuthType getAuthType();

    /** True when users that this way knows are added to the program on their first login. */
    boolean getAutoAdd();

    /**
     * Rebuilds the token of a stored login without a password; null when the user is gone or
     * disabled.
     */
    AuthTok recreateAuth(String username) throws AuthenticationException;

    /**
     * The token that the request itself carries (single sign-on), or null.
     */
    AuthTok getToken(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException;

    /**
     * Ends this way's sign-in state for the login; BaseAuth does nothing here.
     */
    void logout(UserLogin login, HttpServletRequest request, HttpServletResponse response) throws AuthenticationException;

    /**
     * Whether an existing login still holds for this request; BaseAuth always answers true.
     */
    boolean isRequestUserStillValid(UserLogin user, HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException;

    /**
     * A plain yes or no on the password, with no token made.
     */
    boolean isValidPassword(String username, String password);
}
