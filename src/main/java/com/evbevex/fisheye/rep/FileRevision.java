package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.impl.LineCountState;

import java.io.File;
import java.util.Comparator;
import java.util.List;

/**
 * One revision of one file or directory, as the repository's database holds it.
 */
public interface FileRevision extends IndexableFileRevision, Comparable<FileRevision> {

    /**
     * Oldest revision first: by date, then by revision id.
     */
    Comparator<FileRevision> OLDEST_FIRST_COMPARATOR = new Comparator<FileRevision>() {
        // Uses comparisons, not subtraction, so dates far apart cannot overflow into the wrong
        // sign.
        public int compare(FileRevision a, FileRevision b) {
            if (a.getDate() != b.getDate()) {
                return a.getDate() < b.getDate() ? -1 : 1;
            }
            // The revision id breaks ties within the same millisecond. Only the same date and the
            // same id compare 0.
            return a.getRevID() < b.getRevID() ? -1 : (a.getRevID() == b.getRevID() ? 0 : 1);
        }
    };

    /**
     * Revisions sort oldest first, as {@link #OLDEST_FIRST_COMPARATOR} orders them.
     */
    default int compareTo(FileRevision other) {
        // Two revisions with the same date and id compare 0, so a sorted set keeps only one of
        // them.
        return OLDEST_FIRST_COMPARATOR.compare(this, other);
    }

    /**
     * @return the database id of this revision
     */
    int getRevID();

    RevInfoKey getRevInfoKey();

    Path getPath();

    String getRevision();

    String getAuthor();

    /**
     * @return the commit time, milliseconds since the epoch
     */
    long getDate();

    String getComment();

    String getChangeSetId();

    String getBranch();

    List<String> getBranchPoints();

    AncestorLink getAncestorLink();

    List<RevInfoKey> getAncestors();

    RevInfoKey getPredecessor();

    /**
     * @return the revision this one's diff and line counts are taken against
     */
    RevInfoKey getDiffRevision();

    List<Hunk> getHunks();

    int getLineCount();

    int getLinesAdded();

    int getLinesRemoved();

    LineCountState getLineCountState();

    boolean isDead();

    boolean isAdded();

    boolean isModify();

    boolean isCopy();

    boolean isMove();

    boolean isTrunkLike();

    boolean isBinary();

    boolean isBinaryOrOversize();

    boolean isFile();

    boolean isDir();

    /**
     * @return true if blame can be shown for this revision
     */
    boolean isAnnotatable();

    /**
     * Set through DiffTextCache.DiffTextFiles while the revision's diff text is collected.
     */
    File getTmpDiffAddedFile();

    File getTmpDiffRemovedFile();
}
