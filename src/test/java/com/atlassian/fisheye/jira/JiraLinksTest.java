/*
 * Tests the Jira server service over application links to local Jira servers run by StandInJira.
 * setUp wires a Spring context by hand with application-link, entity-link, authentication and
 * settings components, a host application and an anonymous effective user. It then scans
 * com.atlassian.fisheye.jira lazily, refreshes the context and adds one link, named Tracker, to
 * its Jira. Tests reach issues through JiraServer objects from the service or through
 * JiraIssueService. Requests go out as the user only once a trusted-apps provider is registered
 * for a link. tearDown closes the context and stops the Jira.
 */
package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.applinks.api.EntityType;
import com.atlassian.applinks.api.application.fecru.FishEyeCrucibleProjectEntityType;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.applinks.api.application.jira.JiraProjectEntityType;
import com.atlassian.applinks.api.auth.types.TrustedAppsAuthenticationProvider;
import com.atlassian.applinks.host.spi.HostApplication;
import com.atlassian.applinks.host.spi.HostEntityResolver;
import com.atlassian.applinks.impl.DefaultApplicationLinkService;
import com.atlassian.applinks.impl.DefaultAuthenticationConfigurationManager;
import com.atlassian.applinks.impl.DefaultEntityLinkService;
import com.atlassian.applinks.impl.DefaultTypeAccessor;
import com.atlassian.applinks.impl.HttpManifestRetriever;
import com.atlassian.applinks.spi.link.ApplicationLinkDetails;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.event.internal.SimpleEventPublisher;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.jira.issue.JiraIssueService;
import com.atlassian.fisheye.jira.issue.QueryContext;
import com.atlassian.fisheye.jira.issue.QueryContextImpl;
import com.atlassian.jira.standin.StandInJira;
import com.atlassian.sal.impl.PropertiesPluginSettingsFactory;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.impl.DefaultUserAppLinkManager;
import com.evbevex.fisheye.user.UserLogin;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.ListMultimap;

import java.net.URI;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The Jira link as the program holds it: an application link to a Jira at a local URL, wrapped by
 * the Jira server service, driving issues on the stand-in Jira.
 */
public class JiraLinksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInJira jira;
    private DefaultAuthenticationConfigurationManager authConfig;
    private ApplicationLink link;
    private JiraServerServiceImpl jiraServerService;
    private AnnotationConfigApplicationContext context;
    private DefaultEntityLinkService entityLinks;
    private DefaultApplicationLinkService links;

    /**
     * The Jira link as the program's context wires it: its components found by scanning, made
     * when first asked for, over the application links it holds.
     */
    @Before
    public void setUp() throws Exception {
        // Adds the issue that the tests read back as ABC-1.
        jira = new StandInJira().start(0);
        jira.addIssue("ABC", "Review the parser");

        context = new AnnotationConfigApplicationContext();
        // The same settings object backs both the context bean and the entity link service, so
        // both read and write one properties file in the test's folder.
        final PropertiesPluginSettingsFactory settings = new PropertiesPluginSettingsFactory(tmp.newFile("settings.properties"));
        context.registerBean(PropertiesPluginSettingsFactory.class, () -> settings);
        context.registerBean(SimpleEventPublisher.class);
        context.registerBean(DefaultTypeAccessor.class);
        context.registerBean(HttpManifestRetriever.class);
        context.registerBean(DefaultAuthenticationConfigurationManager.class);
        // The host application has a fixed id and base URL, and only these two members are
        // implemented.
        context.registerBean(HostApplication.class, () -> new HostApplication() {
            public com.atlassian.applinks.api.ApplicationId getId() {
                return new com.atlassian.applinks.api.ApplicationId("8a3b7c4e-0000-4000-8000-000000000001");
            }

            public URI getBaseUrl() {
                return URI.create("http://localhost/");
            }
        });
        context.registerBean(DefaultApplicationLinkService.class);
        // Built from a supplier so its collaborators come from the context. The resolver gives
        // Project objects the project entity type, keyed by project key, and gives any other
        // object no type.
        context.registerBean(DefaultEntityLinkService.class, () -> new DefaultEntityLinkService(
                context.getBean(DefaultApplicationLinkService.class), context.getBean(DefaultTypeAccessor.class),
                new HostEntityResolver() {
                    public Class<? extends EntityType> getType(Object domainObject) {
                        return domainObject instanceof Project ? FishEyeCrucibleProjectEntityType.class : null;
                    }

                    public String getKey(Object domainObject) {
                        return ((Project) domainObject).getProjKey();
                    }
                },
                context.getBean(SimpleEventPublisher.class), settings));
        context.registerBean(DefaultUserAppLinkManager.class);
        // Every request runs as the anonymous principal, with no login, no user and no admin
        // rights.
        context.registerBean(EffectiveUserProvider.class, () -> new EffectiveUserProvider() {
            public Principal getEffectivePrincipal() {
                return Principal.Anonymous.ANON;
            }

            public UserLogin getEffectiveUserLogin() {
                return null;
            }

            public FecruUser getEffectiveUser() {
                return null;
            }

            public boolean isAdmin() {
                return false;
            }
        });
        final ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(context);
        // Scanned beans are lazy, so only the ones asked for, and what they depend on, are
        // created.
        scanner.getBeanDefinitionDefaults().setLazyInit(true);
        scanner.scan("com.atlassian.fisheye.jira");
        // Must come after every registration and the scan; beans can be fetched only once the
        // context is refreshed.
        context.refresh();

        authConfig = context.getBean(DefaultAuthenticationConfigurationManager.class);
        final DefaultTypeAccessor types = context.getBean(DefaultTypeAccessor.class);
        final URI url = jira.getBaseUrl();
        // Reads the Jira's manifest to get its application id, then links it as a Jira application
        // with one URL for both display and RPC.
        link = context.getBean(DefaultApplicationLinkService.class).addApplicationLink(
                context.getBean(HttpManifestRetriever.class).getManifest(url).getId(),
                types.getApplicationType(JiraApplicationType.class),
                ApplicationLinkDetails.builder().name("Tracker").displayUrl(url).rpcUrl(url).build());
        jiraServerService = (JiraServerServiceImpl) context.getBean(JiraServerService.class);
        entityLinks = context.getBean(DefaultEntityLinkService.class);
        links = context.getBean(DefaultApplicationLinkService.class);
    }

    @After
    public void tearDown() {
        // The context closes before the Jira stops, while the server is still running.
        context.close();
        jira.stop();
    }

    /**
     * getOnlyElement throws unless exactly one server exists, so a test that adds a second link
     * must not use this helper.
     */
    private JiraServer server() {
        return Iterables.getOnlyElement(jiraServerService.getJiraServers());
    }

    @Test
    public void jiraIssuesThroughTheApplicationLink() throws Exception {
        // A trusted-apps provider with no settings lets requests go as the user; without it the
        // service asks for credentials, as the next test shows.
        authConfig.registerProvider(link.getId(), TrustedAppsAuthenticationProvider.class,
                java.util.Collections.<String, String>emptyMap());
        final JiraServer server = server();
        assertTrue(jiraServerService.hasJiraApplicationLink());
        // The version comes from the linked Jira, so its build number must match the one
        // StandInJira reports.
        assertEquals(StandInJira.BUILD_NUMBER, server.getVersion().getBuildNumber());
        server.setAllowedUnassigned(true);
        // Sub-task type, resolve action and resolution id 1, which are the values the transition
        // below reads back.
        server.setSubtaskConfiguration(new JiraServer.SubtaskConfiguration() {
            public Long getSubtaskId() {
                return Long.valueOf(StandInJira.TYPE_SUBTASK);
            }

            public Long getSubtaskResolutionActionId() {
                return (long) StandInJira.RESOLVE;
            }

            public Long getSubtaskResolutionId() {
                return 1L;
            }
        });

        final JiraIssue parent = server.getIssue("ABC-1");
        assertEquals("Review the parser", parent.getSummary());
        // The display URL and "browse/ABC-1" are joined with no separator, so this passes only if
        // the display URL ends in a slash.
        assertEquals(link.getDisplayUrl() + "browse/ABC-1", parent.getDisplayUrl());
        // A missing issue gives null, not an exception.
        assertNull(server.getIssue("ABC-99"));

        // a sub-task, resolved through the workflow action of the server's sub-task settings
        final JiraIssue subtask = parent.createSubtask("", "Rename the token", "from a review comment");
        // ABC-2 is the next key in project ABC after ABC-1.
        assertEquals("ABC-2", subtask.getKey());
        assertTrue(subtask.isSubTask());
        assertEquals("Open", subtask.getStatus().getName());
        // Read back through server() again, so the settings must have stayed on the server the
        // service holds, not just on the local object.
        final JiraServer.SubtaskConfiguration conf = server().getSubtaskConfiguration();
        final ListMultimap<String, String> params = ArrayListMultimap.create();
        // The resolution id goes in the "resolution" field of the transition parameters.
        params.put("resolution", Long.toString(conf.getSubtaskResolutionId()));
        subtask.transitionIssue(conf.getSubtaskResolutionActionId(), params);
        assertEquals("Resolved", subtask.getStatus().getName());
        assertEquals("Fixed", subtask.getResolution());
        try {
            // Repeating the resolve transition on a resolved issue fails with RemoteJiraException.
            subtask.transitionIssue(StandInJira.RESOLVE, params);
            fail("a resolved issue can't be resolved again");
        } catch (RemoteJiraException expected) {
        }

        // work logged with a new estimate; a closed issue takes none
        assertTrue(parent.canLogWork());
        // "1h 30m" is 3600 + 1800 = 5400 seconds; the final argument sets the remaining estimate
        // to "2h".
        parent.logWork("1h 30m", Calendar.getInstance(), "reviewed", true, "2h");
        assertEquals(5400, jira.getTimeSpentSeconds("ABC-1"));
        assertEquals("2h", jira.getRemainingEstimate("ABC-1"));
        parent.transitionIssue(StandInJira.CLOSE, ArrayListMultimap.<String, String>create());
        assertFalse(parent.canLogWork());
        try {
            // Logging work on a closed issue throws NotPermittedException instead of reaching the
            // Jira.
            parent.logWork("5m", Calendar.getInstance(), null, false, null);
            fail("work logged on a closed issue");
        } catch (NotPermittedException expected) {
        }

        // Deleting removes the issue on the Jira side, and a later lookup gives null.
        subtask.delete();
        assertFalse(jira.hasIssue("ABC-2"));
        assertNull(server.getIssue("ABC-2"));
    }

    @Test
    public void jiraAsksForCredentialsUntilTheLinkIsTrusted() throws Exception {
        try {
            // No provider is registered yet, so the request fails and asks for credentials at the
            // link's display URL.
            server().getIssue("ABC-1");
            fail("an untrusted link sent a request as the user");
        } catch (CredentialsRequiredException expected) {
            assertEquals(link.getDisplayUrl(), expected.getAuthorisationURI());
        }
        try {
            // The sub-task settings are cleared before the link is trusted, so the failure comes
            // from the missing settings and not from credentials.
            server().setSubtaskConfiguration(null);
            authConfig.registerProvider(link.getId(), TrustedAppsAuthenticationProvider.class,
                    java.util.Collections.<String, String>emptyMap());
            server().getIssue("ABC-1").createSubtask("alice", "x", "y");
            fail("a sub-task made with no sub-task settings");
        } catch (RemoteJiraException expected) {
            assertTrue(expected.getMessage().contains("not configured for subtask creation"));
        }
    }

    @Test
    public void jiraIssueLookupReportsWhyNoIssueCameBack() throws Exception {
        // Fetched from the context; as a lazy bean it is created on this first request.
        final JiraIssueService issues = context.getBean(JiraIssueService.class);
        try {
            // Over an untrusted link the failure comes back as a RemoteJiraException whose message
            // mentions credentials.
            issues.getJiraIssueAggregateExceptions("ABC-1");
            fail("an issue read over an untrusted link");
        } catch (RemoteJiraException expected) {
            assertTrue(expected.getMessage().contains("credentials"));
        }
        authConfig.registerProvider(link.getId(), TrustedAppsAuthenticationProvider.class,
                java.util.Collections.<String, String>emptyMap());
        assertEquals("ABC-1", issues.getJiraIssueAggregateExceptions("ABC-1").getKey());
        try {
            issues.getJiraIssueAggregateExceptions("ABC-99");
            fail("an issue that no server holds was found");
        } catch (RemoteJiraException expected) {
            // Once the link is trusted, an unknown key gives this exact message rather than null.
            assertEquals("Couldn't find Jira issue with key ABC-99", expected.getMessage());
        }
    }

    @Test
    public void jiraServersLinkedToAProjectAreAskedFirst() throws Exception {
        // A second local Jira holding its own ABC-1, with a different summary.
        final StandInJira other = new StandInJira().start(0);
        try {
            other.addIssue("ABC", "The other tracker's issue");
            final URI url = other.getBaseUrl();
            // New HttpManifestRetriever and DefaultTypeAccessor instances, not the context's, read
            // the manifest and look up the type.
            final ApplicationLink otherLink = links.addApplicationLink(new HttpManifestRetriever().getManifest(url).getId(),
                    new DefaultTypeAccessor().getApplicationType(JiraApplicationType.class),
                    ApplicationLinkDetails.builder().name("Other").displayUrl(url).rpcUrl(url).build());
            for (ApplicationLink l : new ApplicationLink[] {link, otherLink}) {
                // Both links are trusted, so either server can answer as the user.
                authConfig.registerProvider(l.getId(), TrustedAppsAuthenticationProvider.class,
                        java.util.Collections.<String, String>emptyMap());
            }
            final Project project = new Project("CR", "Reviews", null);
            // Links project CR to Jira project ABC on the second link only.
            entityLinks.addEntityLink("CR", FishEyeCrucibleProjectEntityType.class, entityLinks.getEntityLinkBuilderFactory().builder()
                    .applicationLink(otherLink).key("ABC").name("ABC")
                    .type(new DefaultTypeAccessor().getEntityType(JiraProjectEntityType.class)).build());

            // The second link comes first for CR, yet the Tracker server is still among the two
            // servers returned; only one of them is linked to the project.
            final JiraServer first = Iterables.getFirst(jiraServerService.getJiraServersPrioritised(project), null);
            assertEquals(otherLink.getId(), first.getApplicationLink().getId());
            assertEquals(2, Iterables.size(jiraServerService.getJiraServersPrioritised(project)));
            assertEquals(1, Iterables.size(jiraServerService.getLinkedJiraServers(project)));
            // the same link always gives the same server
            assertTrue(first == jiraServerService.getJiraServer(otherLink.getId()));

            // A query context carrying the project makes the lookup prefer the linked server, so
            // ABC-1 comes from the other Jira. Without the context, the Tracker Jira answers.
            final QueryContext context = QueryContextImpl.Builder.newInstance(jiraServerService).project(project).build();
            final JiraIssueService issues = this.context.getBean(JiraIssueService.class);
            assertEquals("The other tracker's issue", issues.getJiraIssue("ABC-1", context).getSummary());
            assertEquals("Review the parser", issues.getJiraIssue("ABC-1").getSummary());
        } finally {
            // In finally, so the second Jira stops even when an assertion fails.
            other.stop();
        }
    }
}
