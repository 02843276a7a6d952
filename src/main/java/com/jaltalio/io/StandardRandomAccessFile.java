/*
 * Implements GeneralizedRandomAccessFile by forwarding each operation to a
 * java.io.RandomAccessFile opened in the constructor. Relative reads and writes move the shared
 * file pointer, while readAt and writeAt go through the file's channel at an explicit offset.
 * Range locking and syncing also go through the channel and the file descriptor.
 */
package com.jaltalio.io;

import com.dorsavo.locking.FileLockedExternallyException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class StandardRandomAccessFile extends GeneralizedRandomAccessFile {
    RandomAccessFile randomAccessFile;

    /**
     * Mode strings follow RandomAccessFile, e.g. "r" or "rw"; opening a missing file with "r"
     * throws FileNotFoundException.
     */
    public StandardRandomAccessFile(String name, String mode) throws FileNotFoundException {
        super(name, mode);
        randomAccessFile = new RandomAccessFile(name, mode);
    }

    public StandardRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file.getPath(), mode);
        randomAccessFile = new RandomAccessFile(file, mode);
    }

    @Override
    public void tryLockRange(long offset, long size, boolean shared) throws IOException {
        // The returned lock is discarded; a conflicting lock held by another process gives a null
        // that is reported as a FileLockedExternallyException.
        if (randomAccessFile.getChannel().tryLock(offset, size, shared) == null) {
            throw new FileLockedExternallyException("file locked by another process: " + getPath());
        }
    }

    @Override
    public int readSingleByte() throws IOException {
        // Returns the byte as 0 to 255, or -1 at end of file.
        return randomAccessFile.read();
    }

    @Override
    public int readBytes(byte[] bytes, int offset, int len) throws IOException {
        // May read fewer than len bytes; -1 signals end of file.
        return randomAccessFile.read(bytes, offset, len);
    }

    public int readAt(ByteBuffer buffer, long offset) throws IOException {
        // A positional channel read, so the file pointer that seek and getPosition use is left
        // unchanged.
        return randomAccessFile.getChannel().read(buffer, offset);
    }

    @Override
    public void write(int b) throws IOException {
        randomAccessFile.write(b);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        randomAccessFile.write(bytes, offset, length);
    }

    public void writeAt(ByteBuffer buffer, long pos) throws IOException {
        // Positional channel write; like readAt, it does not move the file pointer.
        randomAccessFile.getChannel().write(buffer, pos);
    }

    @Override
    public void seek(long pos) throws IOException {
        randomAccessFile.seek(pos);
    }

    @Override
    public long getPosition() throws IOException {
        return randomAccessFile.getFilePointer();
    }

    @Override
    public long getLength() throws IOException {
        return randomAccessFile.length();
    }

    @Override
    public void setLength(long length) throws IOException {
        randomAccessFile.setLength(length);
    }

    @Override
    public FileChannel getChannel() {
        // The channel shares its position with the file pointer, so moving one moves the other.
        return randomAccessFile.getChannel();
    }

    @Override
    public void close() throws IOException {
        randomAccessFile.close();
    }

    public void sync2() throws IOException {
        // Forces file content and metadata to the storage device through the file descriptor.
        randomAccessFile.getFD().sync();
    }

}
