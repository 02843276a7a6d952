package com.evbevex.crucible.notification;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.Review;

/**
 * Takes note of what happens in reviews, for the notifications sent to their participants.
 */
public interface NotificationManager {

    /**
     * A revision of a file was added to the review by the user.
     */
    void noteFRXRevisionAdded(Review review, FRXRevision frxRevision, FecruUser user);

    /**
     * A plain message about the review, from one user to another.
     */
    void noteGeneralMsg(Review review, FecruUser from, FecruUser to, String message);
}
