package com.atlassian.fecru.utils;

import javax.servlet.http.HttpServletResponse;

/**
 * Response headers.
 */
public class HttpUtils {
    private static final long HOUR_MS = 3600L * 1000L;

    /** Lets browsers and proxies keep the response for an hour. */
    public static void addCacheHeadersOneHour(HttpServletResponse response) {
        response.setHeader("Cache-Control", "public, max-age=3600");
        // Expires is for caches that only read that header. It is one hour from now, matching
        // max-age=3600.
        response.setDateHeader("Expires", System.currentTimeMillis() + HOUR_MS);
    }
}
