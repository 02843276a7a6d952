/*
 * One method takes a parsed query and returns its results, passing I/O, Lucene parse and database
 * failures on to the caller.
 */
package com.evbevex.fisheye.search.query;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.search.SearchResults;

import java.io.IOException;

import org.apache.lucene.queryParser.ParseException;

/**
 * Runs parsed EyeQL queries against one repository.
 */
public interface QueryEvaluator {
    SearchResults performQuery(FishQuery query) throws IOException, ParseException, DbException;
}
