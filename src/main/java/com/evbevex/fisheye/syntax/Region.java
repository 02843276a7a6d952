package com.evbevex.fisheye.syntax;

import java.util.Collections;
import java.util.Map;

/**
 * A stretch of text that a syntax definition marked, from start (inclusive) to end (exclusive),
 * with the properties its rule gave it, such as type and href.
 */
public class Region {
    private final int start;
    private final int end;
    private final Map<String, String> properties;

    /**
     * properties must not be null. The map is wrapped, not copied, so later changes to the
     * caller's map show through.
     */
    public Region(int start, int end, Map<String, String> properties) {
        this.start = start;
        this.end = end;
        this.properties = Collections.unmodifiableMap(properties);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /** @return the value of the named property, or null when the region has none */
    public String getPropertyValue(String name) {
        return properties.get(name);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        // Prints, for example, "Region[3,7){type=keyword}", matching the half-open span.
        return "Region[" + start + "," + end + ")" + properties;
    }
}
