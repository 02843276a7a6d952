package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;

/**
 * Comments on review files as a whole, in the current Hibernate session.
 */
public class FRXCommentManager {

    private FRXCommentManager() {
    }

    /**
     * Makes the comment one on the file as a whole, and stores it.
     */
    public static FRXComment createAndAddFrxComment(Comment comment, FileRevisionExtraInfo frx) {
        FRXComment frxComment = new FRXComment(frx, comment);
        frx.getFrxComments().add(frxComment);
        HibernateUtil.currentSession().save(frxComment);
        return frxComment;
    }
}
