/*
 * Holds the state every scm's cache shares and builds most read queries on the two abstract DAOs a
 * subclass supplies. The constructor keeps the given handles and builds a branch DAO and a util
 * DAO over the same database handle and string tables, so branches, scan properties and the
 * indexing phase live in that one database. The author and count queries walk every changeset id,
 * load each changeset and test paths through touches, which reads the paths recorded for that
 * changeset. The blame methods first turn a RevInfoKey into a revid and treat -1 as absent. Writes
 * go through withDbWriteLock, which serializes tasks on one lock and then commits or rolls back
 * the shared handle.
 */
package com.evbevex.fisheye.cache;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.db.BranchDAO;
import com.atlassian.fisheye.db.CommonBranchDAO;
import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.IndexingState;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.ChangeSetDAO;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.rep.impl.CommonUtilDAO;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.re2j.Pattern;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The part of a repository's cache every scm shares: its item-space database with the string
 * tables, the branch DAO and the scan properties, blame spans, and the write lock. The scm's cache
 * adds its own DAOs and what only the scm can answer.
 *
 * @param <F> the repository's file revision type
 * @param <C> the repository's changeset type
 * @param <T> the repository's string tables
 */
public abstract class BaseRevisionCache<F extends FileRevision, C extends ChangeSetImpl<F>, T extends CommonStringTables>
        implements InternalRevisionCache<C> {

    /**
     * Key of the scan property that holds the ordinal of the last recorded IndexingState, so
     * reordering that enum's constants would change which phase a stored number names.
     */
    private static final String INDEXING_PHASE = "indexing.phase";

    private final RepositoryStatus status;
    private final long cacheSerial;
    private final int version;
    private final DorsaVoHandle dbh;
    private final LuceneConnection<LuceneIndexes> luceneConnection;
    private final T stringTables;
    private final LicenseEnforcer licenseEnforcer;
    private final IndexingContext indexingContext;
    private final boolean caseSensitive;
    private final BranchDAO branchDAO;
    private final CommonUtilDAO utilDAO;
    /**
     * Guards only this instance. Being reentrant, it lets a task that calls withDbWriteLock again
     * on the same thread take it at once instead of waiting for its own timeout.
     */
    private final ReentrantLock writeLock = new ReentrantLock();

    protected BaseRevisionCache(RepositoryStatus status, long cacheSerial, int version, DorsaVoHandle dbh,
                                LuceneConnection<LuceneIndexes> luceneConnection, T stringTables, LicenseEnforcer licenseEnforcer,
                                IndexingContext indexingContext, boolean caseSensitive) {
        this.status = status;
        this.cacheSerial = cacheSerial;
        this.version = version;
        this.dbh = dbh;
        this.luceneConnection = luceneConnection;
        this.stringTables = stringTables;
        this.licenseEnforcer = licenseEnforcer;
        this.indexingContext = indexingContext;
        this.caseSensitive = caseSensitive;
        // Both DAOs get the handle and string tables passed in, so they read and write the same
        // database as the subclass's DAOs.
        this.branchDAO = new CommonBranchDAO(dbh, stringTables);
        this.utilDAO = new CommonUtilDAO(dbh, stringTables);
    }

    public abstract ChangeSetDAO<F, C> getChangeSetDAO();

    public abstract FileRevisionDAO<F> getFileRevisionDAO();

    /**
     * @return the file history of the path: its own revisions, or with physicalOnly false those
     * of the paths it was copied from as well
     */
    public abstract FileHistory getFileHistory(Path path, boolean physicalOnly) throws DbException;

    public CommonRevInfoDAO getCommonRevInfoDAO() {
        // Goes through getFileRevisionDAO on each call, so the blame methods below depend on the
        // subclass having its DAO ready.
        return getFileRevisionDAO().getCommonRevInfoDAO();
    }

    public RepositoryStatus getStatus() {
        return status;
    }

    /**
     * @return the number that tells this cache apart from earlier caches of the repository
     */
    public long getCacheSerial() {
        return cacheSerial;
    }

    public int getVersion() {
        return version;
    }

    public DorsaVoHandle getInfDb() {
        return dbh;
    }

    public LuceneConnection<LuceneIndexes> getLuceneConnection() {
        return luceneConnection;
    }

    public T getStringTables() {
        return stringTables;
    }

    public LicenseEnforcer getLicenseEnforcer() {
        return licenseEnforcer;
    }

    public IndexingContext getIndexingContext() {
        return indexingContext;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public BranchDAO getBranchDAO() {
        return branchDAO;
    }

    public Set<Branch> getBranches() throws DbException {
        // Copies into a LinkedHashSet, which keeps the order loadAll gives, drops duplicates as
        // Branch.equals defines them and hands the caller a set of its own.
        return new LinkedHashSet<Branch>(branchDAO.loadAll());
    }

    /**
     * @return the stored branch, or null
     */
    public Branch getBranch(String name) throws DbException {
        return branchDAO.load(name);
    }

    /**
     * Stores the branch, recording the time of this indexing on it.
     */
    public void storeBranch(Branch branch) throws DbException {
        branchDAO.store(branch, true);
    }

    /**
     * @return the index shared by all repositories
     */
    public LuceneConnection<CrossRepLuceneIndexes> getCrossRepLuceneConnection() {
        return indexingContext.getCrossRepLuceneIndex().getConnection();
    }

    /**
     * Records the phase the scanner has reached, so a restart resumes in it.
     */
    public void setIndexingPhase(IndexingState phase) throws DbException {
        // The phase is stored as its ordinal, widened to a long.
        setScanProperty(INDEXING_PHASE, phase.ordinal());
    }

    /**
     * @return the phase the scanner last recorded, processing revisions when none
     */
    public IndexingState getIndexingPhase() throws DbException {
        // The long is cast back and used as an index into values(). With nothing stored, the
        // default ordinal yields PROCESSING_REVISIONS; a stored number outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        return IndexingState.values()[(int) getScanProperty(INDEXING_PHASE, IndexingState.PROCESSING_REVISIONS.ordinal())];
    }

    public C getChangeSet(String csid) throws DbException {
        return getChangeSetDAO().load(csid);
    }

    public boolean existsChangeSet(String csid) throws DbException {
        // Existence is tested by a full load, so this costs as much as getChangeSet.
        return getChangeSet(csid) != null;
    }

    public List<String> findSimilarPartialChangeSetIds(String partialId) throws DbException {
        List<String> ids = new ArrayList<String>();
        // Pattern.quote makes every character of the partial id match literally and '^' anchors it
        // to the start. For example, "ab1" matches "ab12f0" but not "xab1", and an empty partial
        // id matches every id in the table.
        SortedIntSet found = getStringTables().changeSetIdDB.search(Pattern.compile("^" + Pattern.quote(partialId)));
        // nextSetBit returns -1 once no set bit is left, which ends the loop, and id + 1 steps
        // past the bit just read.
        for (int id = found.nextSetBit(0); id >= 0; id = found.nextSetBit(id + 1)) {
            String csid = getStringTables().changeSetIdDB.get(id);
            // A matched id is kept only if its changeset loads, so string table entries with no
            // stored changeset are dropped.
            if (existsChangeSet(csid)) {
                ids.add(csid);
            }
        }
        return ids;
    }

    public List<String> getSimilarChangeSetIds(String id) throws DbException {
        // The whole id is used as a prefix, so a stored id comes back together with any longer ids
        // that begin with it.
        return findSimilarPartialChangeSetIds(id);
    }

    public C getNextChangeSet(ChangeSet cs) throws DbException {
        return getChangeSetDAO().getNextChangeSet(cs);
    }

    public C getPreviousChangeSet(ChangeSet cs) throws DbException {
        return getChangeSetDAO().getPreviousChangeSet(cs);
    }

    public Set<String> getAllAuthors() throws DbException {
        return getChangeSetDAO().getAllAuthors();
    }

    /**
     * Counts by reading every changeset; the committer is matched exactly and the path against
     * the paths each changeset touched.
     */
    public long countChangeSets(Path path, String committer) throws DbException {
        long count = 0;
        // Visits every changeset id, so the cost grows with the repository. Each id costs a load
        // when a committer is given, and a read of its paths when a path is given.
        for (String csid : getChangeSetDAO().getChangeSetIds()) {
            // With a null committer nothing is loaded and every author counts. Otherwise the match
            // is String.equals, and a changeset whose author is null never matches.
            if (committer != null) {
                C cs = getChangeSetDAO().load(csid);
                if (cs == null || !committer.equals(cs.getAuthor())) {
                    continue;
                }
            }
            // A null or root path applies no path filter; any other path needs a changed path at
            // or below it.
            if (path != null && !path.isRoot() && !touches(csid, path)) {
                continue;
            }
            count++;
        }
        return count;
    }

    public List<String> findAuthors(Path path) throws DbException {
        final Set<String> authors = new TreeSet<String>();
        // The root case uses getAllAuthors instead of scanning. In both cases the TreeSet sorts
        // and removes repeats, so "bob", "alice", "bob" become [alice, bob].
        if (path == null || path.isRoot()) {
            authors.addAll(getAllAuthors());
        } else {
            for (String csid : getChangeSetDAO().getChangeSetIds()) {
                if (touches(csid, path)) {
                    // A changeset is loaded only after touches accepts it, which skips loads for
                    // changesets outside the path.
                    C cs = getChangeSetDAO().load(csid);
                    if (cs != null && cs.getAuthor() != null) {
                        authors.add(cs.getAuthor());
                    }
                }
            }
        }
        return new ArrayList<String>(authors);
    }

    public void visitAuthors(Path path, StoppableVisitor<String> visitor) throws DbException {
        // The full list is built before the first visit, so a visitor that stops early does not
        // shorten the scan.
        for (String author : findAuthors(path)) {
            if (!visitor.visit(author)) {
                return;
            }
        }
    }

    public Map<String, C> findLatestChangesByAuthor(Path path, List<String> authors) throws DbException {
        // The comparator passed decides which changeset wins for each author, because
        // findChangesByAuthor keeps the one the order puts first.
        return findChangesByAuthor(path, authors, ChangeSet.COMPARE_TOWARDS_PAST);
    }

    public Map<String, C> findEarliestChangesByAuthor(Path path, List<String> authors) throws DbException {
        return findChangesByAuthor(path, authors, ChangeSet.COMPARE_TOWARDS_FUTURE);
    }

    public C findLatestChangesetForCommitter(String committer) throws DbException {
        // Path.ROOT turns off the path filter. The map has no entry for a committer with no
        // changesets, so get yields null.
        return findLatestChangesByAuthor(Path.ROOT, Collections.singletonList(committer)).get(committer);
    }

    public C findEarliestChangesetForCommitter(String committer) throws DbException {
        return findEarliestChangesByAuthor(Path.ROOT, Collections.singletonList(committer)).get(committer);
    }

    /**
     * Counts by reading every changeset, as {@link #countChangeSets(Path, String)} does.
     */
    public long countChangeSets(ActivityItemSearchParams params) throws DbException {
        // The compulsory committer joins the listed ones. An empty set matches any author, while,
        // for example, no listed committers plus compulsory "ann" gives {ann} and counts only her
        // changesets.
        final Set<String> committers = new HashSet<String>(params.getCommitters());
        if (params.getCompulsoryCommitter() != null) {
            committers.add(params.getCompulsoryCommitter());
        }
        long count = 0;
        for (String csid : getChangeSetDAO().getChangeSetIds()) {
            final C cs = getChangeSetDAO().load(csid);
            // A changeset is skipped when it does not load, when a committer filter excludes its
            // author, when its date is outside the range, or when a branch is asked for and the
            // changeset's branches are null or lack it.
            if (cs == null || (!committers.isEmpty() && !committers.contains(cs.getAuthor()))
                    || !params.isInDateRange(cs.getDateValue())
                    || (params.getBranch() != null && (cs.getBranches() == null || !cs.getBranches().contains(params.getBranch())))) {
                continue;
            }
            // Starts true when no paths are given. Otherwise any root path or any touched path
            // makes it true, and || skips further touches calls once it is, so paths [/a, /] give
            // true at the second.
            boolean underPath = params.getPaths().isEmpty();
            for (Path path : params.getPaths()) {
                underPath = underPath || path.isRoot() || touches(csid, path);
            }
            if (underPath) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads every changeset and keeps, for each author, the one that sorts first in the order.
     */
    private Map<String, C> findChangesByAuthor(Path path, List<String> authors, Comparator<ChangeSet> order) throws DbException {
        // Keyed by author, an author with no matching changeset has no entry. authors.contains
        // scans the list once per changeset.
        final Map<String, C> found = new HashMap<String, C>();
        for (String csid : getChangeSetDAO().getChangeSetIds()) {
            final C cs = getChangeSetDAO().load(csid);
            if (cs == null || !authors.contains(cs.getAuthor())) {
                continue;
            }
            if (path != null && !path.isRoot() && !touches(csid, path)) {
                continue;
            }
            final C best = found.get(cs.getAuthor());
            // The strict < keeps the first one seen when two compare equal, so ties go to the id
            // that getChangeSetIds yields first.
            if (best == null || order.compare(cs, best) < 0) {
                found.put(cs.getAuthor(), cs);
            }
        }
        return found;
    }

    private boolean touches(String csid, Path path) {
        for (Path changed : getFileRevisionDAO().getPathsInChangeset(csid)) {
            // Null paths are skipped. A changed path counts when it equals path or when
            // path.isAncestor(changed) holds, the case of a file below the queried directory.
            if (changed != null && (changed.equals(path) || path.isAncestor(changed))) {
                return true;
            }
        }
        return false;
    }

    public FileRevision getFileRevision(RevInfoKey key) throws DbException {
        return getFileRevisionDAO().loadLazy(key);
    }

    public FileRevision getFileRevision(int revid) throws DbException {
        return getFileRevisionDAO().loadLazy(revid);
    }

    public RevInfoKey getKey(int revid) throws DbException {
        return getFileRevisionDAO().getKey(revid);
    }

    /**
     * @return the revid of the key, -1 if it is not stored
     */
    public int getRevId(RevInfoKey key) throws DbException {
        // The -1 for an unknown key is what the blame methods below test for.
        return getFileRevisionDAO().getId(key);
    }

    /**
     * @return 0: only the scms with sub-branches say otherwise
     */
    public long getSubBranchId(String csid) throws DbException {
        // This base answer is 0 for every changeset, as the interface's rule for scms without
        // sub-branches requires.
        return 0L;
    }

    public String getAuthorOfRevision(Integer revid) throws DbException {
        // A null revid returns null without calling the DAO.
        return revid == null ? null : getFileRevisionDAO().getAuthor(revid);
    }

    public boolean hasScanProperty(String name) throws DbException {
        return utilDAO.hasProperty(name);
    }

    public long getScanProperty(String name, long defaultValue) throws DbException {
        return utilDAO.getProperty(name, defaultValue);
    }

    public void setScanProperty(String name, long value) throws DbException {
        utilDAO.setProperty(name, value);
    }

    public boolean hasBlameSpans(RevInfoKey key) throws DbException {
        int revid = getRevId(key);
        // The && short-circuits, so an unknown key returns false without asking the DAO.
        return revid != -1 && getCommonRevInfoDAO().hasBlameSpans(revid);
    }

    public List<BlameChunk> getBlameSpans(RevInfoKey key) throws DbException {
        int revid = getRevId(key);
        // An unknown key gives a new empty list rather than null.
        return revid == -1 ? new ArrayList<BlameChunk>() : getCommonRevInfoDAO().getBlameSpans(revid);
    }

    public void setBlameSpans(RevInfoKey key, List<BlameChunk> chunks) throws DbException {
        int revid = getRevId(key);
        // Unlike the reads, storing needs the revision to be in the database already and throws
        // when it is not.
        if (revid == -1) {
            throw new DbException("Unable to store blame of " + key + " because it is not in the database");
        }
        try {
            getCommonRevInfoDAO().setBlameSpans(revid, chunks);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * The stored blame; else, if asked, the blame the scm gives.
     */
    public Optional<Blame> getBlame(RevInfoKey key, boolean withScmFallback) throws DbException, IOException {
        // Stored spans win over the scm. hasBlameSpans and getBlameSpans each resolve the revid,
        // so the key is looked up twice.
        if (hasBlameSpans(key)) {
            return Optional.of(new Blame(getBlameSpans(key)));
        }
        if (withScmFallback) {
            // ofNullable turns a null fallback into an empty Optional.
            return Optional.ofNullable(getBlameFallback(key));
        }
        return Optional.empty();
    }

    /**
     * Runs the task on the database under this cache's write lock, and commits what it did; a
     * task that fails is rolled back.
     *
     * @throws DbException if the lock is not had within the time, or the task fails
     */
    public <R> R withDbWriteLock(int timeoutSeconds, DbTask<R> task) throws DbException {
        boolean locked;
        try {
            // Under ReentrantLock's rules, a timeout of zero or less does not wait at all, so it
            // succeeds only if the lock is free at once.
            locked = writeLock.tryLock(timeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared, so code further up still sees
            // the interruption.
            Thread.currentThread().interrupt();
            throw new DbException("Interrupted waiting for the write lock of " + getRepositoryName(), e);
        }
        if (!locked) {
            throw new DbException("Could not get the write lock of " + getRepositoryName() + " within " + timeoutSeconds + "s");
        }
        try {
            // commit runs while the lock is still held, so another writer's task cannot run
            // between this task and its commit.
            R result = task.perform(dbh.get());
            commit();
            return result;
        } catch (RuntimeException e) {
            // An unchecked failure of the task or of commit rolls back before it is rethrown.
            rollback();
            throw e;
        } finally {
            // Runs on every path out of the try, including when rollback throws. Earlier exits
            // throw before the try, so unlock is reached only once the lock is held.
            writeLock.unlock();
        }
    }

    public void commit() throws DbException {
        try {
            // Wraps the handle's IOException as a DbException, as rollback below also does.
            dbh.commit();
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void rollback() throws DbException {
        try {
            dbh.rollback();
        } catch (IOException e) {
            throw new DbException(e);
        }
    }
}
