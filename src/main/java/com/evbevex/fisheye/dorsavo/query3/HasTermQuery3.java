/*
 * Marks every id that has at least one entry under an entity, whatever component follows the
 * entity. The prefix is built once in the constructor, and each run scans a copy of it.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.dorsavo.BitSetItemSpace;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public class HasTermQuery3 extends Query3 {
    private final Cu prefix;

    public HasTermQuery3(EntityClass entity) {
        prefix = Cu.alloc().append(entity);
    }

    @Override
    protected ItemSpace asItemSpace(QueryContext context) throws DbException {
        try {
            ItemSpace source = context.getSource();
            // Scans a copy, so the stored prefix used by equals, hashCode and toString stays
            // unchanged.
            Cu cu = Cu.alloc(prefix);
            int pl = cu.length();
            SortedIntSet bs = makeBitSet();
            while (source.next(cu, pl)) {
                // Skips the component that follows the entity, whatever its value, and reads the
                // long id after it.
                int p2 = cu.skipComponent(pl);
                int val = (int) cu.longAt(p2);
                bs.set(val);
            }
            return new BitSetItemSpace(bs);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void toString(StringBuffer s) {
        s.append("HasTerm(").append(prefix).append(")");
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		HasTermQuery3 that = (HasTermQuery3) o;

		// Two queries built for the same entity have equal prefixes and so are equal.
		if (!prefix.equals(that.prefix)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return prefix.hashCode();
	}
}
