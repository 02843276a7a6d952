/*
 * Builds a real Subversion repository in a temporary folder with the svnadmin and svn command-line
 * tools, which must be on the path. It commits two revisions and checks SvnRepositoryTester
 * against settings built from a URL, a path and an optional access key. A reachable repository
 * must pass testConnection, and a missing one must fail with a ConfigException naming the URL and
 * path. When the fisheye.access property is set on the path, only the matching key passes. Every
 * tester is disposed in a finally block, so a failed assertion still releases it.
 */
package com.evbevex.fisheye.svn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.config1.SvnRepType;
import com.evbevex.fisheye.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests the connection to a Subversion repository made here with svnadmin and two commits, the
 * way the admin console's "test connection" does: through the repository's settings and
 * SvnRepositoryTester.
 */
public class SvnTestConnectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Merges stderr into stdout and drains all output before waitFor, so a chatty command cannot
     * block on a full pipe. A nonzero exit fails with the command and its output in the message.
     */
    private static String run(File dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        int n;
        // read gives -1 at end of stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        String text = out.toString("UTF-8");
        assertEquals(Arrays.toString(cmd) + ": " + text, 0, p.waitFor());
        return text;
    }

    private static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String makeRepository() throws Exception {
        File repo = tmp.newFolder("repo");
        run(tmp.getRoot(), "svnadmin", "create", repo.getAbsolutePath());
        // A file URL built from the absolute path lets svn reach the repository with no server.
        String url = "file://" + repo.getAbsolutePath();
        File wc = new File(tmp.getRoot(), "wc");
        run(tmp.getRoot(), "svn", "checkout", "-q", url, wc.getAbsolutePath());
        new File(wc, "trunk").mkdir();
        write(new File(wc, "trunk/a.txt"), "one\ntwo\n");
        run(wc, "svn", "add", "-q", "trunk");
        // The first commit adds trunk/a.txt with two lines; the second changes it to three lines
        // as bob.
        run(wc, "svn", "commit", "-q", "-m", "first", "--username", "alice");
        write(new File(wc, "trunk/a.txt"), "one\n2\nthree\n");
        run(wc, "svn", "commit", "-q", "-m", "second", "--username", "bob");
        return url;
    }

    /**
     * A null accessKey leaves the access setting unset, as for a repository with no access
     * property.
     */
    private static RepositoryConfig config(String url, String path, String accessKey) {
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("svntest");
        SvnRepType svn = def.addNewSvn();
        svn.setUrl(url);
        svn.setPath(path);
        if (accessKey != null) {
            svn.setAccess(accessKey);
        }
        return new RepositoryConfig(def, new SvnScmConfig(svn));
    }

    @Test
    public void testConnection() throws Exception {
        String url = makeRepository();

        SvnRepositoryTester good = new SvnRepositoryTester(config(url, "trunk", null));
        try {
            good.testConnection();
        } finally {
            good.dispose();
        }

        SvnRepositoryTester bad = new SvnRepositoryTester(config(url + "-missing", "trunk", null));
        try {
            bad.testConnection();
            fail("a repository that is not there passed the test");
        } catch (ConfigException e) {
            // The message carries the URL joined with the configured path, here the missing URL
            // plus "/trunk".
            assertTrue(e.getMessage(), e.getMessage().startsWith("Could not access " + url + "-missing/trunk"));
        } finally {
            bad.dispose();
        }
    }

    @Test
    public void accessPropertyDecidesAccess() throws Exception {
        String url = makeRepository();
        File wc = new File(tmp.getRoot(), "wc");
        // The working copy is brought up to the head revision first, so the property change on the
        // trunk directory is not rejected as out of date.
        run(wc, "svn", "update", "-q");
        // The property value is "md5:" followed by the hash of the key; the tester accepts
        // "secret" and rejects "guess".
        run(wc, "svn", "propset", "-q", "fisheye.access", "md5:" + MD5.hash("secret"), "trunk");
        run(wc, "svn", "commit", "-q", "-m", "access", "--username", "alice");

        SvnRepositoryTester withKey = new SvnRepositoryTester(config(url, "trunk", "secret"));
        SvnRepositoryTester wrongKey = new SvnRepositoryTester(config(url, "trunk", "guess"));
        try {
            withKey.testConnection();
            try {
                wrongKey.testConnection();
                fail("a wrong access key passed");
            } catch (ConfigException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("not configured for remote Fisheye access"));
            }
        } finally {
            withKey.dispose();
            wrongKey.dispose();
        }
    }
}
