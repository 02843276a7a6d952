/*
 * Extends the plain review data with reviewers, general and versioned comments, items, allowed
 * transitions, actions and per-user comment counts. The class has no setters of its own.
 * DetailedReviewData.Builder hands a new DetailedReviewData to the parent builder, so the
 * inherited setters and the ones added here all write into the same object, and build returns that
 * object. Every field not set through the builder stays null.
 */
package com.atlassian.crucible.spi.data;

import java.util.Collection;

/**
 * A review with its details: reviewers, comments, items, and what the user may do with it.
 */
public class DetailedReviewData extends ReviewData {

    private Reviewers reviewers;
    private GeneralComments generalComments;
    private VersionedComments versionedComments;
    private ReviewItems reviewItems;
    private Transitions transitions;
    private Actions actions;
    private Collection<CommentStats> commentStats;

    public Reviewers getReviewers() {
        return reviewers;
    }

    public GeneralComments getGeneralComments() {
        return generalComments;
    }

    public VersionedComments getVersionedComments() {
        return versionedComments;
    }

    /**
     * @return the items, or null when they were not asked for
     */
    public ReviewItems getReviewItems() {
        return reviewItems;
    }

    public Transitions getTransitions() {
        return transitions;
    }

    public Actions getActions() {
        return actions;
    }

    public Collection<CommentStats> getCommentStats() {
        return commentStats;
    }

    public static class Builder extends ReviewData.Builder {

        public Builder() {
            super(new DetailedReviewData());
        }

        /**
         * The cast always succeeds because the only constructor passes a new DetailedReviewData to
         * the parent builder.
         */
        private DetailedReviewData detailed() {
            return (DetailedReviewData) data;
        }

        public Builder setReviewers(Reviewers reviewers) {
            detailed().reviewers = reviewers;
            return this;
        }

        public Builder setGeneralComments(GeneralComments generalComments) {
            detailed().generalComments = generalComments;
            return this;
        }

        public Builder setVersionedComments(VersionedComments versionedComments) {
            detailed().versionedComments = versionedComments;
            return this;
        }

        public Builder setReviewItems(ReviewItems reviewItems) {
            detailed().reviewItems = reviewItems;
            return this;
        }

        public Builder setTransitions(Transitions transitions) {
            detailed().transitions = transitions;
            return this;
        }

        public Builder setActions(Actions actions) {
            detailed().actions = actions;
            return this;
        }

        public Builder setCommentStats(Collection<CommentStats> commentStats) {
            detailed().commentStats = commentStats;
            return this;
        }

        /**
         * Narrows the return type so callers get the detailed type without a cast. It returns the
         * same object on every call, so a setter used after build changes data already handed out.
         */
        @Override
        public DetailedReviewData build() {
            return detailed();
        }
    }
}
