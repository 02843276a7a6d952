package com.evbevex.fisheye.vis;

/**
 * The places a line-count chart is shown, each with its default drawing parameters.
 */
public enum ChartLocation {
    /**
     * Width, height, widest bar, legend, axes, stroke width, then tick counts for the line-count
     * and revision axes. A count of 0 leaves that axis its automatic ticks.
     */
    MAIN(800, 400, 30, true, true, 2f, 8, 4),
    PREVIEW(400, 200, 15, false, true, 1.5f, 4, 2),
    SIDEBAR(200, 120, 8, false, true, 1f, 3, 2),
    SPARKLINE(100, 24, 4, false, false, 1f, 0, 0),
    USER(400, 200, 15, true, true, 1.5f, 4, 2),
    SPARKLINE_USER(100, 24, 4, false, false, 1f, 0, 0),
    PROJECT(400, 200, 15, true, true, 1.5f, 4, 2),
    SPARKLINE_PROJECT(100, 24, 4, false, false, 1f, 0, 0);

    private final int width;
    private final int height;
    private final int maxBarWidth;
    private final boolean showLegend;
    private final boolean showAxes;
    private final float strokeWidth;
    private final int numTicksLinecount;
    private final int numTicksRevcount;

    ChartLocation(int width, int height, int maxBarWidth, boolean showLegend, boolean showAxes, float strokeWidth,
                  int numTicksLinecount, int numTicksRevcount) {
        this.width = width;
        this.height = height;
        this.maxBarWidth = maxBarWidth;
        this.showLegend = showLegend;
        this.showAxes = showAxes;
        this.strokeWidth = strokeWidth;
        this.numTicksLinecount = numTicksLinecount;
        this.numTicksRevcount = numTicksRevcount;
    }

    /** A new set of this location's default parameters, for one chart to change as it needs. */
    public LocChartParams getParams() {
        // A new object on each call, so one chart's changes reach neither another chart nor these
        // defaults.
        return new LocChartParams(width, height, maxBarWidth, showLegend, showAxes, strokeWidth, numTicksLinecount, numTicksRevcount);
    }
}
