/*
 * Drives the repository admin service against a real repository manager, built over a config
 * loaded from a temporary folder, and checks the repositories summary and config.xml as a CVS
 * repository is created, moved through its states and deleted. setUp loads the config, builds the
 * Spring context for an administrator, takes its RepositoryManager and registers the CVS test
 * engines. Each test then wraps these in a new service, and tearDown closes the context and the
 * config. Further tests cover a start that fails, a rename that changes only case, and a
 * non-administrator who is refused the list.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.AuthorizationException;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositorySummary;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.RootConfig;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 1 of the admin console: the repositories list, and starting, stopping, enabling, disabling
 * and deleting a repository from it.
 */
public class RepositoriesListTest
{
    /**
     * Each test gets a fresh root, which holds the config.xml that saved() reads and the cvsroot
     * folders handed to the repositories.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GenericApplicationContext context;
    private RepositoryManager repositoryManager;
    private RootConfig config;

    @Before
    public void setUp() throws Exception
    {
        config = AdminConsoleFixture.loadConfig(tmp.getRoot());
        // The flag passed to user is true here; onlyAdministratorsSeeTheList passes false and gets
        // an AuthorizationException from the same service.
        context = AdminConsoleFixture.repositories(config, AdminConsoleFixture.user(true));
        repositoryManager = context.getBean(RepositoryManager.class);
        AdminConsoleFixture.registerCvsTestEngines();
    }

    @After
    public void tearDown()
    {
        AdminConsoleFixture.close(context, config);
    }

    @Test
    public void startStopEnableDisableAndDeleteFromTheList() throws Exception
    {
        RepositoryAdminRpcServiceImpl service = new RepositoryAdminRpcServiceImpl(AdminConsoleFixture.user(true), config, repositoryManager);
        String dir = tmp.newFolder("cvsroot").getAbsolutePath();
        // With false as the second argument, the new repository is listed as DISABLED. The other
        // tests pass true and then find it running or stop it.
        service.createRepository(new CvsRepositoryDetails("proj", "Project", "the project", dir, null), false, null, null);

        // only() fails unless the summary lists exactly one native repository, so each state check
        // below also rules out a duplicate entry.
        RepositorySummary summary = only(service.getRepositoriesSummary().getNativeRepositories());
        assertEquals("proj", summary.getName());
        assertEquals("Project", summary.getDisplayName());
        assertEquals(RepositoryKind.CVS, summary.getKind());
        assertEquals(dir, summary.getLocation());
        assertEquals(RepositoryState.DISABLED, summary.getState());

        // Enabling alone gives STOPPED, not RUNNING, so the full cycle is DISABLED, STOPPED,
        // RUNNING, STOPPED and DISABLED again, with each step read back from a fresh summary.
        service.enableRepository("proj", true);
        assertEquals(RepositoryState.STOPPED, only(service.getRepositoriesSummary().getNativeRepositories()).getState());
        service.startRepository("proj");
        assertEquals(RepositoryState.RUNNING, only(service.getRepositoriesSummary().getNativeRepositories()).getState());
        service.stopRepository("proj");
        assertEquals(RepositoryState.STOPPED, only(service.getRepositoriesSummary().getNativeRepositories()).getState());
        service.enableRepository("proj", false);
        assertEquals(RepositoryState.DISABLED, only(service.getRepositoriesSummary().getNativeRepositories()).getState());
        // Disabling is written to disk as well as shown in the list.
        assertTrue(saved().contains("enabled=\"false\""));

        service.deleteRepository("proj");
        assertTrue(service.getRepositoriesSummary().getNativeRepositories().isEmpty());
        // After deletion the name no longer appears anywhere in config.xml, not just in the
        // summary.
        assertFalse(saved().contains("proj"));
    }

    /** Without the stop handing back the run permit, the second start would wait two minutes. */
    @Test(timeout = 30000)
    public void startingAgainAfterAStopNeedsNoWaitAndAFailedStartShowsWhy() throws Exception
    {
        // The 30000 ms timeout is well under the two-minute wait, so a start that still waited for
        // the permit would fail the test rather than pass slowly.
        RepositoryAdminRpcServiceImpl service = new RepositoryAdminRpcServiceImpl(AdminConsoleFixture.user(true), config, repositoryManager);
        service.createRepository(new CvsRepositoryDetails("proj", null, null, tmp.newFolder("cvsroot").getAbsolutePath(), null),
                true, null, null);
        // Creating with true leaves the repository running, and this stop must give back the
        // permit before the start below.
        service.stopRepository("proj");
        // started again at once after the stop, without the settings of its kind: the start fails and the list shows why
        config.getConfig().getRepositoryArray(0).unsetCvs();
        service.startRepository("proj");
        RepositorySummary summary = only(service.getRepositoriesSummary().getNativeRepositories());
        // The failed start leaves the state at STOPPED, and the summary carries the engine's
        // error.
        assertEquals(RepositoryState.STOPPED, summary.getState());
        assertTrue(summary.getEngineErrors().hasError());
    }

    @Test
    public void aRepositoryRenamedOnlyInCaseKeepsItsHandle() throws Exception
    {
        RepositoryAdminRpcServiceImpl service = new RepositoryAdminRpcServiceImpl(AdminConsoleFixture.user(true), config, repositoryManager);
        service.createRepository(new CvsRepositoryDetails("proj", null, null, tmp.newFolder("cvsroot").getAbsolutePath(), null),
                false, null, null);
        // The rename is made directly on the in-memory config, bypassing the service, and
        // reloadList makes the manager read the list again.
        config.getConfig().getRepositoryArray(0).setName("Proj");
        repositoryManager.reloadList();
        // Only lookup by the new spelling is checked.
        assertTrue(repositoryManager.getRepository("Proj") != null);
    }

    @Test(expected = AuthorizationException.class)
    public void onlyAdministratorsSeeTheList() throws Exception
    {
        new RepositoryAdminRpcServiceImpl(AdminConsoleFixture.user(false), config, repositoryManager).getRepositoriesSummary();
    }

    /**
     * Returns the single entry after asserting that the list size is 1. An empty list or two
     * entries fails the calling test.
     */
    private static RepositorySummary only(List<RepositorySummary> repositories)
    {
        assertEquals(1, repositories.size());
        return repositories.get(0);
    }

    /**
     * Reads config.xml from the temporary root as UTF-8, so the checks see what was written to
     * disk rather than the in-memory config.
     */
    private String saved() throws Exception
    {
        return FileUtils.readFileToString(new File(tmp.getRoot(), "config.xml"), StandardCharsets.UTF_8);
    }
}
