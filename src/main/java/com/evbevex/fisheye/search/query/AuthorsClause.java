/*
 * Keeps its own copy of the author names, hands itself to the visitor's authors hook, and prints
 * the names back as a quoted EyeQL "in" list.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.ClauseVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Matches revisions by any of the given authors. */
public class AuthorsClause extends Clause {
    private final List<String> authors;

    /**
     * Because the list is copied, later changes to the caller's list do not alter this clause.
     */
    public AuthorsClause(List<String> authors) {
        this.authors = new ArrayList<String>(authors);
    }

    public Iterator<String> getAuthors() {
        return authors.iterator();
    }

    @Override
    public void accept(ClauseVisitor visitor) throws IOException, DbException {
        visitor.visitAuthorsClause(this);
    }

    /**
     * Names print in list order, comma separated: ["a", "b"] gives author in ("a", "b"), and an
     * empty list gives author in ().
     */
    @Override
    void toString(StringBuffer buf) {
        buf.append("author in (");
        for (int i = 0; i < authors.size(); i++) {
            if (i > 0) {
                buf.append(", ");
            }
            quoteString(authors.get(i), buf);
        }
        buf.append(')');
    }
}
