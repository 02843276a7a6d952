package com.atlassian.fisheye.bucket;

import com.evbevex.fisheye.util.LargeNumberFormatter;

import java.text.SimpleDateFormat;

import org.jfree.chart.ChartRenderingInfo;

/**
 * Line-count data worked out for one chart: its series split by a breakdown option, the
 * tooltips of its points, and the rendering info of the chart drawn from it (for an image map).
 */
public abstract class CalculatedBucketGraph {

    /**
     * The date format of tooltips; not thread safe, so one per graph.
     */
    protected final SimpleDateFormat tooltipDateFormat = new SimpleDateFormat("d MMM yyyy");

    private final BreakdownOption breakdownOption;
    /**
     * When true, tooltips carry the key even with no breakdown.
     */
    private final boolean alwaysAppendSeriesKeyToTooltip;
    private ChartRenderingInfo chartRenderingInfo;

    protected CalculatedBucketGraph(BreakdownOption breakdownOption, boolean alwaysAppendSeriesKeyToTooltip) {
        this.breakdownOption = breakdownOption;
        this.alwaysAppendSeriesKeyToTooltip = alwaysAppendSeriesKeyToTooltip;
    }

    /**
     * @return true when there is nothing to draw
     */
    public abstract boolean noGraphData();

    public BreakdownOption getBreakdownOption() {
        return breakdownOption;
    }

    public ChartRenderingInfo getChartRenderingInfo() {
        return chartRenderingInfo;
    }

    public void setChartRenderingInfo(ChartRenderingInfo chartRenderingInfo) {
        this.chartRenderingInfo = chartRenderingInfo;
    }

    /**
     * The label a series is shown under: the aggregate labels read as words.
     */
    protected String formatLabel(String label) {
        // Other labels are shown unchanged.
        if ("__ALL_AUTHORS__".equals(label)) {
            return "all authors";
        }
        if ("__ALL_EXTENSIONS__".equals(label)) {
            return "all extensions";
        }
        return label;
    }

    /**
     * e.g. "1,234 lines at 3 Mar 2026 (increased by 10, ...)" and the series key when broken down.
     */
    protected String getLinecountTooltip(Period period, int linecount, String description, String key) {
        StringBuilder sb = new StringBuilder();
        appendKey(sb, key);
        // A line count is shown at the end date of its period.
        sb.append(LargeNumberFormatter.formatNumber(linecount)).append(" lines at ")
                .append(tooltipDateFormat.format(period.getEndDate()));
        // Parentheses only when there is a description; it is trimmed.
        if (description != null && description.length() > 0) {
            sb.append(" (").append(description.trim()).append(')');
        }
        return sb.toString();
    }

    /**
     * e.g. "3 revisions between 1 Mar 2026 and 7 Mar 2026", with the series key when broken down.
     */
    protected String getRevcountTooltip(Period period, int revcount, String key) {
        StringBuilder sb = new StringBuilder();
        appendKey(sb, key);
        // Singular only for exactly 1, so 0 reads "0 revisions".
        sb.append(revcount).append(revcount == 1 ? " revision" : " revisions").append(" between ")
                .append(tooltipDateFormat.format(period.getStartDate())).append(" and ")
                .append(tooltipDateFormat.format(period.getEndDate()));
        return sb.toString();
    }

    private void appendKey(StringBuilder sb, String key) {
        // With NONE there is one series, so its key is left out unless the flag asks for it.
        if (key != null && (alwaysAppendSeriesKeyToTooltip || breakdownOption != BreakdownOption.NONE)) {
            sb.append(key).append(": ");
        }
    }
}
