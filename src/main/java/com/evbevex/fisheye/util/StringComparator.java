package com.evbevex.fisheye.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders strings, with or without regard to case.
 */
public class StringComparator implements Comparator<String>, Serializable {
    /** Orders without regard to case; strings that differ only in case are equal. */
    public static final StringComparator IGNORE_CASE_INSTANCE = new StringComparator(true);

    private final boolean ignoreCase;

    private StringComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public int compare(String a, String b) {
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }
}
