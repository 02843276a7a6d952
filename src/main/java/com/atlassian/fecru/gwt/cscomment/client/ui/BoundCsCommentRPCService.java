/*
 * Adapts the changeset comment service to the generic CommentRPCService used by the shared comment
 * presenters. It holds the repository and changeset id, so callers pass only comment data. Create
 * forwards both of them with the parent id, while update and delete need only the comment id.
 */
package com.atlassian.fecru.gwt.cscomment.client.ui;

import com.atlassian.fecru.gwt.comments.client.ui.CommentRPCService;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.cscomment.client.CsCommentRPCServiceAsync;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class BoundCsCommentRPCService implements CommentRPCService<CommentModel>
{

    private final CsCommentRPCServiceAsync service;
    private final String repo;
    private final String csid;

    public BoundCsCommentRPCService(CsCommentRPCServiceAsync service, final String repo, final String csid)
    {
        this.service = service;
        this.repo = repo;
        this.csid = csid;
    }

    @Override
    public void createComment(Integer parentId, CommentModel comment, AsyncCallback<CommentModel> async)
    {
        service.createComment(repo, csid, parentId, comment, async);
    }

    @Override
    public void updateComment(Integer parentId, int id, CommentModel comment, AsyncCallback<CommentModel> async)
    {
        // parentId is not forwarded, because the service finds the comment by its id alone.
        service.updateComment(id, comment, async);
    }

    @Override
    public void deleteComment(Integer id, AsyncCallback<Boolean> async)
    {
        service.deleteComment(id, async);
    }

    @Override
    public CommentModel getNewCommentModel(CommentModel defaults)
    {
        // Returns a fresh empty model on each call; nothing from defaults is copied into it.
        return new CommentModel();
    }

    @Override
    public CommentModel convertCommentModel(CommentModel commentModel)
    {
        // Returns the same instance, since this service already works directly in CommentModel.
        return commentModel;
    }
}
