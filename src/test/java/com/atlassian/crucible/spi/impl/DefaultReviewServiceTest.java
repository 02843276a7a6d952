package com.atlassian.crucible.spi.impl;

import com.atlassian.applinks.api.ApplicationLink;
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
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.jira.standin.StandInJira;
import com.atlassian.sal.impl.PropertiesPluginSettingsFactory;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.user.UserLogin;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String PATCH = "--- src/Parser.java\n+++ src/Parser.java\n@@ -1,3 +1,3 @@\n class Parser {\n-    int x;\n+    long x;\n }\n";

    private final AtomicReference<String> acting = new AtomicReference<String>();
    private GenericXmlApplicationContext context;
    private StandInJira jira;
    private ReviewService service;

    @BeforeClass
    public static void instance() throws Exception {
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("reviewservice").toString());
        }
        File configXml = File.createTempFile("config", ".xml");
        configXml.deleteOnExit();
        Files.write(configXml.toPath(), ("<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\" control-bind=\"127.0.0.1:0\">"
                + "<web-server><http bind=\":0\"/></web-server><security allow-anon=\"false\"/>"
                + "<repository-defaults><linker/><allow/><tarball enabled=\"false\" maxFileCount=\"0\"/></repository-defaults>"
                + "<check-for-updates enabled=\"false\"/></config>").getBytes(StandardCharsets.UTF_8));
        AppConfig.getsConfig().load(configXml);
    }

    @Before
    public void setUp() throws Exception {
        // the instance starts as the program starts it, then works on a fresh review database
        AppConfig.getsConfig().start();
        ReviewDbTestSupport.open();
        jira = new StandInJira().start(0);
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
                return false;
            }
        });
        final PropertiesPluginSettingsFactory settings = new PropertiesPluginSettingsFactory(tmp.newFile("plugin-settings.properties"));
        context.registerBean("pluginSettingsFactory", PropertiesPluginSettingsFactory.class, () -> settings);
        context.refresh();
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
        context.getBean(DefaultProjectManager.class).createProject("CR", "Code review", scheme);
        user("alice");
        user("bob");
        HibernateUtil.commitTransaction();

        // Jira, linked the way an administrator links it
        final URI url = jira.getBaseUrl();
        final DefaultTypeAccessor types = context.getBean(DefaultTypeAccessor.class);
        final ApplicationLink link = context.getBean(DefaultApplicationLinkService.class).addApplicationLink(
                context.getBean(HttpManifestRetriever.class).getManifest(url).getId(),
                types.getApplicationType(JiraApplicationType.class),
                ApplicationLinkDetails.builder().name("Tracker").displayUrl(url).rpcUrl(url).build());
        context.getBean(DefaultAuthenticationConfigurationManager.class).registerProvider(link.getId(),
                TrustedAppsAuthenticationProvider.class, Collections.<String, String>emptyMap());

        service = (ReviewService) context.getBean("reviewService");
        acting.set("alice");
        HibernateUtil.beginTransaction();
    }

    /** Ends the request's review database transaction and starts the next request's. */
    private static void nextRequest() {
        HibernateUtil.commitTransaction();
        HibernateUtil.beginTransaction();
    }

    @After
    public void tearDown() {
        HibernateUtil.rollbackTransactionIfNotCommitted();
        SpringContext.shutdown();
        jira.stop();
        HibernateUtil.shutdown();
    }

    /** The user of that name in the review database, stored when new. */
    private static FecruUser user(String name) {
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

        final ReviewData fromPatch = service.createReviewFromPatch(draft("A patch", null), PATCH);
        final List<ReviewItemData> patchItems = service.getReviewItemsForReview(fromPatch.getPermaId());
        assertEquals(1, patchItems.size());
        assertEquals("src/Parser.java", ((FisheyeReviewItemData) patchItems.get(0)).getToPath());

        final ReviewData snippet = service.createSnippetReview(draft("A snippet", null), "int x = 1;", "java");
        assertEquals("filename.java", ((FisheyeReviewItemData) service.getReviewItemsForReview(snippet.getPermaId()).get(0)).getToPath());

        try {
            service.createReviewFromChangeSets(draft("Changes", null), "nowhere", Collections.singletonList(new ChangesetData("12")));
            fail("no repository of that name");
        } catch (IllegalArgumentException expected) {
        }

        // content added and removed
        service.addPatchToReview(id, PATCH);
        assertEquals(1, service.getReviewItemsForReview(id).size());
        final int patchId = service.getReviewPatches(id).get(0).getPatches().get(0).getId();
        service.removePatchFromReview(id, patchId);
        assertEquals(0, service.getReviewItemsForReview(id).size());
        nextRequest();

        // read by id, by state and by filter
        assertEquals("Fix ABC-1 in the parser", service.getReview(id).getName());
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
        final VersionedLineCommentData line = service.addComment(item, VersionedLineCommentData.builder()
                .setMessage("Is long enough?").build());
        assertEquals(1, service.getVersionedComments(item).size());
        service.removeComment(line.getPermId());
        nextRequest();
        assertTrue(service.getVersionedComments(item).isEmpty());

        // resolution and read status
        service.setCommentResolution(generalId, CommentResolutionStatus.UNRESOLVED);
        service.setCommentResolution(generalId, CommentResolutionStatus.RESOLVED);
        nextRequest();
        assertEquals(CommentResolutionStatus.RESOLVED, service.getCommentResolution(generalId).getStatus());
        assertEquals("alice", service.getCommentResolution(generalId).getUser().getUserName());
        acting.set("bob");
        assertEquals(com.atlassian.crucible.spi.data.CommentData.Status.UNREAD, service.getComment(generalId).getReadStatus());
        service.markCommentAsRead(generalId);
        nextRequest();
        assertEquals(com.atlassian.crucible.spi.data.CommentData.Status.READ, service.getComment(generalId).getReadStatus());
        acting.set("alice");

        // reviewers: without a licence nobody is a licensed user to add, so none is added or reminded
        try {
            service.addReviewers(id, new String[]{"bob"});
            fail("no licensed users without a licence");
        } catch (NotFoundException expected) {
        }
        assertTrue(service.getAllReviewers(id).isEmpty());
        assertTrue(service.remindIncompleteReviewers(id).isEmpty());

        // automatic Jira linking: the key in the title names an issue of the linked Jira
        ((ReviewServiceInternal) service).tryAutomaticJiraLinking(id);
        nextRequest();
        assertEquals(Collections.singleton("ABC-1"), service.getReview(id).getLinkedIssues());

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
}
