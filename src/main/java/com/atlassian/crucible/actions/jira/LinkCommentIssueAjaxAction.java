/*
 * Creates a Jira subtask from a review comment, or, when the comment already has an issue key,
 * finds that issue and returns its server's display URL. execute validates in this order:
 * permission, a linked parent issue on the review, a non-empty summary, and an existing comment.
 * It returns error(...) at the first check that fails. For a new subtask, the review's first
 * linked issue becomes the parent. The description is built from the comment's custom fields,
 * author, location and link, and the new key is saved on the comment in its own transaction.
 */
package com.atlassian.crucible.actions.jira;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.crucible.configuration.metrics.FieldDefinition;
import com.atlassian.fisheye.jira.JiraIssue;
import com.atlassian.fisheye.jira.RemoteJiraException;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.CustomField;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.InlineComment;
import com.evbevex.crucible.model.InlineCommentRevisionDetail;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class LinkCommentIssueAjaxAction extends BaseCommentIssueAjaxAction {
    /**
     * Orders custom field entries by label; the TreeSet treats entries with equal labels as
     * duplicates and keeps only the first one added.
     */
    private static final Comparator<Map.Entry<FieldDefinition, CustomField>> CUSTOM_FIELD_ENTRY_COMPARATOR =
            Comparator.comparing(e -> e.getKey().getLabel());
    private Comment comment;
    private JiraIssue jiraIssue;
    private String summary;
    private String assignee;

    public String getKey() {
        // Returns the ERROR constant rather than null when no comment was loaded.
        return comment == null ? ERROR : comment.getJiraIssueKey();
    }

    public String getStatus() {
        return jiraIssue == null ? null : jiraIssue.getStatus().getName();
    }

    @Override
    public String execute() throws Exception {
        if (!isAllowed()) {
            return error("Subtask not created - only review participants can create subtasks from comments.");
        }

        if (getReview().getLinkedIssues().isEmpty()) {
            return error("Subtask not created - parent review " + getReview().getPermaId() + " is not linked to a Jira.");
        }

        if (StringUtils.isEmpty(summary)) {
            return error("Subtask not created - issue summary must not be blank.");
        }

        comment = commentManager.getById(getCommentId());
        if (comment == null) {
            return error("Subtask not created - couldn't find comment for id '" + getCommentId() + "'");
        }

        if (StringUtils.isEmpty(comment.getJiraIssueKey())) {
            // create a subtask
            try {
                // The parent is whichever linked issue the iterator returns first, and the remote
                // create runs before any transaction is opened.
                jiraIssue = createSubtaskForComment(getPrincipal(), getReview().getLinkedIssues().iterator().next().getIssueKey(), comment);
                // Only the key update runs inside the transaction; a failure here rolls back in
                // finally and is then reported through the outer catch.
                beginTx();
                try {
                    comment.setJiraIssueKey(jiraIssue.getKey());
                    commitTx();
                    // The URL is the display URL of the Jira server's application link, not the
                    // issue page.
                    setUrl(jiraIssue.getJiraServer().getApplicationLink().getDisplayUrl().toASCIIString());
                } finally {
                    rollbackTxIfNotCommited();
                }
            } catch (Exception e) {
                final String message = "Error creating subtask in Jira: " + e.getMessage();
                Logs.APP_LOG.warn(message, e);
                return error(message);
            }
        } else {
            // View an existing subtask.
            try {
                // This path stores the issue in a local variable, so the jiraIssue field, and with
                // it getStatus, stays null here.
                final JiraIssue jiraIssue = jiraIssueService.getJiraIssueAggregateExceptions(comment.getJiraIssueKey(), getQueryContext());
                setUrl(jiraIssue.getJiraServer().getApplicationLink().getDisplayUrl().toASCIIString());
            } catch (RemoteJiraException e) {
                final String message = String.format("Cannot find subtask %s in Jira: %s", comment.getJiraIssueKey(), e.getMessage());
                Logs.APP_LOG.warn(message);
                return error(message);
            }
        }
        return SUCCESS;
    }

    private JiraIssue createSubtaskForComment(Principal principal, String parentKey, Comment comment) throws CredentialsRequiredException, IOException, RemoteJiraException {
        final String subtaskDescription = formatSubtaskDescription(comment, principal);
        final JiraIssue result = jiraIssueService.getJiraIssueAggregateExceptions(parentKey, getQueryContext());
        // A null or empty assignee is passed on as an empty string.
        return result.createSubtask(StringUtils.defaultIfEmpty(getAssignee(), ""), getSummary(), subtaskDescription);
    }

    private String formatSubtaskDescription(Comment comment, Principal principal) {
        final String type = comment.isDefectRaised() ? "defect" : "comment";

        // Review url pointing at the comment
        final String url = AppConfig.getsConfig().getSiteURL() + "/cru/" + getReview().getPermaId() + "#c" + comment.getId();

        // Don't prepend 'comment author's' if the user logged in created the comment
        final String authorIfNotLoggedInUser = principal.getUserName().equals(comment.getUser().getUsername()) ? "" : (comment.getUser().getDisplayName() + "'s ");

        // Insert any custom field values into the subtask description
        StringBuilder customFields = new StringBuilder();
        for (Map.Entry<FieldDefinition, CustomField> field : getSortedCustomFieldSet(comment)) {
            // Each field adds one line in label order; for example, fields labelled Severity and
            // Classification give "Classification: ..." followed by "Severity: ...".
            customFields.append(field.getKey().getLabel()).append(": ").append(field.getValue().getHrValue()).append("\n");
        }

        // Add any extra spacing if custom fields present
        if (customFields.length() > 0) {
            customFields.append("\n");
        }

        String commentLocation = "";
        if (comment.isRevision()) {
            // Additional info for revision comments
            final InlineComment inlineComment = comment.getInlineComment();
            if (inlineComment != null) {
                // Only display a single line range if all revision comments belong to the same line
                String lineRange = null;
                // Keeps the first detail's range, and any later detail with a different range
                // clears it; for example, ranges 10-12 and 10-12 keep 10-12, while 10-12 and 15
                // give null.
                for (InlineCommentRevisionDetail detail : inlineComment.getDetails()) {
                    if (lineRange == null) {
                        lineRange = detail.getLineRange();
                    } else if (!lineRange.equals(detail.getLineRange())) {
                        // Multiple revision comments have different line ranges, unset the range
                        lineRange = null;
                        break;
                    }
                }
                if (lineRange != null) {
                    final String plural = lineRange.contains("-") ? "lines" : "line";
                    final String fileName = inlineComment.getFrx().getFileRevision().getFileName();
                    commentLocation = String.format(" on %s %s %s", fileName, plural, lineRange);
                } else { // Comment applied to many non contiguous line ranges
                    // Also reached when the inline comment has no details, because lineRange then
                    // stays null.
                    commentLocation = " on " + inlineComment.getFrx().getFileRevision().getFileName();
                }
            } else {
                // File comment
                final FRXComment frxComment = comment.getFrxComment();
                // A revision comment with neither an inline nor a file comment gets no location
                // text.
                if (frxComment != null) {
                    final String fileName = frxComment.getFrx().getFileRevision().getFileName();
                    commentLocation = " on " + fileName;
                }
            }
        }

        return String.format(
            "%sCreated by %s from %sCrucible %s%s %s :\n\n%s",
            customFields.toString(),
            principal.getDisplayName(),
            authorIfNotLoggedInUser,
            type,
            commentLocation,
            url,
            comment.getMessage()
        );
    }

    private SortedSet<Map.Entry<FieldDefinition, CustomField>> getSortedCustomFieldSet(Comment comment) {
        final SortedSet<Map.Entry<FieldDefinition, CustomField>> fields = new TreeSet<>(CUSTOM_FIELD_ENTRY_COMPARATOR);
        for (Map.Entry<FieldDefinition, CustomField> e : comment.getAllMappedFieldSet()) {
            // Entries with a null value are skipped so that the description lists only fields that
            // have a value.
            if (e.getValue() != null) {
                fields.add(e);
            }
        }
        return fields;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }
}
