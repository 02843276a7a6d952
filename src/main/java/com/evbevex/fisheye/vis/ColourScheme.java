package com.evbevex.fisheye.vis;

import java.awt.Color;

/**
 * The colours of a chart: one per series, for its line and its bars, on a background.
 */
public interface ColourScheme {
    /** The colour of the line of the index-th series, whose key is given. */
    Color getLineColour(int index, Comparable<?> key);

    /** The colour of the bars of the index-th series, whose key is given. */
    Color getBarColour(int index, Comparable<?> key);

    /**
     * The background of the plot area; the shown schemes give white when built with null.
     */
    Color getBackgroundColour();
}
