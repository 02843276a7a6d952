package com.atlassian.fecru.util;

import java.util.Collections;
import java.util.ListIterator;

/**
 * An ordered sequence that can be walked from either end.
 */
public interface ListIterable<T> extends Iterable<T> {

    Utils UTILS = new Utils();

    /**
     * @return an iterator from the first element
     */
    ListIterator<T> iterator();

    /**
     * @return an iterator placed after the last element, for walking backwards
     */
    ListIterator<T> iteratorFromEnd();

    /**
     * Helpers for list iterables.
     */
    final class Utils {
        private Utils() {
        }

        public <T> ListIterable<T> emptyListIterable() {
            return new ListIterable<T>() {
                public ListIterator<T> iterator() {
                    return Collections.<T>emptyList().listIterator();
                }

                public ListIterator<T> iteratorFromEnd() {
                    // In an empty list the start and the end coincide, so the same iterator serves
                    // both.
                    return Collections.<T>emptyList().listIterator();
                }
            };
        }
    }
}
