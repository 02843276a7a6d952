/*
 * Wraps one clause, hands itself to the visitor's not hook, and prints not in front of the wrapped
 * clause's text.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/** Matches what its delegate does not. */
public class NotClause extends Clause {
    private final Clause delegate;

    public NotClause(Clause delegate) {
        this.delegate = delegate;
    }

    public Clause getDelegate() {
        return delegate;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitNotClause(this);
    }

    /**
     * No parentheses are added here, so grouping depends on the delegate's own printing; a null
     * delegate throws at this call.
     */
    @Override
    void toString(StringBuffer buf) {
        buf.append("not ");
        delegate.toString(buf);
    }
}
