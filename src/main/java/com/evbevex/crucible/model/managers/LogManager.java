package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;

import java.util.Collection;

/**
 * Writes changes to a review's files into its history.
 */
public class LogManager {
    private static final LogItemManager ITEMS = new LogItemManager();

    public static void logReviewFrxAdded(Review review, FecruUser user, FileRevisionExtraInfo frx) {
        ITEMS.addLogItem(LogItemBuilder.buildReviewFrxAdded(review, user, frx));
    }

    public static void logReviewFrxRemoved(Review review, FecruUser user, FileRevisionExtraInfo frx, Collection<CrucibleRevision> revisions) {
        ITEMS.addLogItem(LogItemBuilder.buildReviewFrxRemoved(review, user, frx, revisions));
    }

    public static void logReviewRevisionAdded(Review review, FecruUser user, FRXRevision frxRevision) {
        ITEMS.addLogItem(LogItemBuilder.buildReviewRevisionAdded(review, user, frxRevision));
    }

    public static void logReviewRevisionRemoved(Review review, FecruUser user, FRXRevision frxRevision, FileRevisionExtraInfo frx) {
        ITEMS.addLogItem(LogItemBuilder.buildReviewRevisionRemoved(review, user, frxRevision, frx));
    }
}
