package com.evbevex.fisheye.rep;

/**
 * Thrown by {@link RepositoryStatus#throwOnStopRequested()} to unwind a repository task once a
 * stop of the repository has been asked for.
 */
public class StopRequestedException extends RuntimeException {

    /**
     * Unchecked, so it unwinds through methods that do not declare it.
     */
    public StopRequestedException() {
        super("Stop requested");
    }

    public StopRequestedException(String message) {
        super(message);
    }
}
