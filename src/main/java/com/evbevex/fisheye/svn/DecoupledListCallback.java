package com.evbevex.fisheye.svn;

import org.apache.subversion.javahl.callback.ListCallback;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.Lock;

/**
 * Passes ListCallback calls on to a delegate until {@link #decouple()} is called; after that the
 * calls are dropped, so a native call still running after a timeout no longer reaches the caller.
 */
public class DecoupledListCallback implements ListCallback {
    /**
     * The field is volatile so a decouple() from the timing-out thread is visible to the thread
     * delivering entries.
     */
    private volatile ListCallback delegate;

    public DecoupledListCallback(ListCallback delegate) {
        this.delegate = delegate;
    }

    public void decouple() {
        delegate = null;
    }

    public void doEntry(DirEntry dirent, Lock lock) {
        // Reading once avoids a NullPointerException if decouple() runs between the check and the
        // call.
        ListCallback d = delegate;
        if (d != null) {
            d.doEntry(dirent, lock);
        }
    }
}
