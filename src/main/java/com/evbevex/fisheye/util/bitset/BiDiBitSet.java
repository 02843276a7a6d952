package com.evbevex.fisheye.util.bitset;

import java.util.BitSet;

/**
 * A dense SortedIntSet on a java.util.BitSet, walked forwards or backwards.
 */
public class BiDiBitSet implements SortedIntSet {
    private final BitSet bits = new BitSet();

    public boolean get(int i) {
        return bits.get(i);
    }

    public void set(int i) {
        bits.set(i);
    }

    public void set(int fromIndex, int toIndex) {
        bits.set(fromIndex, toIndex);
    }

    public void clear(int i) {
        bits.clear(i);
    }

    public int nextSetBit(int fromIndex) {
        return bits.nextSetBit(fromIndex);
    }

    /**
     * java.util.BitSet.previousSetBit gives -1 for -1 but throws for lower indexes, so any
     * negative index is answered with -1 here, as the interface promises.
     */
    public int prevSetBit(int fromIndex) {
        return fromIndex < 0 ? -1 : bits.previousSetBit(fromIndex);
    }

    public int length() {
        return bits.length();
    }

    public int cardinality() {
        return bits.cardinality();
    }

    public boolean isEmpty() {
        return bits.isEmpty();
    }

    public String toString() {
        return bits.toString();
    }
}
