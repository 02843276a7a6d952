package com.atlassian.fisheye.jira.issue;

import com.atlassian.fisheye.jira.JiraServer;

/**
 * Which Jira servers an issue is looked for on, in the order they are tried.
 */
public interface QueryContext {

    /**
     * The first server in this order that holds the issue is the one used.
     */
    Iterable<JiraServer> getJiraServers();
}
