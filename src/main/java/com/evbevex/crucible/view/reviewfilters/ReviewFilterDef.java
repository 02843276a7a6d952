package com.evbevex.crucible.view.reviewfilters;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;

import java.util.Arrays;

/**
 * The conditions a review filter puts on reviews. A condition left null doesn't constrain.
 * With {@link #orRoles} a review matches when it meets any of the role conditions (author, creator,
 * moderator, reviewer), otherwise all of them.
 */
public class ReviewFilterDef {
    /**
     * Null matches reviews of every project; otherwise the review's project must be equal to it.
     */
    public Project project;
    /** names of the states a review may be in */
    public String[] state;
    public FecruUser author;
    public FecruUser creator;
    public FecruUser moderator;
    public FecruUser reviewer;
    public boolean orRoles;
    /** whether the {@link #reviewer} has completed the review */
    public Boolean complete;
    /** whether every reviewer has completed the review */
    public Boolean allReviewersComplete;
    /** bounds on the review's creation time, in milliseconds; null for none */
    public Long fromDate;
    public Long toDate;

    public ReviewFilterDef() {
    }

    /**
     * Project and the date bounds stay null here, so the predefined filters never limit by project
     * or creation time.
     */
    ReviewFilterDef(String[] state, FecruUser author, FecruUser creator, FecruUser moderator, FecruUser reviewer,
                    boolean orRoles, Boolean complete, Boolean allReviewersComplete) {
        this.state = state;
        this.author = author;
        this.creator = creator;
        this.moderator = moderator;
        this.reviewer = reviewer;
        this.orRoles = orRoles;
        this.complete = complete;
        this.allReviewersComplete = allReviewersComplete;
    }

    /**
     * @return whether the review meets this filter's conditions
     */
    public boolean matches(Review review) {
        if (project != null && !project.equals(review.getProject())) {
            return false;
        }
        // A review with no state fails any state condition. Names must match exactly, and an empty
        // array matches no review.
        if (state != null && (review.getState() == null || !Arrays.asList(state).contains(review.getState().getName()))) {
            return false;
        }
        // The review must have a creation date. Both bounds are inclusive: a review created
        // exactly at toDate still matches.
        long created = review.getCreateDate().getTime();
        if ((fromDate != null && created < fromDate) || (toDate != null && created > toDate)) {
            return false;
        }
        // True keeps only reviews whose reviewers have all completed; false keeps only reviews
        // where at least one reviewer has not.
        if (allReviewersComplete != null && allReviewersComplete != isAllReviewersComplete(review)) {
            return false;
        }
        return matchesRoles(review);
    }

    private boolean matchesRoles(Review review) {
        int conditions = 0;
        int met = 0;
        if (author != null) {
            conditions++;
            met += review.isAuthor(author) ? 1 : 0;
        }
        if (creator != null) {
            conditions++;
            met += review.isCreator(creator) ? 1 : 0;
        }
        if (moderator != null) {
            conditions++;
            met += review.isModerator(moderator) ? 1 : 0;
        }
        if (reviewer != null) {
            conditions++;
            // Complete applies only together with reviewer: null means any reviewer, true one who
            // has completed, false one who has not.
            boolean isReviewer = complete == null ? review.isReviewer(reviewer)
                    : complete ? review.isCompletedParticipant(reviewer) : review.isUncompletedParticipant(reviewer);
            met += isReviewer ? 1 : 0;
        }
        // With no role conditions set every review passes, whatever orRoles is.
        return conditions == 0 || (orRoles ? met > 0 : met == conditions);
    }

    /**
     * A review with no reviewers counts as complete. Participants who are not reviewers are
     * ignored.
     */
    private static boolean isAllReviewersComplete(Review review) {
        for (ReviewParticipant participant : review.getParticipants()) {
            if (participant.isReviewer() && !participant.isAllComplete()) {
                return false;
            }
        }
        return true;
    }
}
