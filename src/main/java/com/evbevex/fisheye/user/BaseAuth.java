package com.evbevex.fisheye.user;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * What most ways of signing in share: no request token, nothing to do on logout, and a login
 * stays valid for as long as its session.
 */
public abstract class BaseAuth implements Auth {
    /**
     * The subclass's own logger, passed up by its constructor.
     */
    protected final Logger log;

    protected BaseAuth(Logger log) {
        this.log = log;
    }

    /**
     * Subclasses whose users join on their first login override this.
     */
    public boolean getAutoAdd() {
        return false;
    }

    /**
     * No single sign-on: a request alone never signs a user in.
     */
    public AuthTok getToken(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
        return null;
    }

    public void logout(UserLogin login, HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
    }

    public boolean isRequestUserStillValid(UserLogin user, HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException {
        return true;
    }
}
