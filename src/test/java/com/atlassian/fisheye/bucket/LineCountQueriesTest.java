/*
 * Opens a fresh bucket database before each test and stores six line changes by ann under src. All
 * are on trunk except one of 500 lines on branch b1. The tests ask the graph which extensions it
 * has and draw a change chart from a start date; a last test works on a BucketDataTotalled alone.
 */
package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.util.ISO8601DateHelper;
import com.evbevex.fisheye.util.SumMap;
import com.evbevex.fisheye.vis.LocChartParams;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The line-count queries a chart page makes of a repository's buckets: the extensions on offer
 * and the change chart since a start date.
 */
public class LineCountQueriesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DorsaVoHandle dbh;
    private BucketGraph graph;
    private int today;

    @Before
    public void open() throws Exception {
        File file = new File(tmp.getRoot(), "cache.db");
        DorsaVoUtil.createIfNeccessary(file);
        dbh = new DorsaVoHandle(file);
        graph = new BucketGraph(dbh, "repo", true, new CommonStringTables(dbh), null);
        today = PeriodUnit.DAY.dateToBucket(System.currentTimeMillis(), graph.getTimeZone());
        add("src/A.java", true, today - 30, 40);
        add("src/B.java", true, today - 12, 10);
        add("src/c.xml", true, today - 12, 6);
        add("src/c.xml", true, today - 2, -4);
        add("src/README", true, today - 2, 3);
        add("src/D.java", false, today - 1, 500);
        dbh.commit();
    }

    /**
     * The one flag picks both the branch name, trunk or b1, and whether the branch counts as
     * trunk-like.
     */
    private void add(String path, boolean trunkLike, int bucket, int lines) throws Exception {
        SumMap<String> byAuthor = new SumMap<String>(new Object2IntOpenHashMap<String>());
        byAuthor.addValue("ann", lines);
        graph.addRevision(new ParameterSetInsertion(new Path(path), trunkLike ? "trunk" : "b1", bucket, byAuthor, "ann", 1,
                trunkLike, 0L));
    }

    @After
    public void close() throws Exception {
        dbh.close();
    }

    private ParameterSetQuery byExtension() {
        return new ParameterSetQuery(new Path("src"), null, Collections.<String>emptyList(),
                Collections.<String>emptyList(), BreakdownOption.EXTN);
    }

    @Test
    public void availableExtensionsAreThoseOfTheTrunkFilesUnderThePath() throws Exception {
        // README has no extension, so it shows as the empty string; the list comes sorted, and a
        // path with no files gives an empty list.
        assertEquals(Arrays.asList("", "java", "xml"), graph.getAvailableExtensions(new Path("src")));
        assertEquals(Collections.<String>emptyList(), graph.getAvailableExtensions(new Path("doc")));
    }

    @Test
    public void changeChartCountsFromZeroAtTheStartDate() throws Exception {
        // The start is the first moment of the day bucket 20 days back. That puts the 40 lines of
        // A.java before it and all the other trunk changes after it.
        Date start = new Date(PeriodUnit.DAY.bucketToStartDate(today - 20, graph.getTimeZone()));
        ParameterSetQuery all = new ParameterSetQuery(new Path("src"), null, null, null, BreakdownOption.NONE);
        LocChartParams params = new LocChartParams(830, 200, 10, true, true, 1.5f, 5, 3);
        // The chart is asked for from the ISO form of the start date.
        CalculatedBucketGraphXY change = graph.getXYSeries(all, ISO8601DateHelper.toIsoDate(start), null, params, 5, true, null);
        assertEquals(1, change.getSeriesCount());
        // The single series sits under the path src and sub-branch 0.
        CalculatedBucketGraphXY.ChartDataSubBranch series =
                change.getChartDataCollection().get("src").getSubBranchDataCollection().get(0L);
        int last = series.getLinecountData().getItemCount() - 1;
        // 40 lines were there before the start; 10 + 6 - 4 + 3 came after it
        assertEquals(15, series.getLinecountData().getY(last).intValue());
        assertEquals(0, series.getLinecountData().getY(0).intValue());
    }

    @Test
    public void aBranchEndedBelowItsTotalRecordsTheDrop() throws Exception {
        BucketDataTotalled data = new BucketDataTotalled("src", today - 5, 100, 1, 100, 1);
        // Ending the data at 80 in today's bucket, below its total of 100, records a change of 80
        // - 100 = -20 there.
        data.adjustEnd(0, today, 80);
        assertEquals(80, data.getCumulativeLocAtBucket(0, today));
        assertEquals(-20, data.getBucketData(0, today).getLinecountChange());
    }
}
