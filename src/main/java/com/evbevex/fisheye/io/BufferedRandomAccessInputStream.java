package com.evbevex.fisheye.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * A buffered input stream over a file that can also seek, so a reader can note offsets while
 * reading forward and come back to them later.
 */
public class BufferedRandomAccessInputStream extends InputStream {
    private static final int BUFFER_SIZE = 64 * 1024;

    private final File file;
    private final RandomAccessFile raf;
    private final byte[] buffer = new byte[BUFFER_SIZE];
    /** file offset of buffer[0] */
    private long bufferStart;
    private int bufferLength;
    private int bufferPos;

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

    /**
     * @return the offset in the file of the next byte read
     */
    public long getPosition() {
        return bufferStart + bufferPos;
    }

    public void seek(long pos) throws IOException {
        if (pos >= bufferStart && pos <= bufferStart + bufferLength) {
            bufferPos = (int) (pos - bufferStart);
        } else {
            bufferStart = pos;
            bufferLength = 0;
            bufferPos = 0;
        }
    }

    private boolean fill() throws IOException {
        bufferStart += bufferLength;
        bufferPos = 0;
        bufferLength = 0;
        raf.seek(bufferStart);
        int n = raf.read(buffer, 0, buffer.length);
        if (n <= 0) {
            return false;
        }
        bufferLength = n;
        return true;
    }

    @Override
    public int read() throws IOException {
        if (bufferPos >= bufferLength && !fill()) {
            return -1;
        }
        return buffer[bufferPos++] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (bufferPos >= bufferLength && !fill()) {
            return -1;
        }
        int n = Math.min(len, bufferLength - bufferPos);
        System.arraycopy(buffer, bufferPos, b, off, n);
        bufferPos += n;
        return n;
    }

    @Override
    public void close() throws IOException {
        raf.close();
    }
}
