package com.atlassian.crucible.actions.jira;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Review;
import com.evbevex.fisheye.logging.Logs;

/**
 * The base of the actions on the Jira sub-task raised from a review comment: the comment, the
 * address of the sub-task's Jira, and who may act.
 */
public class BaseCommentIssueAjaxAction extends JiraBaseAjaxAction {

    private Integer commentId;
    private String url;

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    /**
     * @return the address of the Jira server that holds the sub-task
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return whether the acting user takes part in the review: its creator, author, moderator or a reviewer
     */
    public boolean isAllowed() {
        final Review review = getReview();
        final FecruUser user = getCurrentUser();
        // With no review or no signed-in user, the answer is false.
        return review != null && user != null
                && (review.isCreator(user) || review.isAuthor(user) || review.isModerator(user) || review.isReviewer(user));
    }

    /**
     * Notes the failure.
     *
     * @return {@link #ERROR}
     */
    protected String error(String message) {
        // The failure is logged only at debug level; script learns of it through the fields set
        // below.
        Logs.APP_LOG.debug(message);
        // Sets the fields behind getErrorMsg and isWorked, so the response reports this failure.
        errorMsg = message;
        worked = false;
        return ERROR;
    }
}
