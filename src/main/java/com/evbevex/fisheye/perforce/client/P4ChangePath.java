package com.evbevex.fisheye.perforce.client;

import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.DiffTextCache;

import java.io.File;
import java.util.List;

/**
 * One file revision in a Perforce change: the depot file and revision, what was done to it, its
 * type and size, where it was integrated from, and its diff against the previous revision.
 */
public class P4ChangePath implements DiffTextCache.DiffTextFiles {
    private final P4FileSpec fileSpec;
    private String action;
    private String fileType;
    private long fileSize;
    private String integrationAction;
    private P4FileSpec sourceFileSpec;
    /**
     * Null until setHunks runs; only RCS describes set it.
     */
    private List<Hunk> hunks;
    /**
     * Both counts start at 0, and callers add to them.
     */
    private int numAdded;
    private int numRemoved;
    private File tmpDiffAddedFile;
    private File tmpDiffRemovedFile;

    public P4ChangePath(P4FileSpec fileSpec) {
        this.fileSpec = fileSpec;
    }

    public P4FileSpec getFileSpec() {
        return fileSpec;
    }

    public String getPath() {
        return fileSpec.getPath();
    }

    public int getFileRev() {
        return fileSpec.getFileRev();
    }

    /**
     * @return the p4 action: add, edit, delete, branch, integrate, move/add, move/delete ...
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @return the p4 file type, such as "text", "binary+x" or "unicode"; null until the file log
     *         has been read
     */
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * @return true for the binary base types (binary, ubinary, apple, resource and the like)
     */
    public boolean isBinary() {
        // An unknown type, before the file log is read, is not binary.
        if (fileType == null) {
            return false;
        }
        // Modifiers after "+" are dropped first: "binary+x" gives "binary", and "ubinary" ends
        // with "binary", but "text+x" is not binary.
        String base = fileType;
        int plus = base.indexOf('+');
        if (plus >= 0) {
            base = base.substring(0, plus);
        }
        return base.endsWith("binary") || base.equals("apple") || base.equals("resource");
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Records where the file was integrated from.
     *
     * @param integrationAction the kind of integration: branch, copy, merge, edit, moved ...
     */
    public void setSourceInfo(String integrationAction, P4FileSpec sourceFileSpec) {
        this.integrationAction = integrationAction;
        this.sourceFileSpec = sourceFileSpec;
    }

    public String getIntegrationAction() {
        return integrationAction;
    }

    public P4FileSpec getSourceFileSpec() {
        return sourceFileSpec;
    }

    public List<Hunk> getHunks() {
        return hunks;
    }

    public void setHunks(List<Hunk> hunks) {
        this.hunks = hunks;
    }

    public int getNumAdded() {
        return numAdded;
    }

    public void setNumAdded(int numAdded) {
        this.numAdded = numAdded;
    }

    public int getNumRemoved() {
        return numRemoved;
    }

    public void setNumRemoved(int numRemoved) {
        this.numRemoved = numRemoved;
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
        return fileSpec + " " + action;
    }
}
