package com.atlassian.fisheye.hg.client;

import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.DiffTextCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What a Mercurial commit did to one file, from its git-style patch against the first parent:
 * the paths before and after, whether the file was added, deleted, copied or moved, the lines
 * added and removed with their hunks, and the file revisions it comes from.
 */
public class HgDiffInfo implements DiffTextCache.DiffTextFiles {

    /**
     * A file revision a file revision comes from: the path and the commit it was at.
     */
    public static class FileParent {
        private final String path;
        private final String commitHash;

        public FileParent(String path, String commitHash) {
            this.path = path;
            this.commitHash = commitHash;
        }

        public String getPath() {
            return path;
        }

        public String getCommitHash() {
            return commitHash;
        }
    }

    private final String commit;
    private String fromPath;
    private String toPath;
    private boolean newlyAdded;
    private boolean deletion;
    private boolean copy;
    private boolean move;
    private boolean binary;
    private boolean modeChanged;
    private int numAdded;
    private int numRemoved;
    private long fileSize;
    private final List<Hunk> hunks = new ArrayList<Hunk>();
    private final List<FileParent> fileParents = new ArrayList<FileParent>();
    /**
     * Set and read only through these accessors; this class neither creates nor deletes the files.
     */
    private File tmpDiffAddedFile;
    private File tmpDiffRemovedFile;

    public HgDiffInfo(String commit, String fromPath, String toPath) {
        this.commit = commit;
        this.fromPath = fromPath;
        this.toPath = toPath;
    }

    /**
     * @return the commit the file revision was made in
     */
    public String getCommit() {
        return commit;
    }

    /**
     * @return the path before the commit: the source of a copy or move, null for an added file
     */
    public String getFromPath() {
        return fromPath;
    }

    void setFromPath(String fromPath) {
        this.fromPath = fromPath;
    }

    /**
     * @return the path after the commit; for a deletion, the deleted path
     */
    public String getToPath() {
        return toPath;
    }

    public boolean isNewlyAdded() {
        return newlyAdded;
    }

    void setNewlyAdded(boolean newlyAdded) {
        this.newlyAdded = newlyAdded;
    }

    public boolean isDeletion() {
        return deletion;
    }

    void setDeletion(boolean deletion) {
        this.deletion = deletion;
    }

    public boolean isCopy() {
        return copy;
    }

    void setCopy(boolean copy) {
        this.copy = copy;
    }

    public boolean isMove() {
        return move;
    }

    void setMove(boolean move) {
        this.move = move;
    }

    /**
     * The patch is read against the first parent only, so no file revision is marked as one a
     * merge took from its other parent.
     */
    public boolean isMerge() {
        return false;
    }

    /**
     * @return the commit whose file revision a merge replaced; none, as no revision is a merge
     */
    public String getMergeReplaceCommit() {
        return null;
    }

    public boolean isBinary() {
        return binary;
    }

    void setBinary(boolean binary) {
        this.binary = binary;
    }

    void setModeChanged(boolean modeChanged) {
        this.modeChanged = modeChanged;
    }

    /**
     * @return true when the file's content or mode changed
     */
    public boolean isChanged() {
        // A mode-only change has no hunks but still counts as changed, and so does any binary
        // change.
        return !hunks.isEmpty() || binary || modeChanged;
    }

    public int getNumAdded() {
        return numAdded;
    }

    /**
     * Called once per added line of the patch; counts the line and grows the size.
     */
    void addLine(String text) {
        numAdded++;
        // Adds one for the line end that the text excludes, so "abc" adds 4. This counts chars,
        // not encoded bytes.
        fileSize += text.length() + 1;
    }

    public int getNumRemoved() {
        return numRemoved;
    }

    /**
     * Removed lines leave the file size alone.
     */
    void removeLine() {
        numRemoved++;
    }

    /**
     * @return for an added file its size; otherwise the size of the text added
     */
    public long getFileSize() {
        return fileSize;
    }

    public List<Hunk> getHunks() {
        return hunks;
    }

    void addHunk(Hunk hunk) {
        hunks.add(hunk);
    }

    public List<FileParent> getFileParents() {
        return fileParents;
    }

    void addFileParent(FileParent parent) {
        fileParents.add(parent);
    }

    public File getTmpDiffAddedFile() {
        return tmpDiffAddedFile;
    }

    public void setTmpDiffAddedFile(File tmpDiffAddedFile) {
        this.tmpDiffAddedFile = tmpDiffAddedFile;
    }

    public File getTmpDiffRemovedFile() {
        return tmpDiffRemovedFile;
    }

    public void setTmpDiffRemovedFile(File tmpDiffRemovedFile) {
        this.tmpDiffRemovedFile = tmpDiffRemovedFile;
    }

    @Override
    public String toString() {
        // For an added file fromPath is null, so this prints as "null -> path in commit".
        return fromPath + " -> " + toPath + " in " + commit;
    }
}
