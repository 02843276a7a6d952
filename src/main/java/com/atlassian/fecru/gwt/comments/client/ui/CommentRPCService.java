package com.atlassian.fecru.gwt.comments.client.ui;

import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The server calls of a comment list, whatever the comments hang on.
 *
 * @param <M> the comment model the list works with
 */
public interface CommentRPCService<M extends CommentModel>
{
    void createComment(Integer parentId, M comment, AsyncCallback<M> async);

    /**
     * parentId is passed along with the id of the comment being changed.
     */
    void updateComment(Integer parentId, int id, M comment, AsyncCallback<M> async);

    /**
     * Calls back with true when the comment was deleted. The list removes the row only then.
     */
    void deleteComment(Integer id, AsyncCallback<Boolean> async);

    /**
     * A model for a new comment, from the given defaults (which may be null).
     */
    M getNewCommentModel(M defaults);

    /**
     * Turns the model from a tree or event into the model type this list works with.
     */
    M convertCommentModel(CommentModel commentModel);
}
