package com.evbevex.fisheye.util;

/**
 * Comparisons of primitive values.
 */
public class CompareUtil {
    /** -1, 0 or 1 as a is less than, equal to or greater than b. */
    public static int compareTo(long a, long b) {
        // A comparison rather than (int) (a - b), which overflows and flips sign for values far
        // apart.
        return a < b ? -1 : a == b ? 0 : 1;
    }
}
