package com.evbevex.fisheye.dorsavo;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.AntGlob;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.base.Function;
import com.google.re2j.Pattern;

/**
 * A table giving each distinct string a long id, starting at 1. Id 0 stands for null; a string
 * that is not in the table is found as -1.
 */
public interface UniqueStringTable {

    /** Receives the entries of a table in id order. */
    interface Visitor {
        /** @return false to stop the visit */
        boolean visit(long id, CharSequence value) throws DbException;
    }

    String get(long id) throws DbException;

    /** The id of s, 0 for null, or -1 if s is not in the table. */
    long find(String s) throws DbException;

    /** The id of s, adding it first if needed. */
    long add(String s) throws DbException;

    /** What identifies the table in its store. */
    Object getTableId();

    long getMaxId() throws DbException;

    /** The ids of the strings in which pattern finds a match. */
    SortedIntSet search(Pattern pattern) throws DbException;

    /** The ids of the strings that pattern matches. */
    SortedIntSet search(AntGlob pattern) throws DbException;

    /** Visits the entries after startId, in id order. */
    <V extends Visitor> V visit(V v, int startId) throws DbException;

    void clearCaches();

    /** find() as a function, for transforming collections of strings. */
    default Function<String, Long> stringToId() {
        // A new function on each call; it reads the table at every apply.
        return new Function<String, Long>() {
            public Long apply(String s) {
                // Never adds the string: it passes on -1 for a string not in the table and 0 for
                // null.
                return find(s);
            }
        };
    }

    /** get() as a function, for transforming collections of ids. */
    default Function<Number, String> idToString() {
        return new Function<Number, String>() {
            public String apply(Number id) {
                // Any Number is taken as an id through longValue().
                return get(id.longValue());
            }
        };
    }
}
