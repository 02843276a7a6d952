package com.evbevex.crucible.model.managers;

import com.atlassian.crucible.spi.data.CommentResolutionStatus;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.discussion.DiscussionBrowser;
import com.evbevex.crucible.model.discussion.FRXDiscussionBrowser;

import java.util.List;

/**
 * Finds and changes the comments of reviews, in the current Hibernate session.
 */
public interface CommentManager {

    /**
     * @return the comment, or null if there is none with that id
     */
    Comment getById(Integer id);

    /**
     * @return the threads of the review: general comments and those on its files and lines
     */
    DiscussionBrowser comments(Review review);

    /**
     * @return the threads on the file: comments on it as a whole and on its lines
     */
    FRXDiscussionBrowser comments(FileRevisionExtraInfo frx);

    /**
     * Marks the comment deleted; it stays in its thread so replies keep their place.
     */
    void deleteComment(Comment comment);

    /**
     * Makes a published comment on the review by the user, saved but in no thread yet.
     */
    Comment createComment(String message, Review review, FecruUser user);

    /**
     * @return the comments on the review's files as a whole
     */
    List<FRXComment> getFrxComments(Review review);

    /**
     * Notes in the review's history that the comment was made, unless it is a draft.
     */
    void announceCommentCreation(Comment comment);

    /**
     * Notes in the review's history how the comment changed from what it was.
     */
    void announceCommentUpdate(Comment comment, String oldMessage, boolean wasDraft, CommentResolutionStatus oldResolutionStatus);

    /**
     * Publishes a draft comment and notes it.
     */
    void publishCommentAndAnnounce(Comment comment);

    /**
     * Publishes all of the user's draft comments in the review, and their replies, and notes them.
     */
    void publishDraftCommentsAndAnnounce(Review review, FecruUser user);

    /**
     * Sets the resolution of the comment with that id, on behalf of the named user (null for no
     * one), and logs the change in its review's history.
     */
    void resolveComment(Integer commentId, String username, CommentResolutionStatus status);
}
