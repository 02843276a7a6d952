package com.atlassian.fisheye.dvcs;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.Visitor;
import com.atlassian.fisheye.dvcs.client.DvcsCommandBuilder;
import com.atlassian.fisheye.dvcs.client.DvcsContext;
import com.atlassian.fisheye.dvcs.db.DvcsChangeSetDAO;
import com.atlassian.fisheye.dvcs.db.DvcsRevInfo;
import com.atlassian.fisheye.dvcs.db.DvcsRevInfoDAO;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessRuntimeException;
import com.atlassian.utils.process.CopyOutputHandler;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.Manifest;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.SortedMapFileHistory;
import com.evbevex.fisheye.rep.Tag;
import com.evbevex.fisheye.rep.impl.CommonDirInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cache of a Git or Mercurial repository: its changesets and file revisions as the scanner
 * stored them, with the branches and tags, read back for the pages. File contents come from the
 * local clone, through the repository's command line client.
 *
 * @param <F>  the repository's file revision type
 * @param <CS> the repository's changeset type
 * @param <T>  the repository's string tables
 */
public abstract class DvcsCache<F extends DvcsRevInfo, CS extends ChangeSetImpl<F>, T extends CommonStringTables>
        extends BaseRevisionCache<F, CS, T> {

    /**
     * A scan property holding 1 when the first pass is done and 0 otherwise.
     */
    private static final String INITIAL_INDEXING_COMPLETE = "initial.indexing.complete";

    private final RepositoryConfig config;
    private final DvcsContext<?> context;
    private final CommonDirInfoDAO dirDAO;

    protected DvcsCache(RepositoryConfig config, DvcsContext<?> context, long cacheSerial, int version, DorsaVoHandle dbh,
                        LuceneConnection<LuceneIndexes> luceneConnection, T stringTables, IndexingContext indexingContext) {
        super(config.getStatus(), cacheSerial, version, dbh, luceneConnection, stringTables, config.getLicenseEnforcer(),
                indexingContext, true);
        this.config = config;
        this.context = context;
        // The directory listings are read from the same database and string tables as the cache.
        this.dirDAO = new CommonDirInfoDAO(dbh, stringTables, true);
    }

    @Override
    public abstract DvcsChangeSetDAO<F, CS, T> getChangeSetDAO();

    @Override
    public abstract DvcsRevInfoDAO<F, T> getFileRevisionDAO();

    /**
     * @return the command that writes the revision's content on its output
     */
    protected abstract DvcsCommandBuilder getContentCommand(F revision);

    public DvcsContext<?> getContext() {
        return context;
    }

    public RepositoryConfig getConfig() {
        return config;
    }

    public String getRepositoryName() {
        return config.getName();
    }

    public String getDefaultBranch() {
        try {
            return context.getMainBranchName();
        } catch (DvcsProcessRuntimeException e) {
            // A client failure is logged and not passed on, so callers must accept a null branch.
            Logs.APP_LOG.warn("[" + getRepositoryName() + "] could not read the main branch", e.getCause());
            return null;
        }
    }

    public boolean isAuthorLocEnabled() {
        return config.isAuthorLocEnabled();
    }

    /**
     * @return null: the branches of a DVCS repository do not lie in its tree
     */
    public String getImpliedBranch(Path path) {
        return null;
    }

    public boolean isStoreDiffs() {
        return config.isStoreDiffs();
    }

    /**
     * @return null: the blame of a DVCS revision is worked out from its stored hunks
     */
    public Blame getBlameFallback(RevInfoKey key) {
        return null;
    }

    /**
     * @return the ids of the stored changesets
     */
    public List<String> getCommitList() throws DbException {
        return getChangeSetDAO().getChangeSetIds();
    }

    public void visitChangesetIds(long afterId, UniqueStringTable.Visitor visitor) throws DbException {
        // The visit starts at afterId + 1, so afterId itself is never visited.
        getStringTables().changeSetIdDB.visit(visitor, (int) afterId + 1);
    }

    /**
     * @return whether the scanner has finished its first pass over the repository
     */
    public boolean isInitialIndexingComplete() throws DbException {
        // A missing property reads as 0, so a new cache counts as not complete.
        return getScanProperty(INITIAL_INDEXING_COMPLETE, 0L) == 1L;
    }

    public void setInitialIndexingComplete(boolean complete) throws DbException {
        // This is stored first, so if storing fails the status is left as it was.
        setScanProperty(INITIAL_INDEXING_COMPLETE, complete ? 1L : 0L);
        getStatus().setInitialIndexingComplete(complete);
    }

    public Tag getTag(String name) throws DbException {
        return getChangeSetDAO().getTag(name);
    }

    /**
     * Takes the tag off its changeset and off the file revisions it was applied to.
     */
    public void removeTag(Tag tag) throws DbException {
        getFileRevisionDAO().removeTag(tag.getName());
        getChangeSetDAO().removeTag(tag);
    }

    /**
     * Marks, for the branch, the file revisions that make up its head commit.
     */
    public void rebuildHeadsOnBranch(Branch branch) throws DvcsProcessException {
        // The head markers come from the manifest of the branch's latest changeset.
        getFileRevisionDAO().rebuildHeadsMarkersForBranch(branch.getName(), getManifest(branch.getLatestChangeSetId()));
    }

    /**
     * @return the live file revisions of the repository at the commit: for each path, its
     *         revision in the newest stored commit that is the commit or one of its ancestors
     */
    protected Manifest<F> getManifest(final String csid) throws DvcsProcessException {
        final List<F> revisions = new ArrayList<F>();
        final Set<Path> seen = new HashSet<Path>();
        // The first revision seen for a path claims it, so the result depends on newer commits
        // being visited before older ones.
        context.visitChangesetIds(csid, Collections.<String>emptyList(), false, new StoppableVisitor<String>() {
            public boolean visit(String commit) {
                for (int revid : getFileRevisionDAO().getChangeSetRevids(commit)) {
                    F rev = getFileRevisionDAO().load(revid);
                    // seen.add comes before the other tests. A path whose newest revision is dead
                    // or not a file is claimed and then left out, so an older live revision of it
                    // is never picked up.
                    if (rev != null && seen.add(rev.getPath()) && !rev.isDead() && rev.getFileType() == 1) {
                        revisions.add(rev);
                    }
                }
                // Returning true keeps the walk going through every ancestor.
                return true;
            }
        });
        // The list is gathered once, here; later visits of this manifest replay it.
        return new Manifest<F>() {
            public void visitFileRevisions(Visitor<F> visitor) {
                for (F rev : revisions) {
                    visitor.visit(rev);
                }
            }
        };
    }

    /**
     * Tags the file revisions that make up the tagged commit.
     */
    public void applyTag(Tag tag) throws DvcsProcessException {
        final String name = tag.getName();
        getManifest(tag.getChangesetId()).visitFileRevisions(new Visitor<F>() {
            public void visit(F rev) {
                getFileRevisionDAO().addTag(rev.getRevID(), name);
            }
        });
    }

    public F getLatestFileRevision(Path path) throws DbException {
        int revid = getFileRevisionDAO().getLatestPathRevid(path);
        // -1 means the path has no stored revision.
        return revid == -1 ? null : getFileRevisionDAO().load(revid);
    }

    @Override
    public F getFileRevision(int revid) throws DbException {
        return getFileRevisionDAO().load(revid);
    }

    public boolean isFile(Path path) throws DbException {
        F latest = getLatestFileRevision(path);
        // Type 1 is the same test getManifest uses to keep a revision as a file.
        return latest != null && latest.getFileType() == 1;
    }

    public boolean isDir(Path path) throws DbException {
        // The root is always a directory, even when the store has no entry for it.
        return path.isRoot() || dirDAO.exists(path);
    }

    /**
     * @return the files listed under the directory
     */
    public Collection<Path> listFiles(Path dir) throws DbException {
        return dirDAO.listFiles(dir);
    }

    /**
     * @return the directories listed under the directory
     */
    public Collection<Path> listDirs(Path dir) throws DbException {
        return dirDAO.listDirs(dir);
    }

    /**
     * Writes the content of the stored revision, as the local clone holds it.
     *
     * @throws DbException if the revision is not stored or the client fails
     */
    public void getTextRevision(RevInfoKey key, OutputStream out) throws DbException {
        int revid = getRevId(key);
        // -1 means the key is not stored.
        if (revid == -1) {
            throw new DbException("No revision " + key + " in " + getRepositoryName());
        }
        try {
            // The output of the client goes straight into out. A client failure is rethrown as a
            // DbException naming the key.
            context.executeCommand(getContentCommand(getFileRevisionDAO().load(revid)), new CopyOutputHandler(out));
        } catch (DvcsProcessException e) {
            throw new DbException("Unable to read " + key + " from " + getRepositoryName(), e);
        }
    }

    /**
     * @return the path's revisions in the order they were stored
     */
    public FileHistory getFileHistory(Path path, boolean physicalOnly) throws DbException {
        // Keys and values are both ordered by revid, so the history runs in revid order. Two loads
        // of the same revid count as one entry.
        TreeMultimap<Long, FileRevision> revisions = TreeMultimap.create(Ordering.<Long>natural(),
                Ordering.natural().onResultOf(new com.google.common.base.Function<FileRevision, Integer>() {
                    public Integer apply(FileRevision rev) {
                        return rev.getRevID();
                    }
                }));
        for (Map.Entry<String, Integer> entry : getFileRevisionDAO().getPathRevisions(path).entrySet()) {
            F rev = getFileRevisionDAO().load(entry.getValue());
            // Revisions that no longer load are skipped.
            if (rev != null) {
                revisions.put((long) rev.getRevID(), rev);
            }
        }
        return new SortedMapFileHistory(path, revisions) {
            @Override
            public FileRevision getRevision(String rev) {
                for (FileRevision fileRevision : getRevisions()) {
                    // Matching with hashEquals lets a short or upper-case hash find its revision.
                    // The first match in revid order wins.
                    if (DvcsUtils.hashEquals(fileRevision.getRevision(), rev)) {
                        return fileRevision;
                    }
                }
                return null;
            }
        };
    }
}
