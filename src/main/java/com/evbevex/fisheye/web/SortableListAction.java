package com.evbevex.fisheye.web;

import com.atlassian.fisheye.activity.ActivitySearchMonitor;
import com.opensymphony.xwork.ActionSupport;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An action showing a table that the request sorts: "sort" names the column (see
 * {@link TableDisplayData.ColumnComparators}, by name when unknown) and "asc" its direction. The
 * table's figures are gathered within a time budget ("timeout", in milliseconds).
 */
public abstract class SortableListAction extends ActionSupport {

    /** The time budget of one page, in milliseconds. */
    public static final long DEFAULT_TIMEOUT = 10000L;

    protected ActivitySearchMonitor monitor;
    /**
     * May be set to null through setTimeout.
     */
    protected Long timeout = DEFAULT_TIMEOUT;
    private String sort;
    private boolean asc = true;

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        // Returns the key of the column actually used, not the raw parameter: "LOC" gives "loc",
        // and an unknown name gives "name".
        return getSortComparator().key;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    /** @return the column the table is sorted on */
    public TableDisplayData.ColumnComparators getSortComparator() {
        // Keys match without regard to case.
        final TableDisplayData.ColumnComparators c = sort == null ? null : TableDisplayData.ColumnComparators.forKey(sort);
        return c == null ? TableDisplayData.ColumnComparators.NAME : c;
    }

    /** Sorts the rows on the requested column, in the requested direction. */
    protected void sort(List<? extends TableDisplayData> rows) {
        final Comparator<TableDisplayData> c = getSortComparator();
        // reverseOrder flips the name tie-break as well. The list is sorted in place, so it must
        // be modifiable; equal rows keep their order.
        Collections.sort(rows, asc ? c : Collections.reverseOrder(c));
    }

    /** @return the monitor of the page's time budget; null before the action ran */
    public ActivitySearchMonitor getMonitor() {
        return monitor;
    }
}
