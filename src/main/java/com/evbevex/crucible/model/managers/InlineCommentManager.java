package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.InlineComment;
import com.evbevex.crucible.model.InlineCommentRevisionDetail;

import java.util.Map;

/**
 * Makes comments on lines of files of reviews.
 */
public class InlineCommentManager {

    private InlineCommentManager() {
    }

    /**
     * Puts the stored comment on lines of the file: for each revision given, the range of lines
     * it covers there, as "10-12,15".
     */
    public static InlineComment createInlineComment(FileRevisionExtraInfo frx, Comment comment,
                                                    Map<FRXRevision, String> revisionLineRanges) {
        InlineComment inline = new InlineComment(frx, comment);
        HibernateUtil.currentSession().save(inline);
        frx.getInlineComments().add(inline);
        frx.getReview().addComment(comment);
        for (Map.Entry<FRXRevision, String> range : revisionLineRanges.entrySet()) {
            InlineCommentRevisionDetail detail = new InlineCommentRevisionDetail(inline, range.getKey(), range.getValue());
            HibernateUtil.currentSession().save(detail);
            inline.getDetails().add(detail);
            range.getKey().getInlineCommentRevisionDetails().add(detail);
        }
        return inline;
    }
}
