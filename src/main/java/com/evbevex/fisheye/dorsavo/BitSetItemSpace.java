/*
 * Presents a SortedIntSet as a read-only ItemSpace whose items are cursors holding a single long,
 * namely the members of the set. exists tests membership. move finds the member at, after or
 * before the cursor value through nextSetBit and prevSetBit and rewrites the cursor to it. Insert
 * and delete always throw IOException.
 */
package com.evbevex.fisheye.dorsavo;

import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.Cu;
import com.dorsavo.EmptyItemSpace;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public class BitSetItemSpace extends ItemSpace {
    /**
     * Copied once at class load from an EmptyItemSpace, so every instance reports the same limit.
     */
    private static final int maxItemLength;
    static {
        EmptyItemSpace e = new EmptyItemSpace();
        maxItemLength = e.getMaxItemLength();
    }

    private final SortedIntSet bs;

    public BitSetItemSpace(SortedIntSet bs) {
        this.bs = bs;
    }

    public boolean exists(Cu cu) throws IOException {
        // An empty cursor is never an item; a cursor holding anything other than exactly one long
        // is rejected with an IOException.
        if (cu.length() == 0) return false;
        if (cu.typeAt(0) != 7) throw new IOException("expected a cursor with just a long");

        int pend = cu.skipLong(0);
        if (cu.length() > pend) throw new IOException("expected a cursor with just a long");

        int val = (int)cu.longAt(0);
        return bs.get(val);
    }

    public int move(Cu cu, int pl, boolean isFirst, boolean isForwards, boolean isLazy)
            throws IOException {
        boolean existsCheck = false;
        // A protected length equal to the cursor length puts move in exists-check mode: it reports
        // whether the value is a member without moving. Any other nonzero protected length is
        // rejected.
        if (pl == cu.length() && pl > 0) {
            existsCheck = true;
        } else if (pl != 0) {
            throw new IOException("protected length must be zero: " + pl);
        }

        boolean wasEmpty = false;

        int val;
        if (cu.length() == 0) {
            wasEmpty = true;
            // An empty cursor starts from 0 when moving forwards and from bs.length() when moving
            // backwards.
            val = isForwards ? 0 : bs.length();
        } else {
            if (cu.typeAt(0) != 7) throw new IOException("expected a cursor with just a long");

            int pend = cu.skipLong(0);
            if (cu.length() > pend) throw new IOException("expected a cursor with just a long");

            val = (int)cu.longAt(0);
        }

        // A step is taken unless this is the first move from a set value, or when the value is not
        // a member. Example: set {3, 8}, cursor 3, isFirst false, forwards: nextSetBit(4) gives 8,
        // the cursor is rewritten to 8, and move returns 0.
        if ((!isFirst && !wasEmpty) || !bs.get(val)) {
            int next;
            if (isForwards) {
                next = bs.nextSetBit(val + 1);
            } else {
                next = bs.prevSetBit(val - 1);
            }
            // Returns -1 when no member lies in that direction; in exists-check mode any step
            // means the value was not a member.
            if (next == -1 || existsCheck) return -1;
            if (!existsCheck) {
                cu.setLength(0);
                cu.append(next);
            }
            return 0;
            
        } else if (wasEmpty) {
            if (!existsCheck) {
                cu.setLength(0);
                cu.append(val);
            }
            return 0;
        } else {
            // The value is already a member on a first move, so the cursor is left unchanged and
            // its full length is returned.
            return cu.length();
        }
    }

    public long getMaxDiff(Cu cu1, Cu cu2) throws IOException {
        // quick and dirty. if we ever need this, we can handle longs properly :)
        return (long)bs.length();
    }

    public long getMinDiff(Cu cu1, Cu cu2) throws IOException {
        return 0;
    }

    public int getMaxItemLength() {
        return maxItemLength;
    }

    public void insert(Cu cu) throws IOException {
        throw new IOException("ItemSpace not writable");
    }

    public void delete(Cu cu) throws IOException {
        throw new IOException("ItemSpace not writable");
    }
}
