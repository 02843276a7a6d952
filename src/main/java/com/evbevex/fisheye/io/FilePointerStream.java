package com.evbevex.fisheye.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream over the bytes from start to end of a shared BufferedRandomAccessInputStream;
 * each read seeks the shared stream to this stream's own position first.
 */
public class FilePointerStream extends InputStream {
    private final BufferedRandomAccessInputStream in;
    private final long end;
    private long pos;

    public FilePointerStream(BufferedRandomAccessInputStream in, long start, long end) {
        this.in = in;
        this.pos = start;
        this.end = end;
    }

    public int read() throws IOException {
        if (pos >= end) return -1;
        // Other streams over the same shared stream move its position, so this seeks before every
        // read.
        in.seek(pos);
        int b = in.read();
        if (b >= 0) pos++;
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (pos >= end) return -1;
        in.seek(pos);
        // Capping len at end - pos means a read never passes end.
        int n = in.read(b, off, (int) Math.min(len, end - pos));
        // pos advances only by bytes actually read; -1 at the file's end leaves it alone.
        if (n > 0) pos += n;
        return n;
    }

    /** The underlying stream stays open: it is shared. */
    public void close() {
    }
}
