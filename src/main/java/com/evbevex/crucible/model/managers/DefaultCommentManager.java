package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.InlineComment;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.discussion.DiscussionBrowser;
import com.evbevex.crucible.model.discussion.FRXDiscussionBrowser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comments in the review database.
 */
public class DefaultCommentManager implements CommentManager {
    private static final DefaultCommentManager INSTANCE = new DefaultCommentManager();
    private static final Comparator<Comment> OLDEST_FIRST =
            Comparator.comparing(Comment::getCreateDateTime).thenComparing(Comment::getId);

    public static DefaultCommentManager getInstance() {
        return INSTANCE;
    }

    public Comment getById(Integer id) {
        return (Comment) HibernateUtil.currentSession().get(Comment.class, id);
    }

    public DiscussionBrowser comments(Review review) {
        List<Comment> threads = new ArrayList<Comment>(review.getComments());
        threads.sort(OLDEST_FIRST);
        return new DiscussionBrowser(threads);
    }

    public FRXDiscussionBrowser comments(FileRevisionExtraInfo frx) {
        List<Comment> threads = new ArrayList<Comment>();
        for (FRXComment frxComment : frx.getFrxComments()) {
            threads.add(frxComment.getComment());
        }
        for (InlineComment inlineComment : frx.getInlineComments()) {
            threads.add(inlineComment.getComment());
        }
        threads.sort(OLDEST_FIRST);
        return new FRXDiscussionBrowser(frx, threads);
    }

    public void deleteComment(Comment comment) {
        comment.setDeleted(true);
        comment.setUpdatedDateTime(System.currentTimeMillis());
    }
}
