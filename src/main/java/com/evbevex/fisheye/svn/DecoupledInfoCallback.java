package com.evbevex.fisheye.svn;

import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.types.Info;

/**
 * Passes InfoCallback calls on to a delegate until {@link #decouple()} is called; after that the
 * calls are dropped, so a native call still running after a timeout no longer reaches the caller.
 */
public class DecoupledInfoCallback implements InfoCallback {
    /**
     * The field is volatile so decouple() on another thread takes effect for later callbacks.
     */
    private volatile InfoCallback delegate;

    public DecoupledInfoCallback(InfoCallback delegate) {
        this.delegate = delegate;
    }

    public void decouple() {
        delegate = null;
    }

    public void singleInfo(Info info) {
        // The delegate is copied to a local so the null check and the call see the same reference.
        InfoCallback d = delegate;
        if (d != null) {
            d.singleInfo(info);
        }
    }
}
