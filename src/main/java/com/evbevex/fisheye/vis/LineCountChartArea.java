package com.evbevex.fisheye.vis;

import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Line count chart drawn as stacked areas, with a line along the top of several series.
 */
public class LineCountChartArea extends LineCountChart {
    @Override
    boolean useToplineRenderer(int seriesCount) {
        // A top line adds nothing to a single series, since it would trace that area's own edge.
        return seriesCount > 1;
    }

    /**
     * Stacking needs every series at the same x values: a series with no point at an x keeps its
     * last value there (its line count does not change between points).
     */
    @Override
    AbstractXYDataset convertData(XYSeriesCollection lineHistory) {
        // The sorted union of every series' x values, each only once.
        java.util.TreeSet<Double> xs = new java.util.TreeSet<Double>();
        for (int s = 0; s < lineHistory.getSeriesCount(); s++) {
            for (int i = 0; i < lineHistory.getItemCount(s); i++) {
                xs.add(lineHistory.getXValue(s, i));
            }
        }
        DefaultTableXYDataset table = new DefaultTableXYDataset();
        for (int s = 0; s < lineHistory.getSeriesCount(); s++) {
            XYSeries source = lineHistory.getSeries(s);
            XYSeries filled = new XYSeries(source.getKey(), true, false);
            // Before a series' first point its value is 0. Points (1,10) and (3,12) over xs 0, 1,
            // 2, 3, 4 give 0, 10, 10, 12, 12.
            double last = 0;
            int i = 0;
            for (Double x : xs) {
                // i only moves forward, which relies on the source series being sorted by x.
                while (i < source.getItemCount() && source.getX(i).doubleValue() <= x) {
                    last = source.getY(i).doubleValue();
                    i++;
                }
                filled.add(x.doubleValue(), last);
            }
            table.addSeries(filled);
        }
        return table;
    }
}
