package com.atlassian.fecru.activityitem;

/**
 * The recorded events of reviews.
 */
public interface ActivityItemDataService {
    /** The events that meet the criteria, newest first. */
    Iterable<ActivityItemData> listIterable(ActivityItemSearchCriteria criteria);
}
