/*
 * Counts the activity items a search finds into fixed buckets and renders the counts either as
 * JFreeChart stacked bar charts or as JSON. Each bar chart and its JSON counterpart fetch the
 * items through items(), group them per series in count() with a Bucketer that maps a date to a
 * bucket index, and hand the label list and series map to barChart() or writeJson(); the labels
 * and the buckets must have the same length and order. The activity calendar takes a separate path
 * and keys items by their formatted day instead. Dates are bucketed and labelled in the search
 * parameters' time zone, or in the JVM default when the parameters are null.
 */
package com.evbevex.fisheye.histogram;

import com.atlassian.fisheye.activity.ActivityItem;
import com.atlassian.fisheye.activity.ActivityItemManager;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.ActivitySearchMonitor;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.csindex.ActivityCalendar;
import com.evbevex.fisheye.vis.ColourScheme;
import com.evbevex.fisheye.web.ChangeSetHolder;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.DefaultCategoryDataset;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Charts of activity: by day of the week, by hour of the day, a sparkline of the last weeks and
 * a calendar of the last year's days. They count the activity items that the search parameters
 * select and the user may see, in the parameters' time zone. Split by type (for a project, whose
 * activity mixes commits and reviews), each kind of item is a series; otherwise the series are
 * the repositories of the changesets, and other items are left out.
 */
public final class FisheyeChartFactory {
    /** The most items one chart counts. */
    static final int MAX_ITEMS = 5000;
    /**
     * Number of weekly buckets in the sparkline; weeksAgo and weekLabels both derive from it, so
     * they stay aligned when it changes.
     */
    static final int SPARKLINE_WEEKS = 26;
    /**
     * Number of days the calendar spans, ending with today, so the first day is 364 whole days
     * before now.
     */
    static final int CALENDAR_DAYS = 365;
    /**
     * One day as a fixed 24 hours of milliseconds, used for the week and calendar arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private FisheyeChartFactory() {
    }

    /** Sorts an item into one bucket, or none (-1). */
    private interface Bucketer {
        /**
         * Any result outside 0 to buckets-1 makes count() skip the item, so a Bucketer need not
         * clamp.
         */
        int bucket(Date date);
    }

    public static JFreeChart createDailyCommitChart(ActivityItemSearchParams params, Principal user, ColourScheme colours, boolean byType) {
        // Seven buckets, Sunday first, matching the order of dayLabels().
        return barChart(dayLabels(), count(params, user, byType, 7, dayOfWeek(params)), colours);
    }

    public static void outputDailyCommitJson(Writer writer, ActivityItemSearchParams params, Principal user, boolean byType,
                                             ColourScheme colours) throws IOException, JSONException {
        writeJson(writer, dayLabels(), count(params, user, byType, 7, dayOfWeek(params)), colours);
    }

    public static JFreeChart createHourlyCommitChart(ActivityItemSearchParams params, Principal user, ColourScheme colours, boolean byType) {
        return barChart(hourLabels(), count(params, user, byType, 24, hourOfDay(params)), colours);
    }

    public static void outputHourlyCommitJson(Writer writer, ActivityItemSearchParams params, Principal user, boolean byType,
                                              ColourScheme colours) throws IOException, JSONException {
        writeJson(writer, hourLabels(), count(params, user, byType, 24, hourOfDay(params)), colours);
    }

    /** Commits in each of the last weeks, oldest first, as bars without axes. */
    public static JFreeChart createCommitSparkline(ActivityItemSearchParams params, Principal user, ColourScheme colours, boolean byType) {
        // Labels and buckets both run oldest week first, so label i names bucket i.
        final JFreeChart chart = barChart(weekLabels(params), count(params, user, byType, SPARKLINE_WEEKS, weeksAgo(params)), colours);
        final CategoryPlot plot = chart.getCategoryPlot();
        // Hiding both axes, the gridlines and the outline leaves only the bars on the background.
        plot.getDomainAxis().setVisible(false);
        plot.getRangeAxis().setVisible(false);
        plot.setRangeGridlinesVisible(false);
        plot.setOutlineVisible(false);
        return chart;
    }

    public static void outputCommitSparklineJson(Writer writer, ActivityItemSearchParams params, Principal user, boolean byType)
            throws IOException, JSONException {
        // No colour scheme is passed, so writeJson leaves out each series' colour.
        writeJson(writer, weekLabels(params), count(params, user, byType, SPARKLINE_WEEKS, weeksAgo(params)), null);
    }

    /** The items on each of the last year's days. */
    public static ActivityCalendar createActivityCalendar(ActivityItemSearchParams params, Principal user) {
        return calendar(params, user, true);
    }

    /** The calendar as JSON; not split by type, only changesets count. */
    public static void outputActivityCalendarJson(Writer writer, ActivityItemSearchParams params, Principal user, boolean byType)
            throws IOException, JSONException {
        // byType is passed on as allTypes: true counts every item, false counts only changesets.
        final ActivityCalendar calendar = calendar(params, user, byType);
        final JSONObject json = new JSONObject();
        json.put("start", calendar.getFirstDay());
        json.put("end", calendar.getLastDay());
        json.put("days", new JSONObject(calendar.getCounts()));
        json.write(writer);
        writer.flush();
    }

    private static ActivityCalendar calendar(ActivityItemSearchParams params, Principal user, boolean allTypes) {
        final SimpleDateFormat day = dayFormat(params);
        final long now = System.currentTimeMillis();
        // Both ends are formatted as yyyy-MM-dd in the search's time zone; with CALENDAR_DAYS at
        // 365 the span is today and the 364 days before it.
        final ActivityCalendar calendar = new ActivityCalendar(day.format(new Date(now - (CALENDAR_DAYS - 1) * DAY)), day.format(new Date(now)));
        for (ActivityItem item : items(params, user)) {
            if (allTypes || item instanceof ChangeSetHolder) {
                calendar.add(day.format(item.getDate()));
            }
        }
        return calendar;
    }

    /** The activity items of the search and its changesets, as many as a chart counts; none without parameters. */
    static List<ActivityItem> items(ActivityItemSearchParams params, Principal user) {
        // Without parameters there is nothing to search, so every chart comes out empty but still
        // gets its labels.
        if (params == null) {
            return new ArrayList<ActivityItem>();
        }
        // The search is rebuilt from the given parameters with includeFisheye() and
        // maxItems(MAX_ITEMS), so a chart counts at most that many items however many match.
        final ActivityItemSearchParams all = ActivityItemSearchParams.Builder.fromParams(params).includeFisheye().maxItems(MAX_ITEMS).build();
        return SpringContext.getComponentByClass(ActivityItemManager.class)
                .findActivityItems(all, user, new ActivitySearchMonitor()).getItems();
    }

    /** Counts per series, in the order the series are first met. */
    private static Map<String, int[]> count(ActivityItemSearchParams params, Principal user, boolean byType, int buckets, Bucketer bucketer) {
        // Insertion order fixes the series order, which barChart and writeJson use as the colour
        // index.
        final Map<String, int[]> series = new LinkedHashMap<String, int[]>();
        for (ActivityItem item : items(params, user)) {
            final String key;
            if (byType) {
                key = item.getType();
            } else if (item instanceof ChangeSetHolder) {
                key = ((ChangeSetHolder) item).getContext().getRepName();
            } else {
                // Without byType, only changesets have a repository to key by.
                continue;
            }
            final int b = bucketer.bucket(item.getDate());
            // Dates outside the buckets, such as sparkline items older than the oldest week, are
            // dropped here.
            if (b < 0 || b >= buckets) {
                continue;
            }
            int[] counts = series.get(key);
            // A series is made on its first in-range item, so a key whose items all fall outside
            // the buckets gets no row.
            if (counts == null) {
                counts = new int[buckets];
                series.put(key, counts);
            }
            counts[b]++;
        }
        return series;
    }

    private static TimeZone timeZone(ActivityItemSearchParams params) {
        // A null search falls back to the JVM's default zone; this only shapes the labels, since
        // items() then finds nothing.
        return params == null ? TimeZone.getDefault() : params.getTimeZone();
    }

    private static Bucketer dayOfWeek(ActivityItemSearchParams params) {
        // One Calendar per Bucketer, reset by setTime for each date.
        final Calendar cal = Calendar.getInstance(timeZone(params));
        return date -> {
            cal.setTime(date);
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives 0 for
            // Sunday up to 6 for Saturday.
            return cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        };
    }

    private static Bucketer hourOfDay(ActivityItemSearchParams params) {
        final Calendar cal = Calendar.getInstance(timeZone(params));
        return date -> {
            cal.setTime(date);
            return cal.get(Calendar.HOUR_OF_DAY);
        };
    }

    /** Bucket 0 is the oldest week, the last bucket the one ending now (later items count in it). */
    private static Bucketer weeksAgo(ActivityItemSearchParams params) {
        // now is read once, when the Bucketer is made, so every item of one chart is measured
        // against the same instant.
        final long now = System.currentTimeMillis();
        // Whole weeks of age are counted back from the last bucket, and future dates count as age
        // 0. With 26 weeks, an item 3 days old lands in bucket 25, one 10 days old in bucket 24,
        // and one 200 days old (28 weeks) gives -3 and is skipped.
        return date -> (int) (SPARKLINE_WEEKS - 1 - Math.max(0, now - date.getTime()) / (7 * DAY));
    }

    private static List<String> dayLabels() {
        // getShortWeekdays() is indexed by the Calendar constants, with index 0 unused, hence the
        // loop from SUNDAY to SATURDAY; English keeps the labels the same whatever the server
        // locale.
        final String[] names = DateFormatSymbols.getInstance(Locale.ENGLISH).getShortWeekdays();
        final List<String> labels = new ArrayList<String>();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            labels.add(names[d]);
        }
        return labels;
    }

    private static List<String> hourLabels() {
        final List<String> labels = new ArrayList<String>();
        for (int h = 0; h < 24; h++) {
            labels.add(String.valueOf(h));
        }
        return labels;
    }

    /** Each week by the day it starts. */
    private static List<String> weekLabels(ActivityItemSearchParams params) {
        final SimpleDateFormat day = dayFormat(params);
        final long now = System.currentTimeMillis();
        final List<String> labels = new ArrayList<String>();
        for (int w = SPARKLINE_WEEKS - 1; w >= 0; w--) {
            // Week w, counted back from 0 for the latest, holds times after now minus (w+1) weeks;
            // adding 1 ms gives its first included instant, whose day becomes the label.
            labels.add(day.format(new Date(now - (w + 1) * 7 * DAY + 1)));
        }
        return labels;
    }

    private static SimpleDateFormat dayFormat(ActivityItemSearchParams params) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(timeZone(params));
        return format;
    }

    private static JFreeChart barChart(List<String> labels, Map<String, int[]> series, ColourScheme colours) {
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Map.Entry<String, int[]> s : series.entrySet()) {
            for (int i = 0; i < labels.size(); i++) {
                // Each series array has as many entries as there are labels, because count() sized
                // it by the same bucket number that the caller paired with these labels.
                dataset.addValue(s.getValue()[i], s.getKey(), labels.get(i));
            }
        }
        // A vertical stacked chart with no title or axis labels, no legend, tooltips on and no
        // URLs; the series stack within each label.
        final JFreeChart chart = ChartFactory.createStackedBarChart(null, null, null, dataset, PlotOrientation.VERTICAL,
                false, true, false);
        final CategoryPlot plot = chart.getCategoryPlot();
        final BarRenderer renderer = (BarRenderer) plot.getRenderer();
        // StandardBarPainter draws plain flat bars, and shadows are turned off.
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setShadowVisible(false);
        int index = 0;
        // Dataset rows were added in the map's order, so this index is each series' row index;
        // colours must not be null on this path.
        for (String key : series.keySet()) {
            renderer.setSeriesPaint(index, colours.getBarColour(index, key));
            renderer.setSeriesOutlinePaint(index, colours.getLineColour(index, key));
            index++;
        }
        chart.setBackgroundPaint(colours.getBackgroundColour());
        plot.setBackgroundPaint(colours.getBackgroundColour());
        return chart;
    }

    /** {"labels": [...], "series": [{"key": ..., "colour": "#rrggbb", "values": [...]}]} */
    private static void writeJson(Writer writer, List<String> labels, Map<String, int[]> series, ColourScheme colours)
            throws IOException, JSONException {
        final JSONArray all = new JSONArray();
        int index = 0;
        for (Map.Entry<String, int[]> s : series.entrySet()) {
            final JSONObject one = new JSONObject();
            one.put("key", s.getKey());
            if (colours != null) {
                final Color c = colours.getBarColour(index, s.getKey());
                // Each channel is written as two hex digits, e.g. Color(255, 128, 0) becomes
                // #ff8000.
                one.put("colour", String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue()));
            }
            final JSONArray values = new JSONArray();
            for (int v : s.getValue()) {
                values.put(v);
            }
            one.put("values", values);
            all.put(one);
            index++;
        }
        final JSONObject json = new JSONObject();
        json.put("labels", new JSONArray(labels));
        json.put("series", all);
        json.write(writer);
        // The writer is flushed but left open for the caller.
        writer.flush();
    }
}
