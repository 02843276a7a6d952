package com.atlassian.crucible.actions.jira;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.crucible.actions.AjaxResponse;
import com.atlassian.crucible.actions.ReviewBaseAction;
import com.atlassian.crucible.spi.data.UserData;
import com.atlassian.crucible.spi.impl.SPIUserUtils;
import com.atlassian.fecru.applinks.CredentialsRequiredMessage;
import com.atlassian.fisheye.jira.JiraIssue;
import com.atlassian.fisheye.jira.JiraIssueUtil;
import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.issue.RemoteExceptionHandler;
import com.evbevex.fisheye.logging.Logs;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The base of the review actions that talk to Jira and answer script: whether they worked, the
 * error when not, and the Jira servers that want the user to authorise first.
 */
public class JiraBaseAjaxAction extends ReviewBaseAction implements AjaxResponse {

    /**
     * isWorked reports false until a subclass sets this to true.
     */
    protected boolean worked;
    protected String errorMsg;
    /**
     * Messages pile up over every lookup this action makes.
     */
    protected final List<CredentialsRequiredMessage> credentialsRequiredMessages = new ArrayList<CredentialsRequiredMessage>();

    @Autowired
    private SPIUserUtils spiUserUtils;

    public boolean isWorked() {
        return worked;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<CredentialsRequiredMessage> getCredentialsRequiredMessages() {
        return credentialsRequiredMessages;
    }

    /**
     * @return the acting user as the service data carry users, or null for nobody
     */
    protected UserData getCurrentUserData() {
        // With nobody signed in the answer is null, and the user utilities are never called.
        return getCurrentUser() == null ? null : spiUserUtils.createUserData(getCurrentUser());
    }

    /**
     * Looks the issue up in the Jira server of the review's project. A server that wants the user to
     * authorise first is noted in the credentials messages; another failure sets the error message.
     *
     * @return the issue, or null when it can't be had
     */
    protected JiraIssue getIssue(String issueKey) {
        // A server that needs authorisation only adds a message and leaves errorMsg alone, so
        // script can ask the user to authorise instead of showing an error.
        return jiraIssueService.getJiraIssue(issueKey, getQueryContext(), new RemoteExceptionHandler() {
            public void acceptCredentialsRequired(JiraServer jiraServer, CredentialsRequiredException cre) {
                credentialsRequiredMessages.add(JiraIssueUtil.buildCredentialsRequired(jiraServer, cre, false));
            }

            public void acceptException(JiraServer jiraServer, Exception e) {
                // If more than one server fails, only the last message is kept.
                errorMsg = "Could not get " + issueKey + " from " + jiraServer.getEscapedName() + ": " + e.getMessage();
                Logs.APP_LOG.debug(errorMsg, e);
            }
        });
    }
}
