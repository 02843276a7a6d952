package com.dorsavo.locking;

import java.io.IOException;

/**
 * Thrown when a DorsaVo file cannot be locked because this program already holds a lock on it.
 */
public class FileLockException extends IOException {

    public FileLockException(String message) {
        // An IOException, so callers handling I/O failures catch it too.
        super(message);
    }
}
