package com.evbevex.fisheye.vis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Stroke;
import java.util.TimeZone;

import org.jfree.chart.urls.XYURLGenerator;

/**
 * How a line-count chart is drawn: its size, the widest bar, the legend, axes and ticks, the
 * background, the y axis type, the time zone and the links of its image map.
 */
public class LocChartParams {
    /** The y axis types: line counts drawn on a linear or a logarithmic axis. */
    public static final String AXIS_LINEAR = "linear";
    /**
     * Only these two values are ever stored as the y axis type.
     */
    public static final String AXIS_LOG = "log";

    private Dimension size;
    private int maxBarWidth;
    private boolean showLegend;
    private boolean showAxes;
    private Stroke baseStroke;
    private int numTicksLinecount;
    private int numTicksRevcount;
    /**
     * Defaults to white; setBackgroundColor keeps it non-null.
     */
    private Color backgroundColor = Color.white;
    private String yAxisType = AXIS_LINEAR;
    /**
     * The JVM's default zone when the params are built.
     */
    private TimeZone timezone = TimeZone.getDefault();
    /**
     * Null until set.
     */
    private XYURLGenerator urlGenerator;

    public LocChartParams(int width, int height, int maxBarWidth, boolean showLegend, boolean showAxes,
                          float strokeWidth, int numTicksLinecount, int numTicksRevcount) {
        // The location's size is taken unclamped; only setDimension applies ChartDimension's
        // bounds.
        this.size = new Dimension(width, height);
        this.maxBarWidth = maxBarWidth;
        this.showLegend = showLegend;
        this.showAxes = showAxes;
        this.baseStroke = new BasicStroke(strokeWidth);
        this.numTicksLinecount = numTicksLinecount;
        this.numTicksRevcount = numTicksRevcount;
    }

    public Dimension getSize() {
        return size;
    }

    /**
     * Sets the size the request asks for, each side kept within ChartDimension's bounds; a null
     * side keeps its default.
     */
    public void setDimension(Integer width, Integer height) {
        // A new Dimension each time, so a size returned earlier does not change. E.g. (5000, null)
        // on 800x400 gives 2000x400.
        size = new Dimension(width == null ? size.width : ChartDimension.restrictDimension(width),
                height == null ? size.height : ChartDimension.restrictDimension(height));
    }

    public int getMaxBarWidth() {
        return maxBarWidth;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public Stroke getBaseStroke() {
        return baseStroke;
    }

    public int getNumTicksLinecount() {
        return numTicksLinecount;
    }

    public int getNumTicksRevcount() {
        return numTicksRevcount;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        // Null means white, so the chart background is never null.
        this.backgroundColor = backgroundColor == null ? Color.white : backgroundColor;
    }

    public String getYAxisType() {
        return yAxisType;
    }

    /** A null or unknown type means linear. */
    public void setYAxisType(String yAxisType) {
        // Anything but exactly "log" stores linear, so getYAxisType returns only AXIS_LINEAR or
        // AXIS_LOG.
        this.yAxisType = AXIS_LOG.equals(yAxisType) ? AXIS_LOG : AXIS_LINEAR;
    }

    public boolean isLogarithmic() {
        return AXIS_LOG.equals(yAxisType);
    }

    public TimeZone getTimezone() {
        return timezone;
    }

    public void setTimezone(TimeZone timezone) {
        // Null means the JVM's default zone at the time of this call.
        this.timezone = timezone == null ? TimeZone.getDefault() : timezone;
    }

    public XYURLGenerator getUrlGenerator() {
        return urlGenerator;
    }

    public void setUrlGenerator(XYURLGenerator urlGenerator) {
        this.urlGenerator = urlGenerator;
    }
}
