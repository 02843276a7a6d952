package com.jaltalio.io;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A random access file that subclasses back with a plain file or a write-back buffer; the
 * typed reads and writes here are big-endian, like java.io.RandomAccessFile.
 */
public abstract class GeneralizedRandomAccessFile {
    private final String path;
    private final String mode;
    /**
     * Volatile so that isOpen() sees a close() made on another thread.
     */
    private volatile boolean open = true;
    private FileChannel channel;

    protected GeneralizedRandomAccessFile(String path, String mode) {
        this.path = path;
        this.mode = mode;
    }

    /** For wrappers, such as a write-back buffer, that take the path of what they wrap. */
    protected GeneralizedRandomAccessFile() {
        // The path stays null, so EOFExceptions carry no message. Mode "rw" makes isWriteable()
        // true.
        this(null, "rw");
    }

    public String getPath() {
        return path;
    }

    public boolean isWriteable() {
        // For example, "r" is read-only, while "rw", "rws" and "rwd" are writeable.
        return mode.indexOf('w') >= 0;
    }

    public boolean isOpen() {
        return open;
    }

    public abstract void tryLockRange(long offset, long size, boolean shared) throws IOException;

    /** Reads one byte, or returns -1 at the end of the file. */
    public abstract int readSingleByte() throws IOException;

    public abstract int readBytes(byte[] bytes, int offset, int len) throws IOException;

    public abstract int readAt(ByteBuffer buffer, long offset) throws IOException;

    public abstract void write(int b) throws IOException;

    public abstract void write(byte[] bytes, int offset, int length) throws IOException;

    public abstract void writeAt(ByteBuffer buffer, long pos) throws IOException;

    public abstract void seek(long pos) throws IOException;

    public abstract long getPosition() throws IOException;

    public abstract long getLength() throws IOException;

    public abstract void setLength(long length) throws IOException;

    /** Forces written data to the device. */
    public abstract void sync2() throws IOException;

    /** A channel view of this file. */
    public synchronized FileChannel getChannel() {
        // Made once, under the lock, so every caller gets the same channel.
        if (channel == null) channel = new RandomAccessFileChannel(this);
        return channel;
    }

    public void close() throws IOException {
        // Only clears the flag that isOpen() reports.
        open = false;
    }

    /** Writes out anything held back; with sync, forces it to the device too. */
    public void flush(boolean sync) throws IOException {
        // Nothing is held back here, so this only syncs. Buffering subclasses add their own
        // write-out.
        if (sync) sync2();
    }

    public void sync() throws IOException {
        flush(true);
    }

    public void write(byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    /** Reads from the current position into dst's remaining space. */
    public int readBuffer(ByteBuffer dst) throws IOException {
        // dst advances only by the bytes read. At the end of the file the negative result leaves
        // dst untouched.
        byte[] b = new byte[dst.remaining()];
        int n = readBytes(b, 0, b.length);
        if (n > 0) dst.put(b, 0, n);
        return n;
    }

    /** Writes src's remaining bytes at the current position. */
    public void writeBuffer(ByteBuffer src) throws IOException {
        byte[] b = new byte[src.remaining()];
        src.get(b);
        write(b, 0, b.length);
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = readBytes(b, off, len);
            // Running out before len bytes are read is an error, named by the path.
            if (n < 0) throw new EOFException(path);
            off += n;
            len -= n;
        }
    }

    public byte readByte() throws IOException {
        int b = readSingleByte();
        if (b < 0) throw new EOFException(path);
        return (byte) b;
    }

    public char readChar() throws IOException {
        byte[] b = new byte[2];
        readFully(b, 0, 2);
        // Big-endian order: bytes 0x12 0x34 give 0x1234.
        return (char) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    public int readInt() throws IOException {
        byte[] b = new byte[4];
        readFully(b, 0, 4);
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public long readLong() throws IOException {
        // Java evaluates operands left to right, so the first int read is the high half. Masking
        // stops the low half's sign from spreading: 0x80000000 unmasked would set all 32 high
        // bits.
        return ((long) readInt() << 32) | (readInt() & 0xffffffffL);
    }

    public void writeByte(int v) throws IOException {
        // Only the low 8 bits are written: 0x1FF writes 0xFF.
        write(v & 0xff);
    }

    public void writeChar(int v) throws IOException {
        // High byte first, matching readChar().
        write(new byte[] {(byte) (v >> 8), (byte) v}, 0, 2);
    }

    public void writeInt(int v) throws IOException {
        write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }

    public void writeLong(long v) throws IOException {
        writeInt((int) (v >> 32));
        writeInt((int) v);
    }
}
