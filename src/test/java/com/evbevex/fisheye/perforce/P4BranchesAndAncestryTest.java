/*
 * Builds a P4Cache for a Perforce repository definition whose server field points at the temporary
 * folder, over a fresh DorsaVo cache file, a Lucene index folder and an indexing context, then
 * checks the cache's rules one at a time. Branch specs and revisions are written through the
 * cache's file revision DAO and read back through P4RepoBranches, P4ChangeSetAncestryProcessor,
 * listFiles, getTextRevision and getTextEncoding. The text test first submits a file with the
 * executable at stubs/p4 and points P4Exec at it. RevListCache is checked on its own, without the
 * cache.
 */
package com.evbevex.fisheye.perforce;

import static org.junit.Assert.assertEquals;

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
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.perforce.client.P4ChangeList;
import com.evbevex.fisheye.perforce.client.P4ChangePath;
import com.evbevex.fisheye.perforce.client.P4Exec;
import com.evbevex.fisheye.perforce.client.P4FileSpec;
import com.evbevex.fisheye.perforce.db.P4RevInfo;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.RevListCache;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the Perforce scan rests on: which branch a file lies on by the branch specs' views,
 * the parents each change list gets, the blocks of listed change lists the scan takes, and the
 * text of a stored revision read from the server (a depot of the p4 stand-in, stubs/p4). The
 * change lists are stored with no author, as the import of a repository stores its initial
 * revisions, which the committer limit lets by.
 */
public class P4BranchesAndAncestryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DorsaVoHandle dbh;
    private P4Cache cache;

    @Before
    public void openCache() throws Exception {
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("p4rules");
        P4RepType p4Def = def.addNewPerforce();
        p4Def.setServer(tmp.getRoot().getAbsolutePath());
        p4Def.setPort(BigInteger.valueOf(1666));
        p4Def.setPath("//depot");
        RepositoryConfig config = new RepositoryConfigFactory().createRepositoryConfig(def, new DefaultLicenseEnforcer(0));
        File db = new File(tmp.getRoot(), "cache.db");
        // Creates the cache file so the handle below has one to open.
        DorsaVoUtil.createIfNeccessary(db);
        dbh = new DorsaVoHandle(db);
        CrossRepLuceneIndex index = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
        IndexingContext indexingContext = new IndexingContext(index, new ChangeSetPipeline(), new SimpleEventPublisher(), null,
                new PathIndexer(index, new PathIndexerCache()), new BranchIndexer(index));
        // The cache shares dbh, which closeCache closes after each test.
        cache = new P4Cache(new P4RepositoryInfo(config), 1L, 1, dbh,
                new LuceneConnection<LuceneIndexes>(tmp.newFolder("index"), LuceneIndexes.class, config.getMasterAnalyzer()),
                indexingContext);
    }

    @After
    public void closeCache() throws Exception {
        dbh.close();
    }

    private String branchOf(P4RepoBranches branches, String depotPath) {
        // Branch is decided from the depot path; the file revision is always 1 here.
        return branches.getChangePathBranch(new P4ChangePath(new P4FileSpec(depotPath, 1)));
    }

    @Test
    public void filesLieOnTheBranchWhoseViewMapsThem() {
        P4BranchSpec rel = new P4BranchSpec("rel1");
        rel.addMapping(new P4BranchMapping(false, "//depot/main/...", "//depot/rel1/..."));
        // The flag true marks an exclusion, listed after the broader mapping, so rel1/tmp files
        // fall back to main.
        rel.addMapping(new P4BranchMapping(true, "//depot/main/tmp/...", "//depot/rel1/tmp/..."));
        P4BranchSpec docs = new P4BranchSpec("docs");
        // * stands for names within one folder, so docs/sub/readme.txt matches no mapping.
        docs.addMapping(new P4BranchMapping(false, "//depot/main/*.txt", "//depot/docs/*.txt"));
        cache.getFileRevisionDAO().storeBranch(rel, 10L);
        cache.getFileRevisionDAO().storeBranch(docs, 11L);

        // Reads the branch specs just stored through the DAO.
        P4RepoBranches branches = new P4RepoBranches(cache.getFileRevisionDAO(), null);
        assertEquals("rel1", branchOf(branches, "//depot/rel1/src/a.c"));
        assertEquals("a later exclusion in the view wins", P4RepoBranches.MAIN_BRANCH, branchOf(branches, "//depot/rel1/tmp/x"));
        assertEquals("docs", branchOf(branches, "//depot/docs/readme.txt"));
        assertEquals("* does not cross folders", P4RepoBranches.MAIN_BRANCH, branchOf(branches, "//depot/docs/sub/readme.txt"));
        // main/a.c lies only on the source side of the views, so it stays on the main branch.
        assertEquals(P4RepoBranches.MAIN_BRANCH, branchOf(branches, "//depot/main/a.c"));
    }

    /**
     * Stores one added revision at branch/f<id> dated id*1000, then computes parents before
     * storing the change set, so it finds only change lists stored earlier and never itself.
     */
    private P4ChangeSetImpl store(long id, String branch) throws Exception {
        P4RevInfo rev = new P4RevInfo();
        rev.setP4ChangeSetId(id);
        rev.setPath(new Path(branch + "/f" + id));
        rev.setFileRev(1);
        rev.setFileType(1);
        rev.setDate(id * 1000L);
        rev.setAdded(true);
        rev.addBranch(branch);
        cache.getFileRevisionDAO().insertNew(rev, null, false);
        P4ChangeSetImpl cs = new P4ChangeSetImpl(id, cache.getChangeSetDAO(), cache.getFileRevisionDAO());
        cs.setDate(id * 1000L);
        cs.setBranches(Collections.singletonList(branch));
        new P4ChangeSetAncestryProcessor(cache).process(cs);
        cache.getChangeSetDAO().store(cs);
        return cs;
    }

    @Test
    public void aChangeListFollowsTheLastOneOnItsBranch() throws Exception {
        // 1 is first on main and 2 first on rel1, so neither has a parent.
        assertEquals(Collections.emptyList(), store(1, "main").getParents());
        assertEquals(Collections.emptyList(), store(2, "rel1").getParents());
        // 3 follows 1 on main, and 5 follows 2 on rel1, skipping the other branch.
        assertEquals(Arrays.asList("1"), store(3, "main").getParents());
        assertEquals(Arrays.asList("2"), store(5, "rel1").getParents());

        P4ChangeSetImpl merged = new P4ChangeSetImpl(6, cache.getChangeSetDAO(), cache.getFileRevisionDAO());
        merged.setBranches(Arrays.asList("main", "rel1"));
        new P4ChangeSetAncestryProcessor(cache).process(merged);
        // A change list on both branches gets the last one of each, 5 from rel1 and 3 from main,
        // in that order; it is not stored.
        assertEquals(Arrays.asList("5", "3"), merged.getParents());
    }

    @Test
    public void theScanTakesListedChangeListsInBlocks() {
        RevListCache<P4ChangeList> revList = new RevListCache<P4ChangeList>();
        Long2ObjectOpenHashMap<P4ChangeList> listed = new Long2ObjectOpenHashMap<P4ChangeList>();
        for (long id : new long[]{7, 3, 12, 5}) {
            listed.put(id, new P4ChangeList(id));
        }
        // Ids are added unordered; start and end are the lowest, 3, and highest, 12.
        revList.add(listed);
        assertEquals(3, revList.getStartRevision());
        assertEquals(12, revList.getEndRevision());
        // A block of 3 listed ids from the start covers 3, 5 and 7, ending at 7.
        assertEquals(7, revList.getBlockEnd(3));
        // Removing below 8 leaves only 12, so the next block ends there.
        revList.removeUpto(7 + 1);
        assertEquals(12, revList.getStartRevision());
        assertEquals(12, revList.getBlockEnd(3));
        revList.removeUpto(13);
        assertEquals(true, revList.isEmpty());
        // With nothing left, block end is -1.
        assertEquals(-1, revList.getBlockEnd(3));
    }

    @Test
    public void browseListsAStoredRevisionAndReadsItsTextFromTheServer() throws Exception {
        // A relative path, so the test must run from the module root.
        String p4 = new File("stubs/p4").getAbsolutePath();
        File content = tmp.newFile("a1");
        Files.write(content.toPath(), "one\ntwo\n".getBytes(StandardCharsets.UTF_8));
        // Submits the content of a1 as //depot/main/a.txt under the temporary root, the server set
        // in openCache; a non-zero exit fails the test.
        Process submit = new ProcessBuilder(p4, "admin-submit", tmp.getRoot().getAbsolutePath(), "alice", "ws", "first",
                "//depot/main/a.txt=" + content.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, submit.waitFor());
        // Later client commands run this executable.
        P4Exec.setupExecutable(p4);

        P4RevInfo rev = new P4RevInfo();
        rev.setP4ChangeSetId(1);
        // The path is relative to the depot path //depot set in openCache.
        rev.setPath(new Path("main/a.txt"));
        rev.setFileRev(1);
        rev.setFileType(1);
        rev.setAdded(true);
        rev.addBranch(P4RepoBranches.MAIN_BRANCH);
        cache.getFileRevisionDAO().insertNew(rev, null, false);

        // listFiles finds the file from the stored revision, without asking the server.
        assertEquals(Collections.singletonList(new Path("main/a.txt")), new ArrayList<Path>(cache.listFiles(new Path("main"))));
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // Fetches revision 1's text from the server and writes its bytes to the stream.
        cache.getTextRevision(new RevInfoKey(new Path("main/a.txt"), "1"), text);
        assertEquals("one\ntwo\n", text.toString("UTF-8"));
    }

    @Test
    public void unicodeFilesOfAUnicodeServerAreReadInTheCharsetTheClientAsksFor() throws Exception {
        P4RepType p4Def = ((P4RepositoryInfo.P4ScmConfig) cache.getRepoInfo().getConfig().getScmConfig()).getP4();
        // The repository's config is changed in place after the cache was built, and the test
        // expects getTextEncoding to see it.
        p4Def.setUnicode(true);
        p4Def.setCharset("ISO-8859-1");
        for (String name : new String[]{"u.txt", "t.txt"}) {
            P4RevInfo rev = new P4RevInfo();
            rev.setP4ChangeSetId(1);
            rev.setPath(new Path("main/" + name));
            rev.setFileRev(1);
            rev.setFileType(1);
            rev.setAdded(true);
            // Only u.txt is flagged unicode; t.txt is not.
            rev.setUnicode(name.equals("u.txt"));
            rev.addBranch(P4RepoBranches.MAIN_BRANCH);
            cache.getFileRevisionDAO().insertNew(rev, null, false);
        }

        // u.txt, flagged unicode, reads as UTF-8, while t.txt takes the configured ISO-8859-1.
        assertEquals(StandardCharsets.UTF_8, cache.getTextEncoding(new RevInfoKey(new Path("main/u.txt"), "1")));
        assertEquals(StandardCharsets.ISO_8859_1, cache.getTextEncoding(new RevInfoKey(new Path("main/t.txt"), "1")));
    }
}
