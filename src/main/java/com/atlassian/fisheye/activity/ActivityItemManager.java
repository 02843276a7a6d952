package com.atlassian.fisheye.activity;

import com.evbevex.crucible.model.Principal;

/**
 * Finds the activity items that match search parameters and that a user may see.
 */
public interface ActivityItemManager {
    /**
     * @return at most params.getMaxItems() items, newest first when searching towards the past and
     *         oldest first towards the future
     */
    ActivityItemList findActivityItems(ActivityItemSearchParams params, Principal user, ActivitySearchMonitor monitor);
}
