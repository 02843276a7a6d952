package com.evbevex.fisheye.svn;

import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.types.ChangePath;

/**
 * Passes LogMessageCallback calls on to a delegate until {@link #decouple()} is called; after that the
 * calls are dropped, so a native call still running after a timeout no longer reaches the caller.
 */
public class DecoupledLogMessageCallback implements LogMessageCallback {
    /**
     * The field is volatile so a decouple() from the thread that timed out is seen by the thread
     * delivering log entries.
     */
    private volatile LogMessageCallback delegate;

    public DecoupledLogMessageCallback(LogMessageCallback delegate) {
        this.delegate = delegate;
    }

    public void decouple() {
        delegate = null;
    }

    public void singleMessage(Set<ChangePath> changedPaths, long revision, Map<String, byte[]> revprops, boolean hasChildren) {
        // The delegate is read once into a local; a call that has passed this read still reaches
        // the delegate after decouple().
        LogMessageCallback d = delegate;
        if (d != null) {
            d.singleMessage(changedPaths, revision, revprops, hasChildren);
        }
    }
}
