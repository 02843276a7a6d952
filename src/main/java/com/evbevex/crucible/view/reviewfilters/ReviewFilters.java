package com.evbevex.crucible.view.reviewfilters;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.managers.StateManager;

/**
 * The review filters that a user's pages offer: the predefined ones, keyed, and a custom one.
 */
public class ReviewFilters {

    /**
     * The predefined filters, by the id that requests name them with.
     */
    public enum FilterKey {
        /** reviews the user has still to review */
        TO_REVIEW("toReview"),
        /** the user's own reviews, out for review */
        OUT_FOR_REVIEW("outForReview"),
        /** reviews the user moderates whose reviewers are all done */
        TO_SUMMARIZE("toSummarize"),
        /** open reviews the user has completed */
        MY_COMPLETED("myCompleted"),
        /** closed reviews the user took part in */
        MY_CLOSED("myClosed");

        private final String id;

        FilterKey(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * @return the key with that id, or null if none has it
         */
        public static FilterKey fromId(String id) {
            // The comparison is case-sensitive, and a null id matches no key.
            for (FilterKey key : values()) {
                if (key.id.equals(id)) {
                    return key;
                }
            }
            return null;
        }
    }

    private final FecruUser user;

    public ReviewFilters(FecruUser user) {
        this.user = user;
    }

    /**
     * @return a new definition of the predefined filter for this user
     */
    public ReviewFilterDef getFilterDefByKey(FilterKey key) {
        // The state names are looked up on every call, so the filters always use the state
        // manager's current states.
        String review = StateManager.INSTANCE.getReviewState().getName();
        switch (key) {
            case TO_REVIEW:
                // The user is a reviewer who has not completed, on a review in the review state.
                return new ReviewFilterDef(new String[] {review}, null, null, null, user, false, false, null);
            case OUT_FOR_REVIEW:
                // With orRoles, the review matches when the user authored it or created it.
                return new ReviewFilterDef(new String[] {review}, user, user, null, null, true, null, null);
            case TO_SUMMARIZE:
                // The moderator is the only role condition, so orRoles makes no difference here.
                return new ReviewFilterDef(new String[] {review, StateManager.INSTANCE.getSummarizeState().getName()}, null, null, user,
                        null, false, null, true);
            case MY_COMPLETED:
                return new ReviewFilterDef(StateManager.INSTANCE.getOpenStateNames(), null, null, null, user, false, true, null);
            case MY_CLOSED:
                // With orRoles, holding any one of the four roles is enough.
                return new ReviewFilterDef(StateManager.INSTANCE.getClosedStateNames(), user, user, user, user, true, null, null);
            // A null key throws NullPointerException at the switch before this point, so the null
            // from fromId must be checked first.
            default:
                return null;
        }
    }

    /**
     * @return a new, unconstrained definition for the user to fill in
     */
    public ReviewFilterDef getCustomFilterDef() {
        return new ReviewFilterDef();
    }
}
