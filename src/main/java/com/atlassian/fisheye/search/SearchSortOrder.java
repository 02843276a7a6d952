package com.atlassian.fisheye.search;

/**
 * The direction in time a search walks from its starting point.
 */
public enum SearchSortOrder {
    /**
     * This walks from the starting point to earlier times.
     */
    TOWARDS_PAST,
    TOWARDS_FUTURE
}
