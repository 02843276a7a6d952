/*
 * Holds an entity class, a value and an attribute, and turns them into a TermQuery3 on demand.
 * Visitors are sent to visitTermClause, where they can call asQuery3 to get that query.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.dorsavo.query3.TermQuery3;
import com.evbevex.fisheye.search.ClauseVisitor;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;

/**
 * A clause that creates a simple Term query.
 */
public abstract class AbstractTermClause extends Clause {

    protected final EntityClass entity;
    protected final Cu val;
    protected final Attribute attr;

    protected AbstractTermClause(EntityClass entity, Cu val, Attribute attr) {
        this.entity = entity;
        this.val = val;
        this.attr = attr;
    }

    public Query3 asQuery3() {
        // A new query is built on each call from the three stored fields. The attribute may be
        // null, as StateClause and DateClause pass it.
        return new TermQuery3(entity, val, attr);
    }

    @Override
    public void accept(ClauseVisitor visitor) {
        visitor.visitTermClause(this);
    }
}
