/*
 * Checks that an uploaded patch is anchored to a repository. Anchoring fails while the repository
 * is not running, then succeeds once it runs, recording the anchored path and revision on the
 * patch file and a strip count of one. The repository's engine and revision cache are dynamic
 * proxies that answer only a few methods by name and return defaults otherwise; the cache holds
 * revision 7 of two files. setUp wires a content manager, source factory and helper around that
 * repository, then opens the review database and a transaction with a saved user that upload
 * relies on. A patch of added files alone fails when sources are searched for it, yet can be
 * anchored directly.
 */
package com.evbevex.crucible.util;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserProfile;
import com.atlassian.fecru.user.UserProfileManager;
import com.atlassian.fisheye.user.RecentlyVisitedManager;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.impl.DefaultPatchManager;
import com.evbevex.crucible.model.managers.impl.DefaultProjectManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.crucible.revision.managers.DefaultContentManager;
import com.evbevex.crucible.revision.managers.DefaultEncodedContentProvider;
import com.evbevex.crucible.revision.source.PatchSource;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.crucible.upload.UploadManager;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.cache.RevisionIdentifier;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.user.UserLogin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PatchAnchorHelperTest {
    // an svn working copy diff of a git-like tree: "a/" and "b/" lead the repository's paths
    private static final String PATCH = "--- a/src/a.txt\t(revision 7)\n+++ b/src/a.txt\t(working copy)\n"
            + "@@ -1,2 +1,2 @@\n one\n-two\n+TWO\n"
            + "--- b/src/new.txt\t(revision 0)\n+++ b/src/new.txt\t(working copy)\n@@ -0,0 +1 @@\n+new\n";
    /**
     * Repository paths that the cache reports as files and holds revision 7 of. src/new.txt is not
     * here, so it exists only as an added file in the patch.
     */
    private static final List<String> FILES = Arrays.asList("src/a.txt", "src/b.txt");

    /**
     * Made anew in setUp; the repository manager proxy returns it for the name REPO.
     */
    private RepositoryHandle repository;
    /**
     * Read by the handle's isRunning and acquireEngine. JUnit makes a new instance per test
     * method, so it starts false in each test.
     */
    private boolean running;
    private SourceFactory sourceFactory;
    private PatchAnchorHelper helper;
    private DefaultContentManager contentManager;
    private FecruUser alice;

    @BeforeClass
    public static void instance() throws Exception {
        // Sets the instance directory only if none is given, so one set from outside, or by an
        // earlier test class in the same JVM, is kept.
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("anchors").toString());
        }
    }

    /** A repository whose stored history holds revision 7 of each of FILES. */
    private static RepositoryEngine engine(final RepositoryConfig config) {
        // Calls are matched by method name alone, so overloads share one answer; any other method
        // gets a value from defaultValue.
        final RevisionCache<?> cache = proxy(RevisionCache.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("isFile")) {
                    // True only for the exact strings in FILES, so a path still carrying a leading
                    // a/ or b/ is not a file.
                    return FILES.contains(((Path) args[0]).getPath());
                }
                if (method.getName().equals("getFileRevision")) {
                    RevInfoKey key = (RevInfoKey) args[0];
                    return FILES.contains(key.getPathAsString()) && "7".equals(key.getRev()) ? fileRevision(key) : null;
                }
                if (method.getName().equals("resolveRevisionsForPatch")) {
                    Map<Path, String> resolved = new HashMap<Path, String>();
                    // Keeps each requested path that is in FILES, mapped to its revision
                    // identifier's id, and drops every other path.
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) args[0]).entrySet()) {
                        if (FILES.contains(((Path) e.getKey()).getPath())) {
                            resolved.put((Path) e.getKey(), ((RevisionIdentifier) e.getValue()).getId());
                        }
                    }
                    return resolved;
                }
                return defaultValue(method);
            }
        });
        // The engine answers with the config's name and the config itself, hands out the cache
        // above, and defaults everything else.
        return proxy(RepositoryEngine.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getName")) {
                    return config.getName();
                }
                if (method.getName().equals("getCfg")) {
                    return config;
                }
                return method.getName().equals("getRevisionCache") ? cache : defaultValue(method);
            }
        });
    }

    private static FileRevision fileRevision(final RevInfoKey key) {
        return proxy(FileRevision.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getRevision")) {
                    return key.getRev();
                }
                if (method.getName().equals("getPath")) {
                    return key.getPath();
                }
                // Every revision reports the same author, which the test later reads back from the
                // anchor's author name.
                return method.getName().equals("getAuthor") ? "carol" : defaultValue(method);
            }
        });
    }

    /**
     * A proxy handler that returns null for a primitive return type makes the call throw on
     * unboxing. So boolean, int and long methods get false or zero, and other methods get null.
     */
    private static Object defaultValue(Method method) {
        Class<?> r = method.getReturnType();
        if (r == boolean.class) {
            return Boolean.FALSE;
        }
        if (r == int.class) {
            return 0;
        }
        return r == long.class ? (Object) 0L : null;
    }

    /**
     * Builds a proxy for one interface, using that interface's class loader, and casts it back to
     * the type.
     */
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    @Before
    public void setUp() throws Exception {
        // A configuration holding only the name REPO; this same object is what the engine's
        // getName and getCfg answer from.
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("REPO");
        final RepositoryConfig config = new RepositoryConfig(def, null);
        final RepositoryEngine engine = engine(config);
        // a repository that runs once the test says so, on the stand-in engine
        repository = new RepositoryHandle(config, null, null) {
            @Override
            public boolean isRunning() {
                return running;
            }

            @Override
            public RepositoryEngine acquireEngine() throws StateException {
                // Until the test sets running, any engine request throws. The first anchorPatch
                // call is expected to fail in this state.
                if (!running) {
                    throw new StateException("Repository REPO is not running");
                }
                return engine;
            }
        };
        RepositoryManager repositories = proxy(RepositoryManager.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Only getRepository with the name REPO yields the handle; every other call or
                // name returns null.
                return method.getName().equals("getRepository") && "REPO".equals(args[0]) ? repository : null;
            }
        });
        // An anonymous effective user with no login, no user object and no admin rights, shared by
        // the source factory and the helper.
        EffectiveUserProvider anonymous = new EffectiveUserProvider() {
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
        };
        // Every user, named or not, gets DEFAULT_PROFILE.
        contentManager = new DefaultContentManager(new UserProfileManager() {
            public UserProfile getProfile(String username) {
                return DEFAULT_PROFILE;
            }

            public void setProfile(String username, UserProfile profile) {
            }

            public UserProfile getDefaultProfile() {
                return DEFAULT_PROFILE;
            }
        });
        sourceFactory = new SourceFactory(contentManager, null, null, new DefaultEncodedContentProvider(), anonymous,
                new DefaultPatchManager(), repositories);
        // The content manager and source factory each refer to the other, so the factory is set on
        // the manager once both exist.
        contentManager.setSourceFactory(sourceFactory);
        helper = new PatchAnchorHelper(contentManager, anonymous, new RecentlyVisitedManager());

        // The database and a transaction are opened before the user is saved, and both upload and
        // the helper run inside this transaction; tearDown shuts it down.
        ReviewDbTestSupport.open();
        HibernateUtil.beginTransaction();
        alice = new FecruUser("alice");
        HibernateUtil.currentSession().save(alice);
    }

    @After
    public void tearDown() {
        HibernateUtil.shutdown();
    }

    private Patch upload(String content) throws Exception {
        // The project key adds nanoTime modulo 1000 to vary it between uploads in one test. For
        // example, a nanoTime ending in 042 gives cr42.
        Project project = new DefaultProjectManager().createProject("cr" + System.nanoTime() % 1000, "Code review", null);
        Review review = DefaultReviewManager.get().createReviewWithDefaults(null, project, "Anchoring", alice);
        // Each patch gets its own new project and review, owned by the saved user, from the upload
        // item named a.diff.
        return new DefaultPatchManager().createPatch(review, UploadManager.createUploadItem(alice, "a.diff", content, "text/plain", null));
    }

    @Test
    public void aPatchIsAnchoredToTheRepositoryRevisionsItWasMadeFrom() throws Exception {
        Patch patch = upload(PATCH);
        // The patch source is found by PATCH_SPACE followed by the patch id; the repository source
        // is found by its plain name.
        PatchSource patchSource = (PatchSource) sourceFactory.getSource(Source.PATCH_SPACE + patch.getId(), null);
        Source repo = sourceFactory.getSource("REPO", null);

        // not running: nothing to anchor to
        PatchAnchorHelper.PatchAnchorResult result = helper.anchorPatch(patch, patchSource, repo);
        assertFalse(result.worked);
        // The failure message names the patch id and the source name.
        assertEquals("Can't anchor patch by id " + patch.getId() + " to source REPO", result.errorMsg);

        running = true;
        result = helper.anchorPatch(patch, patchSource, repo);
        assertTrue(result.errorMsg, result.worked);
        assertSame(repository, result.anchorSource.getRepositoryHandle());
        assertTrue(patch.isAnchored());
        assertEquals("REPO", patch.getAnchorSource());
        // A strip count of 1 drops the single leading a/ or b/ element, turning b/src/a.txt into
        // src/a.txt.
        assertEquals(Integer.valueOf(1), patch.getStripCount());
        // The first patch file stores the stripped repository path and the revision 7 it was
        // anchored to as details.
        CrucibleRevision base = patch.getFileRevisions().get(0);
        assertEquals("src/a.txt", base.getDetail(PatchAnchorHelper.ANCHORED_PATH));
        assertEquals("7", base.getDetail(PatchAnchorHelper.ANCHORED_REVISION));
        // the repository revision it is anchored to is stored as a review revision of the repository
        CrucibleRevision anchor = patchSource.getFileAnchor(contentManager, base);
        assertEquals("REPO", anchor.getSourceName());
        assertEquals("carol", anchor.getAuthorName());

        // a patch of added files alone names no revision to search for
        Patch added = upload(PATCH.substring(PATCH.indexOf("--- b/src/new.txt")));
        // Even with an unlimited timer and the one REPO source, the search ends with the fixed
        // added-only message.
        result = helper.findSourceAndAnchorPatch(added, patchSource, Collections.singletonList(repo),
                com.atlassian.fecru.util.EggTimer.UNLIMITED_TIMER, null);
        assertFalse(result.worked);
        assertEquals(PatchAnchorHelper.ONLY_ADDED_REVISION_ANCHOR_ERROR_MSG, result.errorMsg);
    }

    @Test
    public void aPatchOfAddedFilesAnchoredToTheRootStaysValid() throws Exception {
        // The same added-only patch as in the first test, this time anchored directly to REPO
        // instead of searched for.
        Patch added = upload(PATCH.substring(PATCH.indexOf("--- b/src/new.txt")));
        PatchSource patchSource = (PatchSource) sourceFactory.getSource(Source.PATCH_SPACE + added.getId(), null);
        running = true;
        assertTrue(helper.anchorPatch(added, patchSource, sourceFactory.getSource("REPO", null)).worked);
        // For the anchored added-only patch, ensurePatchesValidated is expected to return false.
        assertFalse(helper.ensurePatchesValidated(sourceFactory, Collections.singletonList(added), null));
    }
}
