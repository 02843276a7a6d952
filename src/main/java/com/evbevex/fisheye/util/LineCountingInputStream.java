package com.evbevex.fisheye.util;

import com.evbevex.fisheye.rep.DiffTextCache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the lines of the text read through it, and can copy that text into a
 * {@link DiffTextCache} as added text. Lines end at '\n'; a last line without one still counts.
 * In BOM mode the text is UTF-16 after a byte order mark, so a line end is the two-byte '\n'.
 */
public class LineCountingInputStream extends FilterInputStream {

    public enum CharMode {
        /** one byte per character */
        BYTES,
        /** UTF-16 text led by a byte order mark */
        BOM
    }

    private final CharMode charMode;
    private final DiffTextCache diffTextCache;
    private int lineCount;
    private long bytesRead;
    /** true while the last character read was not a line end */
    private boolean inLine;
    private boolean littleEndian;
    private int pendingByte = -1;

    public LineCountingInputStream(InputStream in) {
        this(in, CharMode.BYTES, null);
    }

    public LineCountingInputStream(InputStream in, CharMode charMode, DiffTextCache diffTextCache) {
        super(in);
        this.charMode = charMode;
        this.diffTextCache = diffTextCache;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        int n = read(b, 0, 1);
        return n <= 0 ? -1 : b[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            for (int i = off; i < off + n; i++) {
                count(b[i] & 0xff);
            }
            if (diffTextCache != null) {
                diffTextCache.writeAdded(b, off, n);
            }
        }
        return n;
    }

    private void count(int b) {
        if (charMode == CharMode.BOM) {
            long index = bytesRead++;
            if (index == 0) {
                littleEndian = b == 0xFF;
                return;
            }
            if (index == 1) {
                return;
            }
            if (pendingByte < 0) {
                pendingByte = b;
                return;
            }
            int c = littleEndian ? (b << 8) | pendingByte : (pendingByte << 8) | b;
            pendingByte = -1;
            countChar(c);
        } else {
            bytesRead++;
            countChar(b);
        }
    }

    private void countChar(int c) {
        if (c == '\n') {
            lineCount++;
            inLine = false;
        } else {
            inLine = true;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        byte[] buf = new byte[8192];
        long skipped = 0;
        while (skipped < n) {
            int r = read(buf, 0, (int) Math.min(buf.length, n - skipped));
            if (r <= 0) {
                break;
            }
            skipped += r;
        }
        return skipped;
    }

    /**
     * Reads the stream to its end.
     */
    public void readFully() throws IOException {
        byte[] buf = new byte[8192];
        while (read(buf, 0, buf.length) > 0) {
            // counting happens in read
        }
    }

    /**
     * @return the lines read so far, counting a last line that has no line end
     */
    public int getLineCount() {
        return lineCount + (inLine ? 1 : 0);
    }
}
