/*
 * Keeps elements in an ArrayList in comparator order. add binary-searches the insertion point, so
 * elements that compare equal stay in the order they were added, while get, size and remove pass
 * straight to the list.
 */
package com.evbevex.fisheye.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list that keeps its elements in comparator order: add puts an element in its place (after
 * those equal to it).
 */
public class SortedList<E> extends AbstractList<E> implements RandomAccess {

    private final List<E> list = new ArrayList<E>();
    private final Comparator<? super E> comparator;

    public SortedList(Comparator<? super E> comparator) {
        this.comparator = comparator;
    }

    @Override
    public boolean add(E e) {
        int i = Collections.binarySearch(list, e, comparator);
        if (i < 0) {
            // A miss returns -(insertion point) - 1; adding 4 to [1, 3, 3, 5] returns -4, so i
            // becomes 3.
            i = -i - 1;
        } else {
            // On a hit, step past every equal element: adding 3 to [1, 3, 3, 5] inserts at index
            // 3.
            while (i < list.size() && comparator.compare(list.get(i), e) == 0) {
                i++;
            }
        }
        list.add(i, e);
        // Bumping modCount lets AbstractList iterators fail fast when the list changes under them.
        modCount++;
        return true;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E remove(int index) {
        modCount++;
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
