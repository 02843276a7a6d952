package com.evbevex.fisheye.search.query;

/** Clauses of which one must match. */
public class OrClause extends BoolClause {
    public OrClause() {
        // BoolClause gets false here; that flag is the whole difference this subclass makes.
        super(false);
    }
}
