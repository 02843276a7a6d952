package com.dorsavo;

import java.io.IOException;

/**
 * The entities under a prefix of another space: for each distinct first component after the
 * prefix there is one item holding just that component. Read only.
 */
public class EntityItemSpace extends ItemSpace {
    private final ItemSpace source;
    private final Cu prefix;

    /** The prefix Cu becomes this space's; the caller must not dispose it. */
    public EntityItemSpace(ItemSpace source, Cu prefix) {
        this.source = source;
        this.prefix = prefix;
    }

    public int move(Cu cu, int minLength, boolean moveToFirstInstance, boolean forward, boolean comprehensive)
            throws IOException {
        int pl = prefix.length();
        // Positions in the source carry the prefix in front of cu.
        Cu key = Cu.alloc(prefix).append(cu);
        try {
            boolean found;
            if (forward) {
                // past every item under the current entity, unless the entity itself may be taken
                if (!moveToFirstInstance && cu.length() > 0)
                    key.appendMaximumSuffix();
                found = moveToFirstInstance ? source.first(key, pl) : source.next(key, pl);
            } else {
                // Going back, the maximum suffix lets items of the current entity itself be found.
                if (moveToFirstInstance)
                    key.appendMaximumSuffix();
                found = source.previous(key, pl);
            }
            // An item that is only the prefix has no entity component to return.
            if (!found || key.length() == pl)
                return FINAL_ITEM;
            // The entity is the single component right after the prefix.
            int end = key.skipComponent(pl);
            Cu entity = Cu.alloc().append(key, pl, end);
            try {
                int common = Cu.commonPrefixLength(entity.data, cu.data);
                // An entity sharing fewer than minLength chars with cu ends the move, and cu is
                // left as it was.
                if (common < minLength)
                    return FINAL_ITEM;
                cu.copyFrom(entity);
                return common;
            } finally {
                entity.dispose();
            }
        } finally {
            key.dispose();
        }
    }

    public void insert(Cu cu) throws IOException {
        throw new FileNotWriteableException("an EntityItemSpace is read only");
    }

    public void delete(Cu cu) throws IOException {
        throw new FileNotWriteableException("an EntityItemSpace is read only");
    }

    public boolean isWriteable() {
        return false;
    }

    public long getMaxDiff(Cu from, Cu to) throws IOException {
        Cu f = Cu.alloc(prefix).append(from);
        Cu t = Cu.alloc(prefix).append(to);
        try {
            return source.getMaxDiff(f, t);
        } finally {
            f.dispose();
            t.dispose();
        }
    }

    public long getMinDiff(Cu from, Cu to) {
        return 0;
    }

    public int getMaxItemLength() {
        // Each item here lies in the source behind the prefix, so the prefix length comes off the
        // source limit.
        return source.getMaxItemLength() - prefix.length();
    }
}
