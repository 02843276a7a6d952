package com.atlassian.fisheye.dag;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Predicate;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Walks of graphs given by a function from a node to the nodes next to it.
 */
public final class GraphUtils {

    private GraphUtils() {
    }

    /**
     * Walks the graph breadth first from the start nodes, each node once.
     *
     * @param start the first nodes returned
     * @param next the nodes a node leads to
     * @param id what makes two nodes the same node; null for the nodes themselves
     */
    public static <T> GraphIterator<T> iterateBreadthFirst(Iterable<? extends T> start,
                                                           final Function<? super T, ? extends Iterable<? extends T>> next,
                                                           Function<? super T, ?> id) {
        // The cast holds because identity returns the node itself, which any Object key accepts.
        @SuppressWarnings("unchecked")
        final Function<? super T, ?> identity = id != null ? id : (Function<? super T, ?>) Functions.identity();
        final Deque<T> queue = new ArrayDeque<T>();
        // This set holds identities, not nodes. A node is queued only when its identity is first
        // seen, so duplicates among the start nodes are dropped too.
        final Set<Object> seen = new HashSet<Object>();
        for (T node : start) {
            if (seen.add(identity.apply(node))) {
                queue.add(node);
            }
        }
        return new GraphIterator<T>() {
            private T last;
            // This starts as true so a hasNext before any next does not expand the null last node.
            private boolean expanded = true;

            // Expansion waits until the next hasNext or next, which lets a prune right after next
            // skip the node's followers.
            private void expandLast() {
                if (!expanded) {
                    expanded = true;
                    Iterable<? extends T> following = next.apply(last);
                    // A null result counts as no followers.
                    if (following != null) {
                        for (T node : following) {
                            if (seen.add(identity.apply(node))) {
                                queue.add(node);
                            }
                        }
                    }
                }
            }

            public boolean hasNext() {
                expandLast();
                return !queue.isEmpty();
            }

            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                last = queue.removeFirst();
                expanded = false;
                return last;
            }

            public void prune() {
                // This only has an effect before the next hasNext or next; after that the
                // followers are already queued.
                expanded = true;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Returns only the nodes the filter accepts, still walking through the others.
     */
    public static <T> GraphIterator<T> filteredGraphIterator(final GraphIterator<T> walk, final Predicate<? super T> filter) {
        return new GraphIterator<T>() {
            private T pending;
            private boolean hasPending;

            public boolean hasNext() {
                // Rejected nodes are still taken from the walk, so their followers are still
                // reached.
                while (!hasPending && walk.hasNext()) {
                    T node = walk.next();
                    if (filter.apply(node)) {
                        pending = node;
                        hasPending = true;
                    }
                }
                return hasPending;
            }

            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Clearing the flag makes the next hasNext pull a fresh node.
                hasPending = false;
                return pending;
            }

            public void prune() {
                // This prunes the walk's last node. That is the node returned here only if hasNext
                // has not been called since.
                walk.prune();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
