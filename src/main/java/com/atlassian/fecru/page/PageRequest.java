package com.atlassian.fecru.page;

/**
 * Asks for one page of results: the index of its first item and the most items it may hold.
 */
public final class PageRequest {

    /** Page size used when the caller names none. */
    public static final int DEFAULT_LIMIT = 100;

    private final int start;
    private final int limit;

    private PageRequest(int start, int limit) {
        // A zero limit would make next() ask for the same start forever.
        if (start < 0 || limit < 1) {
            throw new IllegalArgumentException("start must be >= 0 and limit >= 1: " + start + ", " + limit);
        }
        this.start = start;
        this.limit = limit;
    }

    public static PageRequest create(int start, int limit) {
        return new PageRequest(start, limit);
    }

    /** @return the first page, of the default size */
    public static PageRequest createDefault() {
        return new PageRequest(0, DEFAULT_LIMIT);
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    /** @return the request for the page that follows this one */
    public PageRequest next() {
        // E.g. start 0, limit 100 gives start 100. A sum past Integer.MAX_VALUE wraps negative,
        // and the constructor throws.
        return new PageRequest(start + limit, limit);
    }
}
