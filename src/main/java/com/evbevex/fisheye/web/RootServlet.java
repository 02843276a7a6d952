package com.evbevex.fisheye.web;

import com.evbevex.fisheye.AppConfig;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The server's root URL: the set-up's licence page while no licence is set, else the home page.
 */
public class RootServlet extends HttpServlet {
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Checked on every request, so the redirect follows the licence as soon as it is set.
        final String page = AppConfig.getsConfig().getLicense() == null ? "/setup/license.do" : "/home.do";
        response.sendRedirect(request.getContextPath() + page);
    }
}
