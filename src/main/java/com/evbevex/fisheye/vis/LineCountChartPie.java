package com.evbevex.fisheye.vis;

import com.atlassian.fisheye.bucket.CalculatedBucketGraphPie;

import java.awt.image.BufferedImage;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;

/**
 * The line counts of each series at one date as a pie, coloured like the line charts.
 */
public class LineCountChartPie {

    /**
     * Draws the pie at the size of the params, keeping its rendering info in the graph for an
     * image map.
     */
    public BufferedImage renderPathHistoryImage(final CalculatedBucketGraphPie pie, LocChartParams params) {
        PieDataset data = pie.getDataset();
        PiePlot plot = new PiePlot(data);
        for (int i = 0; i < data.getItemCount(); i++) {
            // Colours go by place in the pie dataset, from the line charts' palette rather than a
            // ColourScheme.
            plot.setSectionPaint(data.getKey(i), LineCountChartUtils.getXYColour(i));
        }
        plot.setBackgroundPaint(params.getBackgroundColor());
        plot.setOutlineVisible(false);
        // No section labels; names show only in tooltips and the legend.
        plot.setLabelGenerator(null);
        plot.setToolTipGenerator(new PieToolTipGenerator() {
            public String generateToolTip(PieDataset dataset, Comparable key) {
                // The text comes from the graph by key; the dataset and values passed in are not
                // read.
                return pie.getTooltip(key);
            }
        });
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, params.isShowLegend());
        // The chart and the plot both take the params' background, so the pie sits on one colour.
        chart.setBackgroundPaint(params.getBackgroundColor());
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        BufferedImage image = chart.createBufferedImage(params.getSize().width, params.getSize().height, info);
        // Stored after drawing, since the info is filled while the image is drawn.
        pie.setChartRenderingInfo(info);
        return image;
    }
}
