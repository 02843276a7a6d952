package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.CredentialsRequiredException;

import java.io.IOException;

/**
 * A Jira server, reached through its application link, with the settings this program keeps for it.
 */
public interface JiraServer {

    /**
     * How sub-tasks are made and resolved on a server: the issue type of a sub-task, and the
     * workflow action and resolution that resolve one.
     */
    interface SubtaskConfiguration {
        /**
         * The issue type used for sub-tasks.
         */
        Long getSubtaskId();

        /**
         * The workflow action that resolves a sub-task.
         */
        Long getSubtaskResolutionActionId();

        /**
         * The resolution set when a sub-task is resolved.
         */
        Long getSubtaskResolutionId();
    }

    /**
     * The link through which every request to this server goes.
     */
    ApplicationLink getApplicationLink();

    /**
     * @return the link's name, escaped for HTML
     */
    String getEscapedName();

    /**
     * @return the issue, or null when this server holds no issue with the key
     */
    JiraIssue getIssue(String issueKey) throws CredentialsRequiredException, IOException, RemoteJiraException;

    /**
     * @return where a user sees the issue
     */
    String getUrlForIssue(String issueKey);

    /**
     * Read from the server, so it can fail as any request to it can.
     */
    RemoteJiraServerVersion getVersion() throws CredentialsRequiredException, IOException, RemoteJiraException;

    /**
     * @return the sub-task settings, or null when none are set
     */
    SubtaskConfiguration getSubtaskConfiguration();

    void setSubtaskConfiguration(SubtaskConfiguration configuration);

    /**
     * Whether issues may be made here with no assignee.
     */
    boolean isAllowedUnassigned();

    void setAllowedUnassigned(boolean allowedUnassigned);

    /**
     * Whether this server's issues show in activity streams.
     */
    boolean isActivityItemProvider();

    void setActivityItemProvider(boolean activityItemProvider);
}
