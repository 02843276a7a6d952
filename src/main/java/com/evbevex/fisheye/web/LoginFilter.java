package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.user.Auth;
import com.evbevex.fisheye.user.AuthTok;
import com.evbevex.fisheye.user.AuthenticationException;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Gives every request the user signed in to its session as its principal: the login that
 * {@link LoginServlet} keeps in the session while the sign-in still holds it valid, else the one
 * that the request's own token (single sign-on) names.
 */
public class LoginFilter implements Filter {
    /** The session attribute that holds the signed-in {@link UserLogin}. */
    static final String SESSION_LOGIN = UserLogin.class.getName();

    public void init(FilterConfig filterConfig) {
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
        final HttpServletRequest request = (HttpServletRequest) req;
        final HttpServletResponse response = (HttpServletResponse) resp;
        // Passing false means a request without a session does not get one here.
        final HttpSession session = request.getSession(false);
        UserLogin login = session == null ? null : (UserLogin) session.getAttribute(SESSION_LOGIN);
        try {
            final Auth auth = getAuth();
            // A login the sign-in no longer holds valid is dropped. A token may still sign the
            // user in again in the same request.
            if (login != null && !auth.isRequestUserStillValid(login, request, response)) {
                session.removeAttribute(SESSION_LOGIN);
                login = null;
            }
            if (login == null) {
                // A request with a valid token signs in without the login page, creating the
                // session if needed.
                login = signIn(request, auth.getToken(request, response));
            }
        } catch (AuthenticationException e) {
            // The request still goes on; login keeps whatever was found before the failure.
            Logs.APP_LOG.warn("Problem checking the login of a request", e);
        }
        // Without a login, the request passes unwrapped with the container's own principal.
        chain.doFilter(login == null ? request : new LoggedInRequest(request, login), response);
    }

    static Auth getAuth() {
        return SpringContext.getComponentByClass(UserManager.class).getAuthenticationProvider();
    }

    /**
     * Keeps the login of the signed-in user's token in the request's session.
     *
     * @return the login, or null when there is no token or the program has no such user
     */
    static UserLogin signIn(HttpServletRequest request, AuthTok tok) {
        if (tok == null) {
            return null;
        }
        final FecruUser user = SpringContext.getComponentByClass(UserManager.class).getUser(tok.getUsername());
        if (user == null) {
            return null;
        }
        final UserLogin login = new UserLogin(user, tok, null);
        // A new session id at sign-in means an id known before the sign-in does not carry the
        // login. changeSessionId needs an existing session, hence the check.
        if (request.getSession(false) != null) {
            request.changeSessionId();
        }
        request.getSession(true).setAttribute(SESSION_LOGIN, login);
        return login;
    }

    /** A request whose principal is the signed-in user. */
    static class LoggedInRequest extends HttpServletRequestWrapper {
        private final UserLogin login;

        LoggedInRequest(HttpServletRequest request, UserLogin login) {
            super(request);
            this.login = login;
        }

        @Override
        public Principal getUserPrincipal() {
            return login;
        }

        @Override
        public String getRemoteUser() {
            // Never null here, since the wrapper is only made with a login.
            return login.getUsername();
        }
    }
}
