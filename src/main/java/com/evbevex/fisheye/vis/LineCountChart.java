package com.evbevex.fisheye.vis;

import com.atlassian.fisheye.bucket.CalculatedBucketGraphXY;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.CustomXYToolTipGenerator;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer2;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.CategoryTableXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The line count chart of a path's history: its lines over time above, its revisions per period
 * below, on one date axis. Subclasses choose how the line counts are drawn.
 */
public abstract class LineCountChart {

    /** Share of the height given to the line counts; the revisions get the rest. */
    private static final int LINECOUNT_WEIGHT = 3;
    private static final int REVCOUNT_WEIGHT = 1;

    /**
     * @return true to draw a line along the top of the stacked series
     */
    abstract boolean useToplineRenderer(int seriesCount);

    /**
     * @return the line counts in the form this chart's renderer reads
     */
    abstract AbstractXYDataset convertData(XYSeriesCollection lineHistory);

    /**
     * Draws the chart of the graph's data at the size of the params, keeping its rendering info
     * in the graph for an image map.
     */
    public BufferedImage renderPathHistoryImage(CalculatedBucketGraphXY lineHistory, LocChartParams params, ColourScheme colourScheme) {
        JFreeChart chart = createChart(lineHistory, params, colourScheme);
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        BufferedImage image = chart.createBufferedImage(params.getSize().width, params.getSize().height, info);
        lineHistory.setChartRenderingInfo(info);
        return image;
    }

    JFreeChart createChart(CalculatedBucketGraphXY lineHistory, LocChartParams params, ColourScheme colourScheme) {
        DateAxis domainAxis = new DateAxis();
        domainAxis.setTimeZone(params.getTimezone());
        domainAxis.setRange(lineHistory.getChartMinDate(), lineHistory.getChartMaxDate());
        domainAxis.setVisible(params.isShowAxes());

        CombinedDomainXYPlot plot = new CombinedDomainXYPlot(domainAxis);
        plot.setGap(4.0);
        if (!lineHistory.noGraphData()) {
            XYPlot linePlot = createLineCountPlot(lineHistory, params, domainAxis, colourScheme);
            linePlot.getRangeAxis().setVisible(params.isShowAxes());
            plot.add(linePlot, LINECOUNT_WEIGHT);
            plot.add(createCommitCountPlot(lineHistory, params, colourScheme), REVCOUNT_WEIGHT);
        }
        plot.setBackgroundPaint(colourScheme.getBackgroundColour());

        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, lineHistory.isShowLegend());
        chart.setBackgroundPaint(params.getBackgroundColor());
        return chart;
    }

    /**
     * The line counts as stacked areas, coloured by series, with a line along the top when
     * {@link #useToplineRenderer} asks for it.
     */
    XYPlot createLineCountPlot(CalculatedBucketGraphXY lineHistory, LocChartParams params, DateAxis domainAxis, ColourScheme colourScheme) {
        XYSeriesCollection series = lineHistory.getLinecountCollection();
        AbstractXYDataset data = convertData(series);
        StackedXYAreaRenderer2 renderer = new StackedXYAreaRenderer2();
        renderer.setBaseSeriesVisibleInLegend(false);
        for (int i = 0; i < data.getSeriesCount(); i++) {
            renderer.setSeriesPaint(i, colourScheme.getLineColour(i, data.getSeriesKey(i)));
        }
        renderer.setBaseToolTipGenerator(lineTooltips(lineHistory, data));
        renderer.setURLGenerator(params.getUrlGenerator());

        NumberAxis rangeAxis = createValueAxis(params);
        XYPlot plot = new XYPlot(data, domainAxis, rangeAxis, renderer);
        if (useToplineRenderer(data.getSeriesCount())) {
            XYSeriesCollection top = new XYSeriesCollection();
            top.addSeries(topline(data));
            XYLineAndShapeRenderer topRenderer = new XYLineAndShapeRenderer(true, false);
            topRenderer.setSeriesPaint(0, Color.darkGray);
            topRenderer.setSeriesStroke(0, params.getBaseStroke());
            topRenderer.setBaseSeriesVisibleInLegend(false);
            plot.setRenderer(1, topRenderer);
            plot.setDataset(1, top);
        }
        setTickUnit(rangeAxis, params.getNumTicksLinecount());
        return plot;
    }

    /**
     * The revisions of each period as stacked bars under the line counts.
     */
    XYPlot createCommitCountPlot(CalculatedBucketGraphXY lineHistory, LocChartParams params, ColourScheme colourScheme) {
        CategoryTableXYDataset revisions = lineHistory.getRevcountForStack();
        AbstractXYItemRenderer renderer = getCommitCountPlotRenderer(revisions.getSeriesCount(),
                lineHistory.isShowLegend(), colourScheme, revisions);
        CustomXYToolTipGenerator tooltips = new CustomXYToolTipGenerator();
        for (int i = 0; i < revisions.getSeriesCount(); i++) {
            tooltips.addToolTipSeries(lineHistory.getRevcountTooltips(revisions.getSeriesKey(i).toString()));
        }
        renderer.setBaseToolTipGenerator(tooltips);
        NumberAxis rangeAxis = new NumberAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setVisible(params.isShowAxes());
        setTickUnit(rangeAxis, params.getNumTicksRevcount());
        return new XYPlot(revisions, null, rangeAxis, renderer);
    }

    AbstractXYItemRenderer getCommitCountPlotRenderer(int seriesCount, boolean visibleInLegend, ColourScheme colourScheme, XYDataset commitHistory) {
        StackedXYBarRenderer renderer = new StackedXYBarRenderer();
        renderer.setMargin(0.0);
        renderer.setBaseSeriesVisibleInLegend(visibleInLegend);
        renderer.setLegendBar(new Rectangle(20, 20));
        for (int i = 0; i < seriesCount; i++) {
            renderer.setSeriesPaint(i, colourScheme.getBarColour(i, commitHistory.getSeriesKey(i)));
        }
        return renderer;
    }

    /**
     * The line count axis: linear, or logarithmic when the params ask for it.
     */
    NumberAxis createValueAxis(LocChartParams params) {
        NumberAxis axis;
        if (params.isLogarithmic()) {
            LogarithmicAxis log = new LogarithmicAxis(null);
            log.setAllowNegativesFlag(true);
            axis = log;
        } else {
            axis = new NumberAxis();
            axis.setAutoRangeIncludesZero(true);
        }
        axis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        return axis;
    }

    /**
     * Spaces the ticks of a linear axis so that about numTicks of them show; a log axis keeps its
     * own ticks.
     */
    void setTickUnit(NumberAxis axis, int numTicks) {
        if (numTicks <= 0 || axis instanceof LogarithmicAxis) {
            return;
        }
        double range = axis.getRange().getLength();
        double unit = Math.max(1, Math.ceil(range / numTicks));
        axis.setTickUnit(new NumberTickUnit(unit), false, false);
    }

    /**
     * The sum of the series at each x value of the first one.
     */
    private static XYSeries topline(XYDataset data) {
        XYSeries top = new XYSeries("total", true, false);
        for (int item = 0; item < data.getItemCount(0); item++) {
            double sum = 0;
            for (int s = 0; s < data.getSeriesCount(); s++) {
                if (item < data.getItemCount(s)) {
                    sum += data.getYValue(s, item);
                }
            }
            top.add(data.getXValue(0, item), sum);
        }
        return top;
    }

    private static CustomXYToolTipGenerator lineTooltips(CalculatedBucketGraphXY lineHistory, XYDataset data) {
        CustomXYToolTipGenerator tooltips = new CustomXYToolTipGenerator();
        for (CalculatedBucketGraphXY.ChartData chartData : lineHistory.getChartDataCollection().values()) {
            for (CalculatedBucketGraphXY.ChartDataSubBranch sub : chartData.getSubBranchDataCollection().values()) {
                @SuppressWarnings("unchecked")
                List<String> list = sub.getLinecountTooltips();
                tooltips.addToolTipSeries(list);
            }
        }
        return tooltips;
    }
}
