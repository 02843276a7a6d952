package com.evbevex.fisheye.vis;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Colours series by their key, so that a key (e.g. a repository) keeps its colour in every chart
 * that is drawn with the same list of keys. A key not in the list is coloured by its place.
 */
public class KeyLockedColourScheme implements ColourScheme {
    private final List<String> keys;
    private final Color background;

    public KeyLockedColourScheme(List<String> keys, Color background) {
        // Copied, so later changes to the caller's list do not shift any colours.
        this.keys = new ArrayList<String>(keys);
        this.background = background == null ? Color.white : background;
    }

    public Color getLineColour(int index, Comparable<?> key) {
        // Keys are matched by toString. A null or unlisted key falls back to the series' place.
        int i = key == null ? -1 : keys.indexOf(key.toString());
        return LineCountChartUtils.getXYColour(i >= 0 ? i : index);
    }

    public Color getBarColour(int index, Comparable<?> key) {
        return LineCountChartUtils.getBarColour(getLineColour(index, key));
    }

    public Color getBackgroundColour() {
        return background;
    }
}
