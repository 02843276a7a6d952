package com.evbevex.fisheye.rep;

/**
 * Works something out for a changeset about to be stored, and sets it on the changeset.
 */
public interface ChangesetProcessor {

    /**
     * The result is set on the changeset passed in; nothing is returned.
     */
    void process(MutableChangeSet changeset) throws DbException;
}
