package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;

/**
 * Makes comments on whole files of reviews.
 */
public class FRXCommentManager {

    private FRXCommentManager() {
    }

    /**
     * Puts the stored comment on the file, and stores that.
     */
    public static FRXComment createAndAddFrxComment(Comment comment, FileRevisionExtraInfo frx) {
        FRXComment frxComment = new FRXComment(frx, comment);
        HibernateUtil.currentSession().save(frxComment);
        frx.getFrxComments().add(frxComment);
        frx.getReview().addComment(comment);
        return frxComment;
    }
}
