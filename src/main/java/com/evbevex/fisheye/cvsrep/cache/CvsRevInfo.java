package com.evbevex.fisheye.cvsrep.cache;

import com.evbevex.fisheye.cvsrep.Revision;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;

/**
 * A revision of a CVS file as the cache stores it: the common revision data, its RCS state
 * ("Exp" or "dead") and the changeset it was grouped into.
 */
public class CvsRevInfo extends CommonFileRevision {

    /**
     * Null until set.
     */
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the revision number, such as 1.2.2.1
     */
    public Revision getCvsRevision() {
        // Parsed anew from getRevision() on every call.
        return new Revision(getRevision());
    }
}
