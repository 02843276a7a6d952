package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.util.SumMap;
import com.evbevex.fisheye.vis.DefaultColourScheme;
import com.evbevex.fisheye.vis.LineCountChartArea;
import com.evbevex.fisheye.vis.LineCountChartLine;
import com.evbevex.fisheye.vis.LocChartParams;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The line count charts: data stored by day per file and author, read back by path, branch and
 * breakdown, drawn as a PNG and exported as JSON.
 */
public class LineCountChartsTest {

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
        TimeZone tz = graph.getTimeZone();
        today = PeriodUnit.DAY.dateToBucket(System.currentTimeMillis(), tz);
        // ann writes 10 lines of src/A.java 20 days ago, bob adds 5 and ann removes 2 ten days ago
        add("src/A.java", "trunk", true, today - 20, "ann", 10, "ann");
        add("src/A.java", "trunk", true, today - 10, "bob", 5, "bob");
        add("src/A.java", "trunk", true, today - 10, "ann", -2, "bob");
        add("doc/b.txt", "trunk", true, today - 5, "bob", 7, "bob");
        add("src/A.java", "feature", false, today - 3, "cat", 100, "cat");
        dbh.commit();
    }

    private void add(String path, String branch, boolean trunkLike, int bucket, String author, int lines, String committer) throws Exception {
        SumMap<String> byAuthor = new SumMap<String>(new Object2IntOpenHashMap<String>());
        byAuthor.addValue(author, lines);
        graph.addRevision(new ParameterSetInsertion(new Path(path), branch, bucket, byAuthor, committer, 1, trunkLike, 0L));
    }

    @After
    public void close() throws Exception {
        dbh.close();
    }

    @Test
    public void lineCountChartIsDrawnAsPngAndExportedAsJson() throws Exception {
        ParameterSetQuery query = new ParameterSetQuery(new Path("src"), null, Collections.<String>emptyList(),
                Collections.<String>emptyList(), BreakdownOption.AUTHOR);
        BucketDataCollectionTotalled buckets = graph.getBuckets(query);
        assertEquals(Arrays.asList("ann", "bob"), buckets.getKeySet().stream().collect(java.util.stream.Collectors.toList()));
        assertEquals(8, buckets.getValueList().get(0).getTotalLoc());
        assertEquals(5, buckets.getValueList().get(1).getTotalLoc());

        LocChartParams params = new LocChartParams(400, 200, 10, true, true, 1.5f, 5, 3);
        CalculatedBucketGraphXY xy = new CalculatedBucketGraphXY(buckets, true, null, null, "repo", params, 5, false,
                null, BreakdownOption.AUTHOR, false, false);
        assertEquals(2, xy.getSeriesCount());
        for (BufferedImage image : Arrays.asList(
                new LineCountChartLine().renderPathHistoryImage(xy, params, new DefaultColourScheme(2, Color.white)),
                new LineCountChartArea().renderPathHistoryImage(xy, params, new DefaultColourScheme(2, Color.white)))) {
            assertEquals(400, image.getWidth());
            assertEquals(200, image.getHeight());
            assertTrue("drawn", coloured(image));
        }
        assertTrue(xy.getChartRenderingInfo().getEntityCollection().getEntityCount() > 0);

        StringWriter json = new StringWriter();
        BucketDataExporter.writeRawDataJson(json, query, graph);
        JSONArray series = new JSONArray(json.toString());
        assertEquals(2, series.length());
        assertTrue(series.getJSONObject(0).has("ann"));
        assertTrue(json.toString(), json.toString().contains("8"));
    }

    private static int total(BucketDataCollectionTotalled buckets, String label) {
        for (java.util.Map.Entry<String, BucketDataTotalled> e : buckets.entrySet()) {
            if (e.getKey().equals(label)) {
                return e.getValue().getTotalLoc();
            }
        }
        return -1;
    }

    private static boolean coloured(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                if (c.getRed() != c.getGreen() || c.getGreen() != c.getBlue()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void bucketsAreChosenByBranchExtensionAndSubdirectory() throws Exception {
        BucketDataCollectionTotalled all = graph.getBuckets(new ParameterSetQuery());
        assertEquals(1, all.collectionCount());
        assertEquals(20, all.getValueList().get(0).getTotalLoc());

        BucketDataCollectionTotalled feature = graph.getBuckets(new ParameterSetQuery(Path.ROOT, "feature", null, null));
        assertEquals(100, feature.getValueList().get(0).getTotalLoc());

        BucketDataCollectionTotalled txt = graph.getBuckets(new ParameterSetQuery(Path.ROOT, null, "txt", null));
        assertEquals(7, txt.getValueList().get(0).getTotalLoc());

        BucketDataCollectionTotalled dirs = graph.getBuckets(new ParameterSetQuery(Path.ROOT, null,
                Collections.<String>emptyList(), Collections.<String>emptyList(), BreakdownOption.SUBDIR));
        assertEquals(13, total(dirs, "src"));
        assertEquals(7, total(dirs, "doc"));

        assertFalse(graph.getBuckets(new ParameterSetQuery(new Path("src/A.java"), null, null, "bob")).isEmpty());
    }
}
