/*
 * Collects sub-clauses in insertion order under one flag that picks "and" or "or". The visitor
 * receives the whole group and reaches the children through the iterator, and printing joins each
 * child's own text.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clauses joined by "and" (all required) or by "or".
 */
public abstract class BoolClause extends Clause {
    private final List<Clause> clauses = new ArrayList<Clause>();
    private final boolean required;

    protected BoolClause(boolean required) {
        this.required = required;
    }

    public void addClause(Clause c) {
        clauses.add(c);
    }

    /** True for "and": every sub-clause must match. */
    public boolean isRequired() {
        return required;
    }

    public int getNumSubClases() {
        return clauses.size();
    }

    public Iterator<Clause> getSubClauses() {
        return clauses.iterator();
    }

    /**
     * Only the group itself is handed over; any walk into the sub-clauses is left to the visitor
     * through getSubClauses.
     */
    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitBoolClause(this);
    }

    /**
     * Parentheses appear only with two or more children: a and b under "and" print as (a and b), a
     * single child prints bare, and an empty group prints nothing.
     */
    @Override
    void toString(StringBuffer buf) {
        String sep = required ? " and " : " or ";
        if (clauses.size() > 1) {
            buf.append('(');
        }
        for (int i = 0; i < clauses.size(); i++) {
            if (i > 0) {
                buf.append(sep);
            }
            clauses.get(i).toString(buf);
        }
        if (clauses.size() > 1) {
            buf.append(')');
        }
    }
}
