package com.evbevex.fisheye.cvsrep.cache;

import com.evbevex.fisheye.Path;

/**
 * What the CVS cache keeps of a directory beside the common directory data: how many ",v" files
 * it held at the last scan, and the latest modification time among them, so a scan can pass over
 * a directory that has not changed.
 */
public class CvsDirInfo {

    private final Path path;
    /**
     * -1 until set: a directory never scanned differs from one scanned with no files (0).
     */
    private int fileCount = -1;
    /**
     * -1 until set, like the file count.
     */
    private long youngestTimestamp = -1L;

    public CvsDirInfo(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public long getYoungestTimestamp() {
        return youngestTimestamp;
    }

    public void setYoungestTimestamp(long youngestTimestamp) {
        this.youngestTimestamp = youngestTimestamp;
    }
}
