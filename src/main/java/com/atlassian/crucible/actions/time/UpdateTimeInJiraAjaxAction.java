/*
 * Prepares and then submits a review participant's time to a Jira issue linked to the review.
 * doDefault fills the form: the linked issue keys, the time already submitted and the time still
 * to submit, both derived from the participant's millisecond counters. execute checks the posted
 * issue key and duration, looks the issue up and passes it to handleIssueFound. handleIssueFound
 * logs the work in Jira and then adds the submitted amount to the participant's stored total.
 * Outcomes are reported through the inherited worked flag and errorMsg, which the error helper
 * sets together.
 */
package com.atlassian.crucible.actions.time;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.crucible.actions.jira.JiraBaseAjaxAction;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.fisheye.jira.JiraIssue;
import com.atlassian.fisheye.jira.RemoteJiraException;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.fisheye.util.DateHelper;
import com.google.common.base.Strings;

import java.util.Calendar;
import java.util.Set;

/**
 * Updates Jira issue with time spent on the given Review.
 */
public class UpdateTimeInJiraAjaxAction extends JiraBaseAjaxAction
{
    private String timeSpent;
    private String timeSubmitted;
    /**
     * Duration text in the format DateHelper parses: doDefault fills it with the suggested
     * remainder, execute reads it back from the form, and a successful submission replaces it with
     * the new remainder.
     */
    private String timeToSubmit;
    private String comment;
    private boolean updateEstimate;
    private String newEstimate;
    private Set<String> issueKeys;
    private String selectedIssue;

    private static final String CREDENTIALS_REQUIRED_MESSAGE =
            "You don't have an active authenticated session on the Jira server.";

    @Override
    @RequireSecurityToken(false)
    public String doDefault() throws Exception
    {
        // Checked first because every later step dereferences the participant.
        if (getReviewDO().getParticipant() == null)
        {
            errorMsg = "User is not a participant in the review, and may not submit time to Jira";
            return "error";
        }
        if (getReviewDO().getLinkedIssues().isEmpty())
        {
            errorMsg = "Review is not linked to a Jira issue";
            return "error";
        }
        issueKeys = getReviewDO().getLinkedIssues();
        // Stored times are milliseconds and may be null; integer division truncates, e.g.
        // 5,430,000 ms gives 90 minutes and drops the 30 seconds.
        final long timeSpentMins = nullSafe(getReviewDO().getParticipant().getTimeSpent()) / 60000L;
        final long timeSubmittedMins = nullSafe(getReviewDO().getParticipant().getTimeSubmitted()) / 60000L;

        // With nothing submitted yet, timeSubmitted stays unset rather than showing a zero
        // duration.
        if (timeSubmittedMins > 0)
            timeSubmitted = DateHelper.formatDurationMinutes(timeSubmittedMins);

        // Suggests the unsubmitted remainder, clamped at zero; e.g. 90 spent and 30 submitted
        // suggests 60 minutes, while 30 spent and 90 submitted suggests 0.
        timeToSubmit = DateHelper.formatDurationMinutes(Math.max(timeSpentMins - timeSubmittedMins, 0));

        worked = true;
        return SUCCESS;
    }

    @Override
    public String execute() throws Exception
    {
        if (Strings.isNullOrEmpty(selectedIssue))
        {
            return error("Please specify issue to submit time");
        }
        if (Strings.isNullOrEmpty(timeToSubmit))
        {
            return error("Please enter the amount of time to submit");
        }
        // A null result counts as zero, so it fails the same positive-duration check as a zero or
        // negative value.
        final Long mins = DateHelper.getDurationMinutes(timeToSubmit);
        if (nullSafe(mins) <= 0)
        {
            return error(String.format("\"%s\" can not be submitted, please enter a positive duration. For example: 45m", timeToSubmit));
        }
        JiraIssue issue = getIssue(selectedIssue);
        if (issue != null)
        {
            return handleIssueFound(issue);
        }
        else
        {
            // No issue was returned; worked reports whether credential prompts were collected for
            // the response.
            worked = !credentialsRequiredMessages.isEmpty();
            return ERROR;
        }
    }

    private String handleIssueFound(final JiraIssue issue)
    {
        try
        {
            // Jira is updated before the local total, so a failure here, caught below, leaves the
            // participant's submitted time unchanged.
            issue.logWork(timeToSubmit, Calendar.getInstance(), comment, updateEstimate, newEstimate);

            long timeSubmittedMs = nullSafe(getReviewDO().getParticipant().getTimeSubmitted());
            final long timeSpentMs = nullSafe(getReviewDO().getParticipant().getTimeSpent());

            // Adds the exact submitted duration in milliseconds; e.g. 1,800,000 already submitted
            // plus a 60-minute entry gives 5,400,000.
            timeSubmittedMs += DateHelper.getDurationMilliseconds(timeToSubmit);
            try
            {
                beginTx();
                getReviewDO().getParticipant().setTimeSubmitted(timeSubmittedMs);
                timeSubmitted = DateHelper.formatDurationMilliseconds(timeSubmittedMs);
                // Recomputes the remainder for the refreshed form, clamped at zero as in
                // doDefault.
                timeToSubmit = DateHelper.formatDurationMilliseconds(Math.max(timeSpentMs - timeSubmittedMs, 0L));
                commitTx();
            }
            finally
            {
                // Undoes the local update if anything before commitTx threw; the Jira work log is
                // already recorded and is not reverted.
                rollbackTxIfNotCommited();
            }
            worked = true;
            return SUCCESS;
        }
        catch (NotPermittedException npe)
        {
            return error("You don't have permission to log work on this issue: " + npe.getMessage());

        }
        catch (CredentialsRequiredException cre)
        {
            // Records the application link and authorisation URI, so the response can carry a
            // credentials prompt alongside the error.
            ApplicationLink appLink = issue.getJiraServer().getApplicationLink();
            credentialsRequiredMessages.add(
                    new com.atlassian.fecru.applinks.CredentialsRequiredMessage(appLink, cre.getMessage(), cre.getAuthorisationURI()));
            return error(CREDENTIALS_REQUIRED_MESSAGE);
        }
        catch (RemoteJiraException rje)
        {
            return error("Jira failed to log your work: " + rje.getMessage());
        }
    }

    public String getSelectedIssue()
    {
        return selectedIssue;
    }

    public void setSelectedIssue(String selectedIssue)
    {
        this.selectedIssue = selectedIssue;
    }

    public Set<String> getIssueKeys()
    {
        return issueKeys;
    }

    public void setIssueKeys(Set<String> issueKey)
    {
        this.issueKeys = issueKey;
    }

    /**
     * Clears worked and returns the literal "error" result, so callers can return it directly.
     */
    private String error(String message)
    {
        errorMsg = message;
        worked = false;
        return "error";
    }

    /**
     * Treats a missing counter as zero.
     */
    private long nullSafe(Long n)
    {
        return n == null ? 0L : n;
    }

    public String getTimeSpent()
    {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent)
    {
        this.timeSpent = timeSpent;
    }

    public String getTimeSubmitted()
    {
        return timeSubmitted;
    }

    public void setTimeSubmitted(String timeSubmitted)
    {
        this.timeSubmitted = timeSubmitted;
    }

    public String getTimeToSubmit()
    {
        return timeToSubmit;
    }

    public void setTimeToSubmit(String timeToSubmit)
    {
        this.timeToSubmit = timeToSubmit;
    }

    public void setComment(final String comment)
    {
        this.comment = comment;
    }

    public void setUpdateEstimate(final boolean updateEstimate)
    {
        this.updateEstimate = updateEstimate;
    }

    public void setNewEstimate(final String newEstimate)
    {
        this.newEstimate = newEstimate;
    }
}
