package com.dorsavo.locking;

/**
 * Thrown when another process holds a lock on a DorsaVo file that conflicts with the one asked for.
 */
public class FileLockedExternallyException extends FileLockException {

    public FileLockedExternallyException(String message) {
        // A subtype, so catching FileLockException also catches this.
        super(message);
    }
}
