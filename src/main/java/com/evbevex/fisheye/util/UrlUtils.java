package com.evbevex.fisheye.util;

import java.util.regex.Pattern;

/**
 * Helpers for URLs shown in logs and messages.
 */
public final class UrlUtils {
    /** the password part of "scheme://user:password@host" */
    private static final Pattern URL_PASSWORD = Pattern.compile("(\\w[\\w+.-]*://[^/:@\\s]+:)[^@/\\s]+@");

    private UrlUtils() {
    }

    /**
     * Replaces the password of every URL in the text that carries one with "********".
     */
    public static String obfucscatePasswordsInString(String text) {
        if (text == null) {
            return null;
        }
        return URL_PASSWORD.matcher(text).replaceAll("$1********@");
    }
}
