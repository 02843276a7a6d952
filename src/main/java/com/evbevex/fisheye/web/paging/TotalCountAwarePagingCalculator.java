/*
 * Works out one page's slice of a list whose length is known, with pages counted from 1. The
 * constructor clamps all three inputs once, and every getter derives its value from them. For
 * example, total 65 with pageSize 30 gives 3 pages; a requested page 5 becomes 3, which shows
 * items 60 to 65.
 */
package com.evbevex.fisheye.web.paging;

import com.evbevex.fisheye.web.util.ParamUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Pages a list whose length is known: the request's "page" (from 1) and "pageSize" parameters
 * pick the slice; a page past the end shows the last one.
 */
public class TotalCountAwarePagingCalculator implements PagingCalculator {

    public static final int DEFAULT_PAGE_SIZE = 30;

    private final int total;
    private final int pageSize;
    private final int page;

    public TotalCountAwarePagingCalculator(int page, int pageSize, int total) {
        this.total = Math.max(0, total);
        // A size below 1 becomes 30, which also keeps getNumberOfPages from dividing by zero.
        this.pageSize = pageSize < 1 ? DEFAULT_PAGE_SIZE : pageSize;
        // This must come after total and pageSize are set, because getNumberOfPages reads both of
        // them.
        this.page = Math.min(Math.max(1, page), getNumberOfPages());
    }

    public static PagingCalculator getPagingCalculator(HttpServletRequest request, int total) {
        return new TotalCountAwarePagingCalculator(ParamUtils.parseInt(request.getParameter("page"), 1),
                ParamUtils.parseInt(request.getParameter("pageSize"), DEFAULT_PAGE_SIZE), total);
    }

    public int getCurrentPageStart() {
        return (page - 1) * pageSize;
    }

    public int getCurrentPageEnd() {
        // For an empty list, page 1 gives a start and end of 0, so the slice is empty.
        return Math.min(total, page * pageSize);
    }

    public int getCurrentPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getNumberOfPages() {
        // Rounds up, and gives at least 1 page even when total is 0.
        return Math.max(1, (total + pageSize - 1) / pageSize);
    }

    public boolean isHasPreviousPage() {
        return page > 1;
    }

    public boolean isHasNextPage() {
        return page < getNumberOfPages();
    }

    public int getTotal() {
        return total;
    }
}
