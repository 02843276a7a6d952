package com.evbevex.fisheye.search;

/**
 * Searches the revisions of one review source; a source that can not be searched has none.
 */
public interface SearchManager {
}
