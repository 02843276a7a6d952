/*
 * Turns per-day line-count and revision-count history, bucketed per label and per sub-branch, into
 * JFreeChart datasets for a line-of-code chart. The data constructors first fix dateStart and
 * dateEnd with calculateDates, then pick a bucket size with choosePeriod or take it as given, and
 * then call constructXYSeries. constructXYSeries regroups the day buckets into that period, adds
 * anchor points at branch starts, merges and now, and walks each sub-branch bucket by bucket into
 * ChartData entries keyed by formatted label. The public getters then assemble line-count,
 * revision-count and stacked datasets from chartDataCollection. The date fields must be set before
 * series are built, because filtering, bucket ranges and change descriptions all read them.
 */
package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.LargeNumberFormatter;
import com.evbevex.fisheye.util.Pair;
import com.evbevex.fisheye.util.SumMap;
import com.evbevex.fisheye.vis.LocChartParams;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.Object2IntAVLTreeMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntSortedMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectSortedMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.CategoryTableXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class CalculatedBucketGraphXY extends CalculatedBucketGraph
{
    /**
     * Pixels taken off the chart width in choosePeriod before dividing by the maximum bar width.
     */
    private final static int GRAPH_BORDER_WIDTH = 30;

    // maps file path --> ChartData
    Object2ObjectSortedMap<String, ChartData> chartDataCollection = new Object2ObjectLinkedOpenHashMap<String, ChartData>();

    /**
     * Defaults span the epoch to the moment of construction; the data constructors replace them
     * with calculateDates results, and later steps read them.
     */
    private Date dateStart = new Date(0);
    private Date dateEnd = new Date();
    /**
     * True only when the chart parameters ask for a legend and there is a breakdown other than
     * NONE.
     */
    private final boolean showLegend;

    /**
     * Fraction of the date span added on each side of the x axis, e.g. a 100-day span gets 5 days
     * of padding before and after.
     */
    private static final double X_AXIS_DEFAULT_BUFFER = 0.05;

    private List<String> repositories = new ArrayList<String>();
    /**
     * When true, labels are plotted in the collection's own order; otherwise consolidateAndSort
     * trims and orders them using maxElements and the rename map.
     */
    private final boolean preserveOrder;

    /**
     * Builds an empty graph with no series, so noGraphData reports true.
     */
    public CalculatedBucketGraphXY(BreakdownOption breakdownOption, boolean alwaysAppendSeriesKeyToTooltip)
    {
        super(breakdownOption, alwaysAppendSeriesKeyToTooltip);
        showLegend = false;
        dateStart = new Date(0);
        dateEnd = new Date();
        preserveOrder = false;
    }

    /**
     * Order matters: the date range must be fixed before the period is chosen, and both must be
     * fixed before the series are built.
     */
    public CalculatedBucketGraphXY(BucketDataCollectionTotalled buckets, boolean trunkLike, Date startDate, Date endDate,
            String repname, LocChartParams locParams, int maxElements, boolean changes, Multimap<String,String> fileRename, BreakdownOption breakdownOption, boolean alwaysAppendSeriesKeyToTooltip, boolean preserveOrder)
            throws DbException
    {
        super(breakdownOption, alwaysAppendSeriesKeyToTooltip);
        this.preserveOrder = preserveOrder;
        // The legend shows only when the chart parameters enable it and a breakdown is in use.
        showLegend = locParams.isShowLegend() && !breakdownOption.equals(BreakdownOption.NONE);

        // In change mode the range is widened only forward; see calculateDates.
        Pair<Date, Date> dates = calculateDates(startDate, endDate, buckets.getFirstBucket(),
                buckets.getLastBucket(), buckets.getTimeZone(), changes);

        dateStart = dates.getFirst();
        dateEnd = dates.getSecond();

        // The bucket size depends on the padded date span and the chart's pixel width.
        PeriodUnit periodGraph = choosePeriod(dateStart, dateEnd, locParams);
        constructXYSeries(buckets, trunkLike, periodGraph, repname, maxElements, changes, fileRename);
    }

    /**
     * Uses a caller-chosen period, with no explicit date bounds, no change mode and no rename map.
     */
    public CalculatedBucketGraphXY(BucketDataCollectionTotalled bucketsAll, boolean trunkLike, PeriodUnit periodGraph,
            String repname, int maxElements, BreakdownOption breakdownOption, boolean alwaysAppendSeriesKeyToTooltip)
            throws DbException
    {
        super(breakdownOption, alwaysAppendSeriesKeyToTooltip);
        showLegend = false;

        // Null bounds make the range follow the data, stretched to the present.
        Pair<Date, Date> dates =
                calculateDates(null, null, bucketsAll.getFirstBucket(), bucketsAll.getLastBucket(),
                        bucketsAll.getTimeZone(), false);
        dateStart = dates.getFirst();
        dateEnd = dates.getSecond();

        preserveOrder = false;
        constructXYSeries(bucketsAll, trunkLike, periodGraph, repname, maxElements, false, null);
    }

    /**
     * Each sub-branch of each label gets its own series, visited in label insertion order.
     * Sub-branches are detected here but only logged, not merged.
     */
    public XYSeriesCollection getLinecountCollection()
    {
        if (hasSubBranches())
        {
            Logs.APP_LOG.debug("Ignoring subbranches");
        }
        XYSeriesCollection lineCountCollection = new XYSeriesCollection();

        for (Object2ObjectMap.Entry<String, ChartData> e : chartDataCollection.object2ObjectEntrySet())
        {
            for (ChartDataSubBranch e2 : e.getValue().subBranchDataCollection.values())
            {
                lineCountCollection.addSeries(e2.linecount);
            }
        }

        return lineCountCollection;

    }

    /**
     * Yields one series per label; revision counts from all of a label's sub-branches land on the
     * same Period keys in revcountTotals.
     */
    public TimePeriodValuesCollection getRevisioncountCollection()
    {
        if (hasSubBranches())
        {
            Logs.APP_LOG.debug("Ignoring subbranches");
        }
        TimePeriodValuesCollection lineCountCollection = new TimePeriodValuesCollection();
        for (Object2ObjectMap.Entry<String, ChartData> e : chartDataCollection.object2ObjectEntrySet())
        {
            lineCountCollection.addSeries(e.getValue().getRevcount());
        }
        return lineCountCollection;
    }

    /**
     * Points for negative bucket indexes are dropped with a debug log and never create a ChartData
     * entry.
     */
    private void addDatapoint(String key, long subbranch, int linecountTotal, int revcountTotal, Period period, String lcDescription)
    {
        if (period.getBucket() >= 0)
        {
            ChartData chartData = getChartData(key);
            String lcTooltip = getLinecountTooltip(period, linecountTotal, lcDescription, key);
            chartData.addData(subbranch, linecountTotal, revcountTotal, period, lcTooltip);
        } else
        {
            Logs.APP_LOG.debug("trying to add data to a negative bucket: "+key+" "+linecountTotal+" "+revcountTotal+" "+period+" "+lcDescription);
        }
    }

    /**
     * Creates the label's ChartData on first use, so labels keep the order in which they first
     * received a point.
     */
    private ChartData getChartData(String key)
    {
        if (chartDataCollection.containsKey(key))
        {
            return chartDataCollection.get(key);
        } else
        {
            ChartData chartData = new ChartData(key);
            chartDataCollection.put(key, chartData);
            return chartData;
        }

    }

    /**
     * Each revision-count value is placed at the midpoint of its period, e.g. a period from 0 to
     * 86,399,999 ms is plotted at x = 43,199,999.
     */
    public CategoryTableXYDataset getRevcountForStack()
    {
         CategoryTableXYDataset data = new CategoryTableXYDataset();
         for (Object2ObjectMap.Entry<String, ChartData> e : chartDataCollection.object2ObjectEntrySet())
         {
             TimePeriodValues series = e.getValue().getRevcount();
             for (int j = 0; j < series.getItemCount(); j++) {
                data.add((series.getTimePeriod(j).getStart().getTime() + series.getTimePeriod(j).getEnd().getTime()) / 2,
                        series.getValue(j).doubleValue(), series.getKey().toString());
             }
         }
        return data;
    }

    /**
     * Example: dateStart 0 and dateEnd 1,000,000 ms give 0 - 50,000 = -50,000.
     */
    public Date getChartMinDate()
    {
        return new Date(dateStart.getTime() - (long)((dateEnd.getTime()-dateStart.getTime()) * X_AXIS_DEFAULT_BUFFER));
    }

    /**
     * With the same example the maximum is 1,000,000 + 50,000 = 1,050,000 ms.
     */
    public Date getChartMaxDate()
    {
        return new Date(dateEnd.getTime() + (long)((dateEnd.getTime()-dateStart.getTime()) * X_AXIS_DEFAULT_BUFFER));
    }

    @Override
    public boolean noGraphData()
    {
        // Empty when no label received a point in a non-negative bucket.
        return chartDataCollection.isEmpty();
    }

    public boolean isShowLegend()
    {
        return showLegend;
    }

    private void constructXYSeries(BucketDataCollectionTotalled allBuckets, boolean isTrunkLike, PeriodUnit periodGraph, String repname,
            int maxElements, boolean change, Multimap<String, String> rename)
            throws DbException
    {
        // Regrouping into the graph period must happen before anchors are added, because the
        // anchor buckets are computed in the collection's own unit.
        allBuckets = filterBucketData(allBuckets, periodGraph, change);
        constructXYSeries(allBuckets, isTrunkLike, repname, maxElements, change, rename);
    }
    private void constructXYSeries(BucketDataCollectionTotalled allBuckets, boolean isTrunkLike, String repname,
            int maxElements, boolean change, Multimap<String, String> rename)
            throws DbException {
        try {
            // Anchors are added before ordering so that consolidated labels also carry start and
            // end points.
            addSubBranchEnds(allBuckets, isTrunkLike);

            List<BucketDataTotalled> bucketDataList;
            if (preserveOrder) {
                bucketDataList = allBuckets.getValueList();
            } else {
                bucketDataList = allBuckets.consolidateAndSort(maxElements, rename);
            }

            // The walk range comes from the padded chart dates, so it covers the x-axis buffer on
            // both sides.
            Period firstPeriod = new Period(allBuckets.getPeriodUnit(), getChartMinDate(), allBuckets.getTimeZone());
            Period lastPeriod = new Period(allBuckets.getPeriodUnit(), getChartMaxDate(), allBuckets.getTimeZone());

            for (BucketDataTotalled bd : bucketDataList) {

                // A non-zero offset, set only in change mode, turns absolute totals into change
                // since the start date.
                int changeOffset = bd.getChangeOffset();
                String key = formatLabel(bd.getLabel());

                for (Long2ObjectMap.Entry<Int2ObjectSortedMap<BucketDataElementTotalled>> e : bd.entrySet()) {
                    long subBranch = e.getLongKey();
                    Int2ObjectSortedMap<BucketDataElementTotalled> bdeCollection = e.getValue();
                    // A bucket with no element keeps the previous line count but resets revisions
                    // to zero, so lines stay flat while bars drop.
                    int loc = 0 - changeOffset;
                    int rev = 0;
                    // Starting at the earlier of the first data bucket and the bucket before the
                    // chart start lets earlier totals carry into the first plotted point.
                    int firstBucket = Math.min(firstPeriod.getBucket() - 1, bdeCollection.firstIntKey());
                    // One extra bucket past the last period keeps the line running to the chart
                    // edge.
                    for (int bucket = firstBucket; bucket <= lastPeriod.getBucket() + 1; bucket++) {
                        if (bdeCollection.containsKey(bucket)) {
                            BucketDataElementTotalled bde = bdeCollection.get(bucket);
                            loc = bde.getTotalLinecount() - changeOffset;
                            rev = bde.getRevcount();
                        } else {
                            rev = 0;
                        }
                        // Buckets before the chart range only update loc; points start one bucket
                        // before the chart start.
                        if (bucket >= firstPeriod.getBucket() - 1) {
                            Period period = new Period(allBuckets.getPeriodUnit(), bucket, allBuckets.getTimeZone());
                            // Example: offset 1000 and a bucket total of 1200 plot loc 200, and
                            // the description gets 1200 and 1000, reading increased by 200 from
                            // 1000 to 1200.
                            String desc = change
                                    ? makeDescription(loc + changeOffset, changeOffset, period.getEndDate())
                                    : "";
                            addDatapoint(key, subBranch, loc, rev, period, desc);
                        }
                    }
                }
            }
        } catch (BucketGraph.InvalidBucketException e) {
            // Labels already processed before the bad bucket keep their points.
            Logs.APP_LOG.warn("Repository " + repname + ": Error parsing bucket: " + e.getMessage());
        }

    }

    /**
     * Adds zero-valued start points and carried-forward end points so that lines begin at zero and
     * reach the current date.
     */
    private void addSubBranchEnds(BucketDataCollectionTotalled data, boolean isTrunkLike)
    {
        for (Map.Entry<String,BucketDataTotalled> e1 : data.entrySet()) {
            BucketDataTotalled bucketData = e1.getValue();
            // Without sub-branch info, sub-branch 0 of every label is anchored: zero at the first
            // bucket (one earlier for trunk-like data), and the last totals repeated at the
            // current bucket if the data stops sooner.
            if (bucketData.subBranchInfoCollection.isEmpty()) {
                int firstBucket = data.getFirstBucket();
                int nowBucket = data.periodUnit.dateToBucket(System.currentTimeMillis(), data.getTimeZone());
                if (isTrunkLike) {
                    firstBucket--;
                }
                for (BucketDataTotalled e : data.data.values()) {
                    e.add(0, firstBucket, 0, 0, 0, 0);
                    if (e.getLastBucket() < nowBucket) {
                        BucketDataElementTotalled lastData = e.getBucketData(0, e.getLastBucket());
                        e.add(0, nowBucket, 0, 0, lastData.getTotalLinecount(), lastData.getTotalRevcount());
                    }
                }
                continue;
            }

            // With sub-branch info, each sub-branch starts from its parent's size at the branch
            // point when it has a parent, and from zero otherwise.
            Long2ObjectMap<BucketData.SubBranchInfo> subBranchInfoCollection = bucketData.getSubBranchInfoCollection();
            for (BucketData.SubBranchInfo subBranchInfo : subBranchInfoCollection.values()) {

                // if we're combining subbranches check the subbranch collection to properly calculate the size of
                // sub branches
                // branch ends are checked always in case the last revision for the overall branch is last on a sub branch
                if (subBranchInfo.hasCsBranchParent()) {
                    addSubBranchStart(subBranchInfo, bucketData, data);
                } else {
                    int branchStartBucket = getBucket(subBranchInfo.getCsBranchStartDate(), data);
                    // The zero point goes one bucket before the branch start, so the line rises
                    // from zero inside the first real bucket.
                    bucketData.add(subBranchInfo.getSubBranchId(), branchStartBucket - 1, 0, 0, 0, 0);
                }

                // Merged branches are extended to the size of the branch they merged into.
                if (subBranchInfo.hasCsMergeEnd()) {
                    addSubBranchEnd(subBranchInfo, bucketData, data);
                }
            }
        }
    }

    /**
     * Walks up the parent chain until it finds an ancestor that started at or before this branch's
     * start period. If the chain breaks first, the branch starts from zero.
     */
    private void addSubBranchStart(BucketData.SubBranchInfo subBranchInfo, BucketDataTotalled bucketData, BucketDataCollectionTotalled data) {

        Period branchStartPeriod = getPeriod(subBranchInfo.getCsBranchStartDate(), data);
        long subBranchId = subBranchInfo.getSubBranchId();
        BucketData.SubBranchInfo parentSubBranchInfo = subBranchInfo;
        long subBranchStart;
        do {
            if (!parentSubBranchInfo.hasCsBranchParent()) {
                bucketData.adjustStart(subBranchId, branchStartPeriod.getBucket() - 1, 0);
                return;
            }
            // Holds the start date of the chain member whose parent is checked next, which is the
            // point where it left that parent.
            subBranchStart = parentSubBranchInfo.getCsBranchStartDate();
            parentSubBranchInfo = bucketData.getSubBranchInfoCollection().get(parentSubBranchInfo.getCsBranchParentSubBranchId());
            if (parentSubBranchInfo == null) {
                bucketData.adjustStart(subBranchId, branchStartPeriod.getBucket() - 1, 0);
                return;
            }
        } while (parentSubBranchInfo.getCsBranchStartDate() > branchStartPeriod.getStartTime());

        Period branchPointPeriod = getPeriod(subBranchStart, data);

        // The earlier of the bucket before the branch start and the branch-point bucket.
        int bucket = Math.min(branchStartPeriod.getBucket() - 1, branchPointPeriod.getBucket());

        // The parent's cumulative line count at that bucket becomes the branch's starting size.
        int linecount = bucketData.getCumulativeLocAtBucket(parentSubBranchInfo.getSubBranchId(), bucket);

        bucketData.adjustStart(subBranchId, bucket, linecount);
        // A second point one bucket before the start keeps the line flat at the parent's size
        // until the branch's own data begins.
        if (bucket != branchStartPeriod.getBucket() - 1) {
            bucketData.adjustStart(subBranchId, branchStartPeriod.getBucket() - 1, linecount);
        }
    }
    /**
     * Follows merge targets while the target ended before this branch's end period and itself
     * merged onward. The final target's cumulative size becomes this branch's end value.
     */
    private void addSubBranchEnd(BucketData.SubBranchInfo subBranchInfo, BucketDataTotalled bucketData, BucketDataCollection data) {

        Period branchEndPeriod = getPeriod(subBranchInfo.getCsLastOnBranchDate(), data);

        long subBranchId = subBranchInfo.getSubBranchId();

        BucketData.SubBranchInfo childSubBranchInfo = subBranchInfo;
        long mergeDate = 0;
        do {
            // Keeps the date of the latest merge, into the target being looked up.
            mergeDate = childSubBranchInfo.getCsMergeEndDate();
            childSubBranchInfo = bucketData.getSubBranchInfoCollection().get(childSubBranchInfo.getCsMergeEndSubBranchId());
            // A merge target missing from the collection leaves the branch end unchanged.
            if (childSubBranchInfo == null) {
                // couldn't find end point
                return;
            }
        } while (childSubBranchInfo.getCsLastOnBranchDate() < branchEndPeriod.getEndTime() && childSubBranchInfo.hasCsMergeEnd());

        Period mergePointPeriod = getPeriod(mergeDate, data);
        // The later of the branch's last bucket and the merge bucket.
        int bucket = Math.max(branchEndPeriod.getBucket(), mergePointPeriod.getBucket());
        int linecount = bucketData.getCumulativeLocAtBucket(childSubBranchInfo.getSubBranchId(), bucket);

        bucketData.adjustEnd(subBranchId, bucket, linecount);
        // Also pins the branch's own last bucket to the same size, so the line holds flat until
        // the merge point.
        if (bucket != branchEndPeriod.getBucket()) {
            bucketData.adjustEnd(subBranchId, branchEndPeriod.getBucket(), linecount);
        }
    }

    /**
     * Converts a timestamp to a bucket index in the collection's period unit and time zone.
     */
    private int getBucket(long date, BucketDataCollection data) {
        return data.getPeriodUnit().dateToBucket(date, data.getTimeZone());
    }
    /**
     * Returns the period, in the collection's unit and time zone, that contains the timestamp.
     */
    private Period getPeriod(long date, BucketDataCollection data) {
        return new Period(data.getPeriodUnit(), new Date(date), data.getTimeZone());
    }

    /**
     * Regroups day buckets into periodGraph buckets, and in change mode records the total just
     * before dateStart as the label's change offset. Day data that lies strictly inside the date
     * range is returned unchanged when the graph is also daily.
     */
    private BucketDataCollectionTotalled filterBucketData(BucketDataCollectionTotalled allBuckets,
            PeriodUnit periodGraph, boolean isChange)
            throws DbException
    {

        TimeZone tz = allBuckets.getTimeZone();
        try
        {
            // Input bucket indexes are read as day buckets here and below.
            long dataStartTime = PeriodUnit.DAY.bucketToStartDate(allBuckets.getFirstBucket(), tz);
            long dataEndTime = PeriodUnit.DAY.bucketToEndDate(allBuckets.getLastBucket(), tz);
             if ((periodGraph == PeriodUnit.DAY) && (dataStartTime > dateStart.getTime() && dataEndTime < dateEnd.getTime()))
            {
                return allBuckets;
            }

            BucketDataCollectionTotalled newData = new BucketDataCollectionTotalled(periodGraph, allBuckets.getTimeZone());

            for (Map.Entry<String, BucketDataTotalled> e1 : allBuckets.entrySet())
            {
                String label = e1.getKey();
                BucketDataTotalled bucketData = e1.getValue();
                // A new label shares the old sub-branch info collection rather than copying it.
                BucketDataTotalled newBucketData = new BucketDataTotalled(label);
                newData.add(newBucketData);
                newBucketData.setSubBranchInfoCollection(bucketData.getSubBranchInfoCollection());

                int changeOffset;

                // for each subBranch Filter them to just show their totals
                for (Long2ObjectMap.Entry<Int2ObjectSortedMap<BucketDataElementTotalled>> e2 : bucketData.entrySet())
                {
                    long subBranch = e2.getLongKey();
                    // The local offset restarts for each sub-branch, but it is stored on the
                    // label, so the last value written wins.
                    changeOffset = 0;
                    // The sorted map yields days in ascending order, so a later day's totals
                    // overwrite earlier ones in the same period.
                    for (Int2ObjectMap.Entry<BucketDataElementTotalled> e3 : e2.getValue().int2ObjectEntrySet())
                    {
                        int bucket = e3.getIntKey();
                        BucketDataElementTotalled oldBDE = e3.getValue();
                        Period origPeriod = new Period(PeriodUnit.DAY, bucket, tz);
                        // Each day maps to the coarser period that contains its start, e.g. three
                        // days of one week share a single week bucket.
                        Period newPeriod = (periodGraph == PeriodUnit.DAY) ? origPeriod :
                                new Period(periodGraph, origPeriod.getStartDate(), tz);
                        // Only days that end before the chart start set the offset; the last such
                        // day supplies it.
                        if (isChange && origPeriod.getEndTime() < dateStart.getTime())
                        {
                            changeOffset = oldBDE.getTotalLinecount();
                            newBucketData.setChangeOffset(changeOffset);
                        }
                        // The first day in a period creates the element; later days set the totals
                        // and add their changes. Example: day totals 10, 12 and 15 in one week
                        // leave a total of 15.
                        BucketDataElementTotalled newBDE = newBucketData.getBucketData(subBranch, newPeriod.getBucket());
                        if (newBDE == null)
                        {
                            newBucketData.add(subBranch, newPeriod.getBucket(), oldBDE.getLinecountChange(), oldBDE.getRevcount(),
                                    oldBDE.getTotalLinecount(), oldBDE.getTotalRevcount());
                        } else
                        {
                            newBDE.setTotalLinecount(oldBDE.getTotalLinecount());
                            newBDE.setTotalRevcount(oldBDE.getTotalRevcount());
                            newBDE.addLinecountChange(oldBDE.getLinecountChange());
                            newBDE.addRevcountChange(oldBDE.getRevcount());
                        }
                    }
                }
            }

            return newData;
        }

        catch (BucketGraph.InvalidBucketException e) {
            // Bucket errors come back to the caller as a DbException.
            throw new DbException(e);
        }
    }

    /**
     * Describes the change from firstLineCount to totalLinecount. Example: 1000 to 1200 gives
     * increased by 200, from 1000 to 1200, followed by the range from dateStart to date.
     */
    private String makeDescription(int totalLinecount, int firstLineCount, Date date)
    {
        StringBuilder description = new StringBuilder();
        if ((totalLinecount - firstLineCount) > 0)
        {
            description.append("increased by ");
            description.append(LargeNumberFormatter.formatNumber(Math.abs(totalLinecount - firstLineCount)));
            description.append(", from ").append(LargeNumberFormatter.formatNumber(firstLineCount)).append(" to ").append(LargeNumberFormatter.formatNumber(totalLinecount));
        } else if (totalLinecount == firstLineCount)
        {
            description.append("didn't change ");
        } else
        {
            description.append(" decreased by ");
            description.append(LargeNumberFormatter.formatNumber(Math.abs(totalLinecount - firstLineCount)));
            description.append(", from ").append(LargeNumberFormatter.formatNumber(firstLineCount)).append(" to ").append(LargeNumberFormatter.formatNumber(totalLinecount));
        }
        description.append(" between ").append(tooltipDateFormat.format(dateStart)).append(" and ").append(tooltipDateFormat.format(date));
        return description.toString();
    }

    /**
     * Picks the date range: explicit bounds when given, otherwise the data's range with its end
     * moved up to the current period when the data ends sooner. The range is then widened to at
     * least seven buckets.
     */
    static Pair<Date, Date> calculateDates(Date dateStart, Date dateEnd, int firstBucket, int lastBucket, TimeZone timeZone, boolean isChange)
    {
        try
        {
            Period periodDataStart = new Period(firstBucket, timeZone);
            Period periodDataEnd = new Period(lastBucket, timeZone);
            Period periodNow = new Period(new Date(), timeZone);

            periodDataEnd = periodDataEnd.getBucket() > periodNow.getBucket() ? periodDataEnd : periodNow;
            Period minPeriod = dateStart == null ? periodDataStart : new Period(dateStart, timeZone);
            Period maxPeriod = dateEnd == null ? periodDataEnd : new Period(dateEnd, timeZone);

            // Reversed explicit bounds are dropped in favour of the data range.
            if (minPeriod.getStartTime() > maxPeriod.getStartTime())
            {
                minPeriod = periodDataStart;
                maxPeriod = periodDataEnd;
            }

            // for show change if there are no revisions on the end date then the code cannot look
            // back to get the total number of lines at start date as there is no revision on end date
            while (maxPeriod.getBucket() - minPeriod.getBucket() < 7)
            {
                maxPeriod.setToNextBucket(1);
                if (!isChange)
                {
                    minPeriod.setToNextBucket(-1);
                }
            }

            return Pair.newInstance(minPeriod.getStartDate(), maxPeriod.getEndDate());
        }
        catch (BucketGraph.InvalidBucketException e)
        {
            // On a bucket error the range falls back to the epoch through now.
            return Pair.newInstance(new Date(0), new Date());
        }
    }

    /**
     * Picks the finest unit whose bucket count fits the drawable width; YEAR is used when nothing
     * finer fits.
     */
    static PeriodUnit choosePeriod(Date minDate, Date maxDate, LocChartParams locParams)
    {
        long length = maxDate.getTime() - minDate.getTime();
        // Example: a width of 630 and a maximum bar width of 10 give (630 - 30) / 10 = 60 buckets.
        long maxBuckets = (locParams.getSize().width - GRAPH_BORDER_WIDTH) / locParams.getMaxBarWidth();
        // milliseconds per day
        double days = length / 86400000L;
        double weeks = days / 7.0;
        double months = days / 30.4;
        double years = days / 365.25;
        double quarters = years * 4;

        PeriodUnit result = PeriodUnit.YEAR;

        // Example with 60 buckets: 400 days is 57.1 weeks, so WEEK; 2000 days is 65.8 months but
        // 21.9 quarters, so QUARTER.
        if (days < maxBuckets)
        {
            result = PeriodUnit.DAY;
        } else if (weeks < maxBuckets)
        {
            result = PeriodUnit.WEEK;
        } else if (months < maxBuckets)
        {
            result = PeriodUnit.MONTH;
        } else if (quarters < maxBuckets)
        {
            result = PeriodUnit.QUARTER;
        }

        return result;
    }

    public List<String> getRepositories()
    {
        return repositories;
    }

    /**
     * Counts labels, not sub-branch series.
     */
    public int getSeriesCount()
    {
        return chartDataCollection.size();
    }

    /**
     * The key must be a label that has already received a point.
     */
    public List getRevcountTooltips(String seriesKey)
    {
        return chartDataCollection.get(seriesKey).getRcTooltips();
    }

    /**
     * Series are auto-sorted, so item 0 holds each series' smallest x; Long.MAX_VALUE comes back
     * when there are no series.
     */
    public long getLowestXValue()
    {
        long lowestX = Long.MAX_VALUE;
        for (Object2ObjectMap.Entry<String, ChartData> e : chartDataCollection.object2ObjectEntrySet())
        {
            for (ChartDataSubBranch e2 : e.getValue().subBranchDataCollection.values())
            {
                XYSeries series = e2.linecount;
                lowestX = Math.min(lowestX, series.getDataItem(0).getX().longValue());
            }
        }
        return lowestX;
    }
    
    /**
     * True once more than one distinct sub-branch id appears across all labels. Example: labels A
     * {0} and B {0} give false, while A {0, 5} gives true.
     */
    public boolean hasSubBranches()
    {
        LongSet set = new LongOpenHashSet();
        for (Object2ObjectMap.Entry<String, ChartData> e : chartDataCollection.object2ObjectEntrySet())
        {
            set.addAll(e.getValue().subBranchDataCollection.keySet());
            if (set.size() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Object2ObjectSortedMap<String, ChartData> getChartDataCollection() {
        return chartDataCollection;
    }

    // class to hold all of the data that belongs to a filename
    public class ChartData
    {
        /**
         * The label; used as the revision series key and as the prefix of each sub-branch series
         * key.
         */
        private String key;
        /**
         * Sorted by sub-branch id, so line series come out in ascending id order.
         */
        private Long2ObjectSortedMap<ChartDataSubBranch> subBranchDataCollection = new Long2ObjectAVLTreeMap<ChartDataSubBranch>();
        /**
         * Revision counts per period, kept in Period order so that getRevcount and getRcTooltips
         * line up by index.
         */
        SumMap<Period> revcountTotals = new SumMap<Period>(new Object2IntAVLTreeMap<Period>());

        public ChartData(String key)
        {
            this.key = key;
        }

        /**
         * Line count goes to the sub-branch series at the period's end time; revisions go to the
         * label-wide per-period totals.
         */
        public void addData(long subbranch, int linecountTotal, int revcountTotal, Period period, String lcTooltip)
        {
            ChartDataSubBranch subBranchData;
            if (subBranchDataCollection.containsKey(subbranch))
            {
                subBranchData = subBranchDataCollection.get(subbranch);
            } else
            {
                // Series key is the label, a hyphen and the id, e.g. label src/A.java with id 0
                // gives src/A.java-0.
                subBranchData = new ChartDataSubBranch(key + '-' + subbranch);
                subBranchDataCollection.put(subbranch, subBranchData);
            }

            subBranchData.linecount.add(period.getEndTime(), linecountTotal);
            revcountTotals.addValue(period, revcountTotal);
            subBranchData.addLinecountTooltip(lcTooltip);
        }

        public Long2ObjectSortedMap<ChartDataSubBranch> getSubBranchDataCollection() {
            return subBranchDataCollection;
        }

        /**
         * Builds a fresh series on each call, one value per period in Period order.
         */
        public TimePeriodValues getRevcount()
        {
            TimePeriodValues revcount = new TimePeriodValues(key);
            for (Object2IntMap.Entry<Period> e : revcountTotals.object2IntEntrySet())
            {
                revcount.add(e.getKey().getTimePeriod(), e.getIntValue());
            }
            return revcount;
        }

        /**
         * Walks the same map in the same order as getRevcount, so tooltip i belongs to revision
         * value i.
         */
        public List getRcTooltips()
        {
            List<String> toolTips = new ArrayList<String>();

            for (Object2IntMap.Entry<Period> e : revcountTotals.object2IntEntrySet())
            {
                toolTips.add(getRevcountTooltip(e.getKey(), e.getIntValue(), key));
            }
            return toolTips;
        }

        @Override
        public String toString()
        {
            final StringBuilder sb = new StringBuilder();
            sb.append("ChartData");
            sb.append("{key='").append(key).append('\'');
            sb.append(", subBranchDataCollection=").append(subBranchDataCollection);
            sb.append(", revcountTotals=").append(revcountTotals);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Holds one sub-branch's line-count series and its tooltips, appended in the order points were
     * added.
     */
    public static class ChartDataSubBranch
    {
        Object2IntSortedMap<Period> data = new Object2IntAVLTreeMap<Period>();
        /**
         * Sorted by x with duplicate x values refused, so a period end time can be added only
         * once.
         */
        XYSeries linecount;
        /**
         * One entry per addData call, in call order.
         */
        List<String> lcTooltips = new ArrayList<String>();

        public ChartDataSubBranch(String key)
        {
            // The constructor flags turn on auto-sorting and refuse duplicate x values.
            linecount = new XYSeries(key, true, false);
        }

        public void addLinecountTooltip(String lcTooltip)
        {
            lcTooltips.add(lcTooltip);
        }

        /**
         * Returns the live series that addData fills.
         */
        public XYSeries getLinecountData()
        {
            return linecount;
        }

        /**
         * Returns the live tooltip list.
         */
        public List getLinecountTooltips() {
            return lcTooltips;
        }

        @Override
        public String toString() {
            return "ChartDataSubBranch{" +
                    "linecount=" + linecount +
                    ", lcTooltips=" + lcTooltips +
                    '}';
        }
    }

}
