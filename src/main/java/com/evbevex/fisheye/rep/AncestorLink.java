package com.evbevex.fisheye.rep;

import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.io.IOException;
import java.util.List;

/**
 * The link from a file revision to the revisions it came from: the revision before it on its
 * branch (direct, several for a merge), the revision it branched from, or the source of a copy or
 * move.
 */
public class AncestorLink {

    public enum Type {
        /**
         * These numbers are what the database stores; changing one misreads links already stored.
         */
        DIRECT(1),
        BRANCHPOINT(2),
        COPY(3),
        MOVE(4);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * @return the value the database stores for this type
         */
        public int getValue() {
            return value;
        }

        public static Type fromValue(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // An unknown stored number fails here rather than being read as some other type.
            throw new IllegalArgumentException("No ancestor link type " + value);
        }
    }

    private final Type type;
    private final IntList revids;

    public AncestorLink(Type type, int[] revids) {
        // Both constructors copy the ids, so the caller's array or list can change afterwards.
        this(type, new IntArrayList(revids));
    }

    public AncestorLink(Type type, List<Integer> revids) {
        this.type = type;
        this.revids = new IntArrayList(revids);
    }

    /**
     * Reads a stored link. The cursor is on the first item under prefixLength (a revision's
     * ancestor-link attribute); each item holds an ancestor revid then the link type.
     *
     * @param db the item space the cursor was read from
     * @param cu the cursor, on the link's first item
     * @param prefixLength the length of the prefix the link's items share
     * @return the link, with the ancestors in stored order
     */
    public static AncestorLink fromCu(ItemSpace db, Cu cu, int prefixLength) throws IOException {
        IntList ids = new IntArrayList();
        Type type = null;
        // The cursor must already be on an item: at least one is read before next is asked.
        do {
            // The ancestor revid is the long right after the prefix, narrowed to int.
            ids.add((int) cu.longAt(prefixLength));
            // Each item carries the type; the type of the last item read is the link's type.
            type = Type.fromValue((int) cu.longAt(cu.skipLong(prefixLength)));
        } while (db.next(cu, prefixLength));
        return new AncestorLink(type, ids);
    }

    public Type getType() {
        return type;
    }

    public IntList getRevids() {
        return revids;
    }

    public boolean isDirect() {
        return type == Type.DIRECT;
    }

    public boolean isBranchPoint() {
        return type == Type.BRANCHPOINT;
    }

    public boolean isCopy() {
        return type == Type.COPY;
    }

    public boolean isMove() {
        return type == Type.MOVE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AncestorLink)) {
            return false;
        }
        AncestorLink other = (AncestorLink) o;
        // Ancestor order counts: the same revids in another order are a different link.
        return type == other.type && revids.equals(other.revids);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + revids.hashCode();
    }

    @Override
    public String toString() {
        return type + revids.toString();
    }
}
