package com.evbevex.crucible.model;

import com.atlassian.fecru.user.FecruUser;

/**
 * A comment on a file of a review as a whole.
 */
public class FRXComment extends CommentWrapper {
    private FileRevisionExtraInfo frx;

    public FRXComment() {
    }

    public FRXComment(FileRevisionExtraInfo frx, Comment comment) {
        this.frx = frx;
        setComment(comment);
    }

    public FileRevisionExtraInfo getFrx() {
        return frx;
    }

    /**
     * @return whether the user may see the comment
     */
    public boolean isVisible(FecruUser user) {
        // The wrapped comment alone decides visibility. A comment built with the no-argument
        // constructor has no comment, so this throws NullPointerException.
        return getComment().isVisible(user);
    }
}
