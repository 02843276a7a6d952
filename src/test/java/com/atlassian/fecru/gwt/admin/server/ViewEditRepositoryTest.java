/*
 * Exercises the view and edit calls for a single CVS repository. setUp loads the config, builds
 * the context for an administrator, registers the CVS test engines and creates "proj" with true
 * over a fresh cvsroot folder, so each test starts with one running repository. The tests read the
 * full info, save edits and check them by reloading config.xml, run a full re-index against the
 * on-disk cache, and confirm that a bad poll interval leaves config.xml unchanged to the byte. The
 * last test maps a Git definition to details and back with RepositoryDetailsMapper alone, without
 * the service.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.repositories.CvsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.FullRepositoryInfo;
import com.atlassian.fecru.gwt.admin.shared.repositories.GitRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerRepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.PolledUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.RepositoryType;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.GenericApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Job 3 of the admin console: viewing and editing a repository on its tabs, and the maintenance
 * tab's full re-index.
 */
public class ViewEditRepositoryTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GenericApplicationContext context;
    private RootConfig config;
    private RepositoryManager repositoryManager;
    private RepositoryAdminRpcServiceImpl service;
    /**
     * Absolute path of the cvsroot folder. The tests compare against it and send it back unchanged
     * in their edits.
     */
    private String dir;

    @Before
    public void setUp() throws Exception
    {
        config = AdminConsoleFixture.loadConfig(tmp.getRoot());
        context = AdminConsoleFixture.repositories(config, AdminConsoleFixture.user(true));
        repositoryManager = context.getBean(RepositoryManager.class);
        AdminConsoleFixture.registerCvsTestEngines();
        service = new RepositoryAdminRpcServiceImpl(AdminConsoleFixture.user(true), config, repositoryManager);
        dir = tmp.newFolder("cvsroot").getAbsolutePath();
        // Passing true starts the repository, which is why the tests expect RUNNING before any
        // edit.
        service.createRepository(new CvsRepositoryDetails("proj", "Project", null, dir, null), true, null, null);
    }

    @After
    public void tearDown()
    {
        AdminConsoleFixture.close(context, config);
    }

    @Test
    public void theTabsShowTheRepositoryAndSaveItsEdits() throws Exception
    {
        FullRepositoryInfo info = service.getFullRepositoryInfo("proj");
        assertEquals(RepositoryKind.CVS, info.getKind());
        assertEquals(dir, ((CvsRepositoryDetails) info.getDetails()).getDir());
        assertEquals(RepositoryState.RUNNING, info.getOperationSummary().getState());
        // The repository has no update options of its own, while the defaults do have some, so
        // null here means the value comes from the defaults.
        assertNull(info.getOptions().getUpdateOptions());
        assertTrue(info.getDefaultOptions().getUpdateOptions() != null);

        // Only the CVS update options and one Boolean.FALSE are given. The reload below finds that
        // FALSE as changeset discussions being disabled.
        PerRepositoryOptions options = new PerRepositoryOptions(null, null, null, null,
                new CvsUpdateOptions("/var/cvs/CVSROOT/history", "1 hour", null, "5 minutes"), null, Boolean.FALSE, null, null,
                null, null, null);
        // The edit changes the description and the charset, and the result reports that the
        // repository was restarted.
        assertTrue(service.updateRepository(new CvsRepositoryDetails("proj", "Project", "edited",
                dir, new CvsRepositoryDetails.AdvancedOptions("ISO-8859-1")), options).isRestarted());

        // A separate RootConfig read from disk, so the values below prove the edit was saved and
        // not just held in memory.
        RootConfig reloaded = AdminConsoleFixture.loadConfig(tmp.getRoot());
        RepositoryType def = reloaded.getConfig().getRepositoryArray(0);
        assertEquals("edited", def.getDescription());
        assertEquals("ISO-8859-1", def.getCvs().getCharset());
        // The fourth CvsUpdateOptions argument, "5 minutes", is stored as the updater's poll
        // period. The history file is checked through the service instead.
        assertEquals("5 minutes", def.getCvs().getUpdater().getPollPeriod());
        assertFalse(def.getChangesetDiscussions().getEnabled());
        CvsUpdateOptions update = (CvsUpdateOptions) service.getFullRepositoryInfo("proj").getOptions().getUpdateOptions();
        assertEquals("/var/cvs/CVSROOT/history", update.getHistoryFile());
        assertEquals(RepositoryState.RUNNING, service.getRepositoryOperationalSummary("proj").getState());
    }

    @Test
    public void fullReindexDeletesTheCacheAndStartsAgain() throws Exception
    {
        // Writing index/segments under the repository's cache directory makes sure that directory
        // exists and holds content before the re-index.
        File cache = repositoryManager.getRepository("proj").getCfg().getRepositoryDir();
        FileUtils.writeStringToFile(new File(cache, "index/segments"), "old", StandardCharsets.UTF_8);

        service.performFullReindex("proj");

        // The whole cache directory is gone, not just emptied, and the repository is running again
        // afterwards.
        assertFalse(cache.exists());
        assertEquals(RepositoryState.RUNNING, service.getRepositoryOperationalSummary("proj").getState());
    }

    @Test
    public void editsWithABadPollIntervalAreRefusedAndNotSaved() throws Exception
    {
        // Snapshot of the saved text, compared after the refused edit.
        String before = FileUtils.readFileToString(new File(tmp.getRoot(), "config.xml"), StandardCharsets.UTF_8);
        try
        {
            service.updateRepository(new CvsRepositoryDetails("proj", "Project", "edited", dir, null),
                    new PerRepositoryOptions(null, null, null, null, new PolledUpdateOptions("every so often"), null, null, null,
                            null, null, null, null));
            fail("a bad interval was saved");
        }
        catch (ValidationException e)
        {
            assertEquals(1, e.getMessages().getFor("updater.poll").size());
        }
        // Identical text shows the refusal wrote nothing to config.xml, not even a partial save.
        assertEquals(before, FileUtils.readFileToString(new File(tmp.getRoot(), "config.xml"), StandardCharsets.UTF_8));
    }

    @Test
    public void aGitRepositoryWithoutRenamesShowsNoneAndSavesUnchanged()
    {
        // A Git definition built in memory with a location and no renames element, so only the
        // mapper is under test.
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("g");
        def.addNewGit().setLocation("/srv/g.git");
        GitRepositoryDetails details = (GitRepositoryDetails) RepositoryDetailsMapper.toDetails(def);
        // A missing renames element maps to NONE.
        assertEquals(GitRepositoryDetails.RenameDetection.NONE, details.getAdvancedOptions().getRenameDetection());

        RepositoryDetailsMapper.apply(details, def);
        // Applying NONE back adds no renames element, so a definition that was not edited is saved
        // as it was.
        assertFalse(def.getGit().isSetRenames());
    }
}
