package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;

/**
 * One condition of an EyeQL WHERE clause. A clause hands itself to a {@link ClauseVisitor}, which
 * builds the index query for it, and prints itself back as EyeQL.
 */
public abstract class Clause {

    /**
     * Each subclass calls its own visit method, so the visitor picks how to handle it by clause
     * kind.
     */
    public abstract void accept(ClauseVisitor visitor) throws IOException, DbException;

    /** Appends this clause as EyeQL. */
    abstract void toString(StringBuffer buf);

    /**
     * Appends s as a double-quoted EyeQL string, escaping quotes and backslashes.
     */
    static void quoteString(String s, StringBuffer buf) {
        buf.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only quote and backslash are escaped. For example, a"b prints as "a\"b".
            if (c == '"' || c == '\\') {
                buf.append('\\');
            }
            buf.append(c);
        }
        buf.append('"');
    }

    @Override
    public String toString() {
        // This gives the same text the clause adds to a whole query string.
        StringBuffer buf = new StringBuffer();
        toString(buf);
        return buf.toString();
    }
}
