package com.evbevex.fisheye.vis;

import java.awt.Color;

/**
 * The palette and output type shared by the charts.
 */
public class LineCountChartUtils {
    private static final Color[] XY_COLOURS = {
            new Color(0x33, 0x66, 0xCC), new Color(0xDC, 0x39, 0x12), new Color(0xFF, 0x99, 0x00),
            new Color(0x10, 0x96, 0x18), new Color(0x99, 0x00, 0x99), new Color(0x00, 0x99, 0xC6),
            new Color(0xDD, 0x44, 0x77), new Color(0x66, 0xAA, 0x00), new Color(0xB8, 0x2E, 0x2E),
            new Color(0x31, 0x63, 0x95), new Color(0x99, 0x44, 0x99), new Color(0x22, 0xAA, 0x99),
    };

    private LineCountChartUtils() {
    }

    /** The i-th colour of the palette; the palette repeats. */
    public static Color getXYColour(int i) {
        // abs keeps negative indexes in range, and the palette repeats: -1 and 13 both give colour
        // 1.
        return XY_COLOURS[Math.abs(i) % XY_COLOURS.length];
    }

    /** The bar colour that goes with a line colour: the same hue, lighter. */
    public static Color getBarColour(Color lineColour) {
        // Each channel moves halfway to white, e.g. (0x33, 0x66, 0xCC) gives (0x99, 0xB2, 0xE5).
        // Any alpha is dropped.
        return new Color((lineColour.getRed() + 255) / 2, (lineColour.getGreen() + 255) / 2, (lineColour.getBlue() + 255) / 2);
    }

    /** Charts are sent as PNG images. */
    public static String getImageContentType() {
        return "image/png";
    }
}
