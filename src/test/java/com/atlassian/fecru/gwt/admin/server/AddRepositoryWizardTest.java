/*
 * Drives the repository admin RPC service against a fresh config.xml in a temp folder. It covers
 * the wizard's validation, connection test and create steps, and the refusal of bad or duplicate
 * names. Each test gets a config loaded by the fixture, a Spring context with the program's
 * repository manager over that config, and a service acting for an administrator. The context and
 * config are closed after each test. Creating a repository writes it into the temp folder's
 * config.xml, which the first test reads back.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryConnectionTest;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositorySummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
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
import static org.junit.Assert.fail;

/**
 * Job 2 of the admin console: the add-repository wizard validates the details, tests the
 * connection and creates the repository, here a Subversion repository made with svnadmin.
 */
public class AddRepositoryWizardTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set per test in setUp and closed in tearDown.
     */
    private GenericApplicationContext context;
    private RootConfig config;
    private RepositoryAdminRpcServiceImpl service;

    @Before
    public void setUp() throws Exception
    {
        // Copies the shipped config.xml into this test's temp folder and loads it.
        config = AdminConsoleFixture.loadConfig(tmp.getRoot());
        context = AdminConsoleFixture.repositories(config, AdminConsoleFixture.user(true));
        // The service acts for an administrator and uses the same config and repository manager as
        // the context.
        service = new RepositoryAdminRpcServiceImpl(AdminConsoleFixture.user(true), config, context.getBean(RepositoryManager.class));
    }

    @After
    public void tearDown()
    {
        // Stops the repositories and closes the context and the cross-repository index.
        AdminConsoleFixture.close(context, config);
    }

    @Test
    public void validateTestTheConnectionAndCreate() throws Exception
    {
        File repo = tmp.newFolder("repo");
        // Needs svnadmin on the path; a zero exit code means the repository was made.
        Process svnadmin = new ProcessBuilder("svnadmin", "create", repo.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, svnadmin.waitFor());
        String url = "file://" + repo.getAbsolutePath();

        assertEquals(0, service.validateNewRepository(svn("svnrepo", url)).size());
        assertTrue(service.testRepositoryConnection(svn("svnrepo", url)).isSuccess());
        // With -missing appended, the URL points at no repository, so the connection test fails
        // and its log names that URL.
        RepositoryConnectionTest missing = service.testRepositoryConnection(svn("svnrepo", url + "-missing"));
        assertFalse(missing.isSuccess());
        assertTrue(missing.getLog(), missing.getLog().contains(url + "-missing"));

        // Creates the repository from the same details that passed validation and the connection
        // test.
        service.createRepository(svn("svnrepo", url), false, Boolean.TRUE, null);

        List<RepositorySummary> repositories = service.getRepositoriesSummary().getNativeRepositories();
        assertEquals(1, repositories.size());
        assertEquals(RepositoryKind.SUBVERSION, repositories.get(0).getKind());
        // The service has saved the new repository into the temp folder's config.xml.
        String saved = FileUtils.readFileToString(new File(tmp.getRoot(), "config.xml"), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("url=\"" + url + "\""));
        assertTrue(saved, saved.contains("show-checkout-url=\"true\""));
    }

    @Test
    public void theWizardRefusesBadOrTakenNames() throws Exception
    {
        ValidationMessages messages = service.validateNewRepository(svn("has space", "file:///nowhere"));
        // A name containing a space draws one message on the name field.
        assertEquals(1, messages.getFor("name").size());
        // An empty URL draws one message on svn.url.
        assertEquals(1, service.validateNewRepository(svn("ok", "")).getFor("svn.url").size());

        service.createRepository(svn("svnrepo", "file:///nowhere"), false, null, null);
        try
        {
            // SVNREPO differs from the saved svnrepo only in case, and is still refused as a taken
            // name.
            service.createRepository(svn("SVNREPO", "file:///elsewhere"), false, null, null);
            fail("a second repository of the same name was created");
        }
        catch (ValidationException e)
        {
            assertFalse(e.getMessages().getFor("name").isEmpty());
        }
        // The refused create left the config holding only the first repository.
        assertEquals(1, config.getConfig().sizeOfRepositoryArray());
    }

    private static SvnRepositoryDetails svn(String name, String url)
    {
        // The same string is passed as both of the first two values; the rest are empty, null or
        // false.
        return new SvnRepositoryDetails(name, name, null, url, "", null, null, false, null);
    }
}
