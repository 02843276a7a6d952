package com.evbevex.fisheye.web;

import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.web.util.FishEyeURLEncoder;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helpers for reading requests and sending error answers.
 */
public final class ServletUtils {

    private ServletUtils() {
    }

    /** @return a modifiable copy of a request's parameter map */
    public static Map<String, String[]> copyParameterMap(Map<String, String[]> params) {
        // LinkedHashMap keeps the entries in the source map's order.
        final Map<String, String[]> copy = new LinkedHashMap<String, String[]>();
        for (Map.Entry<String, String[]> e : params.entrySet()) {
            // Arrays are cloned, so changing the copy's values leaves the request's map alone.
            // Null values stay null.
            copy.put(e.getKey(), e.getValue() == null ? null : e.getValue().clone());
        }
        return copy;
    }

    /**
     * @return the parameters as a query string starting with '?', or "" when there are none
     */
    public static String toQueryString(Map<String, String[]> params) {
        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> e : params.entrySet()) {
            // Keys with a null value, or an empty array, add nothing.
            if (e.getValue() == null) {
                continue;
            }
            for (String v : e.getValue()) {
                // For example a=[1,2] and b=[x] give "?a=1&a=2&b=x".
                sb.append(sb.length() == 0 ? '?' : '&');
                sb.append(FishEyeURLEncoder.uriEncode(e.getKey())).append('=').append(FishEyeURLEncoder.uriEncode(v));
            }
        }
        return sb.toString();
    }

    /** @return the named parameter as a number, or null when it is missing or no number */
    public static Long parseLongFromRequest(String name, HttpServletRequest request) {
        final String value = request.getParameter(name);
        if (value == null) {
            return null;
        }
        try {
            // Surrounding spaces are allowed: " 12 " gives 12. Text, or a number beyond the long
            // range, gives null.
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** @return the URL of the web application as the request reached it: scheme, host, port and context path */
    public static String getBaseUrl(HttpServletRequest request) {
        final StringBuilder sb = new StringBuilder();
        sb.append(request.getScheme()).append("://").append(request.getServerName());
        final int port = request.getServerPort();
        if (!("http".equals(request.getScheme()) && port == 80) && !("https".equals(request.getScheme()) && port == 443)) {
            sb.append(':').append(port);
        }
        return sb.append(request.getContextPath()).toString();
    }

    public static void send404(HttpServletRequest request, HttpServletResponse response, String message) throws IOException {
        response.sendError(HttpServletResponse.SC_NOT_FOUND, message);
    }

    public static void send403(HttpServletRequest request, HttpServletResponse response, String message) throws IOException {
        response.sendError(HttpServletResponse.SC_FORBIDDEN, message);
    }

    /** Answers 503: the repository exists but is not running. */
    public static void sendRepositoryNotRunning(HttpServletRequest request, HttpServletResponse response, RepositoryHandle rep) throws IOException {
        response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "Repository is not running");
    }
}
