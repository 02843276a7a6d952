/*
 * Carries one review state change as an immutable record: the review id and actioner are passed to
 * ReviewEvent, while the old state, new state and action name are set once in the constructor and
 * read back through the ReviewStateChangedEvent getters.
 */
package com.atlassian.crucible.event;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.UserData;

public class ReviewStateChangedEventImpl extends ReviewEvent implements ReviewStateChangedEvent {

    private final ReviewData.State oldState;
    private final ReviewData.State newState;
    private final String action;

    public ReviewStateChangedEventImpl(PermId<ReviewData> reviewId, ReviewData.State oldState, ReviewData.State newState,
            String action, UserData actioner) {
        super(reviewId, actioner);
        this.oldState = oldState;
        this.newState = newState;
        this.action = action;
    }

    public ReviewData.State getOldState() {
        return oldState;
    }

    public ReviewData.State getNewState() {
        return newState;
    }

    public String getAction() {
        return action;
    }
}
