package com.atlassian.fisheye.dvcs;

import java.util.Locale;

/**
 * Helpers for the commit hashes of Git and Mercurial.
 */
public final class DvcsUtils {
    /** The length of a hash as it is shown: 12 digits, enough to tell commits apart. */
    public static final int SHORT_HASH_LENGTH = 12;

    private DvcsUtils() {
    }

    /**
     * @return the first 12 digits of a hash; a shorter text unchanged
     */
    public static String truncateHash(String hash) {
        // The hash must not be null. A 40-digit hash becomes its first 12 digits.
        return hash.length() > SHORT_HASH_LENGTH ? hash.substring(0, SHORT_HASH_LENGTH) : hash;
    }

    /**
     * @return true when both name the same commit: equal, ignoring case, or one is a shortened
     *         form of the other
     */
    public static boolean hashEquals(String a, String b) {
        if (a == null || b == null) {
            // Two nulls are equal; a null and a text never are.
            return a == b;
        }
        String x = a.trim().toLowerCase(Locale.US);
        String y = b.trim().toLowerCase(Locale.US);
        if (x.isEmpty() || y.isEmpty()) {
            // An empty text matches only an empty text; otherwise "" would be a prefix of every
            // hash.
            return x.equals(y);
        }
        // For example, "abc123" equals "ABC123def": case is ignored and one text is a prefix of
        // the other.
        return x.length() <= y.length() ? y.startsWith(x) : x.startsWith(y);
    }
}
