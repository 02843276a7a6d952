/*
 * Ends a sign-in for any HTTP method: takes the login from an existing session, removes it, tells
 * the sign-in provider, then redirects to the context root.
 */
package com.evbevex.fisheye.web;

import com.evbevex.fisheye.user.AuthenticationException;
import com.evbevex.fisheye.user.UserLogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Logs the session's user out of the program's sign-in, drops the login and goes to the context root.
 */
public class LogoutServlet extends HttpServlet {
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // getSession(false) creates no session, so a request without one goes straight to the
        // redirect.
        final HttpSession session = request.getSession(false);
        final UserLogin login = session == null ? null : (UserLogin) session.getAttribute(LoginFilter.SESSION_LOGIN);
        if (login != null) {
            // The login leaves the session before the provider call, so a failing logout still
            // leaves the session signed out.
            session.removeAttribute(LoginFilter.SESSION_LOGIN);
            try {
                LoginFilter.getAuth().logout(login, request, response);
            } catch (AuthenticationException e) {
                throw new ServletException(e);
            }
        }
        response.sendRedirect(request.getContextPath() + "/");
    }
}
