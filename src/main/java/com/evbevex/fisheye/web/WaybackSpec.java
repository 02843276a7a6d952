package com.evbevex.fisheye.web;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where in a repository's history a page looks: a point in time ("date"), a time range ("start" to
 * "end") and a branch ("br"). A page URL carries it as a command string of comma separated
 * key=value pairs, e.g. <code>br=trunk,start=2008-01-01,end=2008-02-01</code>; the empty spec
 * means the latest state of every branch.
 */
public class WaybackSpec {

    public static final String DATE = "date";
    public static final String START_DATE = "start";
    public static final String END_DATE = "end";
    public static final String BRANCH = "br";

    private String dateStr;
    private String startDateStr;
    private String endDateStr;
    private String branch;

    public WaybackSpec() {
    }

    /**
     * @return the spec a command string names, or null when the string is null or names none of
     *         the wayback keys
     */
    public static WaybackSpec fromCommandString(String commandString) {
        // Null in, null out.
        if (commandString == null) {
            return null;
        }
        final Map<String, String> values = parse(commandString);
        final WaybackSpec wb = new WaybackSpec();
        wb.dateStr = values.get(DATE);
        wb.startDateStr = values.get(START_DATE);
        wb.endDateStr = values.get(END_DATE);
        wb.branch = values.get(BRANCH);
        // Returns null rather than an empty spec, so "" or "x=1" gives null.
        return wb.isEmpty() ? null : wb;
    }

    static Map<String, String> parse(String commandString) {
        final Map<String, String> values = new LinkedHashMap<String, String>();
        // Values cannot contain commas.
        for (String part : commandString.split(",")) {
            final int eq = part.indexOf('=');
            // Drops parts with no key or no value, such as "=x", "x=" or "x". The test runs before
            // trimming, so "br= " passes with an empty value. A repeated key keeps its last value.
            if (eq > 0 && eq < part.length() - 1) {
                values.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return values;
    }

    /** @return true when the spec names neither a date, a range nor a branch */
    public boolean isEmpty() {
        // An empty string counts as set.
        return dateStr == null && startDateStr == null && endDateStr == null && branch == null;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    /** @return the spec as a command string, the form {@link #fromCommandString} reads */
    public String toCommandString() {
        // The keys always come out in this fixed order, so "start=a,br=b" turns into
        // "br=b,start=a".
        final StringBuilder sb = new StringBuilder();
        append(sb, BRANCH, branch);
        append(sb, DATE, dateStr);
        append(sb, START_DATE, startDateStr);
        append(sb, END_DATE, endDateStr);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value != null) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(key).append('=').append(value);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by command string. Fields that are not in the string, including those of
        // WaybackSpecChart, take no part.
        return o instanceof WaybackSpec && toCommandString().equals(((WaybackSpec) o).toCommandString());
    }

    @Override
    public int hashCode() {
        // Built from the same string as equals, so the two stay consistent.
        return toCommandString().hashCode();
    }

    @Override
    public String toString() {
        return toCommandString();
    }
}
