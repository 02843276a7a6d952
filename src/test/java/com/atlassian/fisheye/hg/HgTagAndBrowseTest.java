/*
 * Builds a two-commit Mercurial clone, then wires an HgCache directly over it with its own
 * database file, cross-repository index and Lucene index, without any scanning engine. store
 * writes revisions and changesets straight through the cache's DAOs. The test then tags the later
 * commit and checks that files from both commits carry the tag. It prunes the tag by passing an
 * empty set of current tags, and reads a stored file's text back through the cache. The database
 * handle is kept in a field so the After method can close it whether or not the test passed.
 */
package com.atlassian.fisheye.hg;

import static org.junit.Assert.assertEquals;

import com.atlassian.event.internal.SimpleEventPublisher;
import com.atlassian.fisheye.hg.client.HgContext;
import com.atlassian.fisheye.hg.db.HgChangeSet;
import com.atlassian.fisheye.hg.db.HgRevInfo;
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
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.Tag;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tags and browses a Mercurial repository through its cache: the revisions of a tagged commit
 * are found among its ancestors in the clone, a tag gone from the repository is pruned, and a
 * stored revision's text is read from the clone. The revisions are stored as the import of a
 * repository stores its initial revisions, with no author, which the committer limit lets by.
 */
public class HgTagAndBrowseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only once the database is opened, so closeCache skips it when the test failed before
     * that point.
     */
    private DorsaVoHandle dbh;

    @After
    public void closeCache() throws Exception {
        if (dbh != null) {
            dbh.close();
        }
    }

    /**
     * Runs hg with the given arguments in dir, with stdout and stderr merged, and fails unless the
     * exit code is 0. The output is trimmed, so a node hash from log has no trailing newline.
     */
    private static String hg(File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add("hg");
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(IOUtils.toByteArray(p.getInputStream()), StandardCharsets.UTF_8);
        assertEquals(cmd + ": " + out, 0, p.waitFor());
        return out.trim();
    }

    @Test
    public void tagsApplyToTheTaggedCommitsFilesAndTextIsReadFromTheClone() throws Exception {
        File clone = tmp.newFolder("clone");
        hg(clone, "init");
        Files.write(new File(clone, "a.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
        hg(clone, "commit", "-q", "-A", "-u", "A", "-m", "first");
        // c1 is the full hash of the first commit, which added only a.txt.
        String c1 = hg(clone, "log", "-r", "tip", "--template", "{node}");
        Files.write(new File(clone, "b.txt").toPath(), "bee\n".getBytes(StandardCharsets.UTF_8));
        hg(clone, "commit", "-q", "-A", "-u", "A", "-m", "second");
        // c2 is the full hash of the second commit, which added b.txt and left a.txt as it was.
        String c2 = hg(clone, "log", "-r", "tip", "--template", "{node}");

        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("hgtags");
        def.addNewHg().setLocation(clone.getAbsolutePath());
        RepositoryConfig config = new RepositoryConfigFactory().createRepositoryConfig(def, new DefaultLicenseEnforcer(0));
        File db = new File(tmp.getRoot(), "cache.db");
        // The database file must exist before the handle opens it.
        DorsaVoUtil.createIfNeccessary(db);
        dbh = new DorsaVoHandle(db);
        CrossRepLuceneIndex index = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
        IndexingContext indexingContext = new IndexingContext(index, new ChangeSetPipeline(), new SimpleEventPublisher(), null,
                new PathIndexer(index, new PathIndexerCache()), new BranchIndexer(index));
        HgCache cache = new HgCache(config, new HgContext("hgtags", (HgScmConfig) config.getScmConfig(), clone, config), 1L, 1,
                dbh, new LuceneConnection<LuceneIndexes>(tmp.newFolder("index"), LuceneIndexes.class, config.getMasterAnalyzer()),
                indexingContext);

        // Dates 1000 and 2000 make c2 the later changeset; each call stores one added file.
        store(cache, c1, 1000L, "a.txt");
        store(cache, c2, 2000L, "b.txt");
        Tag tag = new Tag("v1", c2);
        // applyTag marks the stored file revisions, and addTag records the tag itself, which
        // getTag then returns.
        cache.applyTag(tag);
        cache.getChangeSetDAO().addTag(tag);
        assertEquals(tag, cache.getTag("v1"));
        // a.txt was last changed in c1, an ancestor of c2 in the clone, so its latest revision
        // carries v1 too.
        assertEquals(Collections.singletonList("v1"), cache.getLatestFileRevision(new Path("a.txt")).getTags());
        assertEquals(Collections.singletonList("v1"), cache.getLatestFileRevision(new Path("b.txt")).getTags());

        // An empty set of current tags means v1 is gone from the repository, so it is dropped both
        // from the tag records and from the file revisions.
        cache.pruneDeletedTags(Collections.<Tag>emptySet());
        assertEquals(null, cache.getTag("v1"));
        assertEquals(Collections.emptyList(), cache.getLatestFileRevision(new Path("a.txt")).getTags());

        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // The text comes from the clone at c1, where a.txt held exactly "one\n".
        cache.getTextRevision(new RevInfoKey(new Path("a.txt"), c1), text);
        assertEquals("one\n", text.toString("UTF-8"));
    }

    /**
     * Stores one file revision and the changeset with the same id, both on branch default and with
     * the same date. The revision is marked as added and no author is set on either record.
     */
    private static void store(HgCache cache, String csid, long date, String path) throws Exception {
        HgRevInfo rev = new HgRevInfo();
        rev.setPath(new Path(path));
        rev.setRevision(csid);
        rev.setDate(date);
        rev.setFileType(1);
        rev.addBranch("default");
        rev.setAdded(true);
        cache.getFileRevisionDAO().insertNew(rev, null, false);
        HgChangeSet cs = cache.getChangeSetDAO().createChangeSet(csid);
        cs.setDate(date);
        cs.setBranch("default");
        cache.getChangeSetDAO().store(cs);
    }
}
