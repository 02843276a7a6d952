package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.util.RevisionDateRange;

/**
 * What is stored of a directory: the dates of the revisions in the tree under it.
 */
public interface DirInfo {

    /**
     * The directory whose subtree the date range covers.
     */
    Path getPath();

    /**
     * @return the first and latest dates of the revisions under the directory
     */
    RevisionDateRange getSubTreeDateRange();
}
