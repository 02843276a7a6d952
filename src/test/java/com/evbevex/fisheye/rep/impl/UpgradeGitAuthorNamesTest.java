package com.evbevex.fisheye.rep.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.fisheye.git.GitCache;
import com.atlassian.fisheye.git.GitScmConfig;
import com.atlassian.fisheye.git.db.GitChangeSet;
import com.atlassian.fisheye.git.db.GitRevInfo;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.cache.RevisionCacheProperties;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.RevInfoKey;

import com.dorsavo.Cu;

import java.io.File;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A Git repository's store in the form of before commit e-mails were part of author names: a
 * commit whose revision kept its author's e-mail apart. Its repository's start brings it up to date. The repository runs on a server without a
 * licence, so the store is written through its DAOs with no author, as a scan without one would.
 */
public class UpgradeGitAuthorNamesTest {
    /**
     * Each test gets fresh folders for the Git repository, the repository's store and the
     * cross-repository index.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RepositoryHandle handle;
    private CrossRepLuceneIndex crossRep;

    /**
     * The handle was built over crossRep, so it is stopped before the index is closed. Either
     * field may still be null if the test failed before setting it.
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
     * Runs git in dir and fails the test on a non-zero exit code, so git has to be on the PATH.
     */
    private static void git(File dir, String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "git";
        System.arraycopy(args, 0, cmd, 1, args.length);
        assertEquals(0, new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor());
    }

    @Test
    public void aRepositoryStartBringsAStoreInAnOlderLayoutUpToDate() throws Exception {
        File repo = tmp.newFolder("gitrepo");
        git(repo, "init", "-q");
        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("gitrep");
        def.addNewGit().setLocation(repo.getAbsolutePath());
        final File repoDir = tmp.newFolder("var-gitrep");
        RepositoryConfig config = new RepositoryConfig(def, new GitScmConfig(def.getGit())) {
            @Override
            public File getRepositoryDir() {
                return repoDir;
            }
        };
        // With no licence the DAOs store revisions with no author, which is the layout the upgrade
        // has to extend.
        config.setLicenseEnforcer(new DefaultLicenseEnforcer(0));
        crossRep = new CrossRepLuceneIndex(tmp.newFolder("crossrep"));
        handle = new RepositoryHandle(config, new IndexingContext(crossRep, null, null, null, null, null), null);
        // Keeps a background scan of the empty Git repository out of the store while the test
        // writes to it.
        handle.setDisableBackgroundUpdaterOnInit(true);
        boolean ran = handle.run(config);
        assertTrue(handle.getStateDescription(), ran);
        RepositoryEngine engine = handle.acquireEngine();
        GitCache cache = (GitCache) engine.getInternalRevisionCache();

        GitRevInfo rev = new GitRevInfo();
        rev.setPath(new Path("a.txt"));
        rev.setRevision("c1");
        rev.setChangeSetId("c1");
        rev.setDate(1000L);
        rev.setComment("first");
        rev.setEmail("alice@example.com");
        rev.setDestHash("0123abcd");
        rev.setAdded(true);
        cache.getFileRevisionDAO().insertNew(rev, null, false);
        GitChangeSet cs = cache.getChangeSetDAO().createChangeSet("c1");
        cs.setDate(1000L);
        cs.setComment("first");
        cache.getChangeSetDAO().store(cs);
        // the store in the layout of version 11, the ancestry upgrade of that version already done
        BaseUpgradeTask.markTaskRun("upgrade-changeset-ancestry-3", cache);
        // and from before the filename search
        cache.getInfDb().get().deleteSubspace(Cu.alloc().append(CommonSchema.E_LCFILENAMEID_TO_REVID));
        // Written after the stop, so the next run reads version 11 and upgrades the store from
        // there.
        cache.commit();
        handle.stop();
        File props = new File(new File(repoDir, "cache"), "cache.properties");
        FileUtils.writeStringToFile(props, "version=11\n", "UTF-8");

        // the repository's start brings the store up to date
        assertTrue(handle.getStateDescription(), handle.run(config));
        cache = (GitCache) handle.acquireEngine().getInternalRevisionCache();
        // 16 is the version the store reaches after every upgrade from 11 has run.
        assertEquals(16, new RevisionCacheProperties(props).getVersion());
        Cu filenames = Cu.alloc().append(CommonSchema.E_LCFILENAMEID_TO_REVID);
        // The filename subspace deleted above holds entries again, so the upgrade rebuilt it.
        assertTrue(cache.getInfDb().get().next(filenames, filenames.length()));

        String author = CommonRevInfoDAO.DEFAULT_AUTHOR + " <alice@example.com>";
        assertEquals(author, cache.getFileRevision(new RevInfoKey(new Path("a.txt"), "c1")).getAuthor());
        assertEquals(author, cache.getChangeSet("c1").getAuthor());
        assertTrue(cache.getChangeSetDAO().getAllAuthors().contains(author));

        // done once: the name is not extended again on the next start
        handle.stop();
        // Going back to version 11 reruns the upgrades. The author task must be recorded as done,
        // or the e-mail would be appended a second time.
        FileUtils.writeStringToFile(props, "version=11\n", "UTF-8");
        assertTrue(handle.getStateDescription(), handle.run(config));
        assertEquals(author, handle.acquireEngine().getInternalRevisionCache().getChangeSet("c1").getAuthor());
    }
}
