package com.evbevex.crucible.view;

import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fisheye.jira.issue.JiraIssueService;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;

import java.util.Set;

/**
 * A review as the review page shows it to the acting principal.
 */
public class ReviewDO {
    private final Review review;
    private final Principal principal;
    private final CurrentUserPermissions currentUserPermissions;
    private final JiraIssueService jiraIssueService;

    public ReviewDO(Review review, Principal principal, CurrentUserPermissions currentUserPermissions,
                    JiraIssueService jiraIssueService) {
        this.review = review;
        this.principal = principal;
        this.currentUserPermissions = currentUserPermissions;
        this.jiraIssueService = jiraIssueService;
    }

    public Review getReview() {
        return review;
    }

    /**
     * @return the principal's part in the review, or null when they take none (or nobody is signed in)
     */
    public ReviewParticipant getParticipant() {
        for (ReviewParticipant participant : review.getParticipants()) {
            // An anonymous principal matches no one, even when the review has participants;
            // usernames must match exactly, case included.
            if (!Principal.Anonymous.isAnon(principal)
                    && participant.getUser().getUsername().equals(principal.getUserName())) {
                return participant;
            }
        }
        return null;
    }

    /**
     * @return the keys of the Jira issues the review is linked to
     */
    public Set<String> getLinkedIssues() {
        return review.getLinkedIssueKeys();
    }

    /**
     * @return the address of the issue in the Jira server of the review's project
     */
    public String getJiraIssueUrl(String issueKey) {
        // Resolved against the review's project, so the same key can give a different address in
        // another project.
        return jiraIssueService.getJiraIssueUrl(issueKey, review.getProject());
    }

    public boolean isCommentingAllowed() {
        // This checks commenting permission, which is separate from permission to modify the
        // review.
        return currentUserPermissions.canCommentReview(review);
    }
}
