package com.evbevex.fisheye.svn;

import org.apache.subversion.javahl.DiffSummary;
import org.apache.subversion.javahl.callback.DiffSummaryCallback;

/**
 * Passes DiffSummaryCallback calls on to a delegate until {@link #decouple()} is called; after that the
 * calls are dropped, so a native call still running after a timeout no longer reaches the caller.
 */
public class DecoupledDiffSummaryCallback implements DiffSummaryCallback {
    /**
     * The field is volatile so the thread calling decouple() and the callback thread agree on the
     * delegate without a lock.
     */
    private volatile DiffSummaryCallback delegate;

    public DecoupledDiffSummaryCallback(DiffSummaryCallback delegate) {
        this.delegate = delegate;
    }

    public void decouple() {
        delegate = null;
    }

    public void onSummary(DiffSummary descriptor) {
        // A single read means a concurrent decouple() cannot null the delegate between the check
        // and the call.
        DiffSummaryCallback d = delegate;
        if (d != null) {
            d.onSummary(descriptor);
        }
    }
}
