package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;

/**
 * What the content index needs to know of a file revision.
 */
public interface IndexableFileRevision {

    /**
     * FileRevision extends this interface, so every stored revision offers these.
     */
    int getRevID();

    RevInfoKey getRevInfoKey();

    Path getPath();

    String getRevision();

    long getDate();

    String getChangeSetId();
}
