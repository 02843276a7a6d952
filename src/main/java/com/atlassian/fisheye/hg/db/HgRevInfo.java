package com.atlassian.fisheye.hg.db;

import com.atlassian.fisheye.dvcs.db.DvcsRevInfo;

/**
 * A file revision in a Mercurial repository. Its adjusted date is its commit's date moved, when
 * needed, to after its parents', so the history sorts in commit order.
 */
public class HgRevInfo extends DvcsRevInfo {
    /**
     * 0 means unset. The DAO then stores no property for it.
     */
    private long adjustedDate;

    public long getAdjustedDate() {
        return adjustedDate;
    }

    public void setAdjustedDate(long adjustedDate) {
        this.adjustedDate = adjustedDate;
    }
}
