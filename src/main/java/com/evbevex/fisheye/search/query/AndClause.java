package com.evbevex.fisheye.search.query;

/** Clauses that must all match. */
public class AndClause extends BoolClause {
    public AndClause() {
        // true makes every sub-clause required, and the clauses print joined by "and".
        super(true);
    }
}
