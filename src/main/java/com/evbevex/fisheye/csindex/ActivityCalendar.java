package com.evbevex.fisheye.csindex;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The amount of activity on each day of a period, by date ("yyyy-MM-dd" in the user's time zone);
 * days without activity are left out.
 */
public class ActivityCalendar {
    private final String firstDay;
    private final String lastDay;
    private final SortedMap<String, Integer> counts = new TreeMap<String, Integer>();

    public ActivityCalendar(String firstDay, String lastDay) {
        this.firstDay = firstDay;
        this.lastDay = lastDay;
    }

    /** Counts one more item on the day, when the day is in the period. */
    public void add(String day) {
        // The day strings compare as text. Zero-padded "yyyy-MM-dd" sorts in date order, so both
        // ends of the period count as inside it.
        if (day.compareTo(firstDay) >= 0 && day.compareTo(lastDay) <= 0) {
            final Integer n = counts.get(day);
            counts.put(day, n == null ? 1 : n + 1);
        }
    }

    public String getFirstDay() {
        return firstDay;
    }

    public String getLastDay() {
        return lastDay;
    }

    public SortedMap<String, Integer> getCounts() {
        // A read-only view that keeps up with later adds, with days in date order.
        return Collections.unmodifiableSortedMap(counts);
    }

    /** The period, then each active day and its count. */
    @Override
    public String toString() {
        // The period comes first, then only the days that had activity.
        final StringBuilder sb = new StringBuilder(firstDay).append(" to ").append(lastDay).append(':');
        for (java.util.Map.Entry<String, Integer> e : counts.entrySet()) {
            sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
