package com.jaltalio.io;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * A FileLock that only records its range: it is valid from creation until released, and
 * excludes no one.
 */
public class MyFileLock extends FileLock {
    private volatile boolean valid = true;

    public MyFileLock(FileChannel channel, long position, long size, boolean shared) {
        super(channel, position, size, shared);
    }

    public boolean isValid() {
        // The lock also stops being valid once its channel closes.
        return valid && channel().isOpen();
    }

    public void release() throws IOException {
        // Nothing is held, so releasing only marks the lock invalid.
        valid = false;
    }
}
