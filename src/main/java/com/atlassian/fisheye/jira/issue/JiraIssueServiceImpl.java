/*
 * Looks up Jira issues by key across the Jira servers in a query context, resolves issue URLs
 * through a Crucible project's Jira entity links, and filters Crucible projects linked to a Jira
 * project key. Every getJiraIssue overload funnels into the four-argument form, which calls
 * retrieveJiraIssue once per server until one returns an issue or a credentials failure halts the
 * search. Remote failures go to a RemoteExceptionHandler: either the injected default, a caller's
 * handler, or the message-collecting handler built by getJiraIssueAggregateExceptions, which turns
 * a miss into a RemoteJiraException.
 */
package com.atlassian.fisheye.jira.issue;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.applinks.api.EntityLink;
import com.atlassian.applinks.api.EntityLinkService;
import com.atlassian.applinks.api.application.jira.JiraProjectEntityType;
import com.atlassian.applinks.api.event.ApplicationLinkEvent;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.jira.JiraIssue;
import com.atlassian.fisheye.jira.JiraIssueUtil;
import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.JiraServerService;
import com.atlassian.fisheye.jira.OauthRequestsIgnoredException;
import com.atlassian.fisheye.jira.RemoteJiraException;
import com.atlassian.fugue.Option;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.UserAppLink;
import com.evbevex.crucible.model.managers.UserAppLinkManager;
import com.evbevex.fisheye.logging.Logs;
import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang.mutable.MutableBoolean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@AvailableToPlugins(JiraIssueService.class)
public class JiraIssueServiceImpl implements JiraIssueService {
    private final EffectiveUserProvider userProvider;
    private final JiraServerService jiraServerService;
    private final UserAppLinkManager userAppLinkManager;
    /**
     * Used by the getJiraIssue overloads that take no handler of their own.
     */
    private final RemoteExceptionHandler defaultRemoteExceptionHandler;
    private final EntityLinkService entityLinkService;


    /**
     * Registration comes after every field is assigned, so an event delivered straight away meets
     * a complete instance; the publisher itself is not kept.
     */
    @Autowired
    public JiraIssueServiceImpl(final EffectiveUserProvider effectiveUserProvider, final JiraServerService jiraServerService,
                                final UserAppLinkManager userAppLinkManager, final EventPublisher eventPublisher,
                                final RemoteExceptionHandler remoteExceptionHandler, final EntityLinkService entityLinkService) {
        this.userProvider = effectiveUserProvider;
        this.jiraServerService = jiraServerService;
        this.userAppLinkManager = userAppLinkManager;
        this.defaultRemoteExceptionHandler = remoteExceptionHandler;
        this.entityLinkService = entityLinkService;
        //Receive any applicationLinkEvents.
        eventPublisher.register(this);
    }

    /**
     * A new context is built on each call, so the servers searched come from jiraServerService at
     * call time.
     */
    private QueryContext getQueryContext() {
        return QueryContextImpl.Builder.newInstance(jiraServerService).build();
    }

    @Override
    public JiraIssue getJiraIssue(final String issueKey) {
        return getJiraIssue(issueKey, getQueryContext(), defaultRemoteExceptionHandler);
    }

    @Override
    public JiraIssue getJiraIssue(final String issueKey, final QueryContext context) {
        return getJiraIssue(issueKey, context, defaultRemoteExceptionHandler);
    }

    @Override
    public JiraIssue getJiraIssue(final String issueKey, final RemoteExceptionHandler exceptionHandler) {
        return getJiraIssue(issueKey, getQueryContext(), exceptionHandler);
    }

    /**
     * Servers are tried in the order the context yields them. For servers A, B and C: if A throws
     * a generic exception, the handler is told and B is tried; if B then needs credentials, stop
     * is set and null is returned without contacting C.
     */
    @Override
    public JiraIssue getJiraIssue(final String issueKey, final QueryContext context, final RemoteExceptionHandler exceptionHandler) {
        Preconditions.checkNotNull(issueKey, "issueKey");
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(exceptionHandler, "exceptionHandler");

        //Set by the credentials-required callback to stop searching further servers.
        final MutableBoolean stop = new MutableBoolean(false);

        // Wraps the caller's handler so that every callback still reaches it; the wrapper only
        // adds the stop flag on credentials failures.
        final RemoteExceptionHandler handler = new RemoteExceptionHandler() {
            @Override
            public void acceptCredentialsRequired(final JiraServer jiraServer, final CredentialsRequiredException cre) {
                exceptionHandler.acceptCredentialsRequired(jiraServer, cre);
                stop.setValue(true);
            }

            @Override
            public void acceptException(final JiraServer jiraServer, final Exception e) {
                exceptionHandler.acceptException(jiraServer, e);
            }
        };

        //Iterate over all the jira servers, try to retrieve the issue with the supplied key and return as soon as it is found or the search is stopped.
        for (JiraServer jiraServer : context.getJiraServers()) {
            final JiraIssue issue = retrieveJiraIssue(issueKey, jiraServer, handler);
            // When stopped, the value returned is null, because retrieveJiraIssue yields no issue
            // after a credentials failure.
            if (issue != null || stop.booleanValue()) {
                return issue;
            }
        }

        // Reached when the context has no servers or no server had the issue without a credentials
        // failure.
        return null;
    }

    @Override
    public JiraIssue getJiraIssueAggregateExceptions(final String issueKey) throws RemoteJiraException {
        return getJiraIssueAggregateExceptions(issueKey, getQueryContext());
    }

    /**
     * The message keeps the latest explanation. A credentials failure always overwrites it. A
     * later non-NotPermittedException replaces an existing message with the "multiple exceptions"
     * text; otherwise it stores its own message. NotPermittedException is never recorded, so a
     * server that refuses access leaves the generic "not found" text unless another failure was
     * seen.
     */
    @Override
    public JiraIssue getJiraIssueAggregateExceptions(final String issueKey, final QueryContext context) throws RemoteJiraException {
        final AtomicReference<String> message = new AtomicReference<String>();

        final JiraIssue jiraIssue = getJiraIssue(issueKey, context, new RemoteExceptionHandler() {
            @Override
            public void acceptCredentialsRequired(JiraServer jiraServer, CredentialsRequiredException cre) {
                String messageStr = "Your credentials for the remote Jira server are missing or invalid. Please refresh the page.";
                message.set(messageStr);
            }

            @Override
            public void acceptException(JiraServer jiraServer, Exception e) {
                if (!(e instanceof NotPermittedException)) {
                    if (message.get() != null)  {
                        message.set("Multiple exceptions occurred whilst retrieving attempting to retrieve the specified Jira issue, see logs for details.");
                    } else {
                        message.set(e.getMessage());
                    }
                }
            }
        });

        //If we still don't have an issue and we haven't collected a message from the exception handler, add a generic message.
        if (jiraIssue == null && message.get() == null) {
            message.set("Couldn't find Jira issue with key " + issueKey);
        }

        // Messages collected while searching are dropped if some server still returned the issue.
        if (jiraIssue == null) {
            throw new RemoteJiraException(message.get());
        }

        return jiraIssue;
    }

    /**
     * Application link events are received here and deliberately ignored.
     */
    @SuppressWarnings("UnusedDeclaration")
    @EventListener
    public void onApplicationLinkEvent(ApplicationLinkEvent event) {}

    /**
     * Returns null, never throws, for remote failures; the outcome is reported only through the
     * handler and a debug log.
     */
    private JiraIssue retrieveJiraIssue(final String issueKey, final JiraServer jiraServer, final RemoteExceptionHandler exceptionHandler) {
        Preconditions.checkNotNull(issueKey);
        Preconditions.checkNotNull(jiraServer);

        // With no effective user the ignore check is skipped and the server is queried directly.
        final FecruUser user = userProvider.getEffectiveUser();
        if (user != null)
        {
            final UserAppLink userAppLink = userAppLinkManager.getUserAppLink(user, jiraServer.getApplicationLink());
            // A user who chose to ignore this application link gets no remote call. The failure
            // goes to acceptException, not acceptCredentialsRequired, so the caller's search moves
            // on to the next server.
            if (userAppLink != null && userAppLink.isIgnore())
            {
                exceptionHandler.acceptException(jiraServer, new OauthRequestsIgnoredException(issueKey, jiraServer.getApplicationLink().getName(),
                        jiraServer.getApplicationLink().getDisplayUrl()));
                return null;
            }
        }

        JiraIssue issue = null;
        // CredentialsRequiredException is caught first so it reaches acceptCredentialsRequired
        // instead of the general branch below.
        try {
            issue = jiraServer.getIssue(issueKey);
        } catch (CredentialsRequiredException cre) {
            exceptionHandler.acceptCredentialsRequired(jiraServer, cre);
            logException(cre, issueKey, jiraServer);
        } catch (Exception e) {
            exceptionHandler.acceptException(jiraServer, e);
            logException(e, issueKey, jiraServer);
        }
        return issue;
    }


    private void logException(Exception e, String issueKey, JiraServer jiraServer) {
        Logs.APP_LOG.debug(logMessage(issueKey, jiraServer), e);
    }

    private String logMessage(String issueKey, JiraServer jiraServer) {
        // The server's issue URL is put in the log line to show which server failed.
        return "Error retrieving issue '" + issueKey + "' from Jira server at " + jiraServer.getUrlForIssue(issueKey);
    }

    /**
     * Returns null when the key is null, when JiraIssueUtil derives no project key from it, or
     * when no Jira entity link of the project has that key. The first matching link picks the
     * server, found by its application link id.
     */
    @Override
    public String getJiraIssueUrl(String issueKey, Project project) {
        if (issueKey != null) {

            Option<String> jiraProjectKey = JiraIssueUtil.getProjectKey(issueKey);

            if (jiraProjectKey.isDefined()) {
                String projectKey = jiraProjectKey.get();

                for (EntityLink link : entityLinkService.getEntityLinks(project, JiraProjectEntityType.class)) {
                    // The match is exact String equality with the link key.
                    if (link.getKey().equals(projectKey)) {
                        return jiraServerService.getJiraServer(link.getApplicationLink().getId()).getUrlForIssue(issueKey);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps a project if any of its Jira project entity links has a key exactly equal to
     * projectKey. The result is a new list in the input's order, and a project with no links is
     * dropped.
     */
    @Override
    public Iterable<Project> findLinkedCrucibleProjects(Iterable<Project> projects, final String projectKey) {
        return StreamSupport.stream(projects.spliterator(), false)
                .filter(project -> {
                    Iterable<EntityLink> projectLinks = entityLinkService.getEntityLinks(project, JiraProjectEntityType.class);

                    return StreamSupport.stream(projectLinks.spliterator(), false)
                            .anyMatch(link -> link.getKey().equals(projectKey));

                }).collect(Collectors.toList());

    }
}
