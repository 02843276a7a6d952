package com.atlassian.fisheye.jira.setup;

import java.net.URI;

/**
 * Links this server to a Jira server in one step: the application links both ways, the trust
 * between them, this server as an application of Jira's user directory, and the groups that may
 * use this server.
 */
public interface JiraSetupService {

    /**
     * @param username a Jira administrator
     * @param groupsWithFecruAccess the Jira groups whose users may use this server
     * @param adminGroups the Jira groups whose users administer this server
     * @throws JiraSetupException when any step fails; the application link is then removed again
     */
    void linkFishEyeToJIRA(URI remoteRpcUrl, URI localRpcUrl, String username, String password,
            Iterable<String> groupsWithFecruAccess, Iterable<String> adminGroups) throws JiraSetupException;
}
