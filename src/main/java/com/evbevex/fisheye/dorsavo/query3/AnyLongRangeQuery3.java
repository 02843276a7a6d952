/*
 * Collects ids from entries keyed by an entity, a long key and a long value, keeping those whose
 * key falls in a range with separately inclusive or exclusive ends. The scan seeks to startPK and
 * stops at the first key past the end. The collected values become a bit set wrapped as an item
 * space.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.dorsavo.BitSetItemSpace;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public class AnyLongRangeQuery3 extends Query3 {
    private final EntityClass entity;
    private final long startPK;
    private final long endPK;
    private final boolean incStart;
    private final boolean incEnd;

    public AnyLongRangeQuery3(EntityClass entity, long startPK, boolean incStart, long endPK, boolean incEnd) {
        this.entity = entity;
        this.startPK = startPK;
        this.endPK = endPK;
        this.incStart = incStart;
        this.incEnd = incEnd;
    }

    @Override
    protected ItemSpace asItemSpace(QueryContext context) throws DbException {
        try {
            ItemSpace source = context.getSource();
            SortedIntSet bs = makeBitSet();
            Cu cursor = Cu.alloc();
            cursor.append(entity);
            // Each next call is limited to the entity prefix, so the scan cannot leave this
            // entity.
            int prefixLength = cursor.length();
            // Appending startPK makes the first next seek to the start key instead of the entity's
            // first entry.
            cursor.append(startPK);
            while (source.next(cursor, prefixLength)) {
                // Reparses the key from its start: it skips the entity class, reads the key long,
                // skips it, then reads the value.
                int offset = cursor.skipEntityClass(0);
                long pk = cursor.longAt(offset);
                offset = cursor.skipLong(offset);
                // The value is narrowed to int for the bit set.
                int val = (int) cursor.longAt(offset);
                // With an exclusive start, entries at startPK are skipped but the scan goes on,
                // because several values can share one key.
                if (pk == startPK && !incStart) {
                    continue;
                }
                // For example, start 5 exclusive and end 9 inclusive collects values for keys 6
                // through 9, and the loop ends at key 10.
                if (pk > endPK || (pk == endPK && !incEnd)) {
                    break;
                }
                bs.set(val);
            }
            return new BitSetItemSpace(bs);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void toString(StringBuffer s) {
        s.append("AnyLongRange(").append(entity).append(",");
        s.append(startPK).append(", ").append(incStart);
        s.append(", ").append(endPK).append(", ").append(incEnd);
        s.append(")");
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AnyLongRangeQuery3 that = (AnyLongRangeQuery3) o;

		if (endPK != that.endPK) return false;
		if (incEnd != that.incEnd) return false;
		if (incStart != that.incStart) return false;
		if (startPK != that.startPK) return false;
		if (!entity.equals(that.entity)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = entity.hashCode();
		// Folds each long into an int by xoring its two halves.
		result = 29 * result + (int) (startPK ^ (startPK >>> 32));
		result = 29 * result + (int) (endPK ^ (endPK >>> 32));
		result = 29 * result + (incStart ? 1 : 0);
		result = 29 * result + (incEnd ? 1 : 0);
		return result;
	}
}
