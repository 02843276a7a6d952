package com.evbevex.fisheye.svn;

import java.util.Map;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.callback.BlameCallback;

/**
 * Passes BlameCallback calls on to a delegate until {@link #decouple()} is called; after that the
 * calls are dropped, so a native call still running after a timeout no longer reaches the caller.
 */
public class DecoupledBlameCallback implements BlameCallback {
    /**
     * The field is volatile so a decouple() from the thread that timed out is seen by the callback
     * thread without locking.
     */
    private volatile BlameCallback delegate;

    public DecoupledBlameCallback(BlameCallback delegate) {
        this.delegate = delegate;
    }

    public void decouple() {
        delegate = null;
    }

    public void singleLine(long lineNum, long revision, java.util.Map<String, byte[]> revProps, long mergedRevision, java.util.Map<String, byte[]> mergedRevProps, String mergedPath, String line, boolean localChange) throws ClientException {
        // The delegate is read once so that a decouple() between the check and the call cannot
        // cause a NullPointerException. A call already past this read still reaches the delegate.
        BlameCallback d = delegate;
        if (d != null) {
            d.singleLine(lineNum, revision, revProps, mergedRevision, mergedRevProps, mergedPath, line, localChange);
        }
    }
}
