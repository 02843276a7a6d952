package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * "tagged op t": = is the revisions at tag t, != all others; &gt; and &gt;= the revisions after
 * (or at) t, &lt; and &lt;= those before (or at) t. The real clause is built once, here, and the
 * visitor is sent to it.
 */
public class TaggedClause extends AbstractRelationalOperatorClause {
    private final String tag;
    private final Clause delegate;

    public TaggedClause(String tag, int op) {
        super(op);
        this.tag = tag;
        // Op 1 is "=" and op 2 is "!=". Ops 3 and 4 bound the end of the range, inclusive for 4.
        // Every other op bounds the start, inclusive only for 6.
        if (op == 1) {
            delegate = new TaggedExactClause(tag);
        } else if (op == 2) {
            delegate = new NotClause(new TaggedExactClause(tag));
        } else {
            TaggedRangeClause range = new TaggedRangeClause();
            if (op == 3 || op == 4) {
                range.setEndTag(tag);
                range.setEndInclusive(op == 4);
            } else {
                range.setStartTag(tag);
                range.setStartInclusive(op == 6);
            }
            delegate = range;
        }
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        // The visitor only ever sees the delegate, never this clause; toString still prints the
        // operator as written.
        delegate.accept(visitor);
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("tagged ");
        operatorToString(buf);
        buf.append(' ');
        quoteString(tag, buf);
    }
}
