package com.evbevex.fisheye.vis;

import com.atlassian.fisheye.activity.ActivityItem;
import com.atlassian.fisheye.activity.ActivityItemManager;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.ActivitySearchMonitor;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.web.ChangeSetHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Counts the commits of a user (in every repository, through their committer names) or of one
 * committer of a repository, week by week, for the sidebar chart of their page. The chart's width
 * sets the number of weeks: one bar of eight pixels a week, between 4 and 52 weeks.
 */
public class SidebarChartDataCalculator {
    static final int PIXELS_PER_WEEK = 8;
    /**
     * The most activity items asked for in one search.
     */
    static final int MAX_ITEMS = 5000;

    public SidebarChartData getUserData(HttpServletRequest request, Principal principal, int w, String username) {
        return calculate(request, principal, w, ActivityItemSearchParams.builder().user(username));
    }

    public SidebarChartData getCommitterData(HttpServletRequest request, Principal principal, int w, String repname, String committer) {
        return calculate(request, principal, w, ActivityItemSearchParams.builder().repository(repname).setCompulsoryCommitter(committer));
    }

    static int weeks(int w) {
        // 200 pixels gives 25 weeks; anything under 32 pixels gives 4, and 416 or more gives 52.
        return Math.max(4, Math.min(52, w / PIXELS_PER_WEEK));
    }

    private SidebarChartData calculate(HttpServletRequest request, Principal principal, int w, ActivityItemSearchParams.Builder builder) {
        // Weeks and the first-week date follow the user's time zone.
        final TimeZone tz = AppConfig.getUserTimeZone(request);
        final int weeks = weeks(w);
        final Calendar start = Calendar.getInstance(tz);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Midnight of the first day of the current week, by the calendar of the zone and default
        // locale.
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        // Goes back weeks - 1 weeks so that the current week is the last bar; with 4 weeks, the
        // chart starts three weeks before this one.
        start.add(Calendar.WEEK_OF_YEAR, -(weeks - 1));
        final long from = start.getTimeInMillis();

        final ActivityItemSearchParams params = builder.includeFisheye().timeZone(tz).maxItems(MAX_ITEMS)
                .minDate(new Date(from - 1)).build();
        final int[] commits = new int[weeks];
        for (ActivityItem item : SpringContext.getComponentByClass(ActivityItemManager.class)
                .findActivityItems(params, principal, new ActivitySearchMonitor()).getItems()) {
            // Only changesets are counted; other activity items are skipped.
            if (ChangeSetHolder.TYPE.equals(item.getType())) {
                final int week = weekIndex(start, item.getDate());
                // weekIndex gives -1 before the start, and weeks or more after the last week; both
                // are dropped.
                if (week >= 0 && week < weeks) {
                    commits[week]++;
                }
            }
        }
        // Locale.US keeps the digits plain. The zone makes the date the chart's first day as the
        // user sees it.
        final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(tz);
        return new SidebarChartData(day.format(new Date(from)), commits);
    }

    /** The week of the date counted from the week that starts the chart, by the calendar of the zone. */
    private static int weekIndex(Calendar start, Date date) {
        // A clone, so stepping through weeks leaves the caller's start alone.
        final Calendar week = (Calendar) start.clone();
        int index = 0;
        // Steps a calendar week at a time in the zone. A date exactly at a week's start falls in
        // that week, and start plus 10 days gives 1.
        while (!week.getTime().after(date)) {
            week.add(Calendar.WEEK_OF_YEAR, 1);
            index++;
        }
        return index - 1;
    }
}
