/*
 * GWT asynchronous form of the changeset comment service: each call returns at once and hands its
 * result to the AsyncCallback. Loading details and creating comments are scoped by repository and
 * changeset id, while update and delete address a comment by id alone.
 */
package com.atlassian.fecru.gwt.cscomment.client;

import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.comments.shared.InitialCommentDetails;
import com.google.gwt.user.client.rpc.AsyncCallback;

public interface CsCommentRPCServiceAsync
{
    void getInitialCommentDetails(String repository, String csid, AsyncCallback<InitialCommentDetails> async);

    void updateComment(int commentId, CommentModel comment, AsyncCallback<CommentModel> async);

    void deleteComment(int commentId, AsyncCallback<Boolean> async);

    void createComment(String repository, String csid, Integer parentId, CommentModel comment, AsyncCallback<CommentModel> async);
}
