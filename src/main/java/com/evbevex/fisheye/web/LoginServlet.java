/*
 * Serves a login form and checks posted credentials. doGet and a failed doPost both render the
 * form through sendForm. doPost passes the username and password to the sign-in provider from
 * LoginFilter.getAuth, and LoginFilter.signIn turns the returned token into the session's login.
 * On success the browser is redirected to origUrl as filtered by localUrl; otherwise the answer is
 * 401 with the form and an error line.
 */
package com.evbevex.fisheye.web;

import com.evbevex.fisheye.user.AuthenticationException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.owasp.encoder.Encode;

/**
 * The login page: GET shows the form, POST signs the user in with the program's sign-in and, when
 * the password is right, keeps the login in the session and goes on to origUrl.
 */
public class LoginServlet extends HttpServlet {
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        sendForm(request, response, null);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        final String username = request.getParameter("username");
        final String password = request.getParameter("password");
        try {
            // A missing username or password skips the provider and falls through to the 401 form;
            // signIn also yields null when the provider gives no token or the user is unknown, so
            // every failure looks the same to the user.
            if (username != null && password != null
                    && LoginFilter.signIn(request, LoginFilter.getAuth().authenticate(username, password, request, response)) != null) {
                response.sendRedirect(localUrl(request, request.getParameter("origUrl")));
                // The return keeps the 401 form from being written after the redirect.
                return;
            }
        } catch (AuthenticationException e) {
            throw new ServletException(e);
        }
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        sendForm(request, response, "Wrong username or password.");
    }

    /** The URL when it is a path of this server, else the context root. */
    static String localUrl(HttpServletRequest request, String url) {
        // Only a path with a single leading slash passes: "/cru/CR-12" is returned as is, while
        // null, "//other/x" or anything with a backslash, which browsers can read as another host,
        // becomes the context root, e.g. "/app/".
        if (url != null && url.startsWith("/") && !url.startsWith("//") && url.indexOf('\\') < 0) {
            return url;
        }
        return request.getContextPath() + "/";
    }

    private static void sendForm(HttpServletRequest request, HttpServletResponse response, String error) throws IOException {
        final String origUrl = request.getParameter("origUrl");
        response.setContentType("text/html;charset=UTF-8");
        final PrintWriter out = response.getWriter();
        out.println("<html><head><title>Log in</title></head><body><h1>Log in</h1>");
        if (error != null) {
            out.println("<p class=\"error\">" + Encode.forHtml(error) + "</p>");
        }
        out.println("<form method=\"post\" action=\"" + Encode.forHtmlAttribute(request.getContextPath()) + "/login\">");
        // origUrl and the typed username are echoed back, attribute-encoded, so a retry keeps
        // them; the password field is never refilled.
        out.println("<input type=\"hidden\" name=\"origUrl\" value=\"" + Encode.forHtmlAttribute(origUrl == null ? "" : origUrl) + "\"/>");
        out.println("<label>Username <input type=\"text\" name=\"username\" value=\""
                + Encode.forHtmlAttribute(request.getParameter("username") == null ? "" : request.getParameter("username")) + "\"/></label>");
        out.println("<label>Password <input type=\"password\" name=\"password\"/></label>");
        out.println("<input type=\"submit\" value=\"Log in\"/></form></body></html>");
    }
}
