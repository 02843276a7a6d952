/*
 * Decodes the percent-escapes of a URL string. Consecutive escapes are collected as bytes and
 * decoded together with the given charset, so a character that takes several UTF-8 bytes, written
 * as several escapes, comes out as one character. Literal characters are copied as they are.
 */
package com.evbevex.fisheye.svn.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Decodes the percent-escapes of a Subversion URL. Unlike form decoding, a '+' stays a '+', and a
 * '%' not followed by two hex digits is kept as it is.
 */
public final class SvnURLDecoder {
    private SvnURLDecoder() {
    }

    public static String decode(String s) {
        try {
            return decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String s, String enc) throws UnsupportedEncodingException {
        // Strings with no '%', and null, are returned unchanged without building anything.
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(s.length());
        StringBuilder out = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // A '%' needs two hex digits after it to count as an escape, so "%2" or "%zz" stays
            // literal text.
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
                continue;
            }
            // A literal character ends the current run of escaped bytes. The run is decoded first
            // so that output order is kept.
            if (bytes.size() > 0) {
                out.append(new String(bytes.toByteArray(), enc));
                bytes.reset();
            }
            out.append(c);
            i++;
        }
        // An escape run that reaches the end of the string is decoded here.
        if (bytes.size() > 0) {
            out.append(new String(bytes.toByteArray(), enc));
        }
        return out.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
