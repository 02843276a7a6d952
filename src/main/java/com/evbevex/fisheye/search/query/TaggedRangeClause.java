/*
 * Holds an optional start tag and end tag, each with a flag for whether that bound is included;
 * the setters fill it after construction, accept passes it to visitTaggedRangeClause, and toString
 * writes it as EyeQL.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/** Matches revisions between tags; an end with no tag is open. */
public class TaggedRangeClause extends Clause {
    private String startTag;
    private String endTag;
    /**
     * Both flags default to false, so a bound is exclusive unless it is set otherwise.
     */
    private boolean startInclusive;
    private boolean endInclusive;

    public String getStartTag() {
        return startTag;
    }

    public void setStartTag(String startTag) {
        this.startTag = startTag;
    }

    public String getEndTag() {
        return endTag;
    }

    public void setEndTag(String endTag) {
        this.endTag = endTag;
    }

    public boolean isStartInclusive() {
        return startInclusive;
    }

    public void setStartInclusive(boolean startInclusive) {
        this.startInclusive = startInclusive;
    }

    public boolean isEndInclusive() {
        return endInclusive;
    }

    public void setEndInclusive(boolean endInclusive) {
        this.endInclusive = endInclusive;
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitTaggedRangeClause(this);
    }

    @Override
    void toString(StringBuffer buf) {
        // A start of v1 included and an end of v2 excluded are written as between tags, a square
        // bracket, quoted v1, a comma, quoted v2 and a round bracket; one tag gives a tagged
        // comparison, and no tag writes nothing.
        if (startTag != null && endTag != null) {
            buf.append("between tags ").append(startInclusive ? '[' : '(');
            quoteString(startTag, buf);
            buf.append(", ");
            quoteString(endTag, buf);
            buf.append(endInclusive ? ']' : ')');
        } else if (startTag != null) {
            buf.append("tagged ").append(startInclusive ? ">= " : "> ");
            quoteString(startTag, buf);
        } else if (endTag != null) {
            buf.append("tagged ").append(endInclusive ? "<= " : "< ");
            quoteString(endTag, buf);
        }
    }
}
