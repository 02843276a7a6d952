package com.evbevex.fisheye.util.bitset;

/**
 * A set of non-negative ints walked in order, with the bit-set style API of java.util.BitSet.
 */
public interface SortedIntSet {

    boolean get(int i);

    /**
     * SegmentedIntSet throws IndexOutOfBoundsException on a negative i.
     */
    void set(int i);


    void clear(int i);

    /** The first member at or after fromIndex, or -1. */
    int nextSetBit(int fromIndex);

    /** The last member at or before fromIndex, or -1. */
    int prevSetBit(int fromIndex);

    /** One more than the greatest member, or 0 when empty. */
    int length();

    /** The number of members. */
    int cardinality();

    boolean isEmpty();
}
