/*
 * Adapts a GeneralizedRandomAccessFile to the FileChannel API by forwarding position, size, reads,
 * writes, truncate and force to the wrapped file. Memory mapping, transfers, scatter reads and
 * gather writes are not supported and throw. Locks are plain MyFileLock objects built on the spot,
 * and closing the channel does nothing to the wrapped file.
 */
package com.jaltalio.io;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class RandomAccessFileChannel extends FileChannel {

    GeneralizedRandomAccessFile file;

    RandomAccessFileChannel(GeneralizedRandomAccessFile file) {
        this.file = file;
    }

    @Override
    public void force(boolean metaData) throws IOException {
        // The metaData flag is passed through as flush's sync argument.
        file.flush(metaData);
    }

    @Override
    public MappedByteBuffer map(MapMode mode, long position, long size)
            throws IOException {

        throw new IOException("not implemented");
    }

    @Override
    public FileChannel position(long newPosition) throws IOException {
        file.seek(newPosition);
        return this;
    }

    @Override
    public long position() throws IOException {
        return file.getPosition();
    }

    @Override
    public long size() throws IOException {
        return file.getLength();
    }

    @Override
    public int read(ByteBuffer dst) throws IOException {
        // Relative read, so the result depends on the wrapped file's current position, which
        // position(long) sets.
        return file.readBuffer(dst);
    }

    @Override
    public int read(ByteBuffer dst, long position) throws IOException {
        return file.readAt(dst, position);
    }

    @Override
    public long read(ByteBuffer[] dsts, int offset, int length) throws IOException {

        throw new IOException("scatter not implemented");

    }

    @Override
    public long transferFrom(ReadableByteChannel src, long position, long count)
            throws IOException {

        throw new IOException("not implemented");
    }

    @Override
    public long transferTo(long position, long count, WritableByteChannel target)
            throws IOException {
        throw new IOException("not implemented");
    }

    @Override
    public FileChannel truncate(long size) throws IOException {
        file.setLength(size);
        return this;
    }

    @Override
    public int write(ByteBuffer src, long position) throws IOException {
        // The remaining count is taken before writeAt, which may consume the buffer, and that
        // count is returned as the number of bytes written.
        int len = src.remaining();
        file.writeAt(src, position);
        return len;
    }

    @Override
    public int write(ByteBuffer src) throws IOException {
        int len = src.remaining();
        file.writeBuffer(src);
        return len;
    }

    @Override
    public long write(ByteBuffer[] srcs, int offset, int length) throws IOException {
        // Unlike the other unsupported operations, this throws IllegalArgumentException rather
        // than IOException.
        throw new IllegalArgumentException("gather not implemented");

    }

    /**
     * Empty, so closing this channel leaves the wrapped file open; it must be closed separately.
     */
    @Override
    protected void implCloseChannel() throws IOException {

    }

    /**
     * Returns at once with a new lock object and does not consult the file or any other holder;
     * tryLock below behaves the same way.
     */
    public FileLock lock(long pos, long size, boolean shared) {
        return new MyFileLock(this, pos, size, shared);
    }

    public FileLock tryLock(long pos, long size, boolean shared) {
        return new MyFileLock(this, pos, size, shared);

    }

}
