/*
 * Base query that expands a set of input revision ids, supplied by subclasses, into a result set.
 * Depending on the flags, the result holds the inputs themselves, the descendants found by
 * TagTreeVisitor, and the predecessors found by TagTreeVisitor. asItemSpace reads each input id
 * and sends every hit into one SortedIntSet through a shared Collector, then wraps that set in a
 * BitSetItemSpace. When only inclusive is set, the input space is returned as it is.
 */
package com.evbevex.fisheye.search;

import com.evbevex.fisheye.dorsavo.BitSetItemSpace;
import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.TagTreeVisitor;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public abstract class AbstractBeforeAfterQuery3 extends Query3
{

    //since a query can be inclusive AND (after or before)
    protected final boolean inclusive;
    /**
     * When true, each input's descendants are added.
     */
    protected final boolean after;
    /**
     * When true, each input's predecessors are added.
     */
    protected final boolean before;

    public AbstractBeforeAfterQuery3(boolean inclusive, boolean after, boolean before)
    {
        this.after = after;
        this.inclusive = inclusive;
        this.before = before;
    }

    /**
     * Supplies the starting revisions; the first long of each entry is read as a revision id.
     */
    protected abstract ItemSpace getInputRevids(QueryContext ctx)
            throws DbException;

    @Override
    protected ItemSpace asItemSpace(QueryContext ctx) throws DbException
    {
        try
        {
            ItemSpace revids = getInputRevids(ctx);

            //short circut
            if (inclusive && !after && !before) return revids;

            // Any flag combination other than inclusive alone builds a new set; with all three
            // flags false, the loop adds nothing and the result is empty.
            final SortedIntSet bs = makeBitSet();
            final TagTreeVisitor treeVisitor = new TagTreeVisitor(ctx.getSource());
            final Collector collector = new Collector(bs);
            Cu key = Cu.alloc();

            while (revids.next(key))
            {
                // The long is narrowed to an int because the set stores ints.
                final int revid = (int) key.longAt(0);
                if ( inclusive ) bs.set(revid);
                if ( after ) treeVisitor.visitDescendents(revid, collector);
                if ( before ) treeVisitor.visitPredecessors(revid, collector);
            }

            return new BitSetItemSpace(bs);
        }
        catch (IOException e)
        {
            throw new DbException(e);
        }
    }

    /**
     * One Collector feeds one set, so a revision reached from several inputs or by both walks is
     * stored once.
     */
    private static class Collector implements TagTreeVisitor.AncestorVisitor, TagTreeVisitor.DescendentVisitor
    {
        private final SortedIntSet bs;

        public Collector(SortedIntSet bs)
        {
            this.bs = bs;
        }

        @Override
        public boolean visitAncestor(int revid, int predecessorid) throws DbException, IOException
        {
            // predecessorid is ignored; only the visited revision is recorded, and every call
            // returns true.
            bs.set(revid);
            return true;
        }

        @Override
        public void visitDescendent(int revid) throws DbException, IOException
        {
            bs.set(revid);
        }
    }

    /**
     * Compares only the three flags; subclasses compare their own fields alongside this.
     */
    public boolean abstractEquals(AbstractBeforeAfterQuery3 that)
    {
        if (this == that) return true;

        if (after != that.after) return false;
        if (before != that.before) return false;
        if (inclusive != that.inclusive) return false;

        return true;
    }
}
