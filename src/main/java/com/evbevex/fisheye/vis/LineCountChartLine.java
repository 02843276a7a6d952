/*
 * Draws line-count history as plain lines, one per sub-branch series, and commit counts as stacked
 * bars. createLineCountPlot adds every sub-branch series of every chart-data entry to one
 * collection. Each series gets the line colour of its parent entry.
 */
package com.evbevex.fisheye.vis;

import com.atlassian.fisheye.bucket.CalculatedBucketGraphXY;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;

import java.awt.Color;
import java.awt.Rectangle;

import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

public class LineCountChartLine extends LineCountChart {
    @Override
    boolean useToplineRenderer(int seriesCount) {
        // This always declines the topline renderer, whatever the series count.
        return false;
    }

    /**
     * The series collection is handed back unchanged, with no conversion.
     */
    AbstractXYDataset convertData(XYSeriesCollection lineHistory) {
        return lineHistory;
    }

    @Override
    XYPlot createLineCountPlot(CalculatedBucketGraphXY lineHistory, LocChartParams params, DateAxis domainAxis, ColourScheme colourScheme) {
        XYSeriesCollection data = new XYSeriesCollection();

        // Lines are drawn without shape markers at the data points.
        final XYLineAndShapeRenderer lcRenderer = new XYLineAndShapeRenderer(true, false);
        
        // Add all of the calculated series
        int seriesCollection = 0;
        // series is a global index across all entries, while seriesCollection counts entries. For
        // example, entry A with two sub-branches and entry B with one give series 0 and 1 in A's
        // colour (collection 0) and series 2 in B's colour (collection 1).
        int series = 0; // Collection - Series != Series! :-/
        // Work out the super set of all the subSeries
        for (Object2ObjectMap.Entry<String, CalculatedBucketGraphXY.ChartData> entry : lineHistory.getChartDataCollection().object2ObjectEntrySet())
        {
            final Color colour = colourScheme.getLineColour(seriesCollection, entry.getKey());
            for (final CalculatedBucketGraphXY.ChartDataSubBranch seriesSet : entry.getValue().getSubBranchDataCollection().values())
            {
                data.addSeries(seriesSet.getLinecountData());
                lcRenderer.setSeriesPaint(series, colour);
                lcRenderer.setSeriesOutlinePaint(series, colour);
                series++;
            }
            seriesCollection++;
        }

        lcRenderer.setLegendLine(new Rectangle(20, 20));
        // The per-series line legend is hidden.
        lcRenderer.setBaseSeriesVisibleInLegend(false);
        lcRenderer.setBaseStroke(params.getBaseStroke());

        final NumberAxis rangeAxis = createValueAxis(params);
        final XYPlot plot = new XYPlot(data, domainAxis, rangeAxis, lcRenderer);

        // Tick spacing on the value axis follows the requested number of line-count ticks.
        setTickUnit(rangeAxis, params.getNumTicksLinecount());
        
        return plot;
    }

    @Override
    AbstractXYItemRenderer getCommitCountPlotRenderer(int seriesCount, boolean visibleInLegend, ColourScheme colourScheme, XYDataset commitHistory) {
        StackedXYBarRenderer volRenderer = new StackedXYBarRenderer();
        // A zero margin lets bars fill their full time slot with no gaps.
        volRenderer.setMargin(0.0);
        volRenderer.setBaseSeriesVisibleInLegend(visibleInLegend);
        volRenderer.setLegendBar(new Rectangle(20, 20));

        // Each bar series is coloured by its index and its key from commitHistory, so seriesCount
        // must not exceed the dataset's series count.
        for (int i = 0; i < seriesCount; i++) {
            volRenderer.setSeriesPaint(i, colourScheme.getBarColour(i, commitHistory.getSeriesKey(i)));
        }

        return volRenderer;
    }
}
