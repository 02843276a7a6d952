/*
 * Collects ids from one entity's entries whose keys run from start up to, but not including, end;
 * a null bound leaves that side open. It walks an EntityItemSpace over the context source and
 * takes the leading long of each key.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.dorsavo.BitSetItemSpace;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.EntityItemSpace;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public class EntityRangeQuery3 extends Query3 {
    private final EntityClass entity;
    private final Cu start;
    private final Cu end;

    public EntityRangeQuery3(EntityClass entity, Cu start, Cu end) {
        this.entity = entity;
        this.start = start;
        this.end = end;
    }

    @Override
    protected ItemSpace asItemSpace(QueryContext context) throws DbException {
        // Keys walked through this space are read from offset 0, with no entity class to skip,
        // unlike the raw source scans in other queries.
        EntityItemSpace entitySpace = new EntityItemSpace(context.getSource(), Cu.alloc(entity));
        try {
            SortedIntSet bs = makeBitSet();
            Cu cu = Cu.alloc();
            if (start != null) {
                cu.append(start);
                // The cursor is set to start and stepped back with decrementSuffix before the
                // first next, so the walk can begin at start itself.
                cu.decrementSuffix(0);
            }
            while (entitySpace.next(cu)) {
                // End is exclusive: the loop stops at the first key that compares equal to or
                // greater than end.
                if (end != null && cu.compare(end) >= 0) {
                    break;
                }
                int val = (int) cu.longAt(0);
                bs.set(val);
            }
            return new BitSetItemSpace(bs);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		EntityRangeQuery3 that = (EntityRangeQuery3) o;

		//noinspection SimplifiableIfStatement
		if (end != null ? !end.equals(that.end) : that.end != null) return false;
		if (!entity.equals(that.entity)) return false;
		if (start != null ? !start.equals(that.start) : that.start != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = entity.hashCode();
		result = 31 * result + (start != null ? start.hashCode() : 0);
		result = 31 * result + (end != null ? end.hashCode() : 0);
		return result;
	}

	@Override
    public void toString(StringBuffer s) {
        s.append("EntityRange(").append(entity).append(",").append(start).append(",").append(end).append(")");
    }
}
