package com.evbevex.fisheye.util;

/**
 * A range of longs from min to max, both included.
 */
public class MinMaxLongRange {

    private final long min;
    private final long max;

    public MinMaxLongRange(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
