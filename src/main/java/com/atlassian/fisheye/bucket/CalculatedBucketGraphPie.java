/*
 * Builds the pie data of line counts per series at one date. The constructor changes the given
 * buckets first: for each new label it removes the series named under it and adds them back as one
 * merged series. It then reads every series' value at the date, keeps the positive ones, and sorts
 * them largest first. The top entries go into the dataset under their shown labels and the rest
 * are summed into one "Other" slice. Tooltips and noGraphData read only that dataset.
 */
package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.util.LargeNumberFormatter;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * The line counts of each series at one date, for a pie chart: the largest maxElements - 1
 * series, the rest put together as "Other". Series with no lines left are not shown.
 */
public class CalculatedBucketGraphPie extends CalculatedBucketGraph {

    private final DefaultPieDataset dataset = new DefaultPieDataset();
    private final Date date;

    public CalculatedBucketGraphPie(BucketDataCollectionTotalled buckets, Date date, int maxElements,
                                    Multimap<String, String> rename, BreakdownOption breakdownOption) {
        super(breakdownOption, false);
        this.date = date;
        if (rename != null) {
            for (String label : rename.keySet()) {
                BucketDataTotalled merged = new BucketDataTotalled(label);
                for (String old : rename.get(label)) {
                    BucketDataTotalled d = buckets.remove(old);
                    if (d != null) {
                        merged.addAllValues(d);
                    }
                }
                // A label whose old names were all absent adds no empty series.
                if (merged.size() > 0) {
                    buckets.add(merged);
                }
            }
        }
        List<Object2IntMap.Entry<String>> values = new ArrayList<Object2IntMap.Entry<String>>();
        for (Object2IntMap.Entry<String> e : buckets.getPieValues(date, buckets.getTimeZone()).object2IntEntrySet()) {
            // Zero and negative counts are dropped here, so they neither get a slice nor add to
            // "Other".
            if (e.getIntValue() > 0) {
                values.add(e);
            }
        }
        Collections.sort(values, new Comparator<Object2IntMap.Entry<String>>() {
            public int compare(Object2IntMap.Entry<String> a, Object2IntMap.Entry<String> b) {
                return Integer.compare(b.getIntValue(), a.getIntValue());
            }
        });
        // One slot is kept for "Other" only when there are too many values. With 5 values and
        // maxElements 3, shown is 2 and the last 3 are summed into "Other". With 3 values and
        // maxElements 3, all 3 are shown. With maxElements 0 or 1, shown is 0 and everything goes
        // to "Other".
        int shown = values.size() <= maxElements ? values.size() : Math.max(maxElements - 1, 0);
        int other = 0;
        for (int i = 0; i < values.size(); i++) {
            if (i < shown) {
                // Keys are stored as formatLabel gives them, so getTooltip must be passed these
                // shown labels, not the raw series keys.
                dataset.setValue(formatLabel(values.get(i).getKey()), values.get(i).getIntValue());
            } else {
                other += values.get(i).getIntValue();
            }
        }
        // If nothing fell past the shown entries, no "Other" slice is added.
        if (other > 0) {
            dataset.setValue("Other", other);
        }
    }

    public PieDataset getDataset() {
        return dataset;
    }

    public Date getDate() {
        return date;
    }

    /**
     * e.g. "src: 1,234 lines at 3 Mar 2026".
     */
    public String getTooltip(Comparable<?> key) {
        // A null value is written as 0 lines.
        Number value = dataset.getValue(key);
        return key + ": " + LargeNumberFormatter.formatNumber(value == null ? 0 : value.longValue())
                + " lines at " + tooltipDateFormat.format(date);
    }

    @Override
    public boolean noGraphData() {
        return dataset.getItemCount() == 0;
    }
}
