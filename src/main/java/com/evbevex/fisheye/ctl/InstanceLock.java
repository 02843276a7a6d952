package com.evbevex.fisheye.ctl;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Keeps a second server off an instance folder: an operating-system lock on a file in the
 * instance's data folder, held while the server runs and freed when it stops or dies.
 */
public class InstanceLock {
    public static final String LOCK_FILE = "fisheye.lck";

    /**
     * The file stays open while the lock is held, because closing its channel frees the lock.
     */
    private final RandomAccessFile file;
    private final FileLock lock;

    private InstanceLock(RandomAccessFile file, FileLock lock) {
        this.file = file;
        this.lock = lock;
    }

    /**
     * Takes the lock of the instance folder.
     *
     * @return the lock, or null when another process holds it
     */
    public static InstanceLock acquireLock() {
        final File f = new File(AppConfig.getVarDir(), LOCK_FILE);
        RandomAccessFile raf = null;
        try {
            // "rw" creates the lock file when it does not exist yet.
            raf = new RandomAccessFile(f, "rw");
            final FileChannel channel = raf.getChannel();
            // tryLock returns null at once when another process holds the lock, rather than
            // waiting for it.
            final FileLock lock = channel.tryLock();
            if (lock == null) {
                raf.close();
                return null;
            }
            return new InstanceLock(raf, lock);
        } catch (OverlappingFileLockException e) {
            closeQuietly(raf);
            return null;
        } catch (IOException e) {
            Logs.APP_LOG.error("Could not lock " + f + ": " + e.getMessage());
            closeQuietly(raf);
            return null;
        }
    }

    /**
     * Synchronized against concurrent releases. The isValid check skips a lock that was already
     * freed, so a second call only closes the file again.
     */
    public synchronized void release() {
        try {
            if (lock.isValid()) {
                lock.release();
            }
        } catch (IOException e) {
            Logs.APP_LOG.debug("Problem releasing instance lock", e);
        }
        closeQuietly(file);
    }

    private static void closeQuietly(RandomAccessFile f) {
        if (f != null) {
            try {
                f.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
