/*
 * Holds one tag name; accept sends the clause to the visitor's visitTaggedClause, and toString
 * writes it back as tagged = followed by the quoted tag.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/** Matches the revisions carrying a tag. */
public class TaggedExactClause extends Clause {
    private final String tag;

    public TaggedExactClause(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitTaggedClause(this);
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("tagged = ");
        quoteString(tag, buf);
    }
}
