package com.evbevex.fisheye.util;

import java.util.Comparator;

/**
 * Orders comparable objects by their own order.
 */
public class NaturalComparator<T extends Comparable<? super T>> implements Comparator<T> {

    public int compare(T a, T b) {
        return a.compareTo(b);
    }
}
