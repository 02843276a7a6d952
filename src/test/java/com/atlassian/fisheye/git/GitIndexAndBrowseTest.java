/*
 * Runs the git command to build a small repository in a temporary folder, then works the Git
 * engine on it through a repository configuration made with a licence enforcer of zero. The tests
 * cover the connection test, two scans that stop at the committer limit, and a first scan that
 * logs no failed listing. They also check how GitChangeParser reads the output of git show -m for
 * a merge. The git command must be on the path, and each helper checks its exit code.
 */
package com.atlassian.fisheye.git;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.atlassian.event.internal.SimpleEventPublisher;
import com.atlassian.fisheye.git.client.GitChangeParser;
import com.atlassian.fisheye.git.client.GitCommitDetails;
import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config.RepositoryConfigFactory;
import com.evbevex.fisheye.config1.GitRepType;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexerCache;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Makes a Git repository with the git command (two commits and a tag) and drives the Git engine
 * on it as the program does, with the committer limit of a server without a licence.
 */
public class GitIndexAndBrowseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void instance() throws Exception {
        // Sets the instance directory to a new temporary folder only when none was given, once for
        // the whole class.
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", Files.createTempDirectory("fecru-inst").toString());
        }
    }

    /**
     * Merges the error stream into the output and reads it to the end before waiting, so the
     * process cannot block on a full pipe. A non-zero exit fails the test with the command and its
     * output.
     */
    private static String run(File dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = p.getInputStream().read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        assertEquals(Arrays.toString(cmd) + ": " + text, 0, p.waitFor());
        return text;
    }

    private static void write(File f, String text) throws Exception {
        // Creates the parent folders so nested paths such as sub/b.txt can be written.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The folder name is fixed, so this can run only once per test. It leaves master with two
     * commits, the second changing line two of a.txt and adding a fourth line, and tag v1 on the
     * second.
     */
    private File makeRepo() throws Exception {
        File repo = tmp.newFolder("repo");
        run(repo, "git", "init", "-q", "-b", "master");
        // The repository's own identity lets the commits succeed without any global git settings.
        run(repo, "git", "config", "user.name", "Alice");
        run(repo, "git", "config", "user.email", "alice@example.com");
        write(new File(repo, "a.txt"), "one\ntwo\nthree\n");
        write(new File(repo, "sub/b.txt"), "b\n");
        run(repo, "git", "add", ".");
        run(repo, "git", "commit", "-q", "-m", "first commit");
        write(new File(repo, "a.txt"), "one\n2\nthree\nfour\n");
        run(repo, "git", "commit", "-q", "-a", "-m", "second commit");
        run(repo, "git", "tag", "v1");
        return repo;
    }

    private static RepositoryConfig config(String name, String location) throws ConfigException {
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName(name);
        GitRepType git = def.addNewGit();
        git.setLocation(location);
        // a server without a licence allows no committer
        return new RepositoryConfigFactory().createRepositoryConfig(def, new DefaultLicenseEnforcer(0));
    }

    /**
     * Each context gets a new cross-repository index in a folder of fixed name, so it too can be
     * made only once per test.
     */
    private IndexingContext indexingContext() throws Exception {
        CrossRepLuceneIndex index = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
        return new IndexingContext(index, new ChangeSetPipeline(), new SimpleEventPublisher(), null,
                new PathIndexer(index, new PathIndexerCache()), new BranchIndexer(index));
    }

    @Test
    public void testConnection() throws Exception {
        File repo = makeRepo();
        config("gitconn", repo.getAbsolutePath()).testConnection();
        try {
            // A folder that does not exist must make testConnection throw, with a message naming
            // the Git connection failure.
            config("gitconn", new File(tmp.getRoot(), "norepo").getAbsolutePath()).testConnection();
            fail("a repository that is not there passed");
        } catch (ConfigException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Unable to connect to Git repository"));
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
        // The time in the name keeps repository names apart between runs.
        RepositoryConfig config = config("gitindex" + System.nanoTime(), repo.getAbsolutePath());
        GitRepositoryEngine engine = (GitRepositoryEngine) new GitRepositoryEngine.Factory()
                .createEngine(config, indexingContext(), false);
        try {
            engine.scan();
            GitCache cache = engine.getInternalRevisionCache();
            assertTrue(config.getStatus().getEngineError(),
                    config.getStatus().getEngineError().startsWith("Exceeded number of allowed committers"));
            // Stopped at the limit, the cache holds no commits, no tag and no file revision, yet
            // it has recorded master as its one branch.
            assertEquals(new ArrayList<String>(), cache.getCommitList());
            assertEquals(1, cache.getBranches().size());
            assertEquals("master", cache.getBranches().iterator().next().getName());
            assertNull(cache.getTag("v1"));
            assertNull(cache.getLatestFileRevision(new Path("a.txt")));

            write(new File(repo, "c.txt"), "c\n");
            run(repo, "git", "add", "c.txt");
            run(repo, "git", "commit", "-q", "-m", "third commit");
            String head = run(repo, "git", "rev-parse", "HEAD").trim();
            engine.scan();
            // The second scan fetched the new commit, since the local branch head is now the third
            // commit, but it stored nothing more.
            assertEquals(head, engine.getContext().getBranchesInLocalRepo().iterator().next().getLatestChangeSetId());
            assertTrue(config.getStatus().getEngineError().startsWith("Exceeded number of allowed committers"));
            assertEquals(new ArrayList<String>(), cache.getCommitList());
        } finally {
            // The engine is stopped even when an assertion fails.
            new GitRepositoryEngine.Factory().stopEngine(engine);
        }
    }

    /**
     * The first scan of a branch lists its commits at the first try: with no head of the branch
     * indexed yet, none is left out of the listing, so no failed listing is logged and retried.
     */
    @Test
    public void aBranchNotIndexedYetIsListedAtTheFirstTry() throws Exception {
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger scannerLog = Logs.loggerFor(GitScanner.class);
        // The scanner logger's level is saved and set to INFO so listing failures reach the
        // captured log. The finally block restores the level and removes the appender before the
        // engine stops.
        Level level = scannerLog.getLevel();
        scannerLog.setLevel(Level.INFO);
        scannerLog.addAppender(appender);
        GitRepositoryEngine engine = (GitRepositoryEngine) new GitRepositoryEngine.Factory()
                .createEngine(config("gitfirst" + System.nanoTime(), makeRepo().getAbsolutePath()), indexingContext(), false);
        try {
            engine.scan();
        } finally {
            scannerLog.removeAppender(appender);
            scannerLog.setLevel(level);
            new GitRepositoryEngine.Factory().stopEngine(engine);
        }
        // The log is checked only after the scan and the clean-up.
        assertFalse(log.toString(), log.toString().contains("Failed to list revisions"));
    }

    /**
     * git show -m prints a merge once for each parent, each time with its message; a message line
     * that looks like a field, such as a Windows path, stays message and starts no commit.
     */
    @Test
    public void aMergeIsReadAsOneCommitWithItsMessage() throws Exception {
        File repo = makeRepo();
        run(repo, "git", "checkout", "-q", "-b", "side");
        write(new File(repo, "side.txt"), "s\n");
        run(repo, "git", "add", "side.txt");
        run(repo, "git", "commit", "-q", "-m", "side");
        run(repo, "git", "checkout", "-q", "master");
        write(new File(repo, "main.txt"), "m\n");
        run(repo, "git", "add", "main.txt");
        run(repo, "git", "commit", "-q", "-m", "main");
        // The two -m options make two paragraphs: the subject is merge side and the body is the
        // second message. The body's last line starts with C:, like the hash field of the format
        // below.
        run(repo, "git", "merge", "-q", "--no-ff", "side", "-m", "merge side", "-m", "built in\nC:\\work");
        String merge = run(repo, "git", "rev-parse", "HEAD").trim();
        // the command and format GitScanner.slurpCommits runs
        Process git = new ProcessBuilder("git", "show", "-m", "--no-abbrev", "--raw",
                "--pretty=format:C:%H%nP:%P%nA:%aN%nE:%aE%nR:%cN%nF:%cE%nD:%at%nS:%s%nB:%b%n@@fe_body_end@@", merge)
                .directory(repo).start();
        final List<GitCommitDetails> commits = new ArrayList<GitCommitDetails>();
        // Collects each commit the parser reports into the list.
        GitChangeParser parser = new GitChangeParser(StandardCharsets.UTF_8, null) {
            @Override
            protected boolean processCommit(GitCommitDetails commitDetails) {
                return commits.add(commitDetails);
            }
        };
        // The whole output is read and the parse completed before the exit code is checked.
        parser.process(git.getInputStream());
        parser.complete();
        assertEquals(0, git.waitFor());
        assertEquals(1, commits.size());
        assertEquals(merge, commits.get(0).getCommitHash());
        assertEquals("built in\nC:\\work", commits.get(0).getBody());
        // Against master the merge adds side.txt and against side it adds main.txt, so the one
        // commit carries both paths.
        assertEquals(2, commits.get(0).getPaths().size());
    }
}
