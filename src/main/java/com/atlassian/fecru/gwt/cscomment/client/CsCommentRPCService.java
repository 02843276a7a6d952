/*
 * GWT RPC interface of the changeset comment calls, served under the relative path csComment; the
 * implementation checks the acting user on each call.
 */
package com.atlassian.fecru.gwt.cscomment.client;

import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.comments.shared.InitialCommentDetails;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * Server calls of the changeset comments panel.
 */
@RemoteServiceRelativePath("csComment")
public interface CsCommentRPCService extends RemoteService
{
    InitialCommentDetails getInitialCommentDetails(String repository, String csid);

    CommentModel updateComment(int commentId, CommentModel comment);

    /**
     * The implementation answers false, rather than failing, when the comment may not be deleted.
     */
    Boolean deleteComment(int commentId);

    /**
     * parentId is null for a top-level comment; only the message of the given comment is used.
     */
    CommentModel createComment(String repository, String csid, Integer parentId, CommentModel comment);
}
