/*
 * Moves Jira server records held in the stored configuration into application links once the
 * application-links plugin is enabled. The constructor registers the instance for plugin events,
 * and onPluginEnable starts migrateJIRAServers only for that plugin's key. Each record goes
 * through migrate, which resolves the server's application id, adds a link if none exists, and
 * then copies allow-unassigned and activity settings, trusted-apps authentication, subtask
 * defaults and repository and project mappings onto the new link. Records that migrate without an
 * exception are removed from the configuration, which is then saved.
 */
package com.atlassian.fisheye.jira.applinks;

import com.atlassian.applinks.api.ApplicationId;
import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.EntityLink;
import com.atlassian.applinks.api.TypeNotInstalledException;
import com.atlassian.applinks.api.application.fecru.FishEyeCrucibleProjectEntityType;
import com.atlassian.applinks.api.application.fecru.FishEyeRepositoryEntityType;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.applinks.api.application.jira.JiraProjectEntityType;
import com.atlassian.applinks.api.auth.types.TrustedAppsAuthenticationProvider;
import com.atlassian.applinks.spi.auth.AuthenticationConfigurationManager;
import com.atlassian.applinks.spi.link.ApplicationLinkDetails;
import com.atlassian.applinks.spi.link.MutatingApplicationLinkService;
import com.atlassian.applinks.spi.link.MutatingEntityLinkService;
import com.atlassian.applinks.spi.util.TypeAccessor;
import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.JiraServerService;
import com.atlassian.plugin.event.PluginEventListener;
import com.atlassian.plugin.event.PluginEventManager;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.JiraCrucibleMappingType;
import com.evbevex.fisheye.config1.JiraKeyType;
import com.evbevex.fisheye.config1.JiraProjectMappingType;
import com.evbevex.fisheye.config1.JiraRepositoryMappingType;
import com.evbevex.fisheye.config1.JiraServerType;
import com.evbevex.fisheye.config1.JiraServersType;
import com.evbevex.fisheye.config1.JiraSubtask;
import com.evbevex.fisheye.logging.Logs;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JiraUALUpgrader {
    /**
     * Only an enabled event carrying this key triggers migration; events for any other plugin are
     * ignored.
     */
    private static final String APPLINKS_PLUGIN_KEY = "com.atlassian.applinks.applinks-plugin";

    private final ApplicationLinkHelper linkHelper;
    private final MutatingApplicationLinkService applicationLinkService;
    private final MutatingEntityLinkService entityLinkService;
    private final JiraServerService jiraServerService;
    private final AuthenticationConfigurationManager authenticationConfigurationManager;
    private final TypeAccessor typeAccessor;
    private final RootConfig rootConfig;

    @Autowired
    public JiraUALUpgrader(MutatingApplicationLinkService applicationLinkService,
                           MutatingEntityLinkService entityLinkService,
                           AuthenticationConfigurationManager authenticationConfigurationManager,
                           PluginEventManager pluginEventManager,
                           TypeAccessor typeAccessor,
                           JiraServerService jiraServerService,
                           ApplicationLinkHelper linkHelper,
                           RootConfig rootConfig) {
        this.authenticationConfigurationManager = authenticationConfigurationManager;
        this.applicationLinkService = applicationLinkService;
        this.entityLinkService = entityLinkService;
        this.typeAccessor = typeAccessor;
        this.jiraServerService = jiraServerService;
        this.linkHelper = linkHelper;
        this.rootConfig = rootConfig;
        // Registration happens here rather than in a lifecycle callback, so the instance receives
        // plugin events from construction on.
        pluginEventManager.register(this);
    }

    /**
     * Runs again each time the plugin is re-enabled; records removed by an earlier run are no
     * longer in the configuration, while records that failed before are tried again.
     */
    @PluginEventListener
    public void onPluginEnable(PluginEnabledEvent enabledEvent) {
        if (APPLINKS_PLUGIN_KEY.equals(enabledEvent.getPlugin().getKey())) {
            migrateJIRAServers();
        }
    }

    private void migrateJIRAServers() {
        // When the configuration has no Jira servers element, nothing is migrated and nothing is
        // saved.
        if (rootConfig.getConfig().isSetJiraServers()) {
            final JiraServersType serversElement = rootConfig.getConfig().getJiraServers();

            // The loop walks this array by index, while removals are applied to the live config
            // element, so the two indexes drift apart as records are removed.
            JiraServerType[] servers = serversElement.getJiraServerArray();
            // each removal shifts the remaining entries of the config element down by one
            int removed = 0;
            for (int i = 0; i < servers.length; i++) {
                try {
                    String name = servers[i].getName();

                    // The record is removed only after migrate returns, so a record whose
                    // migration throws stays in the configuration.
                    migrate(servers[i]);
                    // i - removed maps the array index to the element's current index. With
                    // records A, B, C where B fails: A is removed at 0 (removed becomes 1), B at
                    // i=1 throws and stays at index 0, and C at i=2 is removed at 2-1=1, which is
                    // where C now sits.
                    serversElement.removeJiraServer(i - removed);
                    removed++;

                    Logs.APP_LOG.info(String.format("Promoted Jira server \"%s\" to an Application Link.", name));
                } catch (Exception e) {
                    // Failures are logged per record and the loop carries on with the next one.
                    Logs.APP_LOG.error("Unable to migrate Jira server record found in config.xml into an Application Link.", e);
                }
            }

            // When every record migrated, the empty servers element is dropped instead of being
            // left empty.
            if (serversElement.sizeOfJiraServerArray() == 0) {
                rootConfig.getConfig().unsetJiraServers();
            }

            try {
                // Saved once after all records, even when none were removed; a save failure is
                // logged and not rethrown.
                rootConfig.saveConfig();
            } catch (IOException ioe) {
                Logs.APP_LOG.error("Error saving updated Jira server configuration: " + ioe.getMessage(), ioe);
            }
        }
    }

    /**
     * Null or blank strings become a null URI instead of an exception; a non-blank malformed
     * string throws URISyntaxException, which fails that record's migration.
     */
    private URI toURI(String uri) throws URISyntaxException {
        return StringUtils.isBlank(uri) ? null : new URI(uri);
    }

    private void migrate(final JiraServerType serverType) throws URISyntaxException, TypeNotInstalledException {
        final String rpcUrl = serverType.getRpcUrl();
        final String displayUrl = serverType.getUrl();

        // The id comes from the RPC URL when it is set, otherwise from the display URL; an empty
        // or null RPC URL falls back to the display URL.
        final ApplicationId applicationId = linkHelper.getJiraApplicationId(toURI(StringUtils.defaultIfEmpty(rpcUrl, displayUrl)));
        // When a link with this id already exists it is left untouched and none of the record's
        // settings, authentication or mappings are copied; migrate still returns normally, so the
        // record is removed from the configuration.
        if (applicationLinkService.getApplicationLink(applicationId) == null) {
            // The link name and both URLs come straight from the record; either URL is null when
            // its string is blank.
            ApplicationLink applicationLink = applicationLinkService.addApplicationLink(applicationId,
                    typeAccessor.getApplicationType(JiraApplicationType.class),
                    ApplicationLinkDetails.builder()
                            .name(serverType.getName())
                            .displayUrl(toURI(displayUrl))
                            .rpcUrl(toURI(rpcUrl))
                            .build());

            configureApplicationLink(serverType, applicationLink);
        } else {
            Logs.APP_LOG.info(String.format("An Application Link for Jira server \"%s\" already exists (%s). Skipping migration.",
                    serverType.getName(),
                    applicationId.toString())
            );
        }
    }

    private void configureApplicationLink(JiraServerType oldServer, ApplicationLink applicationLink) {
        // The server service wraps the link just added, and the settings below are written through
        // that wrapper rather than the raw link.
        final JiraServer newServer = jiraServerService.getJiraServer(applicationLink.getId());

        newServer.setAllowedUnassigned(oldServer.getAllowUnassigned());
        newServer.setActivityItemProvider(oldServer.getActivityItemProvider());

        migrateAuthenticationConfiguration(oldServer, newServer, applicationLink);
        migrateSubtaskConfiguration(oldServer, newServer);

        // Mappings are copied only when the record has a mappings element; repository mappings are
        // added before Crucible project mappings.
        if (oldServer.isSetJiraMappings()) {
            migrateRepositoryMapping(oldServer.getJiraMappings(), applicationLink);
            migrateProjectMapping(oldServer.getJiraMappings(), applicationLink);
        }
    }

    /**
     * Subtask defaults are copied only when the record has them; the three ids are read once into
     * finals so the anonymous configuration returns fixed values, boxed to Long.
     */
    private void migrateSubtaskConfiguration(JiraServerType oldServer, JiraServer newServer) {
        if (oldServer.isSetDefaultJiraSubtask()) {
            final JiraSubtask jiraSubtask = oldServer.getDefaultJiraSubtask();

            final long subtaskId = jiraSubtask.getSubtaskId();
            final long subtaskResolutionActionId = jiraSubtask.getSubtaskResolutionActionId();
            final long subtaskResolutionId = jiraSubtask.getSubtaskResolutionId();

            newServer.setSubtaskConfiguration(new JiraServer.SubtaskConfiguration() {
                @Override
                public Long getSubtaskId() {
                    return subtaskId;
                }

                @Override
                public Long getSubtaskResolutionActionId() {
                    return subtaskResolutionActionId;
                }

                @Override
                public Long getSubtaskResolutionId() {
                    return subtaskResolutionId;
                }
            });
        }
    }

    private void migrateAuthenticationConfiguration(JiraServerType oldServer,
                                                    JiraServer newServer,
                                                    ApplicationLink applicationLink) {
        // Only trusted-apps authentication is carried over, registered for the new link with an
        // empty property map; records without it get no authentication provider here.
        if (oldServer.getUsesTrustedApps()) {
            authenticationConfigurationManager.registerProvider(
                    applicationLink.getId(),
                    TrustedAppsAuthenticationProvider.class,
                    ImmutableMap.<String, String>of()
            );
        }
    }

    /**
     * Adds one entity link per Jira key per repository: a repository mapped to keys ABC and DEF
     * gets two links to Jira projects on this application link.
     */
    private void migrateRepositoryMapping(JiraProjectMappingType jiraProjectMapping,
                                          ApplicationLink applicationLink) {
        for (JiraRepositoryMappingType repMapping : jiraProjectMapping.getRepositoryArray()) {
            for (JiraKeyType jiraKey : repMapping.getJiraKeyArray()) {
                entityLinkService.addEntityLink(repMapping.getName(),
                        FishEyeRepositoryEntityType.class,
                        createEntityLink(applicationLink, jiraKey));
            }
        }
    }

    /**
     * Works like the repository pass but attaches the links to Crucible projects by project key,
     * using the Crucible project entity type.
     */
    private void migrateProjectMapping(JiraProjectMappingType jiraProjectMapping,
                                       ApplicationLink applicationLink) {
        for (JiraCrucibleMappingType projectMapping : jiraProjectMapping.getCrucibleProjectArray()) {
            for (JiraKeyType jiraKey : projectMapping.getJiraKeyArray()) {
                entityLinkService.addEntityLink(projectMapping.getProject(),
                        FishEyeCrucibleProjectEntityType.class,
                        createEntityLink(applicationLink, jiraKey));
            }
        }
    }

    /**
     * Builds a Jira project entity link on the given application link, taking the key and name
     * from the configured Jira key.
     */
    private EntityLink createEntityLink(ApplicationLink applicationLink, final JiraKeyType jiraKey) {
        return entityLinkService.getEntityLinkBuilderFactory().builder().
                applicationLink(applicationLink).
                key(jiraKey.getKey()).
                name(jiraKey.getName()).
                type(typeAccessor.getEntityType(JiraProjectEntityType.class)).
                build();
    }
}
