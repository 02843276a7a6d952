package com.evbevex.fisheye.vis;

/**
 * Bounds for the size of a chart image that a request asks for.
 */
public class ChartDimension {
    public static final int MIN_DIMENSION = 10;
    public static final int MAX_DIMENSION = 2000;

    private ChartDimension() {
    }

    /** The requested width or height, kept between MIN_DIMENSION and MAX_DIMENSION pixels. */
    public static int restrictDimension(int requested) {
        // Clamps both ways: 5 becomes 10 and 5000 becomes 2000.
        return Math.max(MIN_DIMENSION, Math.min(MAX_DIMENSION, requested));
    }
}
