package com.atlassian.fecru.page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * One page of results, as asked for by a {@link PageRequest}, knowing whether more follow.
 */
public final class Page<T> {

    private final List<T> values;
    private final PageRequest request;
    private final boolean lastPage;

    public Page(List<T> values, PageRequest request, boolean lastPage) {
        // Copied, so later changes to the caller's list do not reach the page, and wrapped, so
        // callers cannot change it.
        this.values = Collections.unmodifiableList(new ArrayList<T>(values));
        this.request = request;
        this.lastPage = lastPage;
    }

    public List<T> getValues() {
        return values;
    }

    public int getSize() {
        return values.size();
    }

    public int getStart() {
        return request.getStart();
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /** @return the request for the following page, or null on the last page */
    public PageRequest getNextPageRequest() {
        // Only the flag decides: a full page that is flagged last has no next request.
        return lastPage ? null : request.next();
    }

    /** @return this page with each value mapped through the function */
    public <R> Page<R> transform(Function<? super T, ? extends R> function) {
        List<R> mapped = new ArrayList<R>(values.size());
        for (T value : values) {
            mapped.add(function.apply(value));
        }
        // Keeps the request and the flag, so paging goes on from the same place.
        return new Page<R>(mapped, request, lastPage);
    }

    /** Builds pages from query results. */
    public static final class Builder {

        private Builder() {
        }

        /**
         * Builds a page from a result fetched with one row more than the request's limit: the
         * extra row, if present, only shows that a next page exists and is dropped.
         */
        public static <T> Page<T> buildFromLimitPlusOneCollection(List<T> limitPlusOne, PageRequest request) {
            // E.g. limit 100: 101 rows give 100 values and a next page; 100 or fewer give all of
            // them as the last page.
            boolean more = limitPlusOne.size() > request.getLimit();
            // subList is a view, but the constructor copies it, so the extra row is not kept.
            List<T> values = more ? limitPlusOne.subList(0, request.getLimit()) : limitPlusOne;
            return new Page<T>(values, request, !more);
        }
    }
}
