/*
 * Handles an Ajax request that either links a Jira issue key to the current review or removes that
 * link; execute checks the unlinkJira flag first to choose the path. Both paths open a transaction
 * and return "loginRequired" when no user is signed in. They change the review only when
 * hasJiraLinkPermission allows it, and otherwise log a warning and still return SUCCESS. A change
 * takes a snapshot of the review data, mutates the review, commits, and then publishes a
 * ReviewUpdatedEventImpl that carries the old snapshot. The view reads the results (found, linked,
 * worked and canLogWork) through getters after execute.
 */
package com.atlassian.crucible.actions.create;

import com.atlassian.crucible.actions.jira.JiraBaseAjaxAction;
import com.atlassian.crucible.event.ReviewUpdatedEventImpl;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.impl.SPIUtils;
import com.atlassian.fisheye.jira.JiraIssue;
import com.evbevex.crucible.model.Review;
import com.evbevex.fisheye.logging.Logs;

import javax.annotation.Resource;

public class LinkReviewToJiraAjaxAction extends JiraBaseAjaxAction {
	private JiraIssue issue;
	private String issueKey;
	/**
	 * When false, the link path only looks the issue up and reports found and canLogWork without
	 * changing the review.
	 */
	private boolean autoLink = false;
	private boolean found = false;
	private boolean linked = false;

    /**
     * Selects unlinkJiraKey in execute; when false, linkJiraKey runs.
     */
    private boolean unlinkJira = false;

    /**
     * Set from the fetched issue only on the link path after a successful lookup; it stays false
     * on every other path.
     */
    private boolean canLogWork;

	@Resource
	private SPIUtils spiUtils;

	public String getJiraIssueKey() {
		return issueKey;
	}

    public void setJiraIssueKey(String issueKey) {
        this.issueKey = issueKey;
	}

	public String getJiraIssueUrl() {
		// Null until linkJiraKey has fetched the issue, so the unlink path and a failed lookup
		// both give null.
		return issue == null ? null : issue.getDisplayUrl();
	}

	public JiraIssue getIssue() {
		return issue;
	}

	public void setAutoLink(boolean autoLink) {
		this.autoLink = autoLink;
	}

	public boolean isFound() {
		return found;
	}

	public boolean isLinked() {
		return linked;
	}

    public boolean isUnlinkJira() {
        return unlinkJira;
    }

    public void setUnlinkJira(boolean unlinkJira) {
        this.unlinkJira = unlinkJira;
    }

    @Override
	public String execute() throws Exception {
		if (unlinkJira) {
			return unlinkJiraKey();
		} else {
			return linkJiraKey();
		}
	}

	private String unlinkJiraKey() {
		// The review is fetched before the try so that the catch block can still read its perma id
		// for the log message.
		Review review = getReview();
		try {
			beginTx();
			if (getCurrentUser() == null) {
				return "loginRequired";
			}
			if (hasJiraLinkPermission()) {
				// The snapshot is taken before removeLinkedIssue so the published event can carry
				// the state before the change.
				ReviewData oldReviewData = spiUtils.createReviewData(review);
				review.removeLinkedIssue(issueKey);
				commitTx();
				// The event is published only after commitTx, so listeners hear only of a change
				// that has been stored.
				eventPublisher.publish(new ReviewUpdatedEventImpl(review.getPermId(), getCurrentUserData(), oldReviewData));
			} else {
                Logs.APP_LOG.warn(String.format("User %s attempted to unlink review %s from a Jira issue, but is not a reviewer on %s.",
                                                                getCurrentUser().getUsername(),
                                                                review.getPermaId(),
                                                                review.getPermaId()));
			}
		} catch (Exception e) {
			// Any failure in the try, including one from publishing after the commit, sets
			// errorMsg, sets worked to false and returns ERROR.
			String permaId = review.getPermaId();
			Logs.APP_LOG.warn(errorMsg = String.format("Error unlinking review %s from a Jira issue: %s",
							permaId,
							e.getMessage()));
			worked = false;
			return ERROR;
		} finally {
			// Rolls back only when commitTx was not reached: on the login and permission branches,
			// or after an exception before the commit.
			rollbackTxIfNotCommited();
		}
		// Reached both after an unlink and after the permission warning, so found and worked are
		// true in both cases.
		found = true;
		worked = true;
		return SUCCESS;
	}

	private String linkJiraKey() {
		try {
			beginTx();
			if (getCurrentUser() == null) {
				return "loginRequired";
			}
            Review review = getReview();

            if (hasJiraLinkPermission()) {
				issue = getIssue(issueKey);
				if (issue == null) {
					// worked is true here only when credentialsRequiredMessages is not empty,
					// which separates a lookup that needs credentials from other lookup failures.
					worked = !credentialsRequiredMessages.isEmpty();
					return "remoteerror";
				} else {
					found = true;
				}

                // Without autoLink the review is left unchanged and the finally block rolls back
                // the unused transaction.
                if (autoLink) {
                    ReviewData oldReviewData = spiUtils.createReviewData(review);
                    review.addLinkedIssue(issueKey);
					commitTx();
					eventPublisher.publish(new ReviewUpdatedEventImpl(review.getPermId(), getCurrentUserData(), oldReviewData));
                    linked = true;
				}
				// Runs whether or not autoLink linked the issue, because issue is known to be
				// non-null at this point.
				canLogWork = issue.canLogWork();
            } else {
				String permaId = review.getPermaId();
                Logs.APP_LOG.warn(String.format("User %s attempted to link review %s to Jira issue %s, but is not a reviewer on %s.",
                        getCurrentUser().getUsername(),
                        permaId,
                        issueKey,
                        permaId));
            }
        } finally {
            // The link path catches no exceptions, so a failure rolls back here and then
            // propagates out of execute.
            rollbackTxIfNotCommited();
        }
        worked = true;
        return SUCCESS;
    }

    public boolean isCanLogWork() {
		return canLogWork;
	}
}
