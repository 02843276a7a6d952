package com.evbevex.fisheye.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bytes between two offsets of a {@link BufferedRandomAccessInputStream}. Each read
 * seeks to this stream's own position first, so several of these can share one file. Closing it
 * leaves the file open.
 */
public class FilePointerStream extends InputStream {
    private final BufferedRandomAccessInputStream file;
    private final long end;
    private long pos;

    public FilePointerStream(BufferedRandomAccessInputStream file, long start, long end) {
        this.file = file;
        this.pos = start;
        this.end = end;
    }

    public long getPosition() {
        return pos;
    }

    @Override
    public int read() throws IOException {
        if (pos >= end) {
            return -1;
        }
        file.seek(pos);
        int b = file.read();
        if (b >= 0) {
            pos++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (pos >= end) {
            return -1;
        }
        file.seek(pos);
        int n = file.read(b, off, (int) Math.min(len, end - pos));
        if (n > 0) {
            pos += n;
        }
        return n;
    }

    @Override
    public int available() {
        return (int) Math.min(Integer.MAX_VALUE, end - pos);
    }
}
