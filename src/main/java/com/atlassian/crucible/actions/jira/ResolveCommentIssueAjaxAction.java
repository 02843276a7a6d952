/*
 * Resolves the Jira subtask linked to a review comment on an Ajax request. execute checks
 * permission, loads the comment by id and requires it to have an issue key. It then fetches that
 * issue with aggregated exceptions, passes it to resolveSubtask and keeps the returned issue for
 * getStatus. Each failure returns ERROR.
 */
package com.atlassian.crucible.actions.jira;

import com.atlassian.fisheye.jira.JiraIssue;
import com.evbevex.crucible.model.Comment;
import com.evbevex.fisheye.logging.Logs;
import com.google.common.base.Strings;

public class ResolveCommentIssueAjaxAction extends BaseCommentIssueAjaxAction {
    Comment comment;
    private JiraIssue jiraIssue;


    public String getStatus() {
        String status = null;
        // Null until a resolve succeeds, so getStatus returns null after any failure.
        if (jiraIssue != null) {
            status = jiraIssue.getStatus().getName();
        }

        return status;
    }

    public String getKey() {
        // Returns the ERROR constant rather than null when no comment was loaded.
        return comment == null ? ERROR : comment.getJiraIssueKey();
    }

    @Override
    public String execute() throws Exception {

        if (!isAllowed()) {
            String msg = "Subtask not resolved - only review participants can resolve subtasks from comments.";
            setErrorMsg(msg);
            Logs.APP_LOG.debug(msg);
            return ERROR;
        }

        comment = commentManager.getById(getCommentId());
        if (comment == null) {
            // A missing comment returns ERROR without setting errorMsg, unlike the other checks.
            return ERROR;
        }

        if (Strings.isNullOrEmpty(comment.getJiraIssueKey())) {
            String msg = "Subtask not resolved - comment " + comment.getPermaId() + " is not linked to a Jira.";
            setErrorMsg(msg);
            Logs.APP_LOG.debug(msg);
            return ERROR;
        }

        try {
            final JiraIssue result = jiraIssueService.getJiraIssueAggregateExceptions(comment.getJiraIssueKey(), getQueryContext());
            jiraIssue = resolveSubtask(result);
        } catch (Exception e) {
            final String message = "Error resolving subtask: " + e.getMessage();
            Logs.APP_LOG.warn(message, e);
            return error(message);
        }

        return SUCCESS;

    }

}
