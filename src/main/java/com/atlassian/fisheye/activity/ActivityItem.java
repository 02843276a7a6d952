package com.atlassian.fisheye.activity;

import java.util.Date;

/**
 * One entry of an activity stream: a commit, a review event or an item from a linked application.
 */
public interface ActivityItem {
    /** When it happened; the stream is ordered by this date. */
    Date getDate();

    /** An id that stays the same for the same item across searches, used as a paging anchor. */
    String getOpaqueId();

    /** The kind of item, e.g. "changeset". */
    String getType();
}
