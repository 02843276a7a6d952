package com.atlassian.fisheye.jira.issue;

import com.atlassian.fisheye.jira.JiraIssue;
import com.atlassian.fisheye.jira.RemoteJiraException;
import com.evbevex.crucible.model.Project;

/**
 * Finds issues on the linked Jira servers.
 */
public interface JiraIssueService {

    /**
     * @return the issue from the first server that holds it, or null; failures go to the
     *         default handler
     */
    JiraIssue getJiraIssue(String issueKey);

    /**
     * Asks only the context's servers, in the context's order.
     */
    JiraIssue getJiraIssue(String issueKey, QueryContext context);

    /**
     * Each server's failure goes to the handler, and the search goes on with the next server.
     */
    JiraIssue getJiraIssue(String issueKey, RemoteExceptionHandler exceptionHandler);

    JiraIssue getJiraIssue(String issueKey, QueryContext context, RemoteExceptionHandler exceptionHandler);

    /**
     * @throws RemoteJiraException when no server gives the issue, with the failures met
     */
    JiraIssue getJiraIssueAggregateExceptions(String issueKey) throws RemoteJiraException;

    /**
     * As above, limited to the context's servers in its order.
     */
    JiraIssue getJiraIssueAggregateExceptions(String issueKey, QueryContext context) throws RemoteJiraException;

    /**
     * @return where a user sees the issue, by the project's links, or null
     */
    String getJiraIssueUrl(String issueKey, Project project);

    /**
     * @return the projects linked to the Jira project with the key
     */
    Iterable<Project> findLinkedCrucibleProjects(Iterable<Project> projects, String projectKey);
}
