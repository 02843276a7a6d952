package com.evbevex.fisheye.svn.util;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for Subversion property values, which the client hands over as bytes.
 */
public final class SvnPropertyUtil {
    private SvnPropertyUtil() {
    }

    /**
     * Subversion stores the values of its own (svn:) properties as UTF-8.
     *
     * @return the value as a string, or null for a null value
     */
    public static String getStringValue(byte[] value) {
        // Bytes that are not valid UTF-8 become U+FFFD replacement characters rather than raising
        // an error.
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
