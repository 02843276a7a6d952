package com.dorsavo;

/**
 * A Cu component holding a long index value.
 */
public class Index implements CuAppendable, Comparable {
    long index;

    /**
     * Constructs a new Index.
     *
     * @param index the long value of the index
     */
    public Index(long index) {
        this.index = index;
    }

    /**
     * Appends this Index to the Cu.
     *
     * @param cu the Cu to which to add this value.
     */
    public void appendTo(Cu cu) {
        cu.append('\u0080').append(index);
    }

    /**
     * Returns the index value of this Index object.
     *
     * @return the value
     */
    public long getIndex() {
        return index;
    }

    /**
     * compares Indexes.
     */
    public int compareTo(Object o) {
        // Uses explicit comparisons because subtracting two longs could overflow. A non-Index
        // argument throws IllegalArgumentException.
        if (o instanceof Index) {
            long index2 = ((Index) o).index;
            if (index < index2) {
                return -1;
            } else if (index > index2) {
                return 1;
            } else {
                return 0;
            }
        } else {
            throw new IllegalArgumentException("object not an Index");
        }
    }
}
