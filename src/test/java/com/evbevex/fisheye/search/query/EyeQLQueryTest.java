/*
 * A real store, a per-repo content index and a cross-repo metadata index back a revision cache
 * that answers only what these queries need. A proxy engine hands out those pieces by method name.
 * Each commit call stores one file revision through the cache's revision DAO and indexes its
 * changeset comment. The rows helper parses EyeQL into a FishQuery and runs it through
 * BaseQueryEvaluator, so each assertion sees the finished rows. The five commits are tuned so path
 * filters, date order, offsets, per-changeset counts and sums, comment matching and an author
 * clause each give a known answer.
 */
package com.evbevex.fisheye.search.query;

import com.atlassian.fisheye.db.BaseFileRevisionDAO;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.DorsaVoUtil;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.ChangeSetDAO;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.rep.impl.DefaultLicenseEnforcer;
import com.evbevex.fisheye.search.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.lucene.index.IndexWriter;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * EyeQL queries run the way the program runs them: parsed, evaluated by BaseQueryEvaluator with
 * QueryBuilder over a repository's stored revisions and indexes, then ordered, grouped and
 * limited. The server has no licence, so the commits carry no author.
 */
public class EyeQLQueryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DorsaVoHandle dbh;
    private TestCache cache;
    private CrossRepLuceneIndex crossRep;
    private LuceneConnection<LuceneIndexes> perRepo;
    private RepositoryEngine engine;
    /**
     * Paths stored by commit; isFile and isDir read this set, so any path never committed, such as
     * /trunk, counts as a directory.
     */
    private final Set<String> files = new HashSet<String>();

    /**
     * Loads one stored revision by revid into a fresh CommonFileRevision through the inherited
     * commonDAO; the name "repo" matches what the cache and the engine report.
     */
    static class RevDAO extends BaseFileRevisionDAO<CommonFileRevision, CommonStringTables> {
        RevDAO(DorsaVoHandle dbh, CommonStringTables stringTables) {
            super("repo", dbh, stringTables, new DefaultLicenseEnforcer(0));
        }

        public CommonFileRevision load(int revid) throws DbException {
            CommonFileRevision revision = new CommonFileRevision();
            commonDAO.load(revid, revision);
            return revision;
        }
    }

    /** The revision cache of a repository that only holds what the test stores. */
    class TestCache extends BaseRevisionCache<CommonFileRevision, ChangeSetImpl<CommonFileRevision>, CommonStringTables> {
        private final RevDAO revDAO;

        TestCache(CommonStringTables stringTables) {
            // The super call reads the outer dbh and perRepo fields, so storeRepository must
            // assign both before it builds the cache.
            super(new RepositoryStatus("repo"), 1, 1, dbh, perRepo, stringTables, new DefaultLicenseEnforcer(0), null, true);
            revDAO = new RevDAO(dbh, stringTables);
        }

        public ChangeSetDAO<CommonFileRevision, ChangeSetImpl<CommonFileRevision>> getChangeSetDAO() {
            // Methods that throw here are ones these queries do not need; a query that comes to
            // need one fails with this exception instead of a wrong answer.
            throw new UnsupportedOperationException();
        }

        public RevDAO getFileRevisionDAO() {
            return revDAO;
        }

        public FileHistory getFileHistory(Path path, boolean physicalOnly) {
            throw new UnsupportedOperationException();
        }

        public String getRepositoryName() {
            return "repo";
        }

        public ScmType getRepositoryType() {
            return ScmType.SVN;
        }

        public String getDefaultBranch() {
            return "trunk";
        }

        public boolean isAuthorLocEnabled() {
            return false;
        }

        public String getImpliedBranch(Path path) {
            return "trunk";
        }

        public FileRevision getLatestFileRevision(Path path) {
            throw new UnsupportedOperationException();
        }

        public boolean isFile(Path path) {
            return files.contains(path.getPath());
        }

        public boolean isDir(Path path) {
            // Everything that is not a committed file path is treated as a directory, which lets
            // "from dir /trunk" resolve.
            return !isFile(path);
        }

        public void visitChangesetIds(long afterId, UniqueStringTable.Visitor visitor) {
            throw new UnsupportedOperationException();
        }

        public boolean isStoreDiffs() {
            return false;
        }

        public Blame getBlameFallback(RevInfoKey key) {
            throw new UnsupportedOperationException();
        }
    }

    @Before
    public void storeRepository() throws Exception {
        File file = new File(tmp.getRoot(), "cache.db");
        DorsaVoUtil.createIfNeccessary(file);
        dbh = new DorsaVoHandle(file);
        perRepo = new LuceneConnection<LuceneIndexes>(tmp.newFolder("idx"), LuceneIndexes.class, CrossRepLuceneIndex.ANALYZER);
        crossRep = new CrossRepLuceneIndex(tmp.newFolder("xrep"));
        cache = new TestCache(new CommonStringTables(dbh));

        // r1 is kept so the changeset 3 revision can name it as its direct ancestor.
        int r1 = commit("1", 1000L, "trunk/a.txt", null, "Add the readme");
        // Changeset 2 holds two files with the same date, which gives the group of two revisions
        // and 20 added lines checked later.
        commit("2", 2000L, "trunk/src/B.java", null, "Add the parser");
        commit("2", 2000L, "trunk/src/C.java", null, "Add the parser");
        // A modification of a.txt: with a link, setAdded is false and only 2 lines are added.
        commit("3", 3000L, "trunk/a.txt", new AncestorLink(AncestorLink.Type.DIRECT, new int[]{r1}), "Fix the readme");
        // Lies under branches, outside /trunk, so only queries without the dir clause can see it.
        commit("4", 4000L, "branches/x/d.txt", null, "Branch work");
        // Makes the stored revisions durable in the store before queries read them.
        dbh.commit();

        RepositoryType def = RepositoryType.Factory.newInstance();
        def.setName("repo");
        final RepositoryConfig cfg = new RepositoryConfig(def, null);
        // The engine answers only the method names listed; any other call throws with the method's
        // name, which shows a maintainer what a new query path starts to ask for.
        engine = (RepositoryEngine) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RepositoryEngine.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getName":
                            return "repo";
                        case "getCfg":
                            return cfg;
                        case "getRevisionCache":
                        case "getInternalRevisionCache":
                            return cache;
                        case "getDatabaseHandle":
                            return dbh;
                        case "getIndexConnection":
                            return perRepo;
                        case "getCrossRepLuceneConnection":
                            return crossRep.getConnection();
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private int commit(final String csid, final long date, String path, AncestorLink link, final String comment) throws Exception {
        CommonFileRevision rev = new CommonFileRevision(new Path(path), csid);
        rev.setChangeSetId(csid);
        // The branch is taken from the path prefix: trunk paths go on trunk and all others on x.
        rev.addBranch(path.startsWith("trunk") ? "trunk" : "x");
        rev.setDate(date);
        rev.setComment(comment);
        rev.setAdded(link == null);
        rev.setModify(link != null);
        rev.setLineCount(10);
        // New files count 10 added lines and modifications 2, which the sum(linesAdded) result
        // depends on.
        rev.setLinesAdded(link == null ? 10 : 2);
        files.add(path);
        // insertNew hands back the revid the store assigned, which commit returns.
        int revid = cache.getCommonRevInfoDAO().insertNew(rev, link, true, true);
        crossRep.getConnection().withWriter(CrossRepLuceneIndexes.METADATA, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter w) throws IOException {
                // The author is null, so the author clause in the test matches nothing.
                new ChangesetIndexer().indexChangeset(w, "repo", csid, null, date, comment,
                        Collections.<String>emptySet(), Collections.<String>emptyList());
                return null;
            }
        });
        return revid;
    }

    @After
    public void close() throws Exception {
        crossRep.close();
        perRepo.close();
        dbh.close();
    }

    private List<List<Object>> rows(String eyeql) throws Exception {
        FishQuery query = new QueryLangParser(new QueryLangLexer(eyeql)).query();
        // The evaluator takes the engine for repository access and a QueryBuilder over the same
        // engine to build the clause queries.
        return new BaseQueryEvaluator(engine, new QueryBuilder(engine)).performQuery(query).getRows();
    }

    @Test
    public void eyeqlQueryIsRunGroupedOrderedAndLimited() throws Exception {
        // Only a.txt matches the .txt pattern under /trunk; its revision from changeset 3 (date
        // 3000) comes before the one from changeset 1 (1000). d.txt lies under branches and is
        // left out.
        assertEquals(Arrays.asList(Arrays.asList("trunk/a.txt", "3"), Arrays.asList("trunk/a.txt", "1")),
                rows("select revisions from dir /trunk where path like **/*.txt order by date desc return path, revision limit 10"));
        // Trunk revisions, newest first, are a.txt at 3000 followed by the two 2000 revisions; the
        // test expects B before C, so offset 2 with limit 1 gives C.java.
        assertEquals(Collections.singletonList(Arrays.asList("trunk/src/C.java", 2000L)),
                rows("select revisions from dir /trunk order by date desc return path, date limit 1 offset 2"));
        // Changeset 1 has one revision with 10 lines, changeset 2 has two with 10 each, for 20,
        // and changeset 3 has one modification with 2.
        assertEquals(Arrays.asList(Arrays.asList("1", 1L, 10L), Arrays.asList("2", 2L, 20L), Arrays.asList("3", 1L, 2L)),
                rows("select revisions from dir /trunk order by date asc group by changeset return csid, count(revisions), sum(linesAdded)"));
        // Offset and limit count groups, not revisions: skipping one group and taking one gives
        // changeset 2 with its count of 2.
        assertEquals(Collections.singletonList(Arrays.asList("2", 2L)),
                rows("select revisions from dir /trunk order by date asc group by changeset return csid, count(revisions) limit 1 offset 1"));
        // Only "Branch work" contains the word, and without a dir clause the branch file is found.
        assertEquals(Arrays.asList(Arrays.asList("branches/x/d.txt")),
                rows("select revisions where comment matches work return path"));
        assertEquals(Collections.emptyList(), rows("select revisions where author = alice"));
    }
}
