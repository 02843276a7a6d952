package com.atlassian.fisheye.bucket;

import java.util.Comparator;

/**
 * What a labelled line-count series is ranked by: its last value (its final line count) and the
 * sum of its running totals over time.
 */
public class SortValue {

    public final String key;
    public final int lastValue;
    public final int sum;

    public SortValue(String key, int lastValue, int sum) {
        this.key = key;
        this.lastValue = lastValue;
        this.sum = sum;
    }

    /**
     * @return largest sum first
     */
    public static Comparator<SortValue> getSumComparator() {
        return new Comparator<SortValue>() {
            public int compare(SortValue a, SortValue b) {
                // Integer.compare avoids the overflow a subtraction could hit. The arguments are
                // swapped to sort in descending order.
                return Integer.compare(b.sum, a.sum);
            }
        };
    }

    /**
     * @return largest last value first
     */
    public static Comparator<SortValue> getLastValueComparator() {
        return new Comparator<SortValue>() {
            public int compare(SortValue a, SortValue b) {
                return Integer.compare(b.lastValue, a.lastValue);
            }
        };
    }

    @Override
    public String toString() {
        // The text has the form key(lastValue, sum).
        return key + "(" + lastValue + ", " + sum + ")";
    }
}
