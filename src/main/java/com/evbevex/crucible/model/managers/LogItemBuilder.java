package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.LogItem;
import com.evbevex.crucible.model.Review;

import java.util.Collection;

/**
 * Makes the history entries of changes to a review's files.
 */
public class LogItemBuilder {

    public static LogItem buildReviewFrxAdded(Review review, FecruUser user, FileRevisionExtraInfo frx) {
        return new LogItem(review, user, LogAction.REVIEW_FRX_ADDED, describe(frx.getCrucibleRevisions()));
    }

    public static LogItem buildReviewFrxRemoved(Review review, FecruUser user, FileRevisionExtraInfo frx,
                                                Collection<CrucibleRevision> revisions) {
        return new LogItem(review, user, LogAction.REVIEW_FRX_REMOVED, describe(revisions));
    }

    public static LogItem buildReviewRevisionAdded(Review review, FecruUser user, FRXRevision frxRevision) {
        return new LogItem(review, user, LogAction.REVIEW_REVISION_ADDED, describe(frxRevision.getRevision()));
    }

    public static LogItem buildReviewRevisionRemoved(Review review, FecruUser user, FRXRevision frxRevision,
                                                     FileRevisionExtraInfo frx) {
        return new LogItem(review, user, LogAction.REVIEW_REVISION_REMOVED, describe(frxRevision.getRevision()));
    }

    private static String describe(CrucibleRevision revision) {
        return revision.getPath() + "#" + revision.getRevisionDisplayName();
    }

    private static String describe(Collection<CrucibleRevision> revisions) {
        StringBuilder sb = new StringBuilder();
        for (CrucibleRevision revision : revisions) {
            sb.append(sb.length() == 0 ? "" : ", ").append(describe(revision));
        }
        return sb.toString();
    }
}
