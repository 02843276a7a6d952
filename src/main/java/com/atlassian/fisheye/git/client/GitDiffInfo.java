package com.atlassian.fisheye.git.client;

import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.DiffTextCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The diff of one file in a commit against one parent: the paths and blob hashes on both sides,
 * a copy or rename source with its similarity, the lines added and removed and their hunks, and
 * the files holding the diff text.
 */
public class GitDiffInfo implements DiffTextCache.DiffTextFiles {
    private final String fromPath;
    private final String toPath;
    private String parentChangesetId;
    private String fromContentHash;
    private String toContentHash;
    private String copyFromPath;
    private String renameFromPath;
    /**
     * Stays 0 until set. The diff handler sets 1.0 for a file that was neither copied nor renamed.
     */
    private double similarityValue;
    private boolean binary;
    private int numAdded;
    private int numRemoved;
    /**
     * Hunks are kept in the order they were read.
     */
    private final List<Hunk> hunks = new ArrayList<Hunk>();
    private File tmpDiffAddedFile;
    private File tmpDiffRemovedFile;

    /**
     * @param fromPath the path in the parent, or null for an added file
     * @param toPath   the path in the commit, or null for a deleted file
     */
    public GitDiffInfo(String fromPath, String toPath) {
        // The diff handler never leaves both paths null, since the header sets both and only one
        // of "new file" or "deleted file" can clear one.
        this.fromPath = fromPath;
        this.toPath = toPath;
    }

    public String getFromPath() {
        return fromPath;
    }

    public String getToPath() {
        return toPath;
    }

    public String getParentChangesetId() {
        return parentChangesetId;
    }

    public void setParentChangesetId(String parentChangesetId) {
        this.parentChangesetId = parentChangesetId;
    }

    public String getFromContentHash() {
        return fromContentHash;
    }

    public void setFromContentHash(String fromContentHash) {
        this.fromContentHash = fromContentHash;
    }

    public String getToContentHash() {
        return toContentHash;
    }

    public void setToContentHash(String toContentHash) {
        this.toContentHash = toContentHash;
    }

    public String getCopyFromPath() {
        return copyFromPath;
    }

    public void setCopyFromPath(String copyFromPath) {
        this.copyFromPath = copyFromPath;
    }

    public String getRenameFromPath() {
        return renameFromPath;
    }

    public void setRenameFromPath(String renameFromPath) {
        this.renameFromPath = renameFromPath;
    }

    public boolean isCopy() {
        // A copy or move is told by its source path being set, not by its similarity.
        return copyFromPath != null;
    }

    public boolean isMove() {
        return renameFromPath != null;
    }

    /**
     * @return how alike the source and the result of a copy or rename are, from 0 to 1
     */
    public double getSimilarityValue() {
        return similarityValue;
    }

    public void setSimilarityValue(double similarityValue) {
        this.similarityValue = similarityValue;
    }

    public boolean isBinary() {
        return binary;
    }

    public void setBinary(boolean binary) {
        this.binary = binary;
    }

    public int getNumAdded() {
        return numAdded;
    }

    /**
     * Called once for each "+" line of the patch.
     */
    public void incAdded() {
        numAdded++;
    }

    public int getNumRemoved() {
        return numRemoved;
    }

    /**
     * Called once for each "-" line of the patch.
     */
    public void incRemoved() {
        numRemoved++;
    }

    public List<Hunk> getHunks() {
        return hunks;
    }

    public void addHunk(Hunk hunk) {
        hunks.add(hunk);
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
        return fromPath + " -> " + toPath + " against " + parentChangesetId;
    }
}
