package com.evbevex.fisheye.rep;

import com.atlassian.fisheye.Visitor;

/**
 * The file revisions that make up a repository at one commit: for each path, the revision it
 * is at.
 *
 * @param <F> the repository's file revision type
 */
public interface Manifest<F extends FileRevision> {

    /**
     * Visits each path's file revision once.
     */
    void visitFileRevisions(Visitor<F> visitor) throws DbException;
}
