/*
 * Query whose input revisions are those carrying one named tag. It looks up the tag's numeric id
 * in the E_TAGS string table and returns the E_TAG_TO_REVID entries under that id, which the base
 * class then expands according to its flags. Equality depends on class, flags and tag name, while
 * the hash depends on the tag name alone.
 */
package com.evbevex.fisheye.search;

import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;
import com.dorsavo.ItemSubspace;

public class OpenTagRangeQuery3 extends AbstractBeforeAfterQuery3
{
    private final String tag;


    public OpenTagRangeQuery3(String tag, boolean inclusive, boolean after, boolean before)
    {
        super(inclusive, after, before);
        this.tag = tag;
    }

    @Override
    protected ItemSpace getInputRevids(Query3.QueryContext ctx)
            throws DbException
    {
        long tagid = ctx.getStringTables()
                .getForId(CommonSchema.E_TAGS)
                .find(tag);
        Cu prefix = Cu.alloc();
        // The prefix holds the tag-to-revid marker followed by the tag id, so the subspace covers
        // only entries for this tag.
        prefix.append(CommonSchema.E_TAG_TO_REVID).append(tagid);
        return new ItemSubspace(ctx.getSource(), prefix);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // The exact class check keeps a subclass instance from ever equaling an
        // OpenTagRangeQuery3.
        if (o == null || getClass() != o.getClass()) return false;

        final OpenTagRangeQuery3 that = (OpenTagRangeQuery3) o;

        if (!abstractEquals(that)) return false;
        if (!tag.equals(that.tag)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // The flags are left out of the hash, so queries that differ only in flags share a hash;
        // this stays consistent with equals because equal queries always have equal tags.
        int result = tag.hashCode();
        return result;
    }

    @Override
    public void toString(StringBuffer s)
    {
        // For example, tag v1 with inclusive and before set gives
        // OpenTagRange(v1,after=false,inclusive=true,before=true).
        s.append("OpenTagRange(").append(tag).append(",");
        s.append("after=").append(after).append(",");
        s.append("inclusive=").append(inclusive).append(",");
        s.append("before=").append(before).append(")");
    }
}
