/*
 * Before each test, builds a Git repository configuration over an empty remote folder, a context
 * over a clone folder, a fresh database and indexes, and a GitCache over them. A ManifestProcessor
 * shares the cache and its file revision store. Revisions go straight into that store, and saving
 * a commit's manifest with its parent then makes them readable by commit. The first test works
 * only on stored revisions; the second turns the clone folder into a real repository so stored
 * revisions can be read as text.
 */
package com.atlassian.fisheye.git;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.atlassian.event.internal.SimpleEventPublisher;
import com.atlassian.fisheye.git.client.GitContext;
import com.atlassian.fisheye.git.db.GitRevInfo;
import com.atlassian.fisheye.manifest.ManifestProcessor;
import com.atlassian.fisheye.pipeline.ChangeSetPipeline;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.RepositoryConfigFactory;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.crossrepo.BranchIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexer;
import com.evbevex.fisheye.crossrepo.PathIndexerCache;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The manifests a Git scan saves per commit, and the revisions read back through them: a path's
 * revision at a commit, a deleted path, content hash matching, full manifests past the maximum
 * depth, and the head revisions of a branch. The revisions are stored as the import of a
 * repository stores its initial revisions, with no author, which the committer limit lets by.
 */
public class GitManifestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DorsaVoHandle dbh;
    private File clone;
    private GitCache cache;
    private ManifestProcessor manifests;

    @Before
    public void openCache() throws Exception {
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("gitmanifest");
        def.addNewGit().setLocation(tmp.newFolder("remote").getAbsolutePath());
        RepositoryConfig config = new RepositoryConfigFactory().createRepositoryConfig(def, new DefaultLicenseEnforcer(0));
        clone = tmp.newFolder("clone");
        // The clone folder given to the context is the one the browse test later turns into a
        // repository.
        GitContext context = new GitContext("gitmanifest", (GitScmConfig) config.getScmConfig(), clone, config);
        File db = new File(tmp.getRoot(), "cache.db");
        DorsaVoUtil.createIfNeccessary(db);
        dbh = new DorsaVoHandle(db);
        CrossRepLuceneIndex index = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
        IndexingContext indexingContext = new IndexingContext(index, new ChangeSetPipeline(), new SimpleEventPublisher(), null,
                new PathIndexer(index, new PathIndexerCache()), new BranchIndexer(index));
        cache = new GitCache(config, context, 1L, 1, dbh,
                new LuceneConnection<LuceneIndexes>(tmp.newFolder("index"), LuceneIndexes.class, config.getMasterAnalyzer()),
                indexingContext);
        // The processor writes manifests through the same cache and revision store that the reads
        // below use.
        manifests = new ManifestProcessor(config.getStatus(), cache, context, cache.getFileRevisionDAO());
    }

    @After
    public void closeCache() throws Exception {
        dbh.close();
    }

    /**
     * Stores one revision of a path at a commit on master; dead marks it as a deletion, otherwise
     * it is an addition.
     */
    private void store(String csid, long date, String path, String hash, boolean dead) throws Exception {
        GitRevInfo rev = new GitRevInfo();
        rev.setPath(new Path(path));
        rev.setRevision(csid);
        rev.setDate(date);
        rev.setFileType(1);
        rev.addBranch("master");
        rev.setDestHash(hash);
        rev.setSrcHash("0000000000000000000000000000000000000000");
        rev.setEmail("");
        rev.setDead(dead);
        rev.setAdded(!dead);
        cache.getFileRevisionDAO().insertNew(rev, null, false);
    }

    /**
     * Gives the content hash of the path as seen at the commit, or null when no revision is
     * visible there.
     */
    private String hashAt(String path, String csid) {
        GitRevInfo rev = cache.getFileRevisionAtManifest(new Path(path), csid);
        return rev == null ? null : rev.getDestHash();
    }

    @Test
    public void revisionsAreReadThroughTheCommitManifests() throws Exception {
        String h1 = "1111111111111111111111111111111111111111";
        String h2 = "2222222222222222222222222222222222222222";
        String h3 = "3333333333333333333333333333333333333333";
        String dead = "0000000000000000000000000000000000000000";
        store("c1", 1000L, "a.txt", h1, false);
        store("c1", 1000L, "sub/b.txt", h2, false);
        // c1 is saved with no parent; c2 is later saved against c1.
        manifests.saveSimpleManifest("c1", null);
        store("c2", 2000L, "a.txt", h3, false);
        store("c2", 2000L, "sub/b.txt", dead, true);
        manifests.saveSimpleManifest("c2", "c1");

        assertEquals(h1, hashAt("a.txt", "c1"));
        assertEquals(h2, hashAt("sub/b.txt", "c1"));
        // c2 sees the new a.txt, while sub/b.txt, stored as dead at c2, no longer has a revision
        // there.
        assertEquals(h3, hashAt("a.txt", "c2"));
        assertNull("a path deleted at the commit has no revision there", hashAt("sub/b.txt", "c2"));

        // an older content of the path is found by its hash only when asked to
        assertEquals(h1, cache.getFileRevisionAtManifest(new Path("a.txt"), h1, "c2", true).getDestHash());
        // Without hash matching, h1 is not the content at c2, so nothing is found.
        assertNull(cache.getFileRevisionAtManifest(new Path("a.txt"), h1, "c2", false));

        // past the maximum depth a commit gets a full manifest, which still holds its parent's paths
        manifests.setMaxManifestDepth(1);
        store("c3", 3000L, "c.txt", h2, false);
        manifests.saveSimpleManifest("c3", "c2");
        // With a maximum depth of 1, c3 is not stacked on c2 but saved as a full manifest, which
        // its depth of 0 shows.
        assertEquals(0, cache.getManifestDAO().load("c3").getDepth());
        // The full manifest still has a.txt from c2 and the new c.txt, and still lacks the deleted
        // sub/b.txt.
        assertEquals(h3, hashAt("a.txt", "c3"));
        assertEquals(h2, hashAt("c.txt", "c3"));
        assertNull(hashAt("sub/b.txt", "c3"));

        // Rebuilding heads from c3 gives the latest revision of each path on master, including the
        // deletion of sub/b.txt at c2. The list is sorted so the check does not depend on the
        // store's order.
        cache.rebuildHeadsOnBranch(new Branch("master", "c3", BranchState.ACTIVE));
        List<String> heads = new ArrayList<String>();
        for (GitRevInfo rev : cache.getFileRevisionDAO().getRevisionsAtBranchHead("master")) {
            heads.add(rev.getPath() + "@" + rev.getRevision());
        }
        java.util.Collections.sort(heads);
        assertEquals("[a.txt@c2, c.txt@c3, sub/b.txt@c2]", heads.toString());
    }

    /**
     * Runs git in the folder with errors merged into the output, fails the test on a non-zero
     * exit, and returns the output trimmed.
     */
    private static String git(File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add("git");
        cmd.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(org.apache.commons.io.IOUtils.toByteArray(p.getInputStream()), "UTF-8");
        assertEquals(cmd + ": " + out, 0, p.waitFor());
        return out.trim();
    }

    @Test
    public void browseListsStoredFilesAndReadsTheirTextFromTheClone() throws Exception {
        git(clone, "init", "-q");
        java.nio.file.Files.createDirectories(new File(clone, "sub").toPath());
        java.nio.file.Files.write(new File(clone, "sub/b.txt").toPath(), "bee\n".getBytes("UTF-8"));
        git(clone, "add", ".");
        // The identity is given on the command line, so no git settings are needed.
        git(clone, "-c", "user.name=A", "-c", "user.email=a@example.com", "commit", "-q", "-m", "one");
        String commit = git(clone, "rev-parse", "HEAD");
        // The blob id of sub/b.txt is stored as the revision's content hash, pointing at the
        // content the clone holds for it.
        String blob = git(clone, "rev-parse", "HEAD:sub/b.txt");

        store(commit, 1000L, "sub/b.txt", blob, false);
        // The stored revision alone makes sub/b.txt a listed file under sub and gives it a history
        // that includes the commit.
        assertEquals(java.util.Collections.singletonList(new Path("sub/b.txt")), new ArrayList<Path>(cache.listFiles(new Path("sub"))));
        assertEquals(true, cache.isFile(new Path("sub/b.txt")));
        assertEquals(commit, cache.getFileHistory(new Path("sub/b.txt"), true).getRevision(commit).getRevision());

        java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
        cache.getTextRevision(new com.evbevex.fisheye.rep.RevInfoKey(new Path("sub/b.txt"), commit), text);
        // The text is read from the clone for the path at the commit and written into the stream.
        assertEquals("bee\n", text.toString("UTF-8"));
    }
}
