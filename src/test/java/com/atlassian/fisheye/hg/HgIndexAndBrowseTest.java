/*
 * Builds a real Mercurial repository on disk with the hg command line and checks the engine
 * against it. The connection test must accept the repository and reject a missing path with a
 * ConfigException. A scan under an enforcer that allows no committers must record the branch but
 * no commits, tags or file revisions. makeRepo creates the history, config turns a location into a
 * RepositoryConfig, and indexingContext wires a cross-repository index in the test's own
 * TemporaryFolder into the engine.
 */
package com.atlassian.fisheye.hg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.atlassian.event.internal.SimpleEventPublisher;
import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config.RepositoryConfigFactory;
import com.evbevex.fisheye.config1.HgRepType;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexerCache;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Makes a Mercurial repository with the hg command (two commits and a tag) and drives the
 * Mercurial engine
 * on it as the program does, with the committer limit of a server without a licence.
 */
public class HgIndexAndBrowseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs once before any test. It sets fisheye.inst only when it is missing, so a value set from
     * outside wins.
     */
    @BeforeClass
    public static void instance() throws Exception {
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("fecru-inst").toString());
        }
    }

    /**
     * Runs a command in dir with stderr merged into stdout. The output is read to the end of the
     * stream before waitFor, so a full pipe cannot stall the process. The test fails with the
     * command and its output unless the exit code is 0.
     */
    private static String run(File dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream; with a non-empty buffer it never returns 0, so
        // the loop stops only at the end.
        while ((n = p.getInputStream().read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        assertEquals(Arrays.toString(cmd) + ": " + text, 0, p.waitFor());
        return text;
    }

    private static void write(File f, String text) throws Exception {
        // Creates missing parent folders, such as sub for sub/b.txt, before the write.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private File makeRepo() throws Exception {
        File repo = tmp.newFolder("repo");
        run(repo, "hg", "init");
        write(new File(repo, "a.txt"), "one\ntwo\nthree\n");
        write(new File(repo, "sub/b.txt"), "b\n");
        // -A adds the untracked a.txt and sub/b.txt, so the first commit holds both files.
        run(repo, "hg", "commit", "-q", "-A", "-u", "Alice <alice@example.com>", "-m", "first commit");
        // The second commit changes the second line of a.txt and adds a fourth line; sub/b.txt is
        // untouched.
        write(new File(repo, "a.txt"), "one\n2\nthree\nfour\n");
        run(repo, "hg", "commit", "-q", "-u", "Alice <alice@example.com>", "-m", "second commit");
        // hg tag records v1 by committing .hgtags, so the repository ends with three commits, all
        // by the same author.
        run(repo, "hg", "tag", "-u", "Alice <alice@example.com>", "v1");
        return repo;
    }

    private static RepositoryConfig config(String name, String location) throws ConfigException {
        // Builds the repository definition in memory with only a name and a Mercurial location
        // set.
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName(name);
        HgRepType hg = def.addNewHg();
        hg.setLocation(location);
        // a server without a licence allows no committer
        return new RepositoryConfigFactory().createRepositoryConfig(def, new DefaultLicenseEnforcer(0));
    }

    /**
     * Each call takes a new folder from tmp; newFolder fails if the name is already in use, so
     * call it at most once per test.
     */
    private IndexingContext indexingContext() throws Exception {
        CrossRepLuceneIndex index = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
        return new IndexingContext(index, new ChangeSetPipeline(), new SimpleEventPublisher(), null,
                new PathIndexer(index, new PathIndexerCache()), new BranchIndexer(index));
    }

    @Test
    public void testConnection() throws Exception {
        File repo = makeRepo();
        // Must not throw for the repository made above.
        config("hgconn", repo.getAbsolutePath()).testConnection();
        try {
            config("hgconn", new File(tmp.getRoot(), "norepo").getAbsolutePath()).testConnection();
            fail("a repository that is not there passed");
        } catch (ConfigException e) {
            // Only the message prefix is checked, so the rest of the text may name the path.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Unable to connect to Mercurial repository"));
        }
    }

    /**
     * Without a licence no committer may be stored: the scan clones the repository, records its
     * branch and stops at the first commit with the limit's error; a later commit is fetched by
     * the next scan, which stops the same way.
     */
    @Test
    public void indexBehindTheCommitterLimit() throws Exception {
        File repo = makeRepo();
        // System.nanoTime() makes the repository name unique, so this scan does not meet state
        // left by another run.
        RepositoryConfig config = config("hgindex" + System.nanoTime(), repo.getAbsolutePath());
        HgRepositoryEngine engine = (HgRepositoryEngine) new HgRepositoryEngine.Factory()
                .createEngine(config, indexingContext(), false);
        try {
            // The scan returns normally and the committer limit shows up only as the engine error
            // in the repository status.
            engine.scan();
            HgCache cache = engine.getInternalRevisionCache();
            assertTrue(config.getStatus().getEngineError(),
                    config.getStatus().getEngineError().startsWith("Exceeded number of allowed committers"));
            // Nothing passed the limit: no commit is listed, v1 is unknown and a.txt has no stored
            // revision, yet the branch default was recorded.
            assertEquals(new ArrayList<String>(), cache.getCommitList());
            assertEquals(1, cache.getBranches().size());
            assertEquals("default", cache.getBranches().iterator().next().getName());
            assertNull(cache.getTag("v1"));
            assertNull(cache.getLatestFileRevision(new Path("a.txt")));

            // A third commit is made after the first scan, so the second scan has something new to
            // fetch.
            write(new File(repo, "c.txt"), "c\n");
            run(repo, "hg", "commit", "-q", "-A", "-u", "Alice <alice@example.com>", "-m", "third commit");
            // The {node} template prints the full hash of tip, which is the commit just made.
            String head = run(repo, "hg", "log", "-r", "tip", "--template", "{node}").trim();
            engine.scan();
            // The engine's tip moving to the new node shows the second scan pulled the commit,
            // even though the same limit again kept it out of the commit list.
            assertEquals(head, engine.getContext().getTip());
            assertTrue(config.getStatus().getEngineError().startsWith("Exceeded number of allowed committers"));
            assertEquals(new ArrayList<String>(), cache.getCommitList());
        } finally {
            // In finally, so the engine is stopped even when an assertion fails.
            new HgRepositoryEngine.Factory().stopEngine(engine);
        }
    }
}
