/*
 * Turns a perma id in the path info into a forward to the review page action, answering 404 when
 * the path does not fit.
 */
package com.evbevex.fisheye.web;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The review page at /cru/&lt;perma id&gt; (as "/cru/CR-12"): runs the review page action with the
 * review's project key and number.
 */
public class ReviewPageServlet extends HttpServlet {
    /**
     * The greedy (.+) runs to the last '-', so "/A-B-7" gives project "A-B" and number "7"; at
     * most nine digits keep the number below 1,000,000,000.
     */
    private static final Pattern PERMA_ID = Pattern.compile("/(.+)-(\\d{1,9})");

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        final Matcher m = PERMA_ID.matcher(request.getPathInfo() == null ? "" : request.getPathInfo());
        // matches() needs the whole string, so "/CR-12/x" or a null path, read as "", gives 404.
        if (!m.matches()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // Only the project key is URL-encoded; the number is all digits.
        request.getRequestDispatcher("/reviewPage.do?permaKeyProject=" + URLEncoder.encode(m.group(1), "UTF-8")
                + "&permaKeyNumber=" + m.group(2)).forward(request, response);
    }
}
