package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.ApplicationId;
import com.evbevex.crucible.model.Project;
import com.evbevex.fisheye.rep.RepositoryHandle;

/**
 * The Jira servers this program is linked to.
 */
public interface JiraServerService {

    /**
     * @return the server of the link with the id, or null
     */
    JiraServer getJiraServer(ApplicationId applicationId);

    /**
     * All linked Jira servers, whatever the project.
     */
    Iterable<JiraServer> getJiraServers();

    /**
     * @return the servers linked to the project first, then all others
     */
    Iterable<JiraServer> getJiraServersPrioritised(Project project);

    Iterable<JiraServer> getJiraServersPrioritised(RepositoryHandle repository);

    /**
     * Only the project's own servers, without the others that the prioritised form appends.
     */
    Iterable<JiraServer> getLinkedJiraServers(Project project);

    Iterable<JiraServer> getLinkedJiraServers(RepositoryHandle repository);

    /**
     * Whether any Jira link exists at all.
     */
    boolean hasJiraApplicationLink();
}
