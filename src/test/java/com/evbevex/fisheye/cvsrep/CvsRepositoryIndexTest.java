package com.evbevex.fisheye.cvsrep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.cvsrep.cache.CvsCache;
import com.evbevex.fisheye.cvsrep.cache.CvsRevInfo;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;
import com.evbevex.fisheye.rep.impl.UpgradeChangesetAncestry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A CVS repository made with the cvs command, started through its repository handle as the
 * program starts it, scanned, and read back through the cache's DAOs. The server has no licence,
 * so it stores no committer: the index test empties the author fields of the ",v" files.
 */
public class CvsRepositoryIndexTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;
    private File wc;
    private RepositoryHandle handle;
    private CrossRepLuceneIndex crossRep;

    /**
     * Runs after every test, even a failed one; the null checks cover a test that failed before
     * start() set these.
     */
    @After
    public void stop() {
        if (handle != null) {
            handle.stop();
        }
        if (crossRep != null) {
            crossRep.close();
        }
    }

    /**
     * Runs cvs with author as the committer it records, and fails the test with the output on a
     * non-zero exit.
     */
    private void cvs(File dir, String author, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList("cvs", "-Q", "-d", root.getAbsolutePath()));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
        // as root, cvs records $LOGNAME as the author
        pb.environment().put("LOGNAME", author);
        Process p = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        // Drained before waitFor, so cvs cannot block on a full pipe.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertEquals(Arrays.toString(args) + ": " + out, 0, p.waitFor());
    }

    private static void write(File f, String text) throws IOException {
        write(f, text, StandardCharsets.UTF_8);
    }

    private static void write(File f, String text, java.nio.charset.Charset cs) throws IOException {
        Files.write(f.toPath(), text.getBytes(cs));
    }

    /** Empties the author field of every revision, as RCS files written without one. */
    private void dropAuthors(File dir) throws IOException {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                dropAuthors(f);
            } else if (f.getName().endsWith(",v")) {
                // ISO-8859-1 maps every byte to one char and back, so the rest of the ,v file is
                // written out byte for byte.
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
                // Every revision's author is emptied, whatever name it held.
                write(f, text.replaceAll("author [^;]*;", "author ;"), StandardCharsets.ISO_8859_1);
            }
        }
    }

    /** A repository with an import of two files and a commit changing both. */
    private void makeRepository(String author) throws Exception {
        root = tmp.newFolder("cvsroot");
        File work = tmp.newFolder("work");
        cvs(work, author, "init");
        File imp = tmp.newFolder("import");
        write(new File(imp, "a.txt"), "one\ntwo\n");
        // The subdirectory lets the test check that the cache records proj/src as a directory.
        new File(imp, "src").mkdir();
        write(new File(imp, "src/b.txt"), "bee\n");
        cvs(imp, author, "import", "-m", "first commit", "proj", "vendor", "start");
        cvs(work, author, "checkout", "proj");
        wc = new File(work, "proj");
        write(new File(wc, "a.txt"), "one\n2\nthree\n");
        write(new File(wc, "src/b.txt"), "bee\nsea\n");
        cvs(wc, author, "commit", "-m", "second commit");
        cvs(wc, author, "tag", "REL1");
    }

    private CvsRepositoryEngine start() throws Exception {
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("cvsrep");
        def.addNewCvs().setDir(root.getAbsolutePath());
        final File repoDir = tmp.newFolder("var-cvsrep");
        // The repository's state goes under the temporary folder, so each test starts with an
        // empty store.
        RepositoryConfig config = new RepositoryConfig(def, null) {
            @Override
            public File getRepositoryDir() {
                return repoDir;
            }
        };
        // a server without a licence: no committer but "no_author"
        config.setLicenseEnforcer(new DefaultLicenseEnforcer(0));
        crossRep = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
        IndexingContext context = new IndexingContext(crossRep, null, null, null, null, null);
        handle = new RepositoryHandle(config, context, null);
        handle.setDisableBackgroundUpdaterOnInit(true);
        // run returns false when the start fails, and the state description then says why.
        boolean ran = handle.run(config);
        assertTrue(handle.getStateDescription(), ran);
        return (CvsRepositoryEngine) handle.acquireEngine();
    }

    private static List<String> comments(CvsCache cache) {
        List<String> comments = new ArrayList<String>();
        for (ChangeSet cs : cache.getChangeSetDAO().getChangeSets()) {
            // Comments end in a newline; trimming keeps each entry on one line.
            comments.add(cs.getBranch() + ": " + cs.getComment().trim());
        }
        return comments;
    }

    private static List<Integer> blameLengths(CvsRepositoryEngine engine, FileRevision rev) throws Exception {
        List<Integer> lengths = new ArrayList<Integer>();
        for (BlameChunk chunk : engine.getLinecountCalculator().getHistory(rev.getRevInfoKey()).getBlame()) {
            lengths.add(chunk.getLength());
        }
        return lengths;
    }

    @Test
    public void cvsRepositoryIsIndexedIntoChangesets() throws Exception {
        makeRepository("bob");
        // Authors are emptied before the start, so the scan meets no committer to count.
        dropAuthors(root);
        CvsRepositoryEngine engine = start();
        engine.scan();
        CvsCache cache = engine.getInternalRevisionCache();

        assertEquals(null, engine.getStatus().getEngineError());
        // the import makes 1.1 on MAIN and 1.1.1.1 on the vendor branch
        assertEquals(Arrays.asList("MAIN: Initial revision", "vendor: first commit", "MAIN: second commit"), comments(cache));

        ChangeSet second = cache.getChangeSetDAO().getLatestChangesetOnBranch("MAIN");
        assertEquals("second commit\n", second.getComment());
        assertEquals(2, second.getRevisionInfosCount());
        final List<String> paths = new ArrayList<String>();
        second.visitRevisions(r -> paths.add(r.getPath().getPath() + "@" + r.getRevision()));
        // Sorted, so the check does not depend on the order the revisions are visited in.
        java.util.Collections.sort(paths);
        assertEquals(Arrays.asList("proj/a.txt@1.2", "proj/src/b.txt@1.2"), paths);

        ChangeSet first = cache.getChangeSet(second.getParents().get(0));
        assertEquals("MAIN", first.getBranch());
        assertTrue(first.isBefore(second));
        assertEquals(second.getId(), cache.getChangeSetDAO().getTag("REL1").getChangesetId());

        FileRevision a = cache.getFileRevision(new RevInfoKey(new Path("proj/a.txt"), "1.2"));
        // a.txt at 1.2 is "one\n2\nthree\n": three lines.
        assertEquals(3, a.getLineCount());
        assertEquals(second.getId(), a.getChangeSetId());
        assertEquals("1.2", cache.getLatestFileRevision(new Path("proj/a.txt")).getRevision());
        assertTrue(cache.isDir(new Path("proj/src")));
        // the scan works out the blame (a.txt's three lines, one of them from 1.1) and the trunk's
        // line count, a.txt's three and b.txt's two lines
        assertEquals(Arrays.asList(1, 2), blameLengths(engine, a));
        BucketGraph graph = engine.getBucketGraph();
        // All branches together: a.txt's three lines plus b.txt's two make 5.
        assertEquals(5, graph.getBuckets(new ParameterSetQuery()).getPieValues(new Date(), graph.getTimeZone()).getInt(""));
        // a branch counts the lines of its own files: MAIN the trunk's five, vendor the import's three
        assertEquals(5, graph.getBuckets(new ParameterSetQuery(Path.ROOT, "MAIN", null, null)).getPieValues(new Date(), graph.getTimeZone()).getInt(""));
        assertEquals(3, graph.getBuckets(new ParameterSetQuery(Path.ROOT, "vendor", null, null)).getPieValues(new Date(), graph.getTimeZone()).getInt(""));

        // a later commit is read by the next scan, onto the latest changeset of its branch
        write(new File(wc, "a.txt"), "one\n");
        cvs(wc, "bob", "commit", "-m", "third commit");
        // The new commit writes bob into a.txt,v again, so the authors are emptied once more.
        dropAuthors(root);
        engine.scan();
        assertEquals(4, comments(cache).size());
        ChangeSet third = cache.getChangeSetDAO().getLatestChangesetOnBranch("MAIN");
        assertEquals("third commit\n", third.getComment());
        // The third changeset hangs off the second, the latest on MAIN before this scan.
        assertEquals(Arrays.asList(second.getId()), third.getParents());
        FileHistory history = cache.getFileHistory(new Path("proj/a.txt"), true);
        assertEquals("1.3", history.getHead());
        assertEquals(Arrays.asList("1.1", "1.2", "1.3"), history.getRevisions("MAIN"));

        // a scan with nothing new stores nothing
        engine.scan();
        assertEquals(4, comments(cache).size());
    }

    @Test
    public void withoutALicenceACvsCommitterIsNotStored() throws Exception {
        // Authors are kept here, so alice is a committer the server refuses to store.
        makeRepository("alice");
        CvsRepositoryEngine engine = start();
        engine.scan();

        assertNotNull(engine.getStatus().getEngineError());
        assertTrue(engine.getStatus().getEngineError(), engine.getStatus().getEngineError().contains("committers"));
        assertEquals(new ArrayList<String>(), comments(engine.getInternalRevisionCache()));
    }

    /**
     * The revisions stored before the committer limit refuses alice's commit of a.txt become
     * changesets in that scan, and the files after a.txt are read: src/b.txt joins the second commit.
     */
    @Test
    public void revisionsBeforeARefusedCvsCommitterBecomeChangesets() throws Exception {
        makeRepository("bob");
        write(new File(wc, "a.txt"), "one\n");
        cvs(wc, "alice", "commit", "-m", "third commit");
        for (String f : new String[]{"proj/a.txt,v", "proj/src/b.txt,v"}) {
            File rcs = new File(root, f);
            // A literal replace of bob only: alice's revision 1.3 of a.txt keeps its author and is
            // refused.
            write(rcs, new String(Files.readAllBytes(rcs.toPath()), StandardCharsets.ISO_8859_1).replace("author bob;", "author ;"),
                    StandardCharsets.ISO_8859_1);
        }
        CvsRepositoryEngine engine = start();
        engine.scan();

        assertTrue(engine.getStatus().getEngineError(), engine.getStatus().getEngineError().contains("committers"));
        CvsCache cache = engine.getInternalRevisionCache();
        assertEquals(Arrays.asList("MAIN: Initial revision", "vendor: first commit", "MAIN: second commit"), comments(cache));
        // The second commit keeps both a.txt and src/b.txt, although a.txt's later revision was
        // refused.
        assertEquals(2, cache.getChangeSetDAO().getLatestChangesetOnBranch("MAIN").getRevisionInfosCount());
    }

    /**
     * The ancestry upgrade re-stores every changeset, and the committer limit refuses to store
     * even an authorless changeset again on a server without a licence: the upgrade that the
     * repository's start runs is rolled back whole and stays to be run. A store in the current layout is not upgraded at all.
     */
    @Test
    public void upgradeChangesetAncestryRunsOnlyOnAnOlderStoreAndIsRolledBackWhole() throws Exception {
        makeRepository("bob");
        dropAuthors(root);
        CvsRepositoryEngine engine = start();
        engine.scan();
        CvsCache cache = engine.getInternalRevisionCache();
        List<String> before = comments(cache);
        String second = cache.getChangeSetDAO().getLatestChangesetOnBranch("MAIN").getId();

        // a new store is in the current layout: nothing to do
        new UpgradeChangesetAncestry().upgrade(engine, engine.getStatus());

        // the store in the layout of before the task: its repository's start runs the upgrades,
        // which the committer limit refuses, so the repository stays stopped, and again next time
        handle.stop();
        File props = new File(new File(engine.getCfg().getRepositoryDir(), "cache"), "cache.properties");
        // An older version in cache.properties is what makes the start run the upgrade tasks.
        write(props, "version=13\n");
        // Two runs show that a refused upgrade leaves the store still to be upgraded, not half
        // done.
        for (int run = 0; run < 2; run++) {
            assertFalse(handle.run(handle.getCfg()));
            assertTrue(handle.getStatus().getEngineError(), handle.getStatus().getEngineError().contains("upgrade task"));
            // The licence refusal arrives wrapped twice, under the upgrade task's error.
            assertTrue(handle.getStatus().getEngineErrorCause().getCause().getCause() instanceof LicensePolicyException);
        }

        // each upgrade was rolled back whole: the ancestry and positions are as the scan stored them
        write(props, "version=18\n");
        // With this version no upgrade is due, so the start succeeds.
        assertTrue(handle.getStateDescription(), handle.run(handle.getCfg()));
        engine = (CvsRepositoryEngine) handle.acquireEngine();
        cache = engine.getInternalRevisionCache();
        assertEquals(before, comments(cache));
        ChangeSet latest = cache.getChangeSetDAO().getLatestChangesetOnBranch("MAIN");
        assertEquals(second, latest.getId());
        // The second changeset's parent is the trunk's 1.1 changeset, not the vendor branch's.
        assertEquals("Initial revision\n", cache.getChangeSet(latest.getParents().get(0)).getComment());

        // what the task works out for a CVS changeset: the changeset its revisions derive from
        ChangeSetImpl<CvsRevInfo> cs = cache.getChangeSetDAO().load(second);
        List<String> parents = cs.getParents();
        // The parents are cleared so doUpgrade must work them out; equal results show the scan
        // stored the same ancestry the upgrade computes.
        cs.setParents(new ArrayList<String>());
        new UpgradeChangesetAncestry.CVSAncestryUpgrader(cache).doUpgrade(cs);
        assertEquals(parents, cs.getParents());
    }
}
