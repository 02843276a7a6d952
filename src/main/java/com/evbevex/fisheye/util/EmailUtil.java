package com.evbevex.fisheye.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Email address helpers.
 */
public final class EmailUtil {

    /**
     * The domain must end in a dot and two or more letters, so "ann@localhost" yields null.
     */
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    private EmailUtil() {
    }

    /**
     * @return the email address in text such as "Ann Smith &lt;ann@example.com&gt;" or
     * "ann@example.com", or null if there is none
     */
    public static String extractEmail(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = EMAIL.matcher(text);
        return m.find() ? m.group() : null;
    }

    /**
     * @return the address in angle brackets, as it follows a name in a committer name
     */
    public static String wrapEmail(String email) {
        return "<" + email + ">";
    }
}
