package com.evbevex.fisheye.svn.diff;

/**
 * The output of "svn diff" was not in the expected form.
 */
public class SvnDiffParsingException extends Exception {
    public SvnDiffParsingException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public SvnDiffParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
