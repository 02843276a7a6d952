/*
 * Wraps an index query built outside the parser so it can sit in a clause tree; the visitor
 * receives it through its own hook, and printing uses the query's own string form.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/** A clause standing for an index query built already. */
public class Query3Clause extends Clause {
    private final Query3 query;

    public Query3Clause(Query3 query) {
        this.query = query;
    }

    public Query3 getQuery() {
        return query;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitQuery3Clause(this);
    }

    /**
     * StringBuffer.append(Object) goes through String.valueOf, so a null query prints as null.
     */
    @Override
    void toString(StringBuffer buf) {
        buf.append(query);
    }
}
