package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.discussion.DiscussionBrowser;
import com.evbevex.crucible.model.discussion.FRXDiscussionBrowser;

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
}
