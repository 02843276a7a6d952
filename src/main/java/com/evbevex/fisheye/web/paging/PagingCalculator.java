package com.evbevex.fisheye.web.paging;

/**
 * Which slice of a list one page shows, and the links to the other pages.
 */
public interface PagingCalculator {

    /** @return the index of the page's first item */
    int getCurrentPageStart();

    /** @return the index after the page's last item */
    int getCurrentPageEnd();

    /** @return the page shown, from 1 */
    int getCurrentPage();

    /**
     * The most items one page shows.
     */
    int getPageSize();

    /**
     * How many pages the whole list takes.
     */
    int getNumberOfPages();

    boolean isHasPreviousPage();

    boolean isHasNextPage();
}
