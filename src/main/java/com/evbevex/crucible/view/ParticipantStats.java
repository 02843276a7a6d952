package com.evbevex.crucible.view;

import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;

import java.util.HashMap;

/**
 * What each participant of a review has done in it: the comments they published, the time they
 * spent and whether they completed it.
 */
public class ParticipantStats {
    private final Review review;

    public ParticipantStats(Review review) {
        this.review = review;
    }

    /**
     * @return the participants' statistics, by user name
     */
    public HashMap<String, Stats> getParticipantStats() {
        // A new map is built on each call.
        final HashMap<String, Stats> stats = new HashMap<String, Stats>();
        for (ReviewParticipant participant : review.getParticipants()) {
            // Keyed by username; a user listed twice keeps the stats of the later entry.
            stats.put(participant.getUser().getUsername(), new Stats(participant));
        }
        // Only top-level comments are passed here; count goes down into the replies.
        for (Comment comment : review.getComments()) {
            count(stats, comment);
        }
        return stats;
    }

    private static void count(HashMap<String, Stats> stats, Comment comment) {
        // Unpublished comments and comments with no user are not counted, but their replies still
        // are.
        if (comment.isVisibleToAll() && comment.getUser() != null) {
            final Stats s = stats.get(comment.getUser().getUsername());
            // Comments by users who are not participants are skipped.
            if (s != null) {
                s.comments++;
                if (comment.isDefectRaised()) {
                    // Defects are also counted as comments, so defects never exceed comments.
                    s.defects++;
                }
            }
        }
        for (Comment reply : comment.getReplies()) {
            count(stats, reply);
        }
    }

    /**
     * One participant's statistics.
     */
    public static class Stats {
        private final ReviewParticipant participant;
        private int comments;
        private int defects;

        Stats(ReviewParticipant participant) {
            this.participant = participant;
        }

        public ReviewParticipant getParticipant() {
            return participant;
        }

        public int getComments() {
            return comments;
        }

        public int getDefects() {
            return defects;
        }

        /**
         * @return the time spent reviewing in milliseconds, 0 when none was noted
         */
        public long getTimeSpent() {
            // A null time counts as 0.
            return participant.getTimeSpent() == null ? 0L : participant.getTimeSpent();
        }

        public boolean isCompleted() {
            return participant.isAllComplete();
        }
    }
}
