package com.evbevex.fisheye.search;

import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.dorsavo.EmptyItemSpace;
import com.dorsavo.ItemSpace;

/**
 * Matches no revision: stands for a condition that can not be searched here.
 */
public class EmptyQuery3 extends Query3 {
    @Override
    protected ItemSpace asItemSpace(QueryContext context) {
        // Nothing is ever in the space returned, so this query matches no revision.
        return new EmptyItemSpace();
    }

    @Override
    public void toString(StringBuffer s) {
        s.append("Empty()");
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other since none holds state. hashCode agrees by using the
        // class's hash.
        return o instanceof EmptyQuery3;
    }

    @Override
    public int hashCode() {
        return EmptyQuery3.class.hashCode();
    }
}
