package com.evbevex.fisheye.svn;

import java.util.Map;

import org.apache.subversion.javahl.callback.ProplistCallback;

/**
 * Passes ProplistCallback calls on to a delegate until {@link #decouple()} is called; after that the
 * calls are dropped, so a native call still running after a timeout no longer reaches the caller.
 */
public class DecoupledProplistCallback implements ProplistCallback {
    /**
     * The field is volatile so decouple() from another thread stops later deliveries without
     * locking.
     */
    private volatile ProplistCallback delegate;

    public DecoupledProplistCallback(ProplistCallback delegate) {
        this.delegate = delegate;
    }

    public void decouple() {
        delegate = null;
    }

    public void singlePath(String path, Map<String, byte[]> properties) {
        // A single read keeps the null check and the call on the same reference.
        ProplistCallback d = delegate;
        if (d != null) {
            d.singlePath(path, properties);
        }
    }
}
