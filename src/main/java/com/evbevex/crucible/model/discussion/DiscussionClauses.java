package com.evbevex.crucible.model.discussion;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.CommentReadStatus;
import com.google.common.base.Predicate;

/**
 * Conditions on comments, for {@link DiscussionBrowser#where}.
 */
public class DiscussionClauses {

    /**
     * Published and not deleted.
     */
    public static Predicate<Comment> visibleToAll() {
        return comment -> comment.isVisibleToAll();
    }

    /**
     * Seen by the user: not deleted, and published or written by the user.
     */
    public static Predicate<Comment> visibleTo(final FecruUser user) {
        // A null user sees only published comments; a draft shows only to its own author.
        return comment -> !comment.isDeleted() && (!comment.isDraft() || (user != null && user.equals(comment.getUser())));
    }

    /**
     * Not read by the user (unread, or left unread).
     */
    public static Predicate<Comment> unread(final FecruUser user) {
        // Any status other than READ passes.
        return comment -> comment.getReadStatusValue(user) != CommentReadStatus.Status.READ;
    }

    public static Predicate<Comment> deleted() {
        return comment -> comment.isDeleted();
    }

    public static Predicate<Comment> draft() {
        return comment -> comment.isDraft();
    }

    public static Predicate<Comment> not(final Predicate<Comment> clause) {
        return comment -> !clause.apply(comment);
    }

    @SafeVarargs
    public static Predicate<Comment> and(final Predicate<Comment>... clauses) {
        // With no clauses, every comment passes.
        return comment -> {
            for (Predicate<Comment> clause : clauses) {
                if (!clause.apply(comment)) {
                    return false;
                }
            }
            return true;
        };
    }
}
