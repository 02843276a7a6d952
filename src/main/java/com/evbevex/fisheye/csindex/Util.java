package com.evbevex.fisheye.csindex;

import java.awt.Color;

/**
 * Colour helpers of the commit charts.
 */
public class Util {

    /**
     * Reads a colour written as hex RGB, with or without a leading '#', e.g. "#ff8800"; null when
     * the text is no such colour.
     */
    public static Color fromHexString(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        // Exactly six hex digits are needed, so the short form "f80" is rejected.
        if (s.length() != 6) {
            return null;
        }
        try {
            // Color(int) ignores the top byte, so the result is always opaque.
            return new Color(Integer.parseInt(s, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The colour as "#rrggbb". */
    public static String toHexString(Color colour) {
        // Drops the alpha byte. %06x keeps leading zeros, so pure blue gives "#0000ff".
        return String.format("#%06x", colour.getRGB() & 0xffffff);
    }
}
