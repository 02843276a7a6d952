package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.InlineComment;
import com.evbevex.crucible.model.InlineCommentRevisionDetail;

import java.util.Map;

/**
 * Comments on lines of review files, in the current Hibernate session.
 */
public class InlineCommentManager {

    private InlineCommentManager() {
    }

    /**
     * Makes the comment one on lines of the file, with its line range in each revision, and stores it.
     *
     * @param lineRanges the lines, e.g. "10-25", by the revision of the file they are in
     */
    public static InlineComment createInlineComment(FileRevisionExtraInfo frx, Comment comment,
                                                    Map<FRXRevision, String> lineRanges) {
        InlineComment inlineComment = new InlineComment(frx, comment);
        for (Map.Entry<FRXRevision, String> range : lineRanges.entrySet()) {
            inlineComment.getDetails().add(new InlineCommentRevisionDetail(inlineComment, range.getKey(), range.getValue()));
        }
        frx.getInlineComments().add(inlineComment);
        HibernateUtil.currentSession().save(inlineComment);
        return inlineComment;
    }
}
