/*
 * Builds a Spring context from hand-registered beans and service classes, then drives the
 * repository and repository-permission services as different signed-in users and checks what each
 * may see or change. setUp copies the shipped config.xml into a temporary folder, makes the user
 * admin and the group sysadmins system administrators, fills an in-memory Crowd directory and
 * backs RepositoryManager with a proxy over the repositories map. The services take the acting
 * user from the servlet request held by ServletActionContext, so every test calls signIn before
 * its service calls and tearDown clears that request. The review database is opened before the
 * context is built and shut down only after the context has closed.
 */
package com.atlassian.fisheye.spi.admin;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.crowd.embedded.impl.InMemoryCrowdService;
import com.atlassian.crucible.spi.impl.DefaultSPIUserUtils;
import com.atlassian.crucible.spi.impl.SPIUtils;
import com.atlassian.crucible.spi.services.NotFoundException;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.user.DefaultEffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.spi.admin.impl.DefaultRepositoryPermissionService;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionSearchCriteria;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionService;
import com.atlassian.fisheye.spi.admin.services.RepositoryPermissionType;
import com.atlassian.fisheye.spi.data.RepositoryDataFE;
import com.atlassian.fisheye.spi.impl.DefaultRepositoryService;
import com.atlassian.fisheye.spi.impl.DefaultTxTemplate;
import com.atlassian.fisheye.spi.services.RepositoryService;
import com.atlassian.fisheye.user.permissions.DefaultCurrentUserPermissionManager;
import com.atlassian.fisheye.user.permissions.DefaultGlobalPermissionManager;
import com.atlassian.sal.impl.PropertiesPluginSettingsFactory;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.managers.impl.DefaultRepositoryPermissionManager;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.DefaultUserManager;
import com.evbevex.fisheye.user.UserLogin;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.SetMultimap;
import com.opensymphony.webwork.ServletActionContext;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlOptions;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The repository services of the admin console as the context wires them, over the instance's
 * config, its user directory and the review database.
 */
public class RepositoryAdminServicesTest {
    /**
     * A fresh folder per test holds the copied config and the plugin settings file, so changes
     * made by one test never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Handles keyed by repository name and kept in insertion order; the proxy's getHandles copies
     * the values in that order, which is the order the listing test expects.
     */
    private final Map<String, RepositoryHandle> repositories = new LinkedHashMap<String, RepositoryHandle>();
    private AnnotationConfigApplicationContext context;
    private RepositoryService repositoryService;
    private RepositoryPermissionService permissionService;

    @Before
    public void setUp() throws Exception {
        // Opened before any bean exists; tearDown shuts it down only after closing the context,
        // the reverse order.
        ReviewDbTestSupport.open();
        final File file = tmp.newFile("config.xml");
        // The source path is relative to the working directory, so the test has to run from the
        // module root.
        FileUtils.copyFile(new File("src/main/home/config.xml"), file);
        final RootConfig rootConfig = new RootConfig();
        rootConfig.load(file);
        // addNewAdmins creates the admins element and addNewSystemAdmins its system-admins child;
        // the next line fetches that same child to add a group, so the two lines must stay in this
        // order.
        rootConfig.getConfig().getSecurity().addNewAdmins().addNewSystemAdmins().addUser("admin");
        rootConfig.getConfig().getSecurity().getAdmins().getSystemAdmins().addGroup("sysadmins");

        // Four users, all with the password pw; only bob and carol get groups below, so alice
        // gains rights only through per-user grants.
        final InMemoryCrowdService crowd = new InMemoryCrowdService();
        for (String name : Arrays.asList("admin", "alice", "bob", "carol")) {
            crowd.addUser(new InMemoryCrowdService.SimpleUser(name, name, name + "@localhost", true), "pw");
        }
        crowd.addUserToGroup("bob", "developers");
        // carol has no admin grant of her own; she becomes a system administrator only through the
        // sysadmins group named in the config above.
        crowd.addUserToGroup("carol", "sysadmins");
        // The svn repository's display name equals its name while the git one's differs, so the
        // listing test can tell getName from getDisplayName.
        addRepository("<repository name=\"svnrepo\" display-name=\"svnrepo\"><svn url=\"file:///tmp/none\" path=\"\"/></repository>");
        addRepository("<repository name=\"gitrepo\" display-name=\"Git repo\"><git location=\"/tmp/none\"/></repository>");
        // A dynamic proxy answering only two methods; any other RepositoryManager call throws
        // UnsupportedOperationException carrying the method's name, so a service that starts
        // calling another method fails at once.
        final RepositoryManager repositoryManager = (RepositoryManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RepositoryManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getRepository")) {
                        // args[0] is the repository name; an unknown name finds nothing in the map
                        // and yields null.
                        return repositories.get(args[0]);
                    } else if (method.getName().equals("getHandles")) {
                        // A new list on each call, so a caller changing it leaves the map
                        // untouched.
                        return new ArrayList<RepositoryHandle>(repositories.values());
                    }
                    throw new UnsupportedOperationException(method.getName());
                });

        // Beans registered with a supplier are used as built here; the classes passed to register
        // are constructed and wired by the context on refresh.
        context = new AnnotationConfigApplicationContext();
        context.registerBean("rootConfig", RootConfig.class, () -> rootConfig);
        context.registerBean("crowdService", CrowdService.class, () -> crowd);
        context.registerBean("repositoryManager", RepositoryManager.class, () -> repositoryManager);
        // Plugin settings live in an empty properties file inside the temporary folder.
        final PropertiesPluginSettingsFactory settings = new PropertiesPluginSettingsFactory(tmp.newFile("plugin-settings.properties"));
        context.registerBean("pluginSettingsFactory", PropertiesPluginSettingsFactory.class, () -> settings);
        context.register(DefaultUserManager.class, DefaultEffectiveUserProvider.class, DefaultSPIUserUtils.class,
                SPIUtils.class, DefaultRepositoryService.class, DefaultRepositoryPermissionManager.class,
                DefaultCurrentUserPermissionManager.class, DefaultRepositoryPermissionService.class, DefaultTxTemplate.class,
                DefaultGlobalPermissionManager.class);
        // refresh creates the registered classes, so it has to follow every registerBean and
        // register call.
        context.refresh();
        // Looked up by interface, which works while exactly one bean of the context implements
        // each.
        repositoryService = context.getBean(RepositoryService.class);
        permissionService = context.getBean(RepositoryPermissionService.class);
    }

    @After
    public void tearDown() {
        // Clears the signed-in request so the last test's user cannot carry over to the next test
        // on the same thread.
        ServletActionContext.setRequest(null);
        context.close();
        HibernateUtil.shutdown();
    }

    private void addRepository(String xml) throws Exception {
        // The fragments have no namespace; adding the config namespace to the root lets them parse
        // as RepositoryType, and setLoadReplaceDocumentElement(null) drops the repository element
        // itself so its attributes and children load straight into the RepositoryType.
        final RepositoryType def = RepositoryType.Factory.parse(xml.replace("<repository ",
                "<repository xmlns=\"http://www.evbevex.com/fisheye/config-1\" "), new XmlOptions().setLoadReplaceDocumentElement(null));
        // The handle wraps only the parsed config; its other constructor arguments are null.
        repositories.put(def.getName(), new RepositoryHandle(new RepositoryConfig(def, null), null, null));
    }

    /** The acting user is the one signed in on the request that the thread serves. */
    private void signIn(final String user) {
        // The proxy answers getUserPrincipal with a UserLogin for the given user and every other
        // method with null; passing null therefore leaves the request with no principal, i.e.
        // anonymous.
        ServletActionContext.setRequest((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUserPrincipal") && user != null
                                ? new UserLogin(new FecruUser(user), null, null) : null));
    }

    @Test
    public void listRepositoriesShowsOnlyWhatTheUserMayAccess() {
        // With nobody signed in the listing comes back empty and reading a single repository is
        // refused.
        signIn(null);
        assertTrue(repositoryService.listRepositories().isEmpty());
        try {
            repositoryService.getRepositoryInfo("svnrepo");
            fail("anonymous access is off");
        } catch (NotPermittedException expected) {
        }

        signIn("alice");
        final List<String> listed = new ArrayList<String>();
        for (RepositoryDataFE rep : repositoryService.listRepositories()) {
            listed.add(rep.getName() + "/" + rep.getDisplayName() + "/" + rep.getType());
        }
        // Each entry is name/displayName/type, in the order of the repositories map.
        assertEquals(Arrays.asList("svnrepo/svnrepo/svn", "gitrepo/Git repo/git"), listed);
        // The handles built by addRepository are never started, so the info reports the repository
        // as not running.
        assertFalse(repositoryService.getRepositoryInfo("gitrepo").isRunning());
        assertTrue(repositoryService.exists("svnrepo"));
        assertFalse(repositoryService.exists("nope"));
        // a stopped repository is not accessible, even to a permitted user
        assertFalse(repositoryService.isRepositoryAccessible("svnrepo"));
        try {
            // An unknown repository draws NotPermittedException, the same as a forbidden one, so
            // the caller cannot tell the two apart.
            repositoryService.getRepositoryInfo("nope");
            fail("an unknown repository is refused");
        } catch (NotPermittedException expected) {
        }
    }

    @Test
    public void userPermissionsAreKeptAndNeedARepositoryAdmin() {
        signIn("alice");
        try {
            // Before any grant alice is neither system administrator nor admin of svnrepo, so even
            // granting to herself is refused.
            permissionService.addUserPermission("svnrepo", RepositoryPermissionType.ADMIN, "alice");
            fail("alice administers nothing yet");
        } catch (NotPermittedException expected) {
        }

        signIn("admin");
        assertTrue(permissionService.addUserPermission("svnrepo", RepositoryPermissionType.ADMIN, "alice"));
        // The first grant returns true; repeating the same grant returns false because it is
        // already held.
        assertFalse(permissionService.addUserPermission("svnrepo", RepositoryPermissionType.ADMIN, "alice"));
        // Here an unknown user or an unknown repository gives NotFoundException, unlike
        // getRepositoryInfo, which refuses an unknown repository.
        assertNotFound(() -> permissionService.addUserPermission("svnrepo", RepositoryPermissionType.ACCESS, "ghost"));
        assertNotFound(() -> permissionService.addUserPermission("nope", RepositoryPermissionType.ACCESS, "bob"));

        // alice now administers svnrepo, and only svnrepo
        signIn("alice");
        // The ADMIN grant just given lets alice grant ACCESS on svnrepo to others.
        assertTrue(permissionService.addUserPermission("svnrepo", RepositoryPermissionType.ACCESS, "bob"));
        final SetMultimap<String, RepositoryPermissionType> perms =
                permissionService.getUsersPermissions("svnrepo", Arrays.asList("alice", "ghost"));
        assertEquals(ImmutableSet.of(RepositoryPermissionType.ADMIN), perms.get("alice"));
        assertTrue(perms.get("ghost").isEmpty());
        // A null type in the criteria matches any type: alice holds ADMIN and bob ACCESS, so both
        // are listed.
        assertEquals(Arrays.asList("alice", "bob"), permissionService.searchUsers(
                new RepositoryPermissionSearchCriteria("svnrepo", null), PageRequest.createDefault()).getValues());
        // Filtering on ACCESS leaves only bob, since alice holds only ADMIN.
        assertEquals(Arrays.asList("bob"), permissionService.searchUsers(new RepositoryPermissionSearchCriteria("svnrepo",
                RepositoryPermissionType.ACCESS), PageRequest.createDefault()).getValues());
        try {
            permissionService.getUserPermissions("gitrepo", "bob");
            fail("alice does not administer gitrepo");
        } catch (NotPermittedException expected) {
        }

        // Deleting a grant that does not exist returns false instead of throwing, even for an
        // unknown user.
        assertFalse(permissionService.deleteUserPermission("svnrepo", RepositoryPermissionType.ACCESS, "ghost"));
        // alice removes her own ADMIN grant; from then on she administers nothing and the next
        // call is refused.
        assertTrue(permissionService.deleteUserPermission("svnrepo", RepositoryPermissionType.ADMIN, "alice"));
        try {
            permissionService.hasUserPermission("svnrepo", RepositoryPermissionType.ACCESS, "bob");
            fail("alice gave up administering svnrepo");
        } catch (NotPermittedException expected) {
        }
    }

    @Test
    public void groupPermissionsIgnoreTheCaseOfTheGroupName() {
        // bob's only route to rights is his developers group, which holds nothing yet.
        signIn("bob");
        try {
            permissionService.getGroupPermissions("svnrepo", "developers");
            fail("bob administers nothing yet");
        } catch (NotPermittedException expected) {
        }

        // carol is a system administrator through her group
        signIn("carol");
        // carol, a system administrator through sysadmins, grants ADMIN on svnrepo to the
        // developers group.
        assertTrue(permissionService.addGroupPermission("svnrepo", RepositoryPermissionType.ADMIN, "developers"));
        // bob administers svnrepo through his group
        signIn("bob");
        // "Developers" names the same group as "developers", so adding ACCESS is new and returns
        // true while the repeat below in lower case returns false.
        assertTrue(permissionService.addGroupPermission("svnrepo", RepositoryPermissionType.ACCESS, "Developers"));
        assertFalse(permissionService.addGroupPermission("svnrepo", RepositoryPermissionType.ACCESS, "developers"));
        assertTrue(permissionService.hasGroupPermission("svnrepo", RepositoryPermissionType.ACCESS, "DEVELOPERS"));
        // The group comes back in lower case; the page starts at 0 and holds one entry, which is
        // enough for the single group.
        assertEquals(Arrays.asList("developers"), permissionService.searchGroups(
                new RepositoryPermissionSearchCriteria("svnrepo", null), PageRequest.create(0, 1)).getValues());
        // The group now holds both types: ADMIN from carol and ACCESS from bob.
        assertEquals(ImmutableSet.of(RepositoryPermissionType.ACCESS, RepositoryPermissionType.ADMIN),
                permissionService.getGroupPermissions("svnrepo", "developers"));
        // Deleting with yet another spelling of the name removes the ACCESS grant added above.
        assertTrue(permissionService.deleteGroupPermission("svnrepo", RepositoryPermissionType.ACCESS, "Developers"));
        assertFalse(permissionService.hasGroupPermission("svnrepo", RepositoryPermissionType.ACCESS, "developers"));
        try {
            permissionService.getGroupPermissions("gitrepo", "developers");
            fail("bob does not administer gitrepo");
        } catch (NotPermittedException expected) {
        }
        signIn("carol");
        // ~defaults is not in the repositories map, yet the grant succeeds for carol, whereas the
        // unknown name nope drew NotFoundException for admin.
        assertTrue(permissionService.addGroupPermission("~defaults", RepositoryPermissionType.ACCESS, "users"));
    }

    /**
     * Passes only when the call throws NotFoundException; the AssertionError from fail and any
     * other exception propagate and fail the test.
     */
    private static void assertNotFound(Runnable call) {
        try {
            call.run();
            fail("expected NotFoundException");
        } catch (NotFoundException expected) {
        }
    }
}
