package com.evbevex.fisheye.web.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding for the program's links: UTF-8 percent encoding, spaces as %20.
 */
public final class FishEyeURLEncoder {

    private FishEyeURLEncoder() {
    }

    /** Encodes a value for use as one URI component (a query value or one path segment). */
    public static String uriEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, and the replaces turn it into plain percent encoding.
            // For example, "a b*~" becomes "a%20b%2A~". A '+' in the input is already %2B, so only
            // spaces are affected.
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /** Encodes a path, keeping its '/' separators. */
    public static String pathEncode(String s) {
        if (s == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        // The -1 limit keeps empty segments, so leading, trailing and doubled slashes survive. For
        // example, "/a b/" becomes "/a%20b/".
        final String[] segments = s.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(uriEncode(segments[i]));
        }
        return sb.toString();
    }
}
