/*
 * Iterates lazily over a paged resource. Each iterator fetches the first page as soon as it is
 * created. hasNext fetches further pages only when the current values run out, and stops at a page
 * whose next request is null. Each call to iterator starts over and fetches the first page again.
 */
package com.atlassian.fecru.page;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Function;

/**
 * Iterates over every item of a paged resource, fetching each page only when the previous one is used up.
 */
public class PagedResourceIterable<T> implements Iterable<T> {

    private final Function<PageRequest, Page<T>> pageSource;
    private final PageRequest firstPage;

    public PagedResourceIterable(Function<PageRequest, Page<T>> pageSource, PageRequest firstPage) {
        this.pageSource = pageSource;
        this.firstPage = firstPage;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            // The first page is fetched when the iterator is created, not on the first hasNext.
            private Page<T> page = pageSource.apply(firstPage);
            private Iterator<T> values = page.getValues().iterator();

            @Override
            public boolean hasNext() {
                // This is a loop rather than an if, so empty pages that are not the last are
                // skipped until values appear or the pages end.
                while (!values.hasNext()) {
                    PageRequest next = page.getNextPageRequest();
                    if (next == null) {
                        return false;
                    }
                    page = pageSource.apply(next);
                    values = page.getValues().iterator();
                }
                return true;
            }

            @Override
            public T next() {
                // next goes through hasNext, so it can also trigger a page fetch.
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return values.next();
            }
        };
    }
}
