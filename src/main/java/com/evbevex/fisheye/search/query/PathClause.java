/*
 * Holds a path pattern plus two flags, glob for Ant-style matching and invert for negation, hands
 * itself to the visitor's path hook, and prints one of four EyeQL path forms.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/** Matches revisions by path: an Ant glob ("like") or one exact path ("="), possibly inverted. */
public class PathClause extends Clause {
    private final String pattern;
    private final boolean glob;
    private final boolean invert;

    public PathClause(String pattern, boolean glob, boolean invert) {
        this.pattern = pattern;
        this.glob = glob;
        this.invert = invert;
    }

    public String getPattern() {
        return pattern;
    }

    public boolean isGlob() {
        return glob;
    }

    public boolean isInvert() {
        return invert;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitPathClause(this);
    }

    @Override
    void toString(StringBuffer buf) {
        buf.append("path ");
        if (glob) {
            buf.append(invert ? "not like " : "like ");
        } else {
            buf.append(invert ? "!= " : "= ");
        }
        quoteString(pattern, buf);
    }
}
