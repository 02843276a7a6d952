/*
 * Runs the review service and several review actions as the program's Spring context builds them,
 * against a fresh review database and a Jira server the test starts and reaches through an
 * application link. setUp loads the instance, creates project CR with users alice and bob, links
 * Jira, and leaves a transaction open with alice acting. The acting field decides which user, or
 * anonymous, the service sees, and tests switch it mid-way. nextRequest commits and reopens the
 * transaction so that later calls see earlier writes as a new request would. tearDown rolls back
 * whatever is uncommitted and stops everything the test started.
 */
package com.atlassian.crucible.spi.impl;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.crucible.actions.ReviewBaseAction;
import com.atlassian.crucible.actions.create.LinkReviewToJiraAjaxAction;
import com.atlassian.crucible.actions.jira.CommentIssueStatusAjaxAction;
import com.atlassian.crucible.actions.jira.LinkCommentIssueAjaxAction;
import com.atlassian.crucible.actions.jira.ResolveCommentIssueAjaxAction;
import com.atlassian.crucible.actions.time.UpdateTimeInJiraAjaxAction;
import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.JiraServerService;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.opensymphony.xwork.util.OgnlUtil;
import com.opensymphony.xwork.util.OgnlValueStack;
import java.util.HashMap;
import java.util.Map;
import com.atlassian.applinks.api.application.jira.JiraApplicationType;
import com.atlassian.applinks.api.auth.types.TrustedAppsAuthenticationProvider;
import com.atlassian.applinks.impl.DefaultApplicationLinkService;
import com.atlassian.applinks.impl.DefaultAuthenticationConfigurationManager;
import com.atlassian.applinks.impl.DefaultTypeAccessor;
import com.atlassian.applinks.impl.HttpManifestRetriever;
import com.atlassian.applinks.spi.link.ApplicationLinkDetails;
import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ActionData;
import com.atlassian.crucible.spi.data.CommentResolutionStatus;
import com.atlassian.crucible.spi.data.DetailedReviewData;
import com.atlassian.crucible.spi.data.FisheyeReviewItemData;
import com.atlassian.crucible.spi.data.GeneralCommentData;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.ReviewItemData;
import com.atlassian.crucible.spi.data.VersionedLineCommentData;
import com.atlassian.crucible.spi.data.ChangesetData;
import com.atlassian.crucible.spi.ReviewServiceInternal;
import com.atlassian.crucible.spi.services.NotFoundException;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.crucible.spi.services.ReviewService;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.crowd.embedded.impl.InMemoryCrowdService;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.jira.standin.StandInJira;
import com.atlassian.sal.impl.PropertiesPluginSettingsFactory;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.DatabaseConfig;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.config1.SvnRepType;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserLogin;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.springframework.context.support.GenericXmlApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The review service as the program's Spring context makes it, on a fresh review database, with
 * a stand-in Jira reached through an application link. Nobody holds a licence here.
 */
public class DefaultReviewServiceTest {

    /**
     * Holds the review database, the plugin settings file and the Subversion repository, and is
     * deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A test that waits on the database fails, rather than waiting for good. */
    @Rule
    public Timeout timeout = Timeout.seconds(120);

    /**
     * A unified diff that changes one line of src/Parser.java, so a review made from it has
     * exactly one item.
     */
    private static final String PATCH = "--- src/Parser.java\n+++ src/Parser.java\n@@ -1,3 +1,3 @@\n class Parser {\n-    int x;\n+    long x;\n }\n";

    /**
     * The name of the signed-in user the service sees. Null means anonymous.
     */
    private final AtomicReference<String> acting = new AtomicReference<String>();
    private GenericXmlApplicationContext context;
    private StandInJira jira;
    private ReviewService service;

    @BeforeClass
    public static void instance() throws Exception {
        // The instance directory is set only when the run doesn't already give one. This runs once
        // for the class.
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("reviewservice").toString());
        }
        File configXml = File.createTempFile("config", ".xml");
        configXml.deleteOnExit();
        // The configuration binds the control and HTTP ports to 0, which lets the system pick free
        // ports, turns anonymous access off, and disables tarballs and update checks.
        Files.write(configXml.toPath(), ("<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\" control-bind=\"127.0.0.1:0\">"
                + "<web-server><http bind=\":0\"/></web-server><security allow-anon=\"false\"/>"
                + "<repository-defaults><linker/><allow/><tarball enabled=\"false\" maxFileCount=\"0\"/></repository-defaults>"
                + "<check-for-updates enabled=\"false\"/></config>").getBytes(StandardCharsets.UTF_8));
        AppConfig.getsConfig().load(configXml);
    }

    @Before
    public void setUp() throws Exception {
        // the instance starts as the program starts it, then works on a fresh review database of
        // the program's default kind
        AppConfig.getsConfig().start();
        HibernateUtil.init(DatabaseConfig.fromConfig(null, tmp.newFolder("data")));
        jira = new StandInJira().start(0);
        // Created first in project ABC, so its key is ABC-1. The sub-task raised later becomes
        // ABC-2.
        jira.addIssue("ABC", "Parser overflows");

        context = new GenericXmlApplicationContext();
        context.load("classpath:applicationContext.xml");
        // the acting user of the request, and the instance's plugin settings, are the test's
        context.registerBean("effectiveUserProvider", EffectiveUserProvider.class, () -> new EffectiveUserProvider() {
            public Principal getEffectivePrincipal() {
                return acting.get() == null ? Principal.Anonymous.ANON : getEffectiveUserLogin();
            }

            public UserLogin getEffectiveUserLogin() {
                return acting.get() == null ? null : new UserLogin(getEffectiveUser(), null, null);
            }

            public FecruUser getEffectiveUser() {
                return acting.get() == null ? null : user(acting.get());
            }

            public boolean isAdmin() {
                // No acting user is an administrator, so every check goes through the project's
                // permission scheme.
                return false;
            }
        });
        final PropertiesPluginSettingsFactory settings = new PropertiesPluginSettingsFactory(tmp.newFile("plugin-settings.properties"));
        context.registerBean("pluginSettingsFactory", PropertiesPluginSettingsFactory.class, () -> settings);
        context.refresh();
        // Makes the context available to code that fetches beans statically.
        SpringContext.setup(context);

        // the project CR: its scheme lets every signed-in user do everything
        HibernateUtil.beginTransaction();
        final PermissionScheme scheme = new PermissionScheme("everyone");
        HibernateUtil.currentSession().save(scheme);
        for (String action : new String[]{UserActionManager.ACTION_VIEW, UserActionManager.ACTION_CREATE,
                UserActionManager.ACTION_COMMENT, UserActionManager.ACTION_MOD_FILES, UserActionManager.ACTION_SUBMIT,
                UserActionManager.ACTION_APPROVE, UserActionManager.ACTION_SUMMARIZE, UserActionManager.ACTION_CLOSE,
                UserActionManager.ACTION_ABANDON, UserActionManager.ACTION_DELETE}) {
            scheme.addAllUsersAction(action);
        }
        // The first review created in CR gets perma id CR-1.
        context.getBean(DefaultProjectManager.class).createProject("CR", "Code review", scheme);
        // Created inside the open transaction, so user() leaves the commit to the line below.
        user("alice");
        user("bob");
        HibernateUtil.commitTransaction();

        // Jira, linked the way an administrator links it
        final URI url = jira.getBaseUrl();
        final DefaultTypeAccessor types = context.getBean(DefaultTypeAccessor.class);
        // The link is identified by the manifest read from Jira's base URL, which serves as both
        // its display URL and its RPC URL.
        final ApplicationLink link = context.getBean(DefaultApplicationLinkService.class).addApplicationLink(
                context.getBean(HttpManifestRetriever.class).getManifest(url).getId(),
                types.getApplicationType(JiraApplicationType.class),
                ApplicationLinkDetails.builder().name("Tracker").displayUrl(url).rpcUrl(url).build());
        context.getBean(DefaultAuthenticationConfigurationManager.class).registerProvider(link.getId(),
                TrustedAppsAuthenticationProvider.class, Collections.<String, String>emptyMap());

        service = (ReviewService) context.getBean("reviewService");
        acting.set("alice");
        // The test body runs in this transaction as alice's request.
        HibernateUtil.beginTransaction();
    }

    /** Ends the request's review database transaction and starts the next request's. */
    private static void nextRequest() {
        HibernateUtil.commitTransaction();
        HibernateUtil.beginTransaction();
    }

    @After
    public void tearDown() {
        // Rolls back before the context shuts down, so nothing half-written is left in the
        // database being closed.
        HibernateUtil.rollbackTransactionIfNotCommitted();
        SpringContext.shutdown();
        // the next test starts the instance again, with its own cross-repository index
        AppConfig.getsConfig().getCrossRepLuceneIndex().close();
        jira.stop();
        HibernateUtil.shutdown();
    }

    /** The user of that name in the review database, stored when new. */
    private static FecruUser user(String name) {
        // Opens and commits its own transaction only when none is active, for example when the
        // user provider is asked between requests. Inside an active transaction the caller
        // commits.
        final boolean outer = !HibernateUtil.currentSession().getTransaction().isActive();
        if (outer) {
            HibernateUtil.beginTransaction();
        }
        FecruUser user = (FecruUser) HibernateUtil.currentSession()
                .createQuery("from FecruUser u where u.username = :name").setString("name", name).uniqueResult();
        if (user == null) {
            user = new FecruUser(name);
            HibernateUtil.currentSession().save(user);
        }
        if (outer) {
            HibernateUtil.commitTransaction();
        }
        return user;
    }

    private static ReviewData draft(String name, String description) {
        // Makes review data for project CR with only a name and a description set.
        return new ReviewData.Builder().setProjectKey("CR").setName(name).setDescription(description).build();
    }

    @Test
    public void reviewServiceThroughTheProgramContext() throws Exception {
        // created from data, from a patch and from a snippet
        final ReviewData made = service.createReview(draft("Fix ABC-1 in the parser", "Widens the counter"));
        final PermId<ReviewData> id = made.getPermaId();
        assertEquals("CR-1", id.getId());
        assertEquals(ReviewData.State.Draft, made.getState());
        assertEquals("alice", made.getCreator().getUserName());
        // ABC-1 exists in the Jira server, so the key in the title is linked on creation.
        assertEquals("the issue the title names is linked", Collections.singleton("ABC-1"), made.getLinkedIssues());

        final ReviewData fromPatch = service.createReviewFromPatch(draft("A patch", null), PATCH);
        final List<ReviewItemData> patchItems = service.getReviewItemsForReview(fromPatch.getPermaId());
        assertEquals(1, patchItems.size());
        // The item's path comes from the diff's file header.
        assertEquals("src/Parser.java", ((FisheyeReviewItemData) patchItems.get(0)).getToPath());

        final ReviewData snippet = service.createSnippetReview(draft("A snippet", null), "int x = 1;", "java");
        // A snippet in language java is stored under the name filename.java.
        assertEquals("filename.java", ((FisheyeReviewItemData) service.getReviewItemsForReview(snippet.getPermaId()).get(0)).getToPath());

        try {
            service.createReviewFromChangeSets(draft("Changes", null), "nowhere", Collections.singletonList(new ChangesetData("12")));
            fail("no repository of that name");
        } catch (IllegalArgumentException expected) {
        }

        // content added and removed
        service.addPatchToReview(id, PATCH);
        assertEquals(1, service.getReviewItemsForReview(id).size());
        // Takes the first patch of the first patch group. Removing it leaves the review with no
        // items.
        final int patchId = service.getReviewPatches(id).get(0).getPatches().get(0).getId();
        service.removePatchFromReview(id, patchId);
        assertEquals(0, service.getReviewItemsForReview(id).size());
        nextRequest();

        // read by id, by state and by filter
        assertEquals("Fix ABC-1 in the parser", service.getReview(id).getName());
        // Two drafts exist, CR-1 and the patch review. The snippet review is OpenSnippet, so it
        // isn't counted.
        assertEquals(2, service.getReviewsInStates(new ReviewData.State[]{ReviewData.State.Draft}, false).size());
        assertEquals(ReviewData.State.OpenSnippet, service.getReview(snippet.getPermaId()).getState());
        try {
            service.getFilteredReviews("noSuchFilter", false);
            fail("no such filter");
        } catch (IllegalArgumentException expected) {
        }
        try {
            service.getReview(new PermId<ReviewData>("CR-99"));
            fail("no such review");
        } catch (NotFoundException expected) {
        }

        // permissions and allowed actions: alice may submit her draft; nobody signed in may not see it
        assertTrue(service.hasPermission(id, UserActionManager.ACTION_SUBMIT));
        final List<ActionData> allowed = service.getAllowedActionsForReview(id);
        assertTrue(allowed.toString(), allowed.stream().anyMatch(a -> a.getName().equals(UserActionManager.ACTION_COMMENT)));
        // Anonymous access is off in the configuration, and CR's scheme grants actions only to
        // signed-in users, so the anonymous visitor is refused.
        acting.set(null);
        try {
            service.getReview(id);
            fail("anonymous visitors may not see reviews of CR");
        } catch (NotPermittedException expected) {
        }
        acting.set("alice");

        // comments: general, a reply, a line comment; a draft posted, an update, a removal
        final GeneralCommentData general = service.addGeneralComment(id, GeneralCommentData.builder().setMessage("Looks *good*").build());
        final PermId<com.atlassian.crucible.spi.data.CommentData> generalId = general.getPermId();
        // The reply starts as a draft and is posted, while the parent's message is updated. The
        // reads after nextRequest show all three changes, with the message rendered as HTML.
        final GeneralCommentData reply = service.addReply(generalId, GeneralCommentData.builder().setMessage("Agreed").setDraft(true).build());
        service.postComment(reply.getPermId());
        service.updateComment(generalId, GeneralCommentData.builder().setMessage("Looks *fine*").build());
        nextRequest();
        final List<GeneralCommentData> generals = service.getGeneralComments(id, true);
        assertEquals(1, generals.size());
        assertEquals("Looks *fine*", generals.get(0).getMessage());
        assertEquals("<p>Looks <strong>fine</strong></p>", generals.get(0).getMessageAsHtml());
        assertEquals("Agreed", generals.get(0).getReplies().get(0).getMessage());
        assertFalse(generals.get(0).getReplies().get(0).isDraft());

        final PermId<ReviewItemData> item = service.getReviewItemsForReview(fromPatch.getPermaId()).get(0).getPermId();
        // A line comment on the patch review's single item is added and then removed.
        final VersionedLineCommentData line = service.addComment(item, VersionedLineCommentData.builder()
                .setMessage("Is long enough?").build());
        assertEquals(1, service.getVersionedComments(item).size());
        service.removeComment(line.getPermId());
        nextRequest();
        assertTrue(service.getVersionedComments(item).isEmpty());

        // resolution and read status
        service.setCommentResolution(generalId, CommentResolutionStatus.UNRESOLVED);
        // The last resolution set wins, and it records alice as the user who set it.
        service.setCommentResolution(generalId, CommentResolutionStatus.RESOLVED);
        nextRequest();
        assertEquals(CommentResolutionStatus.RESOLVED, service.getCommentResolution(generalId).getStatus());
        assertEquals("alice", service.getCommentResolution(generalId).getUser().getUserName());
        acting.set("bob");
        // bob hasn't read alice's comment. Marking it as read changes the status he sees after the
        // next request.
        assertEquals(com.atlassian.crucible.spi.data.CommentData.Status.UNREAD, service.getComment(generalId).getReadStatus());
        service.markCommentAsRead(generalId);
        nextRequest();
        assertEquals(com.atlassian.crucible.spi.data.CommentData.Status.READ, service.getComment(generalId).getReadStatus());
        acting.set("alice");

        // reviewers: without a licence nobody is a licensed user to add, so none is added or reminded
        try {
            // With no licence, bob isn't found as a licensed user, so the review has no reviewers
            // and nobody to remind.
            service.addReviewers(id, new String[]{"bob"});
            fail("no licensed users without a licence");
        } catch (NotFoundException expected) {
        }
        assertTrue(service.getAllReviewers(id).isEmpty());
        assertTrue(service.remindIncompleteReviewers(id).isEmpty());

        // automatic Jira linking: the key in the description names an issue of the linked Jira; one Jira lacks is left
        final PermId<ReviewData> other = service.createReview(new ReviewData.Builder().setProjectKey("CR").setName("Other")
                .setLinkedIssues(Collections.<String>emptySet()).build()).getPermaId();
        final com.evbevex.crucible.model.Review stored = DefaultReviewManager.get().getReviewByPermaId(other.getId());
        // The description is changed on the stored model, not through the service, so nothing is
        // linked until automatic linking runs. Only ABC-1 exists in Jira, so ABC-7 is left
        // unlinked.
        stored.setDescription("Fixes ABC-1, see also ABC-7");
        nextRequest();
        assertTrue(service.getReview(other).getLinkedIssues().isEmpty());
        ((ReviewServiceInternal) service).tryAutomaticJiraLinking(other);
        nextRequest();
        assertEquals(Collections.singleton("ABC-1"), service.getReview(other).getLinkedIssues());

        // state changes, and closing with a summary
        assertEquals(ReviewData.State.Review, service.changeState(id, ReviewService.Action.Approve).getState());
        assertEquals(id, service.getFilteredReviews("outForReview", false).get(0).getPermaId());
        assertEquals(ReviewData.State.Summarize, service.changeState(id, ReviewService.Action.Summarize).getState());
        final ReviewData closed = service.closeReviewWithSummary(id, "Merged");
        assertEquals(ReviewData.State.Closed, closed.getState());
        assertEquals("Merged", closed.getSummary());
        try {
            service.addGeneralComment(id, GeneralCommentData.builder().setMessage("late").build());
            fail("closed reviews take no comments");
        } catch (IllegalStateException expected) {
        }
    }

    /** Runs the command in the folder; it must succeed. */
    private static void run(File dir, String... cmd) throws Exception {
        // Output is merged and discarded. Only the exit code, which must be 0, is checked, and the
        // failure message names the command.
        assertEquals(Arrays.toString(cmd), 0, new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
    }

    @Test
    public void changesetsOfSeveralFilesGiveAReviewItemForEachFile() throws Exception {
        // a Subversion repository without authors (which the unlicensed program indexes): revision 1
        // adds README, 2 src/Parser.java and src/Util.java, 3 changes README and Parser.java, 4 Parser.java and Util.java
        final File repo = tmp.newFolder("svn");
        final File wc = new File(tmp.getRoot(), "wc");
        run(tmp.getRoot(), "svnadmin", "create", repo.getPath());
        // The working copy lives beside the repository in the temporary root.
        run(tmp.getRoot(), "svn", "checkout", "-q", "file://" + repo, wc.getPath());
        new File(wc, "trunk/src").mkdirs();
        final String[][] changed = {{"README"}, {"src/Parser.java", "src/Util.java"}, {"README", "src/Parser.java"}, {"src/Parser.java", "src/Util.java"}};
        // Each revision writes "r" plus its number into each changed file, adds new files under
        // trunk (--force skips files already under version control), commits, and then deletes
        // that revision's author property.
        for (int rev = 1; rev <= changed.length; rev++) {
            for (String file : changed[rev - 1]) {
                Files.write(new File(wc, "trunk/" + file).toPath(), ("r" + rev + "\n").getBytes(StandardCharsets.UTF_8));
            }
            run(wc, "svn", "add", "-q", "--force", "trunk");
            run(wc, "svn", "commit", "-q", "-m", "r" + rev);
            run(tmp.getRoot(), "svnadmin", "delrevprop", repo.getPath(), "-r", "" + rev, "svn:author");
        }
        // The repository definition is appended to the configuration, and the finally block
        // removes the last entry again.
        final RepositoryType def = AppConfig.getsConfig().getConfig().addNewRepository();
        def.setName("svnrepo");
        def.setDisplayName("svnrepo");
        final SvnRepType svn = def.addNewSvn();
        svn.setUrl("file://" + repo);
        svn.setPath("");
        svn.addNewSymbolic().setAutoRules(true);
        svn.addNewUpdater().setPollPeriod("1 sec");
        final RepositoryManager repositories = context.getBean(RepositoryManager.class);
        try {
            repositories.reloadList();
            repositories.runRepository("svnrepo");
            final RepositoryHandle handle = repositories.getRepository("svnrepo");
            // Polls every 200 ms. The 120-second timeout rule stops the test if indexing never
            // completes.
            while (!handle.getStatus().isInitialIndexingComplete()) {
                Thread.sleep(200);
            }

            final PermId<ReviewData> id = service.createReview(draft("Three files", null)).getPermaId();
            // Changesets 3 and 4 touch README in 3, Parser.java in 3 and 4, and Util.java in 4.
            // The expected items show each file's revisions starting from the one before its first
            // included change: README 1-3, Parser.java 2-3-4 and Util.java 2-4.
            service.addChangesetsToReview(id, "svnrepo", Arrays.asList(new ChangesetData("3"), new ChangesetData("4")));
            nextRequest();
            // The item strings are sorted so that the order in which items come back doesn't
            // matter.
            assertEquals("[trunk/README 1-3, trunk/src/Parser.java 2-3-4, trunk/src/Util.java 2-4]",
                    service.getReviewItemsForReview(id).stream().map(item -> ((FisheyeReviewItemData) item).getToPath() + " "
                            + item.getExpandedRevisions().stream().map(r -> r.getRevision()).collect(Collectors.joining("-")))
                            .sorted().collect(Collectors.toList()).toString());
        } finally {
            // Shuts the repositories down before their definition is removed.
            repositories.fullShutdown();
            AppConfig.getsConfig().getConfig().removeRepository(AppConfig.getsConfig().getConfig().sizeOfRepositoryArray() - 1);
        }
    }

    /** Sets the request parameters on the action as the parameters interceptor does, then runs it in a request. */
    private <A extends ReviewBaseAction> A run(A action, Map<String, String[]> parameters, boolean doDefault) throws Exception {
        // Wires the action's dependencies from the context before its parameters are set.
        context.getAutowireCapableBeanFactory().autowireBean(action);
        OgnlUtil.setProperties(parameters, action, new OgnlValueStack().getContext());
        // Commits the test's earlier writes so the action's request sees them.
        HibernateUtil.commitTransaction();
        HibernateUtil.beginTransaction();
        // The action's result string is kept in the field for the asserts that follow.
        result = doDefault ? action.doDefault() : action.execute();
        HibernateUtil.ensureTransaction();
        nextRequest();
        return action;
    }

    /**
     * The result of the last action run.
     */
    private String result;

    /**
     * Takes alternating names and values. For example, ("a", "1", "b", "2") gives a={"1"} and
     * b={"2"}, so an odd count fails on the missing value.
     */
    private static Map<String, String[]> params(String... namesAndValues) {
        final Map<String, String[]> params = new HashMap<String, String[]>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], new String[]{namesAndValues[i + 1]});
        }
        return params;
    }

    @Test
    public void reviewActionsWithTheirRequestParameters() throws Exception {
        // the Jira link takes sub-tasks; a review with a comment, and bob reviewing it
        final JiraServer server = context.getBean(JiraServerService.class).getJiraServers().iterator().next();
        server.setAllowedUnassigned(true);
        // Sub-tasks are created with the server's sub-task type and resolved with its resolve
        // action and resolution 1.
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
        final PermId<ReviewData> id = service.createReview(draft("Parser", null)).getPermaId();
        // The actions take the comment id without its "CMT:" prefix.
        final String commentId = service.addGeneralComment(id, GeneralCommentData.builder().setMessage("Rename the token").build())
                .getPermId().getId().substring("CMT:".length());
        final Review review = DefaultReviewManager.get().getReviewByPermaId(id.getId());
        // 90 minutes in milliseconds is 5,400,000. The time dialog later shows it as "1h 30m".
        DefaultReviewManager.get().addReviewer(review, user("bob")).setTimeSpent(90 * 60000L);
        nextRequest();
        // The project key is given in lower case, and the assertions show the actions still reach
        // review CR-1.
        final String[] key = {"permaKeyProject", "cr", "permaKeyNumber", "1"};

        // a review linked to a Jira issue, found through the application link
        LinkReviewToJiraAjaxAction link = run(new LinkReviewToJiraAjaxAction(),
                params(key[0], key[1], key[2], key[3], "jiraIssueKey", "ABC-1", "autoLink", "true"), false);
        assertEquals("success", result);
        assertTrue(link.isFound() && link.isLinked() && link.isWorked());
        assertEquals(jira.getBaseUrl() + "browse/ABC-1", link.getJiraIssueUrl());
        assertEquals(Collections.singleton("ABC-1"), service.getReview(id).getLinkedIssues());
        // ABC-9 doesn't exist in Jira, so the lookup fails with a remote error and nothing is
        // linked.
        link = run(new LinkReviewToJiraAjaxAction(), params(key[0], key[1], key[2], key[3], "jiraIssueKey", "ABC-9"), false);
        assertEquals("remoteerror", result);
        assertFalse(link.isFound());

        // a sub-task raised from the comment, its status read, and resolved
        final LinkCommentIssueAjaxAction raise = run(new LinkCommentIssueAjaxAction(),
                params(key[0], key[1], key[2], key[3], "commentId", commentId, "summary", "Rename it"), false);
        assertEquals(raise.getErrorMsg(), "success", result);
        assertEquals("ABC-2", raise.getKey());
        assertEquals(StandInJira.OPEN, jira.getStatus("ABC-2"));
        final CommentIssueStatusAjaxAction status = run(new CommentIssueStatusAjaxAction(),
                params(key[0], key[1], key[2], key[3], "commentIds", commentId), false);
        assertEquals("success", result);
        assertEquals("Open", status.getCommentStatuses().values().iterator().next().getStatus().getName());
        final ResolveCommentIssueAjaxAction resolve = run(new ResolveCommentIssueAjaxAction(),
                params(key[0], key[1], key[2], key[3], "commentId", commentId), false);
        assertEquals("success", result);
        assertEquals(StandInJira.RESOLVED, resolve.getStatus());
        assertEquals(StandInJira.RESOLVED, jira.getStatus("ABC-2"));

        // bob logs the time he spent reviewing to the linked issue
        acting.set("bob");
        // doDefault opens the dialog, which fills in bob's recorded 1h 30m.
        UpdateTimeInJiraAjaxAction time = run(new UpdateTimeInJiraAjaxAction(), params(key[0], key[1], key[2], key[3]), true);
        assertEquals("success", result);
        assertEquals("1h 30m", time.getTimeToSubmit());
        // 45m is logged as 45 × 60 = 2700 seconds on ABC-1.
        time = run(new UpdateTimeInJiraAjaxAction(), params(key[0], key[1], key[2], key[3],
                "selectedIssue", "ABC-1", "timeToSubmit", "45m", "comment", "reviewed"), false);
        assertEquals(time.getErrorMsg(), "success", result);
        assertEquals(45 * 60, jira.getTimeSpentSeconds("ABC-1"));
        assertEquals("45m", time.getTimeToSubmit());
        // A time of 0m is refused.
        run(new UpdateTimeInJiraAjaxAction(), params(key[0], key[1], key[2], key[3], "selectedIssue", "ABC-1", "timeToSubmit", "0m"), false);
        assertEquals("error", result);

        // someone who takes no part may not raise sub-tasks
        acting.set("carol");
        user("carol");
        final LinkCommentIssueAjaxAction refused = run(new LinkCommentIssueAjaxAction(),
                params(key[0], key[1], key[2], key[3], "commentId", commentId, "summary", "x"), false);
        assertEquals("error", result);
        assertTrue(refused.getErrorMsg().startsWith("Subtask not created - only review participants"));
    }

    @Test
    public void theAuthorTakesPartWithoutReviewing() throws Exception {
        // alice creates review CR-1, so she is its author.
        final PermId<ReviewData> id = service.createReview(draft("Fix ABC-1", null)).getPermaId();
        run(new UpdateTimeInJiraAjaxAction(), params("permaKeyProject", "CR", "permaKeyNumber", "1"), true);
        assertEquals("the time dialog opens for alice", "success", result);
        final Review review = DefaultReviewManager.get().getReviewByPermaId(id.getId());
        // Adding the author as a reviewer returns a participant that isn't a reviewer.
        assertFalse("the service refuses her as a reviewer", DefaultReviewManager.get().addReviewer(review, user("alice")).isReviewer());
    }

    @Test
    public void aUserWhoseGroupMaySeeTheProjectJoinsAReview() throws Exception {
        // This scheme grants view only to the group developers, so bob can see project DEV once
        // the directory puts him in that group.
        final PermissionScheme scheme = new PermissionScheme("developers");
        HibernateUtil.currentSession().save(scheme);
        scheme.addGroupAction(GroupName.create("developers"), UserActionManager.ACTION_VIEW);
        final Project project = context.getBean(DefaultProjectManager.class).createProject("DEV", "Development", scheme);
        // DEV's first review is DEV-1. With reviewers allowed to join, bob can add himself after
        // the next request.
        final Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Fix parser", user("alice"));
        review.setAllowReviewerToJoin(true);
        ((InMemoryCrowdService) context.getBean("crowdService")).addUserToGroup("bob", "developers");
        nextRequest();
        acting.set("bob");
        final PermId<ReviewData> id = new PermId<ReviewData>("DEV-1");
        service.addReviewers(id, new String[]{"bob"});
        nextRequest();
        assertEquals("bob", service.getAllReviewers(id).iterator().next().getUserName());
    }
}
