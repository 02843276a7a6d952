/*
 * Reads a file through a single 8 KB window. seek() only moves the logical position, and the
 * window is reloaded from the RandomAccessFile when a read falls outside it, so seeks within the
 * window cost no file access. Both read methods go through fill() first.
 */
package com.evbevex.fisheye.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * A buffered InputStream over a file that can also seek.
 */
public class BufferedRandomAccessInputStream extends InputStream {
    private final File file;
    private final RandomAccessFile raf;
    private final byte[] buf = new byte[8192];
    /** file offset of buf[0] */
    private long bufStart;
    private int bufLen;
    private long pos;

    public BufferedRandomAccessInputStream(File file) throws IOException {
        this.file = file;
        this.raf = new RandomAccessFile(file, "r");
    }

    public File getFile() {
        return file;
    }

    public long length() throws IOException {
        return raf.length();
    }

    public long getFilePointer() {
        return pos;
    }

    public void seek(long newPos) {
        pos = newPos;
    }

    private boolean fill() throws IOException {
        // Returns false at end of file; an empty refill leaves bufLen 0, so the next call retries
        // at the same position.
        if (pos >= bufStart && pos < bufStart + bufLen) return true;
        raf.seek(pos);
        int n = raf.read(buf, 0, buf.length);
        bufStart = pos;
        bufLen = Math.max(n, 0);
        return n > 0;
    }

    public int read() throws IOException {
        if (!fill()) return -1;
        return buf[(int) (pos++ - bufStart)] & 0xff;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) return 0;
        if (!fill()) return -1;
        // A bulk read stops at the window end: with bufStart 0, bufLen 8192 and pos 8000, a
        // request for 500 bytes returns 192.
        int n = (int) Math.min(len, bufStart + bufLen - pos);
        System.arraycopy(buf, (int) (pos - bufStart), b, off, n);
        pos += n;
        return n;
    }

    public void close() throws IOException {
        raf.close();
    }
}
