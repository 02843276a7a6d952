package com.evbevex.crucible.view;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.view.reviewfilters.ReviewFilters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reviews the acting user has still to review, for the to-do panel: at most a given number of
 * them, and how many there are in all.
 */
public class ReviewsToDo {
    private final List<Review> reviews;
    private final int totalCount;

    private ReviewsToDo(List<Review> reviews, int totalCount) {
        this.reviews = reviews;
        this.totalCount = totalCount;
    }

    /**
     * @return the first {@code max} reviews the acting user has still to review; none for nobody
     */
    public static ReviewsToDo forCurrentUser(EffectiveUserProvider effectiveUserProvider,
                                             CurrentUserPermissions currentUserPermissions,
                                             ReviewManager reviewManager, int max) {
        final FecruUser user = effectiveUserProvider.getEffectiveUser();
        if (user == null) {
            // With no effective user the list is empty and the total is 0, so isMore is false.
            return new ReviewsToDo(Collections.<Review>emptyList(), 0);
        }
        // The result is copied so it can be cut down below without touching the manager's list.
        final List<Review> toDo = new ArrayList<Review>(reviewManager.getMatchingReviews(
                new ReviewFilters(user).getFilterDefByKey(ReviewFilters.FilterKey.TO_REVIEW), null));
        // With 12 matches and max 5 this keeps 5 with a total of 12. The cut part is copied, and
        // max must not be negative or subList throws.
        return new ReviewsToDo(toDo.size() > max ? new ArrayList<Review>(toDo.subList(0, max)) : toDo, toDo.size());
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isMore() {
        // True only when the list was cut down.
        return totalCount > reviews.size();
    }
}
