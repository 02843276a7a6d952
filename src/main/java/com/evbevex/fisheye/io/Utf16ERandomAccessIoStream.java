package com.evbevex.fisheye.io;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads the chars of a UTF-16LE file with random access by char position.
 */
public class Utf16ERandomAccessIoStream implements Closeable {
    /** The encoding of the files this stream reads, to be used by their writers. */
    public static final Charset UTF_16LE = Charset.forName("UTF-16LE");

    private final BufferedRandomAccessInputStream in;

    public Utf16ERandomAccessIoStream(BufferedRandomAccessInputStream in) {
        this.in = in;
    }

    /** The next char, or -1 at the end of the file. */
    public int read() throws IOException {
        int lo = in.read();
        if (lo < 0) return -1;
        // A trailing odd byte is dropped as end of file.
        int hi = in.read();
        if (hi < 0) return -1;
        // Little-endian: bytes 0x41, 0x00 give char 0x0041.
        return (hi << 8) | lo;
    }

    public long getCharPosition() {
        // Two bytes per char, so byte offset 10 is char 5.
        return in.getFilePointer() / 2;
    }

    public void seekChar(long charPos) {
        in.seek(charPos * 2);
    }

    public void close() throws IOException {
        in.close();
    }
}
