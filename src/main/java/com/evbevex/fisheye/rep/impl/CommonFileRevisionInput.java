/*
 * Describes one new file revision for storage: its path, revision and changeset identity, author,
 * date and comment, its branch and links to history, diff hunks and line counts, flags for the
 * kind of change and content, and two temporary diff files.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.io.File;
import java.util.List;

/**
 * What a scanner hands to {@link CommonRevInfoDAO#insertNew} to store a new file revision.
 */
public interface CommonFileRevisionInput {

    Path getPath();

    String getRevision();

    String getAuthor();

    long getDate();

    String getComment();

    String getChangeSetId();

    String getBranch();

    AncestorLink getAncestorLink();

    RevInfoKey getPredecessor();

    /**
     * @return 1 for a file, 2 for a directory
     */
    int getFileType();

    List<Hunk> getHunks();

    int getLineCount();

    int getLinesAdded();

    int getLinesRemoved();

    /**
     * Tells which of the three line counts above hold known values.
     */
    LineCountState getLineCountState();

    boolean isDead();

    boolean isAdded();

    boolean isModify();

    boolean isCopy();

    boolean isMove();

    boolean isTrunkLike();

    boolean isBinary();

    boolean isOversize();

    boolean isBinaryOrOversize();

    File getTmpDiffAddedFile();

    File getTmpDiffRemovedFile();
}
