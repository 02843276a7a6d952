/*
 * Builds, through its Builder, a context whose server order depends on whether a project was
 * given. With a project, the order is the service's prioritised list for that project; without
 * one, it is the service's full list. The service is asked again on each call and nothing is
 * cached, so the list matches the servers at that moment.
 */
package com.atlassian.fisheye.jira.issue;

import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.JiraServerService;
import com.evbevex.crucible.model.Project;

/**
 * Looks on the servers linked to a project first, then on all others; with no project, on all
 * servers.
 */
public class QueryContextImpl implements QueryContext {

    private final JiraServerService jiraServerService;
    private final Project project;

    /**
     * Private: instances come only from Builder.build().
     */
    private QueryContextImpl(JiraServerService jiraServerService, Project project) {
        this.jiraServerService = jiraServerService;
        this.project = project;
    }

    public Iterable<JiraServer> getJiraServers() {
        // A null project falls back to every server; null is the Builder's value when project() is
        // never called.
        if (project != null) {
            return jiraServerService.getJiraServersPrioritised(project);
        }
        return jiraServerService.getJiraServers();
    }

    public static class Builder {
        private final JiraServerService jiraServerService;
        private Project project;

        private Builder(JiraServerService jiraServerService) {
            this.jiraServerService = jiraServerService;
        }

        public static Builder newInstance(JiraServerService jiraServerService) {
            return new Builder(jiraServerService);
        }

        /**
         * @param project may be null
         */
        public Builder project(Project project) {
            this.project = project;
            return this;
        }

        public QueryContext build() {
            return new QueryContextImpl(jiraServerService, project);
        }
    }
}
