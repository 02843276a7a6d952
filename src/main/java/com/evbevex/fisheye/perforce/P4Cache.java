/*
 * Perforce revision cache over the local store. One set of string tables is made at construction
 * and shared by the base cache and three DAOs: file revisions, change lists and directories.
 * Metadata lookups go through those DAOs. File text is fetched from the server by a new p4 client
 * on each call, and all such clients share one throttle. updateChangeSet rewrites a stored change
 * list, and every file revision in it, from the server's current details.
 */
package com.evbevex.fisheye.perforce;

import com.atlassian.fisheye.RuntimeWrappedException;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.perforce.client.P4ChangeList;
import com.evbevex.fisheye.perforce.client.P4Client;
import com.evbevex.fisheye.perforce.client.P4ClientException;
import com.evbevex.fisheye.perforce.client.P4Fix;
import com.evbevex.fisheye.perforce.db.P4ChangeSetDAO;
import com.evbevex.fisheye.perforce.db.P4RevInfo;
import com.evbevex.fisheye.perforce.db.P4RevInfoDAO;
import com.evbevex.fisheye.perforce.db.P4StringTables;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.SortedMapFileHistory;
import com.evbevex.fisheye.rep.impl.CommonDirInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.util.Throttle;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;

import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The cache of a Perforce repository: its change lists and file revisions as the scanner stored
 * them, read back for the pages. File contents come from the server through the p4 client.
 */
public class P4Cache extends BaseRevisionCache<P4RevInfo, P4ChangeSetImpl, P4StringTables> {

    private final P4RepositoryInfo repoInfo;
    private final P4RevInfoDAO fileRevDAO;
    private final P4ChangeSetDAO csDAO;
    private final CommonDirInfoDAO dirDAO;
    /**
     * Shared by every client this cache allocates.
     */
    private final Throttle throttle = new Throttle();

    public P4Cache(P4RepositoryInfo repoInfo, long cacheSerial, int version, DorsaVoHandle dbh,
                   LuceneConnection<LuceneIndexes> luceneConnection, IndexingContext indexingContext) {
        // Creates the string tables once and passes them on, so the base cache and the DAOs all
        // use the same instance.
        this(repoInfo, cacheSerial, version, dbh, luceneConnection, new P4StringTables(dbh), indexingContext);
    }

    private P4Cache(P4RepositoryInfo repoInfo, long cacheSerial, int version, DorsaVoHandle dbh,
                    LuceneConnection<LuceneIndexes> luceneConnection, P4StringTables stringTables, IndexingContext indexingContext) {
        super(repoInfo.getStatus(), cacheSerial, version, dbh, luceneConnection, stringTables,
                repoInfo.getConfig().getLicenseEnforcer(), indexingContext, repoInfo.isCaseSensitive());
        this.repoInfo = repoInfo;
        // Built before the change set DAO, which takes it as an argument.
        fileRevDAO = new P4RevInfoDAO(dbh, stringTables, repoInfo.isCaseSensitive(), repoInfo.getName(),
                repoInfo.getConfig().getLicenseEnforcer());
        csDAO = new P4ChangeSetDAO(repoInfo.getStatus(), dbh, stringTables, fileRevDAO, repoInfo.getConfig().getLicenseEnforcer());
        dirDAO = new CommonDirInfoDAO(dbh, stringTables, repoInfo.isCaseSensitive());
    }

    @Override
    public P4ChangeSetDAO getChangeSetDAO() {
        return csDAO;
    }

    @Override
    public P4RevInfoDAO getFileRevisionDAO() {
        return fileRevDAO;
    }

    public P4RepositoryInfo getRepoInfo() {
        return repoInfo;
    }

    /**
     * @return a client of the repository's server, logged in
     */
    public P4Client allocateClient() {
        try {
            // A new client is made on each call. Its checked failure is rethrown unchecked.
            return new P4Client(repoInfo, throttle, getStatus());
        } catch (P4ClientException e) {
            throw new RuntimeWrappedException(e);
        }
    }

    public String getRepositoryName() {
        return repoInfo.getName();
    }

    public ScmType getRepositoryType() {
        return ScmType.P4;
    }

    public String getDefaultBranch() {
        return P4RepoBranches.MAIN_BRANCH;
    }

    public boolean isAuthorLocEnabled() {
        return repoInfo.getConfig().isAuthorLocEnabled();
    }

    /**
     * @return null: branches come from branch specs, not from where a path lies
     */
    public String getImpliedBranch(Path path) {
        return null;
    }

    public boolean isStoreDiffs() {
        return repoInfo.getConfig().isStoreDiffs();
    }

    /**
     * @return null: the blame of a Perforce revision is worked out from its stored hunks
     */
    public Blame getBlameFallback(RevInfoKey key) {
        return null;
    }

    public void visitChangesetIds(long afterId, UniqueStringTable.Visitor visitor) throws DbException {
        // Visits change list ids whose table index comes after afterId. For example, afterId 41
        // starts the visit at 42.
        getStringTables().changeSetIdDB.visit(visitor, (int) afterId + 1);
    }

    @Override
    public P4RevInfo getFileRevision(int revid) throws DbException {
        return fileRevDAO.load(revid);
    }

    public P4RevInfo getLatestFileRevision(Path path) throws DbException {
        int revid = fileRevDAO.getLatestPathRevid(path);
        // -1 means the path has no stored revision, which is reported as null.
        return revid == -1 ? null : fileRevDAO.load(revid);
    }

    public boolean isFile(Path path) throws DbException {
        P4RevInfo latest = getLatestFileRevision(path);
        // A path with no stored revision is never a file.
        return latest != null && latest.getFileType() == 1;
    }

    public boolean isDir(Path path) throws DbException {
        // The root counts as a directory even without a stored directory entry.
        return path.isRoot() || dirDAO.exists(path);
    }

    public Collection<Path> listFiles(Path dir) throws DbException {
        return dirDAO.listFiles(dir);
    }

    public Collection<Path> listDirs(Path dir) throws DbException {
        return dirDAO.listDirs(dir);
    }

    /**
     * @return the stored change list numbers from start to end
     */
    public LongSet getChangesets(long start, long end) throws DbException {
        return fileRevDAO.getChangeSets(start, end);
    }

    /**
     * @return the encoding of the revision's text: the server's for unicode files, else the
     *         repository's
     */
    public Charset getTextEncoding(RevInfoKey key) throws DbException {
        // An unknown key falls through to the repository's encoding.
        int revid = getRevId(key);
        P4RevInfo rev = revid == -1 ? null : fileRevDAO.load(revid);
        if (rev != null && rev.isUnicode() && repoInfo.isUnicode()) {
            // the client asks a unicode server for utf8 (-C utf8), so unicode files come in it
            return StandardCharsets.UTF_8;
        }
        // Charset.forName throws if the configured encoding name is unsupported.
        return Charset.forName(repoInfo.getEncoding());
    }

    /**
     * Replaces what is stored of a change list, and of its file revisions, with what the server
     * now says of it: its author, description, date and the jobs it fixes.
     */
    public void updateChangeSet(P4ChangeSetImpl changeSet, P4ChangeList changeList) throws DbException, LicensePolicyException {
        // The change list itself is stored before its revisions are touched.
        changeSet.setAuthor(changeList.getAuthor());
        changeSet.setComment(changeList.getComment());
        changeSet.setDate(changeList.getDate());
        csDAO.store(changeSet);

        // The job names are collected once and written to every revision of the change list.
        List<String> jobs = new ArrayList<String>();
        for (P4Fix fix : changeList.getFixes()) {
            jobs.add(fix.getJobName());
        }
        CommonRevInfoDAO commonDAO = fileRevDAO.getCommonRevInfoDAO();
        IntList revids = fileRevDAO.getChangeSetRevids(changeSet.getId());
        // Each revision gets the same author, comment, date and jobs, so revision views agree with
        // the change list.
        for (int revid : revids) {
            commonDAO.updateAuthor(revid, changeList.getAuthor());
            commonDAO.updateComment(revid, changeList.getComment());
            commonDAO.updateDate(revid, changeList.getDate());
            fileRevDAO.updateFixedJobs(revid, jobs);
        }
    }

    /**
     * Writes the text of the stored revision, as the server gives it.
     */
    public void getTextRevision(RevInfoKey key, final OutputStream out) throws DbException {
        int revid = getRevId(key);
        if (revid == -1) {
            throw new DbException("No revision " + key + " in " + getRepositoryName());
        }
        P4RevInfo rev = fileRevDAO.load(revid);
        // The content is asked for at the revision's own change list number.
        long changeList = rev.getP4ChangeSetId();
        try {
            // The callback wraps a copy failure in RuntimeWrappedException so it can leave the
            // lambda. The catch below turns it, a client error, or a wrapped login failure from
            // allocateClient into a DbException.
            allocateClient().streamContent(repoInfo.getServerPath(rev.getPath(), changeList), changeList, null,
                    (watchdog, is, encoding) -> {
                        try {
                            IOHelper.copyStream(is, out);
                        } catch (IOException e) {
                            throw new RuntimeWrappedException(e);
                        }
                    });
        } catch (P4ClientException | RuntimeWrappedException e) {
            throw new DbException("Unable to read " + key + " from " + getRepositoryName(), e);
        }
    }

    /**
     * @return the path's revisions by change list
     */
    public FileHistory getFileHistory(Path path, boolean physicalOnly) throws DbException {
        // Keyed by change list number, with values ordered by revision id within each key. Several
        // revisions of the path in one change list are all kept, while two with the same revision
        // id would count as one.
        TreeMultimap<Long, FileRevision> revisions = TreeMultimap.create(Ordering.<Long>natural(),
                Ordering.natural().onResultOf(new com.google.common.base.Function<FileRevision, Integer>() {
                    public Integer apply(FileRevision rev) {
                        return rev.getRevID();
                    }
                }));
        for (Map.Entry<Long, Integer> entry : fileRevDAO.getPathRevisions(path).entrySet()) {
            P4RevInfo rev = fileRevDAO.load(entry.getValue());
            // Ids whose revision doesn't load are left out of the history.
            if (rev != null) {
                revisions.put(entry.getKey(), rev);
            }
        }
        return new SortedMapFileHistory(path, revisions) {
        };
    }
}
