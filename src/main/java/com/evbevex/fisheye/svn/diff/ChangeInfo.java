package com.evbevex.fisheye.svn.diff;

import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.DiffTextCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What one file's diff in a revision said: lines added and removed, the hunks, whether the file
 * is binary or too large to diff, and the files holding its added and removed text.
 */
public class ChangeInfo implements DiffTextCache.DiffTextFiles {
    private int numAdded;
    private int numRemoved;
    /**
     * getHunks returns this list itself, so what callers add or remove changes this info.
     */
    private final List<Hunk> hunks = new ArrayList<Hunk>();
    private boolean binary;
    private boolean oversize;
    /**
     * Both flags are false until set. DiffListener sets them to true for every file the parser
     * reports.
     */
    private boolean fileDiff;
    private boolean diffGenerated;
    /**
     * Both files are null until set. DiffListener hands this object to the diff text cache as its
     * DiffTextFiles.
     */
    private File tmpDiffAddedFile;
    private File tmpDiffRemovedFile;

    public int getNumAdded() {
        return numAdded;
    }

    /**
     * Counts only grow. DiffListener adds 1 for each line.
     */
    public void incAdded(int lines) {
        numAdded += lines;
    }

    public int getNumRemoved() {
        return numRemoved;
    }

    public void incRemoved(int lines) {
        numRemoved += lines;
    }

    public void addHunk(Hunk hunk) {
        hunks.add(hunk);
    }

    public List<Hunk> getHunks() {
        return hunks;
    }

    public boolean isBinary() {
        return binary;
    }

    public void setBinary(boolean binary) {
        this.binary = binary;
    }

    public boolean isOversize() {
        return oversize;
    }

    public void setOversize(boolean oversize) {
        this.oversize = oversize;
    }

    /**
     * @return true when the counts come from the file's content or diff, rather than from
     *         nothing at all
     */
    public boolean isFileDiff() {
        return fileDiff;
    }

    public void setFileDiff(boolean fileDiff) {
        this.fileDiff = fileDiff;
    }

    /**
     * @return true when the counts and hunks come from a diff the client generated
     */
    public boolean isDiffGenerated() {
        return diffGenerated;
    }

    public void setDiffGenerated(boolean diffGenerated) {
        this.diffGenerated = diffGenerated;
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
}
