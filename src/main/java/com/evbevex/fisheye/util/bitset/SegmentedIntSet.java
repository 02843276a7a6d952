package com.evbevex.fisheye.util.bitset;

import java.util.BitSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * A sparse SortedIntSet: the ints are kept in fixed-size segments, and only segments holding a
 * member take memory, so a few large ids cost little.
 */
public class SegmentedIntSet implements SortedIntSet {
    /**
     * Each segment covers 65536 ints; i is bit i % 65536 of segment i / 65536, e.g. 70000 is bit
     * 4464 of segment 1.
     */
    private static final int SEGMENT_BITS = 1 << 16;
    private final TreeMap<Integer, BitSet> segments = new TreeMap<Integer, BitSet>();

    public boolean get(int i) {
        // Negative ints are never members; dividing one would give a negative key and bit.
        if (i < 0) return false;
        BitSet s = segments.get(i / SEGMENT_BITS);
        return s != null && s.get(i % SEGMENT_BITS);
    }

    public void set(int i) {
        if (i < 0) throw new IndexOutOfBoundsException("index < 0: " + i);
        Integer key = i / SEGMENT_BITS;
        BitSet s = segments.get(key);
        if (s == null) {
            s = new BitSet();
            segments.put(key, s);
        }
        s.set(i % SEGMENT_BITS);
    }


    public void clear(int i) {
        if (i < 0) return;
        Integer key = i / SEGMENT_BITS;
        BitSet s = segments.get(key);
        if (s == null) return;
        s.clear(i % SEGMENT_BITS);
        // Empty segments are dropped, so every kept segment holds a member; isEmpty and length
        // rely on that.
        if (s.isEmpty()) segments.remove(key);
    }

    public int nextSetBit(int fromIndex) {
        if (fromIndex < 0) fromIndex = 0;
        int key = fromIndex / SEGMENT_BITS;
        // Only segments from fromIndex's own upwards. In that segment the search starts at
        // fromIndex's bit, in later ones at bit 0.
        for (Map.Entry<Integer, BitSet> e : segments.tailMap(key, true).entrySet()) {
            int start = e.getKey() == key ? fromIndex % SEGMENT_BITS : 0;
            int b = e.getValue().nextSetBit(start);
            if (b >= 0) return e.getKey() * SEGMENT_BITS + b;
        }
        return -1;
    }

    public int prevSetBit(int fromIndex) {
        if (fromIndex < 0) return -1;
        int key = fromIndex / SEGMENT_BITS;
        // Walks segments from fromIndex's own downwards; lower segments are searched from their
        // last bit.
        for (Map.Entry<Integer, BitSet> e : segments.headMap(key, true).descendingMap().entrySet()) {
            int start = e.getKey() == key ? fromIndex % SEGMENT_BITS : SEGMENT_BITS - 1;
            int b = e.getValue().previousSetBit(start);
            if (b >= 0) return e.getKey() * SEGMENT_BITS + b;
        }
        return -1;
    }

    public int length() {
        if (segments.isEmpty()) return 0;
        Map.Entry<Integer, BitSet> last = segments.lastEntry();
        // The last segment is never empty, so its length is the top member's bit plus one.
        return last.getKey() * SEGMENT_BITS + last.getValue().length();
    }

    public int cardinality() {
        int n = 0;
        for (BitSet s : segments.values()) n += s.cardinality();
        return n;
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = nextSetBit(0); i >= 0; i = nextSetBit(i + 1)) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(i);
        }
        return sb.append('}').toString();
    }
}
