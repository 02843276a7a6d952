/*
 * Builds a two-change depot with the admin commands of the p4 executable under stubs, points
 * P4Exec at it, and makes a repository over //depot/main whose enforcer allows 0 committers. One
 * scan through P4RepositoryEngine must then fail with the committer-limit error and store no
 * changeset or file revision. The job fixed by change 2 must still be in the cache, and a rescan
 * of 1 to 2 must return null. The engine is stopped in finally, so a failed assertion does not
 * leave it running.
 */
package com.evbevex.fisheye.perforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.event.internal.SimpleEventPublisher;
import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.RepositoryConfigFactory;
import com.evbevex.fisheye.config1.P4RepType;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexerCache;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.perforce.client.P4Exec;
import com.evbevex.fisheye.perforce.client.P4Job;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the Perforce engine, as the program does and with the committer limit of a server
 * without a licence, on a depot of the p4 stand-in (stubs/p4) with two changes, the second
 * fixing a job.
 */
public class P4IndexAndRescanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final String p4 = new File("stubs/p4").getAbsolutePath();

    @BeforeClass
    public static void instance() throws Exception {
        // Set only when absent, so a value given on the command line is kept. It is set before any
        // test creates an engine.
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("fecru-inst").toString());
        }
    }

    /**
     * Runs the executable with the first argument as subcommand, the depot directory next, then
     * the rest. For example, admin(depot, "admin-job", "job000001", ...) runs "p4 admin-job
     * <depot> job000001 ...". Output, with stderr merged in, is read to the end before waitFor,
     * and it goes into the failure message when the exit code is not 0.
     */
    private void admin(File depot, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(p4);
        cmd.add(args[0]);
        cmd.add(depot.getAbsolutePath());
        cmd.addAll(Arrays.asList(args).subList(1, args.length));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = p.getInputStream().read()) >= 0) {
            out.write(b);
        }
        assertEquals(cmd + ": " + out, 0, p.waitFor());
    }

    /**
     * Writes the text as UTF-8 into the temporary folder and returns the file, whose path then
     * becomes the right side of a depot mapping.
     */
    private File file(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void indexRescanAndJobsBehindTheCommitterLimit() throws Exception {
        File depot = tmp.newFolder("depot");
        // Change 1 adds a.txt and sub/b.txt from local files. Change 2 edits a.txt and deletes
        // sub/b.txt, DELETE standing where a file path would go.
        admin(depot, "admin-submit", "alice", "ws", "first commit",
                "//depot/main/a.txt=" + file("a1", "one\ntwo\nthree\n"), "//depot/main/sub/b.txt=" + file("b1", "b\n"));
        admin(depot, "admin-submit", "bob", "ws", "second commit",
                "//depot/main/a.txt=" + file("a2", "one\n2\nthree\nfour\n"), "//depot/main/sub/b.txt=DELETE");
        // The job is made first, then fixed by change 2, so the server has a fix linking the two.
        admin(depot, "admin-job", "job000001", "alice", "Fix the thing");
        admin(depot, "admin-fix", "job000001", "2", "bob");
        // Must come before the engine is created, so the engine runs this executable.
        P4Exec.setupExecutable(p4);

        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("p4index" + System.nanoTime());
        P4RepType p4Def = def.addNewPerforce();
        p4Def.setServer(depot.getAbsolutePath());
        p4Def.setPort(BigInteger.valueOf(1666));
        p4Def.setPath("//depot/main");
        // a server without a licence allows no committer
        RepositoryConfig config = new RepositoryConfigFactory().createRepositoryConfig(def, new DefaultLicenseEnforcer(0));

        CrossRepLuceneIndex index = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
        IndexingContext indexingContext = new IndexingContext(index, new ChangeSetPipeline(), new SimpleEventPublisher(), null,
                new PathIndexer(index, new PathIndexerCache()), new BranchIndexer(index));
        P4RepositoryEngine engine = (P4RepositoryEngine) new P4RepositoryEngine.Factory().createEngine(config, indexingContext, false);
        try {
            engine.scan();
            P4Cache cache = engine.getInternalRevisionCache();
            assertTrue(String.valueOf(config.getStatus().getEngineError()),
                    config.getStatus().getEngineError().startsWith("Exceeded number of allowed committers"));
            // Both changes have a committer, so neither was stored, and no revision of a.txt is
            // found either.
            assertTrue(cache.getChangesets(1, 2).isEmpty());
            assertNull(cache.getLatestFileRevision(new Path("a.txt")));

            // the jobs the changes fix are read from the server's fixes before the changes are stored
            P4Job job = cache.getFileRevisionDAO().loadJob("job000001");
            assertNotNull(job);
            assertEquals("Fix the thing", job.getDescription());

            // a rescan of the range finds no stored change list to read again
            assertNull(engine.getScanner().updateRevisions("1", "2"));
            assertTrue(cache.getChangesets(1, 2).isEmpty());
        } finally {
            // Stops the engine through the same factory type that created it.
            new P4RepositoryEngine.Factory().stopEngine(engine);
        }
    }
}
