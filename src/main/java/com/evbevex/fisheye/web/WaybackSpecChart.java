package com.evbevex.fisheye.web;

import com.atlassian.fisheye.bucket.BreakdownOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A {@link WaybackSpec} with what a line-of-code chart adds: the time range ("date1" to "date2"),
 * the file extensions and authors counted, the chart type (area, line, pie or change), how the
 * series are split ("stack type"), the y-axis type and the most series shown.
 */
public class WaybackSpecChart extends WaybackSpec {

    public static final String AREA = "area";
    public static final String LINE = "line";
    public static final String PIE = "pie";
    public static final String CHANGE = "change";

    private String date1;
    private String date2;
    private List<String> extns;
    private List<String> authors;
    /**
     * A new chart is an area chart.
     */
    private String chartType = AREA;
    private String stackType;
    private String axisType;
    private Integer maxItems;

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    /** @return the file extensions counted, or null for all */
    public List<String> getExtns() {
        return extns;
    }

    public void setExtns(String[] extns) {
        // Entries are trimmed and blanks dropped: {" java ", "", null} gives ["java"]. Only blanks
        // gives null, which means all.
        this.extns = nonEmpty(extns);
    }

    /** @return the authors counted, or null for all */
    public List<String> getAuthors() {
        return authors;
    }

    public void setAuthors(String[] authors) {
        this.authors = nonEmpty(authors);
    }

    /**
     * Kept exactly as given, with no trimming, and an empty list stays empty instead of null.
     */
    public void setAuthors(List<String> authors) {
        this.authors = authors;
    }

    private static List<String> nonEmpty(String[] values) {
        if (values == null) {
            return null;
        }
        final List<String> list = new ArrayList<String>();
        for (String v : Arrays.asList(values)) {
            if (v != null && v.trim().length() > 0) {
                list.add(v.trim());
            }
        }
        return list.isEmpty() ? null : list;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        // Locale.US keeps the lower-casing free of locale rules, so "AREA" always matches. Null
        // sets area again; an unknown type makes every is* method false.
        this.chartType = chartType == null ? AREA : chartType.toLowerCase(Locale.US);
    }

    public boolean isArea() {
        return AREA.equals(chartType);
    }

    public boolean isLine() {
        return LINE.equals(chartType);
    }

    public boolean isPie() {
        return PIE.equals(chartType);
    }

    public boolean isChange() {
        return CHANGE.equals(chartType);
    }

    public String getStackType() {
        return stackType;
    }

    public void setStackType(String stackType) {
        this.stackType = stackType;
    }

    /** @return how the series are split, from the stack type; none when it names no known split */
    public BreakdownOption getBreakdownOption() {
        if (stackType != null) {
            for (BreakdownOption b : BreakdownOption.values()) {
                // The stack type matches the enum name after trimming, without regard to case.
                if (b.name().equalsIgnoreCase(stackType.trim())) {
                    return b;
                }
            }
        }
        return BreakdownOption.NONE;
    }

    public String getAxisType() {
        return axisType;
    }

    public void setAxisType(String axisType) {
        this.axisType = axisType;
    }

    /** @return the most series shown, or null for the chart's own limit */
    public Integer getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(Integer maxItems) {
        this.maxItems = maxItems;
    }
}
