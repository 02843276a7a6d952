package com.evbevex.fisheye.vis;

import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the sidebar chart of a user or committer page shows: their commits in each of the last
 * weeks, oldest first, from the week starting on firstWeek.
 */
public class SidebarChartData {
    private final String firstWeek;
    private final int[] commits;

    public SidebarChartData(String firstWeek, int[] commits) {
        this.firstWeek = firstWeek;
        // Copied on the way in and out, so neither the caller's array nor a getter's result can
        // change this data. A null array throws here.
        this.commits = commits.clone();
    }

    public String getFirstWeek() {
        return firstWeek;
    }

    public int[] getCommits() {
        return commits.clone();
    }

    public int getTotal() {
        int total = 0;
        for (int n : commits) {
            total += n;
        }
        return total;
    }

    /** Writes {"firstWeek": ..., "commits": [...], "total": n} and flushes the writer. */
    public void writeJson(Writer writer) throws IOException, JSONException {
        final JSONObject json = new JSONObject();
        json.put("firstWeek", firstWeek);
        final JSONArray weeks = new JSONArray();
        for (int n : commits) {
            weeks.put(n);
        }
        json.put("commits", weeks);
        json.put("total", getTotal());
        writer.write(json.toString());
        // Flushed but not closed; the caller owns the writer.
        writer.flush();
    }
}
