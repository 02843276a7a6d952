package com.atlassian.fisheye.git.client;

/**
 * One line of git's raw diff output for a commit: a path, what happened to it, the blob hashes
 * and modes before and after, the source path of a copy or rename, and the parent commit the
 * change is measured against.
 */
public class GitChangePath {
    private final String path;
    private String srcPath;
    private GitAction action;
    private int srcMode;
    private int destMode;
    private String srcHash;
    private String destHash;
    private String parentCsId;

    /**
     * This is the destination path, and a commit keeps one change per such path.
     */
    public GitChangePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public GitAction getAction() {
        return action;
    }

    public void setAction(GitAction action) {
        this.action = action;
    }

    /**
     * @return the file mode before the change, such as 0100644; 0 for an added path
     */
    public int getSrcMode() {
        return srcMode;
    }

    public void setSrcMode(int srcMode) {
        this.srcMode = srcMode;
    }

    public int getDestMode() {
        return destMode;
    }

    public void setDestMode(int destMode) {
        this.destMode = destMode;
    }

    public String getSrcHash() {
        return srcHash;
    }

    public void setSrcHash(String srcHash) {
        this.srcHash = srcHash;
    }

    public String getDestHash() {
        return destHash;
    }

    public void setDestHash(String destHash) {
        this.destHash = destHash;
    }

    /**
     * Null when the commit listed no parent at the position the change was read for.
     */
    public String getParentCsId() {
        return parentCsId;
    }

    public void setParentCsId(String parentCsId) {
        this.parentCsId = parentCsId;
    }

    public String toDebugString() {
        // Modes are printed in octal as git shows them, so 33188 prints "100644". The source shows
        // for any change but an add, equal to the path when nothing moved.
        return action + " " + (srcPath != null ? srcPath + " -> " : "") + path + " [" + Integer.toOctalString(srcMode) + " " + srcHash
                + " -> " + Integer.toOctalString(destMode) + " " + destHash + "] against " + parentCsId;
    }

    @Override
    public String toString() {
        return path;
    }
}
