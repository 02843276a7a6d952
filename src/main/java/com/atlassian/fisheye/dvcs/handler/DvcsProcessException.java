package com.atlassian.fisheye.dvcs.handler;

import com.evbevex.fisheye.rep.RepositoryClientException;


/**
 * A git or hg command failed, or handling its output failed.
 */
public class DvcsProcessException extends RepositoryClientException {
    /** the exit code of the failed command, or -1 when it did not exit on its own */
    private int exitCode = -1;

    /**
     * The exit code stays -1 here and in the constructors below that take no code.
     */
    public DvcsProcessException(String message) {
        super(message);
    }

    public DvcsProcessException(String message, int exitCode) {
        super(message);
        this.exitCode = exitCode;
    }

    public DvcsProcessException(Throwable cause) {
        super(cause);
    }

    public DvcsProcessException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getExitCode() {
        return exitCode;
    }

    /**
     * @return true when the command ended with the given exit code
     */
    public boolean isExitCode(int code) {
        // For an exception built without an exit code, only -1 matches.
        return exitCode == code;
    }

    /**
     * Throws the cause if it is an instance of the given type; returns otherwise.
     */
    public <E extends Throwable> void rethrowCause(Class<E> type) throws E {
        // A null cause is an instance of no type, so nothing is thrown.
        final Throwable cause = getCause();
        if (type.isInstance(cause)) {
            throw type.cast(cause);
        }
    }
}
