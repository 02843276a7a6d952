/*
 * Base for queries that first pick matching string ids through the subclass's search. Each string
 * id is then mapped to ids through index entries keyed by the index entity, the string id and then
 * the id. All mapped ids are merged into one bit set.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.dorsavo.BitSetItemSpace;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public abstract class BaseStringMatchingQuery3 extends Query3 {
    protected final EntityClass index;

    protected BaseStringMatchingQuery3(EntityClass index) {
        this.index = index;
    }

    @Override
    protected ItemSpace asItemSpace(QueryContext context) throws DbException {
        try {
            ItemSpace source = context.getSource();
            SortedIntSet stringids = search(context);
            SortedIntSet revids = makeBitSet();
            Cu cu = Cu.alloc();
            // Visits the set bits in ascending order; nextSetBit returns a negative value when
            // none remain.
            for (int strid = stringids.nextSetBit(0); strid >= 0; strid = stringids.nextSetBit(strid+1)) {
                // One cursor serves all string ids, so it is cleared and rebuilt for each.
                cu.clear();
                cu.append(index).append(strid);
                int pl = cu.length();
                while (source.next(cu, pl)) {
                    // The id sits right after the index and string-id prefix; an id reached
                    // through several strings is set only once.
                    int revid = (int) cu.longAt(pl);
                    revids.set(revid);
                }
            }
            return new BitSetItemSpace(revids);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the string ids that match; asItemSpace wraps any IOException in DbException.
     */
    protected abstract SortedIntSet search(QueryContext context) throws IOException, DbException;
}
