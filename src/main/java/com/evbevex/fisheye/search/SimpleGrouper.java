package com.evbevex.fisheye.search;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.query.grouper.GroupProvider;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Groups revids by the key its GroupProvider returns for each revision.
 */
public class SimpleGrouper
{
    private final String type;
    private final GroupProvider groupProvider;

    public SimpleGrouper(final String type, final GroupProvider groupProvider) {
        this.type = type;
        this.groupProvider = groupProvider;
    }

    public String getType() {
        return type;
    }

    /**
     * Collects revisions into groups. The `revids` list is rewritten so that it is
     * stable-grouped by group, e.g. revisions of a group are adjacent, groups appear in order of
     * first occurrence, and revisions are otherwise in the same order. Returns an array as long as
     * `revids` holding each group's key at the index where that group starts.
     */
    public Object[] group(ItemSpace db, IntList revids) throws DbException {
        try
        {
            // LinkedHashMap keeps groups in order of first occurrence, and each list keeps its
            // revisions in input order, so the grouping is stable.
            final LinkedHashMap<Object, IntList> groupToRevIds = new LinkedHashMap<>();
            final int revidsSize = revids.size();
            Cu cu = Cu.alloc();
            for (int i = 0; i < revidsSize; i++) {
                int revid = revids.getInt(i);
                Serializable g = groupProvider.getGroup(db, cu, revid);
                groupToRevIds.computeIfAbsent(g, key -> new IntArrayList()).add(revid);
            }

            // Slots that do not begin a group stay null. For example, revids [1,2,3] with groups
            // A,B,A become [1,3,2] and starts [A,B,null].
            final Object groupStarts[] = new Object[revidsSize];
            int idx = 0;

            for (Map.Entry<Object, IntList> groupToRevId: groupToRevIds.entrySet())
            {
                groupStarts[idx] = groupToRevId.getKey();
                final IntList l = groupToRevId.getValue();
                for (int j = 0; j < l.size(); j++)
                {
                    // Rewriting in place is safe because every revid was already copied into the
                    // map.
                    revids.set(idx++, l.getInt(j));
                }
            }

            return groupStarts;
        }
        catch (IOException e)
        {
            throw new DbException(e);
        }
    }
}
