package com.atlassian.fecru.gwt.core.util;

/**
 * String helpers usable on both client and server.
 */
public class GwtStringUtil
{
    public static boolean nullOrEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    public static boolean nullOrEmptyTrimmed(String s)
    {
        // Whitespace-only strings count as empty here, unlike nullOrEmpty.
        return s == null || s.trim().length() == 0;
    }
}
