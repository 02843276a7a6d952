package com.evbevex.fisheye.vis;

import java.awt.Color;

/**
 * Colours series by their place: the i-th series takes the i-th colour of the palette, or, in a
 * single-colour scheme, every series takes the first.
 */
public class DefaultColourScheme implements ColourScheme {
    private final boolean singleColour;
    private final Color background;

    public DefaultColourScheme(Color background) {
        this(false, background);
    }

    /**
     * @param seriesCount the number of series the chart shows; the palette repeats after its last
     *                    colour
     */
    public DefaultColourScheme(int seriesCount, Color background) {
        this(false, background);
    }

    public DefaultColourScheme(boolean singleColour, Color background) {
        this.singleColour = singleColour;
        this.background = background == null ? Color.white : background;
    }

    public Color getLineColour(int index, Comparable<?> key) {
        // A single-colour scheme passes 0, so every series takes the palette's first colour.
        return LineCountChartUtils.getXYColour(singleColour ? 0 : index);
    }

    public Color getBarColour(int index, Comparable<?> key) {
        // Bars take their series' line colour, lightened, so a series' line and bars match.
        return LineCountChartUtils.getBarColour(getLineColour(index, key));
    }

    public Color getBackgroundColour() {
        return background;
    }
}
