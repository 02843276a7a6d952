package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.LargeNumberFormatter;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jfree.data.general.DefaultPieDataset;

/**
 * The line counts of a query's series at one date, as the slices of a pie chart: the largest
 * series up to a most, the rest joined as "Other".
 */
public class CalculatedBucketGraphPie extends CalculatedBucketGraph
{
    private final DefaultPieDataset pieDataset = new DefaultPieDataset();
    private final Map<String, String> tooltips = new LinkedHashMap<String, String>();

    /**
     * @param rename new label to the labels it joins, or null
     */
    public CalculatedBucketGraphPie(BucketDataCollectionTotalled buckets, Date date, int maxElements,
            Multimap<String, String> rename, BreakdownOption breakdownOption, boolean alwaysAppendSeriesKeyToTooltip)
            throws DbException
    {
        super(breakdownOption, alwaysAppendSeriesKeyToTooltip);
        List<BucketDataTotalled> list = buckets.consolidateAndSort(maxElements, rename);
        BucketDataCollectionTotalled kept = new BucketDataCollectionTotalled(buckets.getPeriodUnit(), buckets.getTimeZone());
        for (BucketDataTotalled data : list)
        {
            kept.add(data);
        }
        Object2IntMap<String> values = kept.getPieValues(date, buckets.getTimeZone());
        String when = tooltipDateFormat.format(date);
        // slices in the order of the sorted series, "Other" last
        for (BucketDataTotalled data : list)
        {
            int value = values.getInt(data.getLabel());
            // a slice can't be negative, and an empty one is not drawn
            if (value > 0)
            {
                String key = formatLabel(data.getLabel());
                pieDataset.setValue(key, value);
                tooltips.put(key, key + ": " + LargeNumberFormatter.formatNumber(value) + " lines at " + when);
            }
        }
    }

    public DefaultPieDataset getPieDataset()
    {
        return pieDataset;
    }

    /**
     * @return the tooltip of a slice, null for an unknown one
     */
    public String getTooltip(String key)
    {
        return tooltips.get(key);
    }

    @Override
    public boolean noGraphData()
    {
        return pieDataset.getItemCount() == 0;
    }
}
