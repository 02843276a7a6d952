/*
 * Selects the items of the source that lie under a fixed key prefix. The prefix is built either
 * from a ready Cu or from an entity class, a primary key of one of four types and an optional
 * attribute. It is fixed at construction, and evaluation only wraps it in an ItemSubspace, so no
 * string table or index is needed.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;
import com.dorsavo.ItemSubspace;

public class TermQuery3 extends Query3 {

    private final Cu prefix;

    public TermQuery3(Cu prefix) {
        this.prefix = prefix;
    }

    public TermQuery3(EntityClass entity, Cu pk, Attribute attr) {
        prefix = Cu.alloc().append(entity).append(pk);
        append(attr);
    }

    public TermQuery3(EntityClass entity, long pk, Attribute attr) {
        prefix = Cu.alloc().append(entity).append(pk);
        append(attr);
    }

    public TermQuery3(EntityClass entity, String pk, Attribute attr) {
        prefix = Cu.alloc().append(entity).append(pk);
        append(attr);
    }

    public TermQuery3(EntityClass entity, boolean pk, Attribute attr) {
        prefix = Cu.alloc().append(entity).append(pk);
        append(attr);
    }

    /**
     * A null attribute adds nothing, leaving the prefix at entity plus key.
     */
    private void append(Attribute attr) {
        if (attr != null)
            prefix.append(attr);
    }

    protected ItemSpace asItemSpace(QueryContext context) {
        return new ItemSubspace(context.getSource(), prefix);
    }

    public void toString(StringBuffer s) {
        s.append("Term(").append(prefix).append(")");
    }

    /**
     * Two queries are equal when their prefixes are equal, whichever constructor built them.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TermQuery3 that = (TermQuery3) o;

        return prefix.equals(that.prefix);
    }

    public int hashCode() {
        return prefix.hashCode();
    }
}
