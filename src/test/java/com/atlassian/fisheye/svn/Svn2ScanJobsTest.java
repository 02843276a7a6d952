/*
 * Drives the Subversion engine end to end against real repositories built in a temporary folder
 * with the svnadmin and svn command-line tools. makeRepository creates the shared repository with
 * two revisions whose authors are removed, a changeset pipeline that hands each phase to the
 * processor of the entry's own repository (looked up by name in handles), and a cross-repository
 * Lucene index. start turns a repository definition into a running handle, and scanUpTo repeats
 * scans until the LAST_WRAPUP scan property reaches a given changeset. The tests that share the
 * "svnjobs" handle go through indexed(); they run in name order, so index adds revisions 3 and 4
 * before rescan runs. No licence is given, so the committer limit is 0 and only revisions without
 * an author are stored.
 */
package com.atlassian.fisheye.svn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.revision.managers.DefaultContentManager;
import com.evbevex.crucible.revision.source.DefaultRepositorySource;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.fisheye.io.IndexedLineReader;
import com.evbevex.fisheye.util.Disposer;
import com.atlassian.fisheye.pipeline.PipelinePhase;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.RepositoryConfigFactory;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.config1.SvnRepType;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexerCache;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;
import com.atlassian.event.internal.SimpleEventPublisher;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.crossrepo.ChangesetQueryBuilder;
import com.evbevex.fisheye.csindex.ChangesetStatsCalculator;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.RepositoryIndexer;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;
import com.evbevex.fisheye.svn.SvnChangeSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a Subversion repository the way the program does: its handle starts the registered
 * engine, the scans read it and the changeset pipeline indexes what they hand on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // browse, index (which adds revisions 3 and 4), then rescan
public class Svn2ScanJobsTest {
    /**
     * Created once for the class and deleted after the last test, so every repository, working
     * copy and index folder lives under it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File repo;
    private static String url;
    private static RepositoryHandle handle;
    private static File wc;
    private static ChangeSetPipeline pipeline;
    private static CrossRepLuceneIndex crossRepIndex;
    /**
     * Keyed by repository name; the pipeline's phase processors find their handle here, and stop()
     * stops every handle in it.
     */
    private static final Map<String, RepositoryHandle> handles = new HashMap<String, RepositoryHandle>();

    /**
     * Runs a command in dir with stderr merged into stdout and returns the output as UTF-8; a
     * non-zero exit fails the test with the command and its output as the message.
     */
    static String run(File dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[4096];
        int n;
        // Drains the output before waitFor, so a child that writes more than the pipe holds cannot
        // block the wait.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        String text = out.toString("UTF-8");
        assertEquals(Arrays.toString(cmd) + ": " + text, 0, p.waitFor());
        return text;
    }

    static void write(File f, String text) throws IOException {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @BeforeClass
    public static void makeRepository() throws Exception {
        // A value already set by the build is kept; otherwise the install folder points into the
        // temporary folder.
        if (System.getProperty("fisheye.inst") == null) {
            System.setProperty("fisheye.inst", tmp.newFolder("inst").getAbsolutePath());
        }
        repo = tmp.newFolder("repo");
        run(tmp.getRoot(), "svnadmin", "create", repo.getAbsolutePath());
        url = "file://" + repo.getAbsolutePath();
        wc = new File(tmp.getRoot(), "wc");
        run(tmp.getRoot(), "svn", "checkout", "-q", url, wc.getAbsolutePath());
        // Revision 1 holds trunk/a.txt, trunk/dir/b.txt and an empty tags folder.
        new File(wc, "trunk/dir").mkdirs();
        new File(wc, "tags").mkdirs();
        write(new File(wc, "trunk/a.txt"), "one\ntwo\n");
        write(new File(wc, "trunk/dir/b.txt"), "bee\n");
        run(wc, "svn", "add", "-q", "trunk", "tags");
        run(wc, "svn", "commit", "-q", "-m", "first", "--username", "alice");
        // Revision 2 keeps "one", replaces "two" with "2" and appends "three": 3 lines, 2 added
        // and 1 removed, as index asserts.
        write(new File(wc, "trunk/a.txt"), "one\n2\nthree\n");
        run(wc, "svn", "commit", "-q", "-m", "second", "--username", "bob");
        // The authors are removed after committing, so both revisions pass the committer limit of
        // 0.
        dropAuthors(1, 2);

        pipeline = new ChangeSetPipeline();
        // Every phase gets a processor that delegates to the repository's own configured processor
        // for that phase.
        for (final PipelinePhase phase : PipelinePhase.values()) {
            // as the repository manager registers them: the entry's repository's own processor
            pipeline.registerPhaseProcessor(phase, entry -> {
                // The entry carries a repository name, so a handle has to be put in handles before
                // its changesets reach the pipeline.
                RepositoryHandle handle = handles.get(entry.getRepository());
                return handle.getCfg().getScmConfig().getProcessorForPhase(phase).processChangesetEntry(handle, entry);
            }, 1);
        }
        // Started before any handle is created, since start() hands this pipeline to each
        // IndexingContext.
        pipeline.startup(null);
        crossRepIndex = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
    }

    @AfterClass
    public static void stop() {
        // Handles are stopped before the pipeline and index they use are shut down.
        for (RepositoryHandle h : handles.values()) {
            h.stop();
        }
        pipeline.shutdown();
        crossRepIndex.close();
    }

    /**
     * Removes the authors of the revisions: the program counts no committer for a revision
     * without one, so the unlicensed program (committer limit 0) indexes them.
     */
    static void dropAuthors(int... revisions) throws Exception {
        for (int rev : revisions) {
            // Deletes the svn:author revision property of each given revision in the shared
            // repository.
            run(tmp.getRoot(), "svnadmin", "delrevprop", repo.getAbsolutePath(), "-r", Integer.toString(rev), "svn:author");
        }
    }

    static RepositoryHandle start(String name) throws Exception {
        return start(name, url);
    }

    static RepositoryHandle start(String name, String url) throws Exception {
        return start(name, url, null);
    }

    /**
     * Starts the repository; with a poll period its engine scans by itself at that period.
     */
    static RepositoryHandle start(String name, String url, String pollPeriod) throws Exception {
        // The definition is the shared repository's URL at the root path, with automatic trunk,
        // branches and tags rules, plus an updater only when a poll period is given.
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName(name);
        def.setDisplayName(name);
        SvnRepType svn = def.addNewSvn();
        svn.setUrl(url);
        svn.setPath("");
        if (pollPeriod != null) {
            svn.addNewUpdater().setPollPeriod(pollPeriod);
        }
        // the automatic trunk, branches and tags rules
        svn.addNewSymbolic().setAutoRules(true);
        // no licence: the program's committer limit is 0
        RepositoryConfig config = new RepositoryConfigFactory().createRepositoryConfig(def, new DefaultLicenseEnforcer(0));
        IndexingContext context = new IndexingContext(crossRepIndex, pipeline, new SimpleEventPublisher(), null,
                new PathIndexer(crossRepIndex, new PathIndexerCache()), new BranchIndexer(crossRepIndex));
        RepositoryHandle handle = new RepositoryHandle(config, context, null);
        // Without a poll period the background updater stays off, so only the test's own scans
        // read the repository.
        handle.setDisableBackgroundUpdaterOnInit(pollPeriod == null);
        // Registered before run(), because the pipeline's processors may look the handle up as
        // soon as the engine starts.
        handles.put(name, handle);
        // A false result fails the test with the handle's state description.
        assertTrue(handle.getStateDescription(), handle.run(config));
        return handle;
    }

    /**
     * A new repository with one revision for each author given (null: none): revision n adds
     * trunk/dn/a.txt and deletes the folder trunk/d(n-1) that the one before added.
     */
    static String newRepository(String name, String... authors) throws Exception {
        File dir = tmp.newFolder(name);
        run(tmp.getRoot(), "svnadmin", "create", dir.getAbsolutePath());
        File checkout = new File(tmp.getRoot(), name + "-wc");
        run(tmp.getRoot(), "svn", "checkout", "-q", "file://" + dir.getAbsolutePath(), checkout.getAbsolutePath());
        // For example, authors (null, null, "dave") give r1 adding trunk/d1/a.txt with "1", r2
        // adding trunk/d2 and deleting trunk/d1, and r3, authored by dave, adding trunk/d3 and
        // deleting trunk/d2.
        for (int rev = 1; rev <= authors.length; rev++) {
            new File(checkout, "trunk/d" + rev).mkdirs();
            write(new File(checkout, "trunk/d" + rev + "/a.txt"), rev + "\n");
            // --force lets the add take in the new folder while the rest of trunk is already
            // versioned.
            run(checkout, "svn", "add", "-q", "--force", "trunk");
            if (rev > 1) {
                run(checkout, "svn", "rm", "-q", "trunk/d" + (rev - 1));
            }
            // A null author commits as "x" and its svn:author is deleted right after, so that
            // revision has no author.
            run(checkout, "svn", "commit", "-q", "-m", "r" + rev, "--username", authors[rev - 1] == null ? "x" : authors[rev - 1]);
            if (authors[rev - 1] == null) {
                run(tmp.getRoot(), "svnadmin", "delrevprop", dir.getAbsolutePath(), "-r", Integer.toString(rev), "svn:author");
            }
        }
        return "file://" + dir.getAbsolutePath();
    }

    /**
     * Scans until the repository's changesets up to the given one are wrapped up.
     */
    static Svn2RepositoryEngine scanUpTo(RepositoryHandle handle, long csid) throws Exception {
        Svn2RepositoryEngine engine = (Svn2RepositoryEngine) handle.acquireEngine();
        Svn2Cache cache = engine.getInternalRevisionCache();
        // Gives the scans up to a minute in total before failing.
        long until = System.currentTimeMillis() + 60000;
        do {
            engine.scan();
            // The property reads -1 until a wrap-up has been recorded, so the loop continues until
            // at least one has happened and it reaches csid.
            if (cache.getScanProperty(CommonProperties.LAST_WRAPUP.value, -1) >= csid) {
                return engine;
            }
            Thread.sleep(200);
        } while (System.currentTimeMillis() < until);
        // The failure carries the engine's last error and its cause, such as a committer limit
        // refusal.
        throw new AssertionError("not indexed up to " + csid + ": " + handle.getStatus().getEngineError(),
                handle.getStatus().getEngineErrorCause());
    }

    /**
     * Synchronized so the shared handle is started only once; each call scans until changesets 1
     * and 2 are wrapped up.
     */
    private static synchronized Svn2RepositoryEngine indexed() throws Exception {
        if (handle == null) {
            handle = start("svnjobs");
        }
        return scanUpTo(handle, 2);
    }

    private static String text(Svn2Cache cache, String path, String rev) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes the stored content of the path at that revision into out, which is then decoded
        // as UTF-8.
        cache.getTextRevision(new RevInfoKey(new Path(path), rev), out, null, null);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void index() throws Exception {
        Svn2RepositoryEngine engine = indexed();
        Svn2Cache cache = engine.getInternalRevisionCache();

        SvnChangeSet second = cache.getChangeSet("2");
        assertEquals("second", second.getComment());
        assertEquals(ChangeSetIndexingState.COMPLETE, second.getIndexingState());
        // a.txt lies under trunk, so the automatic rules place changeset 2 on the trunk branch.
        assertEquals(Arrays.asList("trunk"), second.getBranches());
        FileRevision a2 = cache.getFileRevision(new RevInfoKey(new Path("/trunk/a.txt"), "2"));
        assertEquals(3, a2.getLineCount());
        assertEquals(2, a2.getLinesAdded());
        assertEquals(1, a2.getLinesRemoved());
        // The predecessor of a.txt at revision 2 is its revision 1, where it was added.
        assertEquals("1", a2.getPredecessor().getRev());
        assertTrue(cache.hasBranch("trunk"));
        assertTrue(handle.getStatus().isInitialIndexingComplete());
        // the content step exported the files' heads into the repository's content index
        assertTrue(new RepositoryIndexer(engine.getIndexer(), cache.getLuceneConnection(), engine.getCfg(), null).hasContentDocuments());
        // Counts only changeset documents of the svnjobs repository in the cross-repository index;
        // here it is 2, one per revision.
        ChangesetStatsCalculator changesets = new ChangesetStatsCalculator(
                ChangesetQueryBuilder.newBuilder("svnjobs").changesetsOnly().build());
        assertEquals(2, changesets.count(cache.getCrossRepLuceneConnection()));

        // an incremental update: the next scan reads the new revision, a tag of trunk
        run(wc, "svn", "update", "-q");
        // The copy and the change to b.txt go into a single commit, revision 3, which gives b.txt
        // 2 lines.
        run(wc, "svn", "copy", "-q", "trunk", "tags/v1");
        write(new File(wc, "trunk/dir/b.txt"), "bee\nsea\n");
        run(wc, "svn", "commit", "-q", "-m", "tag v1");
        dropAuthors(3);
        scanUpTo(handle, 3);

        assertEquals("tag v1", cache.getChangeSet("3").getComment());
        CommonFileRevision b3 = (CommonFileRevision) cache.getFileRevision(new RevInfoKey(new Path("/trunk/dir/b.txt"), "3"));
        assertEquals(2, b3.getLineCount());
        // The tag copies trunk as it stood at revision 2, so a.txt's revision 2 carries the tag
        // v1.
        CommonFileRevision taggedA = (CommonFileRevision) cache.getFileRevision(new RevInfoKey(new Path("/trunk/a.txt"), "2"));
        assertTrue(String.valueOf(taggedA.getTags()), taggedA.getTags().contains("v1"));
        assertEquals(3, changesets.count(cache.getCrossRepLuceneConnection()));

        // without a licence the committer limit is 0: a revision with an author is not stored
        write(new File(wc, "trunk/a.txt"), "four\n");
        // Revision 4 keeps its author carol, so the committer limit of 0 refuses it.
        run(wc, "svn", "commit", "-q", "-m", "authored", "--username", "carol");
        engine.scan();
        assertTrue(handle.getStatus().getEngineError(), handle.getStatus().getEngineError().contains("allowed committers"));
        // The refused revision is not stored, so the last changeset id stays 3.
        assertEquals(3, cache.getChangeSetDAO().getLastCsid());
    }

    /**
     * The revisions read before the first one the committer limit refuses are finished in that
     * scan (here the deletion of a folder, whose file the infill marks deleted): counted, line-counted and in the
     * changeset index; the refused one is not stored.
     */
    @Test
    public void revisionsReadBeforeARefusedCommitterAreFinished() throws Exception {
        // Revisions 1 and 2 have no author; revision 3, by dave, is refused.
        RepositoryHandle refused = start("svnrefused", newRepository("refused", null, null, "dave"));
        Svn2Cache cache = scanUpTo(refused, 2).getInternalRevisionCache();
        assertTrue(refused.getStatus().getEngineError(), refused.getStatus().getEngineError().contains("allowed committers"));
        assertEquals(2, cache.getChangeSetDAO().getLastCsid());
        // trunk/d2/a.txt holds the single line "2".
        assertEquals(1, cache.getFileRevision(new RevInfoKey(new Path("/trunk/d2/a.txt"), "2")).getLineCount());
        assertEquals(2, new ChangesetStatsCalculator(ChangesetQueryBuilder.newBuilder("svnrefused").changesetsOnly().build())
                .count(cache.getCrossRepLuceneConnection()));
    }

    /**
     * The engine scans by itself at the poll period of the repository's updater: a one second
     * period reads and wraps up a revision within seconds (the default is a minute).
     */
    @Test
    public void scansAtTheUpdatersPollPeriod() throws Exception {
        // One author-less revision and a one second poll period; the test itself calls no scan.
        RepositoryHandle polled = start("svnpolled", newRepository("polled", (String) null), "1 sec");
        Svn2Cache cache = ((Svn2RepositoryEngine) polled.acquireEngine()).getInternalRevisionCache();
        long until = System.currentTimeMillis() + 20000;
        // Polls the wrap-up property every 200 ms and fails after 20 seconds if the background
        // scans have not reached changeset 1.
        while (cache.getScanProperty(CommonProperties.LAST_WRAPUP.value, -1) < 1) {
            assertTrue("not wrapped up by the background scans", System.currentTimeMillis() < until);
            Thread.sleep(200);
        }
    }

    /**
     * One scan wraps up the revisions it reads: it waits for the pipeline to finish them, so the
     * line counts are there when it ends.
     */
    @Test
    public void aScanWrapsUpTheRevisionsItReads() throws Exception {
        // The test calls scan exactly once here, unlike scanUpTo.
        Svn2RepositoryEngine engine = (Svn2RepositoryEngine) start("svnonescan", newRepository("onescan", null, null)).acquireEngine();
        engine.scan();
        Svn2Cache cache = engine.getInternalRevisionCache();
        // That single scan has wrapped up both revisions.
        assertEquals(2, cache.getScanProperty(CommonProperties.LAST_WRAPUP.value, -1));
        assertEquals(1, cache.getFileRevision(new RevInfoKey(new Path("/trunk/d2/a.txt"), "2")).getLineCount());
    }

    /**
     * The properties of a file added inside an added folder are stored on that file, also when its
     * name has a '+', which Subversion URLs leave as it is.
     */
    @Test
    public void propertiesOfAnAddedFileWithAPlusInItsName() throws Exception {
        File dir = tmp.newFolder("plus");
        run(tmp.getRoot(), "svnadmin", "create", dir.getAbsolutePath());
        File checkout = new File(tmp.getRoot(), "plus-wc");
        run(tmp.getRoot(), "svn", "checkout", "-q", "file://" + dir.getAbsolutePath(), checkout.getAbsolutePath());
        // trunk/p is added together with the file, so the file is added inside an added folder.
        new File(checkout, "trunk/p").mkdirs();
        write(new File(checkout, "trunk/p/a+b.txt"), "ab\n");
        run(checkout, "svn", "add", "-q", "trunk");
        // Sets colour=blue on the file before the first commit, so the property arrives with the
        // add.
        run(checkout, "svn", "propset", "-q", "colour", "blue", "trunk/p/a+b.txt");
        run(checkout, "svn", "commit", "-q", "-m", "r1");
        // Drops revision 1's author so the committer limit of 0 lets it be stored.
        run(tmp.getRoot(), "svnadmin", "delrevprop", dir.getAbsolutePath(), "-r", "1", "svn:author");
        Svn2Cache cache = scanUpTo(start("svnplus", "file://" + dir.getAbsolutePath()), 1).getInternalRevisionCache();
        assertEquals("blue", cache.getLatestFileRevision(new Path("/trunk/p/a+b.txt")).getProperties().get("colour"));
    }

    @Test
    public void aMissingRepositoryIsAConfigurationError() throws Exception {
        // Points at a path next to the shared repository that was never created.
        RepositoryHandle missing = start("svnmissing", url + "-missing");
        ((Svn2RepositoryEngine) missing.acquireEngine()).scan();
        String error = missing.getStatus().getEngineError();
        // The scan does not throw; the engine records a configuration error that names the
        // unreachable URL.
        assertTrue(error, error.startsWith("Configuration Error: Could not access " + url + "-missing"));
    }

    @Test
    public void browse() throws Exception {
        Svn2Cache cache = indexed().getInternalRevisionCache();

        // Only direct children are listed: a.txt is a file of /trunk, while dir/b.txt sits one
        // level below.
        assertEquals(Arrays.asList(new Path("/trunk/a.txt")), Arrays.asList(cache.listFiles(new Path("/trunk"))));
        assertEquals(Arrays.asList(new Path("/trunk/dir")), Arrays.asList(cache.listDirs(new Path("/trunk"))));
        assertTrue(cache.isFile(new Path("/trunk/a.txt")));
        assertTrue(cache.isDir(new Path("/trunk/dir")));
        assertEquals("one\ntwo\n", text(cache, "/trunk/a.txt", "1"));
        assertEquals("one\n2\nthree\n", text(cache, "/trunk/a.txt", "2"));

        Blame blame = cache.getBlame(new RevInfoKey(new Path("/trunk/a.txt"), "2"), true).get();
        assertEquals(3, blame.getTotalLines());
        List<String> lineRevisions = new ArrayList<String>();
        // Expands each chunk into one entry per line, mapping the chunk's internal revision id to
        // its Subversion revision.
        for (BlameChunk chunk : blame.getChunks()) {
            for (int i = 0; i < chunk.getLength(); i++) {
                lineRevisions.add(cache.getKey(chunk.getRevId()).getRev());
            }
        }
        assertEquals(Arrays.asList("1", "2", "2"), lineRevisions);

        // the blame Subversion itself computes, which getBlame falls back on
        List<String> svnLineRevisions = new ArrayList<String>();
        // Chunks from the fallback already carry the revision string, so no lookup through getKey
        // is needed.
        for (BlameChunk chunk : cache.getBlameFallback(new RevInfoKey(new Path("/trunk/a.txt"), "2")).getChunks()) {
            for (int i = 0; i < chunk.getLength(); i++) {
                svnLineRevisions.add(chunk.getRevision());
            }
        }
        assertEquals(Arrays.asList("1", "2", "2"), svnLineRevisions);
    }

    @Test
    public void reviewSourceGivesStoredChangesetsWithTheirContent() throws Exception {
        // Makes sure the shared repository is indexed up to changeset 2 before the review database
        // is opened.
        indexed();
        ReviewDbTestSupport.open();
        HibernateUtil.beginTransaction();
        final Disposer disposer = new Disposer();
        try {
            // the repository as SourceFactory hands it to reviews
            final Source source = new DefaultRepositorySource(handle, new DefaultContentManager(null), null, null, null);
            // Changeset 9 does not exist, so the source returns null rather than throwing.
            assertNull(source.getChangeSet("9", true));
            // a.txt as changeset 2 made it, after the revision its diff is taken against
            final List<CrucibleRevision> revisions = source.getChangeSet("2", true).getRevisions();
            // The base revision the diff is taken against comes first, then the revision changeset
            // 2 made.
            assertEquals("[trunk/a.txt 1, trunk/a.txt 2]", revisions.stream()
                    .map(r -> r.getPath() + " " + r.getRevision()).collect(Collectors.toList()).toString());
            final IndexedLineReader lines = source.getFileContents(revisions.get(1), "", disposer);
            final StringBuilder text = new StringBuilder();
            // The lines are appended with nothing between them, so the expected text shows that
            // readline returns each line with its line ending.
            for (String line; (line = lines.readline()) != null; ) {
                text.append(line);
            }
            assertEquals("one\n2\nthree\n", text.toString());
        } finally {
            // Runs even when an assertion fails, so the review database is rolled back and closed
            // for the other tests.
            disposer.dispose();
            HibernateUtil.rollbackTransactionIfNotCommitted();
            HibernateUtil.shutdown();
        }
    }

    @Test
    public void rescan() throws Exception {
        Svn2RepositoryEngine engine = indexed();
        File log = tmp.newFile("log.txt");
        write(log, "second, reworded");
        // Changes the stored log message of revision 2 directly in the repository, so only a
        // rescan could pick it up.
        run(tmp.getRoot(), "svnadmin", "setlog", "--bypass-hooks", "-r", "2", repo.getAbsolutePath(), log.getAbsolutePath());

        // The rescan re-reads the revisions' properties and stores their changesets again, which
        // the committer limit checks: without a licence (limit 0) it is refused and nothing changes.
        try {
            // The rescan stores the changesets again, which the committer limit of 0 checks, so it
            // throws before anything is changed.
            engine.getScanner().updateRevisions("1", "2");
            fail("the rescan passed the committer limit");
        } catch (LicensePolicyException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("allowed committers"));
        }

        Svn2Cache cache = engine.getInternalRevisionCache();
        // Both the changeset and the file revision still carry the old message, so the refused
        // rescan changed nothing.
        assertEquals("second", cache.getChangeSet("2").getComment());
        assertEquals("second", cache.getFileRevision(new RevInfoKey(new Path("/trunk/a.txt"), "2")).getComment());
    }
}
