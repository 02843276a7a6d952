package com.evbevex.fisheye.web;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Reads and writes the user's {@link CookiePreferences} cookie. The preferences read are kept on
 * the request, so one request sees one set.
 */
public final class PreferenceManager {

    public static final String COOKIE_NAME = "fecru.prefs";
    /**
     * The class name as the attribute name keeps it apart from other request attributes.
     */
    private static final String REQUEST_ATTRIBUTE = PreferenceManager.class.getName();
    /**
     * One year: 365 * 86,400 = 31,536,000 seconds.
     */
    private static final int MAX_AGE_SECONDS = 365 * 24 * 60 * 60;

    private PreferenceManager() {
    }

    public static CookiePreferences getPreferences(HttpServletRequest request) {
        // The cookie is parsed at most once per request; later calls get the same object.
        CookiePreferences prefs = (CookiePreferences) request.getAttribute(REQUEST_ATTRIBUTE);
        if (prefs == null) {
            prefs = CookiePreferences.fromCookieValue(getCookieValue(request));
            request.setAttribute(REQUEST_ATTRIBUTE, prefs);
        }
        return prefs;
    }

    /** @return the value of one preference, its default when unset */
    public static String getPreference(HttpServletRequest request, String name) {
        return getPreferences(request).getValue(name);
    }

    /** Stores the preferences in the cookie and on the request. */
    public static void setPreferences(CookiePreferences prefs, HttpServletRequest request, HttpServletResponse response) {
        // Later reads in this request see the new values, not the cookie the browser sent.
        request.setAttribute(REQUEST_ATTRIBUTE, prefs);
        writeCookie(prefs.asCookieValue(), request, response);
    }

    /** Sends the cookie again, so that it lives another full term. */
    public static void touchCookie(HttpServletRequest request, HttpServletResponse response) {
        // Rewrites the current values with a fresh max age.
        writeCookie(getPreferences(request).asCookieValue(), request, response);
    }

    private static void writeCookie(String value, HttpServletRequest request, HttpServletResponse response) {
        final Cookie cookie = new Cookie(COOKIE_NAME, value);
        // A cookie path cannot be empty, so an application at the root uses "/".
        cookie.setPath(request.getContextPath().length() == 0 ? "/" : request.getContextPath());
        cookie.setMaxAge(MAX_AGE_SECONDS);
        // Keeps the cookie away from page scripts.
        cookie.setHttpOnly(true);
        response.addCookie(cookie);
    }

    private static String getCookieValue(HttpServletRequest request) {
        final Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie c : cookies) {
                if (COOKIE_NAME.equals(c.getName())) {
                    // When several cookies share the name, the first one sent wins.
                    return c.getValue();
                }
            }
        }
        // Null when the browser sent no such cookie.
        return null;
    }
}
