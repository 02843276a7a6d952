package com.evbevex.fisheye.search;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.query.FishQuery;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;

/**
 * The answer of an EyeQL query: its revisions, in order and grouped, and the rows they make.
 */
public interface SearchResults {
    /**
     * The parsed query that produced these results.
     */
    FishQuery getQuery();

    /** "revision", or the names of the groups the revisions were grouped by, e.g. "AUTHOR, DAY". */
    String getType();

    /** The revisions of the rows answered, grouped revisions next to each other. */
    IntList getRevisionIds();

    /** The number of rows before the limit was applied. */
    int getTotalSize();

    /** The index of the first row answered among all rows. */
    int getOffset();

    /** The number of rows answered. */
    int getSize();

    /**
     * One name per column, in the same order as the values in each row of getRows.
     */
    List<String> getColumnNames();

    /**
     * The rows answered: one per revision, or one per group when the return clause folds
     * groups; each holds a value per column.
     */
    List<List<Object>> getRows() throws DbException;
}
