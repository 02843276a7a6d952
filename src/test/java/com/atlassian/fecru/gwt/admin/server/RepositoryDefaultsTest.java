/*
 * Checks that the repository defaults tabs make a round trip through the admin service. Each call
 * to service() loads config.xml afresh from the temporary folder, so a value read through a second
 * service shows it reached disk. The first test saves a RepositoryOptions built by options() and
 * reads every tab back. The second shows validateLinker reporting bad fields and
 * setRepositoryDefaults refusing a bad poll interval without saving anything. No repository
 * manager is passed, because these calls do not use one.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.repositories.AdvancedLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.atlassian.fecru.gwt.admin.shared.repositories.CommitMessageSyntaxSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.DefaultUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.HiddenDirsSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.LinkersSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.PolledUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Job 4 of the admin console: the repository defaults tabs, saved in config.xml and read back.
 */
public class RepositoryDefaultsTest
{
    /**
     * Holds the one config.xml that every service() instance within a test loads and saves.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theDefaultsTabsAreSavedAndReadBack() throws Exception
    {
        RepositoryAdminRpcServiceImpl service = service();
        // The starting defaults have tarballs off and no simple linkers, so finding them set later
        // can only come from the save.
        RepositoryOptions shipped = service.getRepositoryDefaults();
        assertFalse(shipped.getTarballsSettings().isEnabled());
        assertTrue(shipped.getLinkersSettings().getSimpleLinkers().isEmpty());

        service.setRepositoryDefaults(options(new SimpleLinker(null, "http://issues.example/${0}", "[A-Z]+-[0-9]+"), "30 minutes"));

        // This is a new service over a freshly loaded config, so everything below is read from
        // what the save wrote.
        RepositoryOptions saved = service().getRepositoryDefaults();
        SimpleLinker linker = saved.getLinkersSettings().getSimpleLinkers().get(0);
        assertEquals("[A-Z]+-[0-9]+", linker.getRegex());
        assertEquals("http://issues.example/${0}", linker.getHref());
        // "def" is the syntax definition of the single advanced linker that options() supplies.
        assertEquals("def", saved.getLinkersSettings().getAdvancedLinkers().get(0).getSyntaxDef());
        assertEquals(new CaseAwarePath("CVSROOT", false), saved.getHiddenDirsSettings().getDirs().get(0));
        assertTrue(saved.getTarballsSettings().isEnabled());
        assertEquals(100, saved.getTarballsSettings().getMaxFiles());
        assertTrue(saved.getTarballsSettings().getExcludes().get(0).isExcludeSubDirs());
        // The cast holds because options() always supplies DefaultUpdateOptions. Its CVS part and
        // its polled part are read back separately.
        DefaultUpdateOptions update = (DefaultUpdateOptions) saved.getUpdateOptions();
        assertEquals("30 minutes", update.getPolledUpdateOptions().getPollInterval());
        assertEquals("/cvs/CVSROOT/history", update.getCvsUpdateOptions().getHistoryFile());
        assertEquals(CommitMessageSyntaxSettings.SyntaxType.WIKI, saved.getCommitMessageSyntaxSettings().getSyntaxType());
        assertFalse(saved.getWatchersEnabled());
        // The 2048L passed in options() comes back as a Long.
        assertEquals(Long.valueOf(2048), saved.getMaxIndexableSize());
        assertTrue(saved.getShowCheckoutURLs());
    }

    @Test
    public void badLinkersAndIntervalsAreRefusedAndNotSaved() throws Exception
    {
        RepositoryAdminRpcServiceImpl service = service();
        // validateLinker only returns messages keyed by field and saves nothing. An unclosed group
        // in the regex gives one message under "regex", and an empty href gives one under "href".
        assertEquals(1, service.validateLinker(new SimpleLinker(null, "http://x/", "([unclosed")).getFor("regex").size());
        assertEquals(1, service.validateLinker(new SimpleLinker(null, "", "ok")).getFor("href").size());
        try
        {
            // The linker here is valid, so the only message expected is the one for the poll
            // interval, under "updater.poll".
            service.setRepositoryDefaults(options(new SimpleLinker(null, "http://x/", "ok"), "now and then"));
            fail("a bad interval was saved");
        }
        catch (ValidationException e)
        {
            assertEquals(1, e.getMessages().getFor("updater.poll").size());
        }
        // options() would have turned tarballs on, so finding them still off in a freshly loaded
        // config shows the refused save wrote nothing.
        assertFalse(service().getRepositoryDefaults().getTarballsSettings().isEnabled());
    }

    private RepositoryAdminRpcServiceImpl service() throws Exception
    {
        // Loads config.xml from the temporary root on each call, with an administrator user and a
        // null repository manager.
        return new RepositoryAdminRpcServiceImpl(AdminConsoleFixture.user(true), AdminConsoleFixture.loadConfig(tmp.getRoot()), null);
    }

    /**
     * Builds one value for every defaults tab. Only the simple linker and the poll interval vary
     * between calls, so each test can make one part valid or invalid.
     */
    private static RepositoryOptions options(SimpleLinker linker, String pollInterval)
    {
        return new RepositoryOptions(new LinkersSettings(Collections.singletonList(linker),
                Collections.singletonList(new AdvancedLinker(null, "def"))), null,
                new HiddenDirsSettings(Collections.singletonList(new CaseAwarePath("CVSROOT", false))),
                new TarballSettings(true, 100, Arrays.asList(new TarballSettings.Exclude("/big", true))),
                new DefaultUpdateOptions(new CvsUpdateOptions("/cvs/CVSROOT/history", "1 day", null, "10 minutes"),
                        new PolledUpdateOptions(pollInterval)),
                new CommitMessageSyntaxSettings(CommitMessageSyntaxSettings.SyntaxType.WIKI, null), Boolean.TRUE, Boolean.FALSE,
                2048L, Boolean.TRUE);
    }
}
