package com.evbevex.fisheye.dorsavo;

import com.atlassian.fecru.util.ListIterable;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;
import com.evbevex.fisheye.rep.DbException;

import java.io.IOException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * The items under a prefix of a store, read as elements by getElement(), walked from either end.
 * Each iterator reads the store as it goes, so it sees changes made meanwhile.
 */
public abstract class InfDbIterable<T> implements ListIterable<T> {
    private final DorsaVoHandle dbh;
    private final Cu prefix;
    private final int prefixLength;

    /** The first prefixLength chars of prefix are the prefix; the Cu is copied. */
    public InfDbIterable(DorsaVoHandle dbh, Cu prefix, int prefixLength) {
        this.dbh = dbh;
        // The copy is cut to prefixLength, so a Cu longer than the prefix may be passed in.
        this.prefix = Cu.alloc(prefix).setLength(prefixLength);
        this.prefix.trimToLength();
        this.prefixLength = prefixLength;
    }

    /** The element of the item in cu, whose part after the prefix starts at elementOffset. */
    public abstract T getElement(Cu cu, int elementOffset) throws IOException, DbException;

    public ListIterator<T> iterator() {
        return new Cursor(false);
    }

    public ListIterator<T> iteratorFromEnd() {
        return new Cursor(true);
    }

    /**
     * A position between two items: just after the item in gap, or before the first item when
     * atStart is set.
     */
    private class Cursor implements ListIterator<T> {
        /**
         * Starts as the bare prefix, the position before the first item, so next() from here finds
         * the first item under the prefix.
         */
        private final Cu gap = Cu.alloc(prefix);
        private boolean atStart = true;
        private int index;

        Cursor(boolean fromEnd) {
            if (fromEnd) {
                // Starts past the items under the prefix, so the first backward step lands on the
                // last item.
                Cu cu = Cu.alloc(prefix).appendMaximumSuffix();
                try {
                    // Opening from the end walks back over every item, one store step each, so
                    // that index ends equal to the item count.
                    while (move(cu, false)) {
                        // count the items so that the indexes work from the end too
                        index++;
                        // The first item met walking back is the last one, and the gap goes just
                        // after it.
                        if (atStart) {
                            gap.clear().append(cu);
                            atStart = false;
                        }
                    }
                } finally {
                    cu.dispose();
                }
            }
        }

        private boolean move(Cu cu, boolean forward) {
            ItemSpace db = dbh.get();
            try {
                // prefixLength keeps each step among the items that share the prefix.
                return forward ? db.next(cu, prefixLength) : db.previous(cu, prefixLength);
            } catch (IOException e) {
                // ListIterator methods cannot throw checked exceptions, so IOException is wrapped
                // in DbException.
                throw new DbException(e);
            }
        }

        private T element(Cu cu) {
            try {
                return getElement(cu, prefixLength);
            } catch (IOException e) {
                throw new DbException(e);
            }
        }

        public boolean hasNext() {
            // Steps a copy, so hasNext() leaves the position unchanged.
            Cu cu = Cu.alloc(gap);
            try {
                return move(cu, true);
            } finally {
                cu.dispose();
            }
        }

        public T next() {
            Cu cu = Cu.alloc(gap);
            try {
                if (!move(cu, true))
                    throw new NoSuchElementException();
                gap.clear().append(cu);
                atStart = false;
                index++;
                return element(cu);
            } finally {
                cu.dispose();
            }
        }

        public boolean hasPrevious() {
            return !atStart;
        }

        public T previous() {
            if (atStart)
                throw new NoSuchElementException();
            Cu cu = Cu.alloc(gap);
            try {
                // The item before the gap is the one gap holds, so it is read before gap moves.
                T result = element(cu);
                if (move(cu, false)) {
                    gap.clear().append(cu);
                } else {
                    // There is no earlier item, so the cursor goes back to the bare prefix, the
                    // start position.
                    gap.clear().append(prefix);
                    atStart = true;
                }
                index--;
                return result;
            } finally {
                cu.dispose();
            }
        }

        public int nextIndex() {
            return index;
        }

        public int previousIndex() {
            return index - 1;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        public void set(T t) {
            throw new UnsupportedOperationException();
        }

        public void add(T t) {
            throw new UnsupportedOperationException();
        }
    }
}
