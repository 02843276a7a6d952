package com.evbevex.crucible.model.discussion;

import com.evbevex.crucible.model.Comment;

/**
 * Done to each comment a {@link DiscussionBrowser} visits.
 */
public interface CommentOperator {

    /**
     * Called once for each kept comment, parents before their replies.
     */
    void operate(Comment comment);
}
