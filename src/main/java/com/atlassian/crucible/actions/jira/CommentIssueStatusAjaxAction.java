/*
 * Looks up the current Jira issue for review comments that carry a Jira issue key and returns the
 * results as a map from comment to issue. With no commentIds, execute gathers every non-draft,
 * non-deleted comment with a key from the review's general comments and from each file revision's
 * file-level and inline comments. With commentIds, each id is loaded and must belong to this
 * review, or the whole request returns ERROR. Access requires view permission on the review. The
 * remote handler ignores lookup errors, so each map value is whatever getJiraIssue returned.
 */
package com.atlassian.crucible.actions.jira;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.fisheye.jira.JiraIssue;
import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.issue.RemoteExceptionHandler;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.InlineComment;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.fisheye.logging.Logs;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

/**
 * Ajax endpoint to find the jira status for a given comment
 */
public class CommentIssueStatusAjaxAction extends BaseCommentIssueAjaxAction {

    /**
     * Rebuilt on each execute; a null value means the lookup gave no issue for that comment.
     */
    Map<Comment, JiraIssue> commentStatuses;
    /**
     * Filled from commentIds, or replaced wholesale by the collected set when no ids were given.
     */
    Set<Comment> comments = new HashSet<Comment>();
    List<Integer> commentIds = new ArrayList<Integer>();

    @Resource
    private PermissionManager permissionManager;

    public Map<Comment, JiraIssue> getCommentStatuses() {
        return commentStatuses;
    }

    /**
     * Appends to any ids already held rather than replacing them.
     */
    public void setCommentIds(Integer[] vals) {
        commentIds.addAll(Arrays.asList(vals));
    }

    /**
     * Checks general comments first, then each file revision's file-level and inline comments, and
     * keeps only those that hasJiraIssue accepts.
     */
    private Set<Comment> getAllCommentsWithJiraIssues() {
        Set<Comment> commentsWithJiras = new HashSet<Comment>();

        for (Comment comment : getReview().getComments()) {
            if (hasJiraIssue(comment)) {
                commentsWithJiras.add(comment);
            }
        }

        // loop through FRX comments
        for (FileRevisionExtraInfo frx : getReview().getFrxs()) {
            for (FRXComment frxComment : frx.getFrxComments()) {
                Comment comment = frxComment.getComment();
                if (hasJiraIssue(comment)) {
                    commentsWithJiras.add(comment);
                }
            }
            for (InlineComment ic : frx.getInlineComments()) {
                Comment comment = ic.getComment();
                if (hasJiraIssue(comment)) {
                    commentsWithJiras.add(comment);
                }
            }
        }

        return commentsWithJiras;
    }

    /**
     * Collects the ids of every comment in the review, drafts and deleted ones included, so
     * execute can reject requested ids from other reviews.
     */
    private Set<Object> getReviewCommentIds() {
        Set<Object> ids = new HashSet<Object>();
        for (Comment comment : getReview().getComments()) {
            ids.add(comment.getId());
        }
        for (FileRevisionExtraInfo frx : getReview().getFrxs()) {
            for (FRXComment frxComment : frx.getFrxComments()) {
                ids.add(frxComment.getComment().getId());
            }
            for (InlineComment ic : frx.getInlineComments()) {
                ids.add(ic.getComment().getId());
            }
        }
        return ids;
    }

    private static boolean hasJiraIssue(Comment c) {
    	// A comment counts only when it is not a draft, not deleted and has a non-empty key; for
    	// example, a draft that has a key is skipped.
    	return !c.isDraft() && !c.isDeleted()&&!Strings.isNullOrEmpty(c.getJiraIssueKey()); 
    }

    @Override
    public boolean isAllowed() {
        // Checks the view action against the project's permission scheme for the current principal
        // and user on this review.
        return (this.permissionManager.canPrincipalDoAction(this.getProject().getPermissionScheme(),
                this.getPrincipal(), getCurrentUser(),
                UserActionManager.ACTION_VIEW, this.getReview()));
    }

    @Override
    @RequireSecurityToken(false)
    public String execute() throws Exception {
        this.commentStatuses = new HashMap<Comment, JiraIssue>();

        if (isAllowed()) {
            // get the comments to find the jira issue for
            if (this.commentIds.isEmpty()) {
                // no comments specified, add all in the review
                this.comments = getAllCommentsWithJiraIssues();
            } else {
                final Set<Object> reviewCommentIds = getReviewCommentIds();
                for (Integer commentId : this.commentIds) {
                    final Comment comment = this.commentManager.getById(commentId);
                    // A single unknown or foreign id fails the whole request with ERROR, leaving
                    // commentStatuses empty.
                    if (comment == null || !reviewCommentIds.contains(comment.getId())) {
                        return ERROR;
                    } else {
                        this.comments.add(comment);
                    }
                }
            }

            this.getReview().getProject();

            // find the jira status for each comment
            for (Comment comment : this.comments) {
                final String jiraIssueKey = comment.getJiraIssueKey();
                // Explicitly requested comments are not filtered by hasJiraIssue, so those without
                // a key are logged and left out of the map, while drafts and deleted comments with
                // a key are still looked up.
                if (Strings.isNullOrEmpty(jiraIssueKey)) {
                    Logs.APP_LOG.debug(comment.getPermaId() + " is not linked to a Jira.");
                    continue;
                }
                this.commentStatuses.put(comment, null);
                // Both handler callbacks are empty, so remote errors and credential requests
                // reported to them are dropped.
                final JiraIssue jiraIssue = jiraIssueService.getJiraIssue(
                        jiraIssueKey, 
                        getQueryContext(), 
                        new RemoteExceptionHandler() {
					
							@Override
							public void acceptException(JiraServer server, Exception ex) {
							}
					
							@Override
							public void acceptCredentialsRequired(JiraServer server, CredentialsRequiredException cre) {
							}
						});
                this.commentStatuses.put(comment, jiraIssue);
            }

            return SUCCESS;
        } else {
            // Denied access sets errorMsg and falls through to ERROR with commentStatuses empty.
            String msg = "You must be allowed to view this review to view this subtask's status";
            setErrorMsg(msg);
            Logs.APP_LOG.debug(msg);
        }

        return ERROR;
    }
}
