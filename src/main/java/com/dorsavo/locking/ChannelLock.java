package com.dorsavo.locking;

import com.jaltalio.io.GeneralizedRandomAccessFile;

import java.io.IOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * An inter-process lock on a range of a DorsaVo file, taken through its channel when created and
 * held until release(). A lock asked for exclusive writing is always exclusive.
 */
public class ChannelLock {
    private final GeneralizedRandomAccessFile file;
    private final long position;
    private final long size;
    private FileLock lock;

    public ChannelLock(GeneralizedRandomAccessFile file, long position, long size, boolean shared,
            boolean exclusiveWrite) throws IOException {
        this.file = file;
        this.position = position;
        this.size = size;
        try {
            // tryLock returns null at once instead of waiting when another process holds a
            // conflicting lock.
            lock = file.getChannel().tryLock(position, size, shared && !exclusiveWrite);
        } catch (OverlappingFileLockException e) {
            throw new FileLockException("file already locked in this program: " + file.getPath());
        }
        if (lock == null)
            throw new FileLockedExternallyException("file locked by another process: " + file.getPath());
    }

    /** Takes a shared lock on the range again if none is held, waiting for other processes. */
    public synchronized void lockShared() throws IOException {
        // Unlike the constructor, this blocks until the lock is granted.
        if (lock == null || !lock.isValid())
            lock = file.getChannel().lock(position, size, true);
    }

    /** Releases the lock; a failure is ignored, since closing the file releases it too. */
    public synchronized void release() {
        try {
            if (lock != null && lock.isValid())
                lock.release();
        } catch (IOException e) {
            // the channel is closing
        }
        // Cleared even after a failed release, so lockShared() takes the lock again.
        lock = null;
    }
}
