package com.evbevex.fisheye.cvsrep;

import com.evbevex.fisheye.io.BufferedRandomAccessInputStream;
import com.evbevex.fisheye.io.FilePointerStream;

import java.io.IOException;

/**
 * An RCS string ("@...@") noted by its place in the file rather than read into memory. Start and
 * end are the offsets of its first byte and of the closing '@'. Inside, "@@" stands for one '@';
 * the stream from {@link #getInputStream} gives the string with those collapsed.
 */
public class RcsStringToken {
    private final long mStart;
    private final long mEnd;
    private final boolean mHasEscapes;

    public RcsStringToken(long start, long end, boolean hasEscapes) {
        mStart = start;
        mEnd = end;
        mHasEscapes = hasEscapes;
    }

    public long getStart() {
        return mStart;
    }

    public long getEnd() {
        return mEnd;
    }

    public FilePointerStream getInputStream(BufferedRandomAccessInputStream file) throws IOException {
        if (!mHasEscapes) {
            return new FilePointerStream(file, mStart, mEnd);
        }
        return new FilePointerStream(file, mStart, mEnd) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b == '@') {
                    // Every '@' in an escaped string is the first of a pair, so the byte after it
                    // is dropped: "a@@b" reads as "a@b".
                    super.read(); // the second '@' of the pair
                }
                return b;
            }

            @Override
            public int read(byte[] buf, int off, int len) throws IOException {
                // Reading goes byte by byte through read() so the pairs collapse. It returns -1
                // only when nothing at all was read.
                int n = 0;
                while (n < len) {
                    int b = read();
                    if (b < 0) {
                        return n == 0 ? -1 : n;
                    }
                    buf[off + n++] = (byte) b;
                }
                return n;
            }
        };
    }
}
