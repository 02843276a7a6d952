/*
 * Stores and queries a repository's changesets in a key-ordered item store. Each changeset's
 * string id is interned to a numeric id, and entity-attribute rows under that id hold its date,
 * author, comment, branches, parents, tags, position and indexing state. Side indexes map
 * positions to changesets, branches to positions, changesets to parents and children, indexing
 * states to ids, and tag ids to tagged changesets. Storing checks the committer limit (unless
 * skipped), writes attributes and graph edges, and places the changeset in a total position order
 * derived from its latest parent or its date. It then records next cross-branch commits around the
 * changeset. Reads hand out lazy proxies whose interceptor holds this object, missing parent ids
 * are replaced by the nearest stored ancestors, and branch ancestry markers, per-state counters
 * and the author cache are kept up to date as writes happen.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fecru.util.ClassUtils;
import com.atlassian.fecru.util.ListIterable;
import com.atlassian.fisheye.dag.GraphIterator;
import com.atlassian.fisheye.dag.GraphUtils;
import com.atlassian.fisheye.db.FileRevisionDAO;
import com.atlassian.util.concurrent.LazyReference;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.InfDbIterable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.Position;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.Tag;
import com.evbevex.fisheye.util.bitset.BitSets;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.Factory;
import net.sf.cglib.proxy.NoOp;

import org.apache.log4j.Logger;

/**
 * C is read reflectively as the second type argument when the proxy class is built, so a concrete
 * subclass has to bind it to a concrete changeset class; T supplies the interning tables for
 * changeset ids, comments, branches and tags.
 */
public abstract class CommonChangeSetDAO<F extends FileRevision, C extends ChangeSetImpl<F>, T extends CommonStringTables>
        implements ChangeSetDAO<F, C> {
  private static final Logger log = Logs.loggerFor(CommonChangeSetDAO.class);

  /**
   * Proxy template built on the first lazy load and reused for every later proxy; each proxy gets
   * its own interceptor through newInstance.
   */
  private Factory proxyFactory;


  /**
   * Source of the item store; each read and write calls get() on it rather than keeping the store
   * in a field.
   */
  protected final DorsaVoHandle dbh;
  /**
   * Interning tables that map changeset ids, comments, branch names and tag names to numeric ids
   * used in keys; add is used where an id must exist afterwards, find where a miss is acceptable.
   */
  protected final T stringTables;
  /**
   * Used here only for the repository name and handed out by getFileRevDAO.
   */
  protected final FileRevisionDAO<F> fileRevDAO;

  /**
   * Consulted by store before any row is written.
   */
  protected final LicenseEnforcer licenseEnforcer;

  /**
   * Built on the first getAllAuthors call by scanning the author index; after that, store adds
   * each new author to it, and the concurrent backing set lets those adds run while callers copy
   * it.
   */
  private final LazyReference<Set<String>> authors = new LazyReference<Set<String>>() {
    protected Set<String> create() throws Exception {
      return createAllAuthorsSet();
    }
  };

  /**
   * Stamped onto every eagerly loaded changeset and used in warnings; null when no file revision
   * DAO was given.
   */
  private final String repName;

  /**
   * Holds the per-state changeset counters that updateIndexingState adjusts and
   * syncChangeSetCountsPerState resets, and the stop request checked while a branch is unmarked.
   */
  private final RepositoryStatus repositoryStatus;

  /**
   * Keeps only ids that have stored info rows, so graph walks pass through ids known only as
   * parent or child references without yielding them.
   */
  private final Predicate<String> existsFilter = new Predicate<String>() {
    @Override
    public boolean apply(final String csid) {
      return exists(csid);
    }
  };

  /**
   * Adjacency function for ancestor walks; it reads the raw parent index with no alias resolution.
   */
  private final Function<String, Collection<String>> csIdToParentsCsIds = new Function<String, Collection<String>>() {
    public Collection<String> apply(String changesetId) {
      return loadParentIds(changesetId);
    }
  };

  /**
   * Adjacency function for descendant walks over the raw child index.
   */
  private final Function<String, Collection<String>> csIdsToChildrenCsIds = new Function<String, Collection<String>>() {
    public Collection<String> apply(String changesetId) {
      return loadChildIds(changesetId);
    }
  };


  public CommonChangeSetDAO(RepositoryStatus repositoryStatus, DorsaVoHandle dbh, T stringTables, FileRevisionDAO<F> fileRevDAO,
                            LicenseEnforcer licenseEnforcer) {
    this.repositoryStatus = repositoryStatus;
    this.dbh = dbh;
    this.stringTables = stringTables;
    this.fileRevDAO = fileRevDAO;
    this.licenseEnforcer = licenseEnforcer;
    this.repName = fileRevDAO == null ? null : fileRevDAO.getRepName();
  }

  private Factory getProxyFactory() {
    if (proxyFactory == null) {
      // Index 1 picks C from the type arguments of CommonChangeSetDAO as bound by the runtime
      // subclass; for a subclass declaring CommonChangeSetDAO<R, S, U>, this yields S.
      Class changesetClazz = ClassUtils.getTypeArguments(CommonChangeSetDAO.class, this.getClass()).get(1);
      // This interceptor has no changeset id and only serves to create the enhancer; loadLazy
      // supplies a per-id interceptor for each instance.
      proxyFactory = ClassUtils.createEnhancer(changesetClazz, new LazyChangeSetInterceptor<C>(null, this));
    }

    return proxyFactory;
  }

  /**
   * Overridable switch; when true, storePosition writes branch-to-position rows, and branch
   * queries and isCommitInBranch read the created-on data instead of the ancestry markers.
   */
  public boolean supportsCreatedOnBranch() {
    return true;
  }

  /**
   * Wraps the info rows of one changeset without checking that any exist, so callers test exists()
   * where absence matters.
   */
  protected EavEntityCu makeEav(long csStringId) throws DbException {
    ItemSpace db = dbh.get();
    return new EavEntityCu(db, CommonSchema.ChangeSetInfo.ENTITY, csStringId);
  }

  /**
   * Lists every stored changeset id in the key order of the numeric ids by walking the info
   * entity, whose keys begin with the numeric id.
   */
  public List<String> getChangeSetIds() throws DbException {
    List<String> ids = new LinkedList<String>();
    Cu cu = Cu.alloc().append(CommonSchema.ChangeSetInfo.ENTITY);
    int pl = cu.length();
    try {
      ItemSpace db = dbh.get();
      while (db.next(cu, pl)) {
        long id = cu.longAt(pl);
        // Cutting the key back to the id and incrementing it makes the next seek skip the rest of
        // this changeset's attribute rows, so each id is listed once instead of once per
        // attribute.
        cu.setLength(cu.skipLong(pl));
        cu.incrementSuffix(pl);

        // The numeric id is turned back into its string form through the interning table.
        ids.add(getChangesetId(id));
      }
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      Cu.dispose(cu);
    }
    return ids;
  }

  /**
   * Always returns a lazy proxy, or null when nothing is stored under csid.
   */
  public C load(String csid) throws DbException {
    return loadLazy(csid);
  }

  protected C loadLazy(String csid) throws DbException {
    // Existence is checked first, so a proxy is only handed out for a stored changeset.
    if (exists(csid)) {
      // The first callback binds the proxy to csid and this DAO; NoOp is the pass-through
      // callback.
      return (C) getProxyFactory().newInstance(new Callback[]{
              new LazyChangeSetInterceptor<C>(csid, this),
              NoOp.INSTANCE
      });
    }
    return null;
  }

  public C loadNonLazy(String csid) throws DbException {
    try {

      // A miss here still reaches makeEav; the exists() check below is what turns an unknown id
      // into null.
      long id = stringTables.changeSetIdDB.find(csid);
      EavEntityCu eav = makeEav(id);
      if (!eav.exists()) {
        return null;
      }

      // createChangeSet builds the bare instance, and then every attribute is filled in at once
      // rather than on demand.
      C changeset = createChangeSet(csid);
      loadAttributes(eav, changeset);
      return changeset;

    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  public String getComment(long csdbid) throws DbException {
    try {
      EavEntityCu eav = makeEav(csdbid);
      if (!eav.exists())
        return null;

      // The comment is stored as an id into the comment table; a missing attribute passes 0 to the
      // table lookup.
      return stringTables.commentDB.get(eav.getLong(CommonSchema.ChangeSetInfo.A_COMMENT_ID, 0));
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  /**
   * Fills a changeset from its info rows, with defaults for absent attributes: date 0, author
   * "no_author", indexing state UNKNOWN. Parents are resolved to stored changesets, while children
   * come raw from the child index.
   */
  protected void loadAttributes(EavEntityCu eav, C changeset) throws DbException, IOException {
    changeset.setRepName(repName);
    changeset.setDate(eav.getLong(CommonSchema.ChangeSetInfo.A_DATE, 0));
    changeset.setAuthor(eav.getString(CommonSchema.ChangeSetInfo.A_AUTHOR, "no_author"));
    changeset.setComment(stringTables.commentDB.get(eav.getLong(CommonSchema.ChangeSetInfo.A_COMMENT_ID, 0)));
    changeset.setBranches(eav.getStrings(stringTables.branchDB, CommonSchema.ChangeSetInfo.A_BRANCHES));
    changeset.setBranchesContributedTo(eav.getStrings(stringTables.branchDB, CommonSchema.ChangeSetInfo.A_ON_BRANCH));
    changeset.setNextCrossBranchCommits(eav.getStrings(stringTables.changeSetIdDB, CommonSchema.ChangeSetInfo.A_NEXT_COMMITS));

    // Position is optional; when no row exists the changeset's position is left as it was.
    long[] posValue = eav.getLongArray(CommonSchema.ChangeSetInfo.A_POSITION);
    if (posValue != null)
      changeset.setPosition(new Position(posValue));

    // The ordered read keeps parents in the order updateStringsOrdered stored them.
    List<String> parentIds = eav.getStringsOrdered(stringTables.changeSetIdDB, CommonSchema.ChangeSetInfo.A_PARENTS);
    List<String> resolvedIds = new ArrayList<String>();
    for (String parentId : parentIds) {
      // A parent with no stored changeset is replaced by its nearest stored ancestors: if parent P
      // is missing and P's parents Q1 and Q2 are stored, both Q1 and Q2 are added in its place.
      Set<String> parentsForCsId = resolveParent(parentId);
      // An empty result means no stored ancestor was reachable, so that parent is dropped and only
      // logged.
      if (parentsForCsId.isEmpty()) {
        log.warn("Cannot resolve changeset parent id " + parentId + " for changeset " + changeset.getId() + " in " + repName);
      } else {
        resolvedIds.addAll(parentsForCsId);
      }
    }
    changeset.setParents(resolvedIds);
    // Children are not alias-resolved, so they can include ids with no stored changeset.
    changeset.setChildren(loadChildIds(changeset.getId()));

    changeset.setTags(eav.getStrings(stringTables.tagDB, CommonSchema.ChangeSetInfo.A_TAGS));

    long indexingStateValue = eav.getLong(CommonSchema.ChangeSetInfo.A_INDEXING_STATE, ChangeSetIndexingState.UNKNOWN.getValue());
    // The stored long is narrowed to int before it is mapped back to the enum.
    changeset.setIndexingState(ChangeSetIndexingState.getState((int) indexingStateValue));

    // Keys are state values and values are handler versions; each key is mapped back to its enum
    // state.
    Map<Long, Long> rawStateVersionMap = eav.getKeyValueMap(CommonSchema.ChangeSetInfo.A_INDEXING_STATE_VERSION);
    Map<ChangeSetIndexingState, Long> stateVersionMap = new HashMap<ChangeSetIndexingState, Long>();
    for (Map.Entry<Long, Long> entry : rawStateVersionMap.entrySet()) {
      stateVersionMap.put(ChangeSetIndexingState.getState(entry.getKey().intValue()), entry.getValue());
    }
    changeset.setIndexingStateVersions(stateVersionMap);
  }

  /**
   * A non-positive result from the interning lookup is treated as absent by the long overload
   * without touching the store.
   */
  public boolean exists(String csid) throws DbException {
    long id = stringTables.changeSetIdDB.find(csid);
    return exists(id);
  }

  /**
   * A changeset counts as stored when at least one info row exists under its numeric id.
   */
  private boolean exists(long csDbId) throws DbException {
    if (csDbId > 0) {
      Cu cu = Cu.alloc(CommonSchema.ChangeSetInfo.ENTITY).append(csDbId);
      try {
        return dbh.get().first(cu, cu.length());
      } catch (IOException e) {
        throw new DbException(e);
      } finally {
        cu.dispose();
      }
    }
    return false;
  }

  public void store(C changeset) throws DbException, LicensePolicyException {
    // The license check runs before any write, so a rejected author leaves the store unchanged.
    licenseEnforcer.validateCommitterLimit(changeset.getAuthor(), dbh);

    storeWithoutLimits(changeset);

    // If the author set has not been built yet, nothing is cached here; the first getAllAuthors
    // call builds it from the author index instead.
    if (authors.isInitialized()) {
      authors.get().add(changeset.getAuthor());
    }

  }

  /**
   * Store a changeset without enforcing license limits.
   *
   * @param changeset the changeset to store
   */
  public void storeWithoutLimits(C changeset) throws DbException {
    try {

      String csid = changeset.getId();
      // add interns the id, creating a numeric id for a changeset seen for the first time.
      long id = stringTables.changeSetIdDB.add(csid);
      EavEntityCu eav = makeEav(id);
      // Attributes are written first because they set this changeset's position, which the
      // next-commit update needs to find the previous changeset and to compare positions.
      storeAttributes(eav, id, changeset);

      updateNextCrossBranchCommits(id, changeset);
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  /**
   * Records this changeset as a next cross-branch commit of every changeset between its earliest parent and itself,
   * and gives it the next commits of the previous changeset plus that changeset's other children.
   *
   * @param thisCsId  database id of the changeset
   * @param changeset the changeset being stored
   */
  private void updateNextCrossBranchCommits(long thisCsId, C changeset) throws DbException {
    // Resolve the parents to known changesets in case they're aliases:
    List<String> parentIds = ImmutableList.copyOf(Iterables.concat(Iterables.transform(changeset.getParents(), new Function<String, Iterable<String>>() {
      @Override
      public Set<String> apply(@Nullable String parentCsId) {
        // Each parent may resolve to zero, one or several stored ids; the concatenation flattens
        // them while keeping parent order.
        return resolveParent(parentCsId);
      }
    })));
    // A changeset with no resolved parents gets no next-commit rows, and none are added to other
    // changesets.
    if (parentIds.isEmpty()) {
      return;
    }
    // The earliest parent by position is where the scan of in-between changesets starts.
    C earliestParent = getEarliest(parentIds);
    // Without a position for the earliest parent there is no start point, so both the copy from
    // the previous changeset and the marking of in-between changesets are skipped.
    if (earliestParent == null || earliestParent.getPosition() == null) {
      StringBuilder message = new StringBuilder("Could not determine position of earliest parent for changeset ")
              .append(changeset.getId());
      if (earliestParent == null) {
        message.append("; earliestParent == null");
      } else {
        message.append("; parent ").append(earliestParent.getId()).append(" has no position");
      }
      log.warn(message.toString());
      return;
    }


    Cu cu = Cu.alloc();
    ItemSpace db = dbh.get();
    try {

      // prev is the changeset just before this one in position order, which is not necessarily a
      // parent.
      ChangeSet prev = getPreviousChangeSet(changeset);
      if (prev != null) {
        long prevCsId = stringTables.changeSetIdDB.find(prev.getId());
        Cu fromCu = Cu.alloc(CommonSchema.ChangeSetInfo.ENTITY)
                .append(prevCsId)
                .append(CommonSchema.ChangeSetInfo.A_NEXT_COMMITS);

        // copy from previous to this:
        cu.clear().append(CommonSchema.ChangeSetInfo.ENTITY)
                .append(thisCsId)
                .append(CommonSchema.ChangeSetInfo.A_NEXT_COMMITS);
        // This changeset inherits prev's next-commit rows by copying them under its own key.
        db.copyFrom(cu, db, fromCu);
        fromCu.dispose();

        // now add on the children of prev (except 'this'):
        for (Iterator<String> iterator = loadChildIds(prev.getId()).iterator(); iterator.hasNext(); ) {
          String nextCommit = iterator.next();
          // prev's other children are added as next commits too; this changeset itself is left out
          // so it never lists itself.
          if (!nextCommit.equals(changeset.getId())) {      // skip THIS
            long nextCsId = stringTables.changeSetIdDB.find(nextCommit);
            // add on the children
            cu.clear().append(CommonSchema.ChangeSetInfo.ENTITY)
                    .append(thisCsId)
                    .append(CommonSchema.ChangeSetInfo.A_NEXT_COMMITS)
                    .append(nextCsId);
            db.insert(cu);
          }
        }
      }


      // now update every change set between this and earliest parent:
      for (Iterator<C> iterator = getChangeSets(earliestParent).iterator(); iterator.hasNext(); ) {
        C cs = iterator.next();
        if (cs.getId().equals(changeset.getId()))
          break;
        // isBefore compares positions, so the scan also ends at the first changeset not before
        // this one when this changeset is not reached by id.
        if (!cs.isBefore(changeset))          // means cs is afterwards
          break;

        // connect the 'changeset' node onto every non-parent cs node
        if (!parentIds.contains(cs.getId())) {
          long prevCsId = stringTables.changeSetIdDB.find(cs.getId());
          cu.clear().append(CommonSchema.ChangeSetInfo.ENTITY)
                  .append(prevCsId)
                  .append(CommonSchema.ChangeSetInfo.A_NEXT_COMMITS)
                  .append(thisCsId);
          db.insert(cu);
        }
      }
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Writes the info rows and the parent/child edges. A position is computed and indexed only when
   * the changeset arrives without one, so a preset position is neither recomputed nor written to
   * the position or branch indexes here.
   */
  protected void storeAttributes(EavEntityCu eav, long csDbId, C changeset) throws DbException, IOException {

    eav.updateLong(CommonSchema.ChangeSetInfo.A_DATE, changeset.getDate());
    eav.updateString(CommonSchema.ChangeSetInfo.A_AUTHOR, changeset.getAuthor());
    // The comment text is interned and only its id is stored.
    eav.updateLong(CommonSchema.ChangeSetInfo.A_COMMENT_ID, stringTables.commentDB.add(changeset.getComment()));
    eav.updateStrings(stringTables.branchDB, CommonSchema.ChangeSetInfo.A_BRANCHES, changeset.getBranches());

    // The indexing state is moved in the state index and the counters before the remaining
    // attributes are written.
    updateIndexingState(eav, changeset.getId(), changeset.getIndexingState());

    eav.updateStringsOrdered(stringTables.changeSetIdDB, CommonSchema.ChangeSetInfo.A_PARENTS, changeset.getParents());
    eav.updateStrings(stringTables.tagDB, CommonSchema.ChangeSetInfo.A_TAGS, changeset.getTags());

    // Edges use the raw parent ids, so the graph indexes may name ids with no stored changeset;
    // resolveParent deals with those on read.
    updateParentGraph(changeset.getId(), changeset.getParents());

    if (changeset.getPosition() == null) {
      // determinePosition loads the parents listed on the instance and compares their stored
      // positions.
      Position position = determinePosition(changeset);
      changeset.setPosition(position);
      storePosition(eav, csDbId, changeset);
    }
  }

  /**
   * Keeps three views of the state in step: the state-to-id index row, the shared per-state
   * counter and the info attribute. Setting the same state again deletes and reinserts the same
   * row, so the counters end unchanged.
   */
  protected void updateIndexingState(EavEntityCu eav, String csid, ChangeSetIndexingState newState) throws IOException {
    ItemSpace db = dbh.get();
    Cu cu = Cu.alloc();
    try {
      // -1 marks a changeset with no recorded state yet; then there is no old row to delete and no
      // counter to decrement.
      int currentStateVal = eav.getInt(CommonSchema.ChangeSetInfo.A_INDEXING_STATE, -1);
      if (currentStateVal != -1) {
        cu.append(CommonSchema.E_INDEXING_STATE_TO_CSID)
                .append(currentStateVal)
                .append(csid);

        db.delete(cu);
        ChangeSetIndexingState currentState = ChangeSetIndexingState.getState(currentStateVal);
        // The counters map needs an entry for every state; get returns the AtomicInteger, which is
        // updated in place.
        repositoryStatus.getIndexingStateCounts().get(currentState).decrementAndGet();
      }
      cu.clear()
              .append(CommonSchema.E_INDEXING_STATE_TO_CSID)
              .append(newState.getValue())
              .append(csid);
      // The index keys by state value and then the string changeset id, which is what
      // getChangeSetsInState and syncChangeSetCountsPerState scan.
      db.insert(cu);
      repositoryStatus.getIndexingStateCounts().get(newState).incrementAndGet();
    } finally {
      cu.dispose();
    }
    eav.updateLong(CommonSchema.ChangeSetInfo.A_INDEXING_STATE, newState.getValue());
  }

  /**
   * Places a changeset after its latest loadable parent, or purely by date when none of its
   * parents can be loaded, as for a changeset with no parents.
   */
  protected Position determinePosition(C changeset) throws DbException, IOException {
    C youngestParent = getLatest(changeset.getParents());
    if (youngestParent != null) {
      return createPositionAfter(youngestParent, changeset.getDate());
    } else {
      return createPositionForDate(changeset.getDate());
    }
  }

  /**
   * Calculate the fraction of the distance between the earlier and later date that the specified date represents.
   */
  protected double getDateDistanceFraction(long earlier, long inBetween, long later) {
    // Linear interpolation: earlier 100, inBetween 130 and later 200 give 0.3. Equal bounds give 0
    // instead of dividing by zero, and an inBetween outside the bounds gives a value outside 0..1.
    double fraction = 0.0;
    if (later != earlier)
      fraction = (double) (inBetween - earlier) / (later - earlier);
    return fraction;
  }

  /**
   * Find the closest neighbour in commit-position after the <code>lowerLimitCs</code> based on position order.
   * Inject new position between the <code>changeset</code> and it's neighbour.
   * If no neighbour was found then append new position at the end of subspace.
   *
   * @param lowerLimitCs lower bound for the new position
   * @param time         time stamp used to find fraction between positions
   * @return new position between the lower limit and its neighbour, or after the lower limit.
   * @throws DbException
   * @throws IOException
   */
  protected Position createPositionAfter(C lowerLimitCs, long time) throws DbException, IOException {
    // creates the next position after "changeset"
    ItemSpace db = dbh.get();
    // Position index keys hold the position's longs followed by the changeset's numeric id, so
    // entries sort by position.
    Cu cu = Cu.alloc().append(CommonSchema.E_POSITION_TO_CHANGESET);
    Cu dateCu = Cu.alloc();
    try {
      long lowerLimitDate = time;
      long upperLimitDate = time;
      // The lower limit starts at the youngest parent, and its date bound starts at time, so a
      // later-dated entry found immediately yields fraction 0.
      Position lowerLimit = lowerLimitCs.getPosition(); // examine > youngest parent
      Position upperLimit = null;

      int valueOffset = cu.length();
      lowerLimit.appendToCu(cu);
      // The first seek lands on the lower limit's own row, because that row extends the cursor
      // key; the loop then starts with the entry after it.
      db.next(cu, valueOffset); // start AFTER youngest parent

      while (db.next(cu, valueOffset)) {
        int csoffset = valueOffset;
        // Positions vary in length, so the last long is found by skipping longs to the end of the
        // key; the longs before it are the position, and the last one is the changeset id.
        while (cu.skipLong(csoffset) != cu.length()) {
          csoffset = cu.skipLong(csoffset);
        }
        upperLimit = new Position(cu, valueOffset, csoffset);
        long csid = cu.longAt(csoffset);

        dateCu.clear().append(CommonSchema.ChangeSetInfo.ENTITY).append(csid).append(CommonSchema.ChangeSetInfo.A_DATE);
        int dateOffset = dateCu.length();
        // Reads the candidate's date attribute row directly from the info entity.
        if (db.next(dateCu, dateOffset)) {
          upperLimitDate = dateCu.longAt(dateOffset);

          // if its next, but later than current, then we omit it, and use the shouldbe of current
          if (upperLimitDate > time) {
            break;
          }
        } else {
          // if no date, then skip it
          continue;
        }

        // found an 'earlier', so keep it
        lowerLimit = upperLimit;
        lowerLimitDate = upperLimitDate;
        upperLimit = null;
        upperLimitDate = -1L;
      }

      if (upperLimit != null) {
        double fraction = getDateDistanceFraction(lowerLimitDate, time, upperLimitDate);
        return Position.createBetween(lowerLimit, upperLimit, fraction);
      } else {
        // No later-dated entry was met, so the position goes after the last entry accepted as the
        // lower limit.
        return Position.createAfter(lowerLimit);
      }
    } finally {
      cu.dispose();
      dateCu.dispose();
    }
  }

  /**
   * Find closest neighbour for the given <code>time</code> in position ordered space and based on it's own time stamp.
   * The <code>time</code> is used to find proportional changeset position between it's neighbours according to the date
   * of those changesets.
   *
   * @param time used to find an neighbour in the position space.
   * @return new position suited for the given <code>time</code>.
   * @throws DbException on db error
   * @throws IOException on io error
   * @see #createPositionAfter
   */
  protected Position createPositionForDate(long time) throws DbException, IOException {

    // Uses the same index as createPositionAfter, but scans it backwards from the end with no
    // parent as anchor.
    ItemSpace db = dbh.get();
    Cu cu = Cu.alloc().append(CommonSchema.E_POSITION_TO_CHANGESET);
    Cu dateCu = Cu.alloc();
    try {
      long lowerLimitDate = time;
      long upperLimitDate = time;
      Position lowerLimit = null;
      Position upperLimit = null;

      // scans down to find position. When found, if the date is later than 'time' - move on
      // find position with date nearest and earlier than 'time'
      int valueOffset = cu.length();
      // Infinity sorts after every real key, so the first backward step lands on the highest
      // position.
      cu.appendInfinity();
      while (db.previous(cu, valueOffset)) {
        int csoffset = valueOffset;
        while (cu.skipLong(csoffset) != cu.length()) {
          csoffset = cu.skipLong(csoffset);
        }
        // Each visited entry is first taken as the lower-limit candidate.
        lowerLimit = new Position(cu, valueOffset, csoffset);
        long csid = cu.longAt(csoffset);

        dateCu.clear().append(CommonSchema.ChangeSetInfo.ENTITY).append(csid).append(CommonSchema.ChangeSetInfo.A_DATE);
        int dateOffset = dateCu.length();
        if (db.next(dateCu, dateOffset)) {
          lowerLimitDate = dateCu.longAt(dateOffset);

          // if its earlier than the given time, then break and use it
          if (lowerLimitDate <= time) {
            break;
          }
        }

        // An entry dated after time, or one with no date, becomes the upper limit, and the scan
        // moves further back.
        upperLimit = lowerLimit;
        upperLimitDate = lowerLimitDate;
        lowerLimit = null;
        lowerLimitDate = -1L;
      }

      // Example: entries dated 10, 20 and 30 with time 25 give lower 20, upper 30 and fraction
      // 0.5. If the last entry is already at or before time, only a lower limit exists and the
      // position goes after it; if every entry is later, it goes before the earliest one; an empty
      // index gives the initial position.
      if (lowerLimit != null && upperLimit != null) {
        double fraction = getDateDistanceFraction(lowerLimitDate, time, upperLimitDate);
        return Position.createBetween(lowerLimit, upperLimit, fraction);
      } else if (lowerLimit != null) {
        return Position.createAfter(lowerLimit);
      } else if (upperLimit != null) {
        return Position.createBefore(upperLimit);
      }
      return Position.initial();
    } finally {
      cu.dispose();
      dateCu.dispose();
    }
  }

  /**
   * Writes the position in three places: the info attribute, the position-to-changeset index
   * (position longs, then the numeric id) and, when created-on-branch is supported, one
   * branch-to-position row per branch listed on the changeset.
   */
  protected void storePosition(EavEntityCu eav, long csid, C changeset) throws DbException, IOException {
    Position position = changeset.getPosition();
    if (position != null) {
      eav.updateLongArray(CommonSchema.ChangeSetInfo.A_POSITION, position.getValue());
      ItemSpace db = dbh.get();
      Cu cu = Cu.alloc().append(CommonSchema.E_POSITION_TO_CHANGESET);
      position.appendToCu(cu);
      cu.append(csid);
      db.insert(cu);

      if (supportsCreatedOnBranch()) {
        for (String branch : changeset.getBranches()) {
          long branchId = stringTables.branchDB.find(branch);
          // Branch rows key the branch id and then the position, with no changeset id, so readers
          // such as getChangeSetAtPosition map the position back through the position index.
          cu.clear()
                  .append(CommonSchema.E_BRANCH_TO_POSITION)
                  .append(branchId);
          position.appendToCu(cu);
          db.insert(cu);
        }

      }
      cu.dispose();
    }
  }

  /**
   * Raw parent ids from the graph index, in key order rather than the stored parent order, with no
   * alias resolution.
   */
  public List<String> loadParentIds(String csId) throws DbException {
    return loadChangesetIds(csId, CommonSchema.E_CHANGESET_PARENTS);
  }

  /**
   * Raw child ids from the graph index, in key order.
   */
  public List<String> loadChildIds(String csId) throws DbException {
    return loadChangesetIds(csId, CommonSchema.E_CHANGESET_CHILDREN);
  }

  private List<String> loadChangesetIds(String csId, EntityClass entity) throws DbException {
    Cu cu = Cu.alloc();
    try {
      ItemSpace db = dbh.get();
      // Both graph indexes key by the string id, so every key under the entity plus csId names one
      // related changeset.
      cu.append(entity).append(csId);
      int pl = cu.length();
      List<String> csIds = new ArrayList<String>();
      while (db.next(cu, pl)) {
        csIds.add(cu.stringAt(pl));
      }
      return csIds;
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Walks the parent index breadth-first from the id itself, yielding only stored ids and pruning
   * at each one. A stored id resolves to just itself; a missing id A with missing parent B and
   * stored parent C, where B's parent D is stored, resolves to C and D.
   */
  public Set<String> resolveParent(final String initialParentCsid) {
    GraphIterator<String> ancestorIterator = GraphUtils.filteredGraphIterator(
            GraphUtils.iterateBreadthFirst(Collections.singleton(initialParentCsid), csIdToParentsCsIds, null),
            existsFilter);

    return collectFirstMatchingNodes(ancestorIterator);
  }

  /**
   * Resolves a child changeset id.
   *
   * @param initialChildCsid The child id to resolve.
   * @return The nearest existing ids at or below the id requested, or an empty set if there are none.
   */
  public Set<String> resolveChild(final String initialChildCsid) {
    // Mirror of resolveParent over the child index.
    GraphIterator<String> descendantsIterator = GraphUtils.filteredGraphIterator(
            GraphUtils.iterateBreadthFirst(Collections.singleton(initialChildCsid), csIdsToChildrenCsIds, null),
            existsFilter);

    return collectFirstMatchingNodes(descendantsIterator);
  }

  /**
   * Iterates through the specified {@code ancestorIterator} returning the first matched set of nodes it encounters.
   * The iterator is pruned at each found node because all other ancestors below it are not "first".
   *
   * @param ancestorIterator the graph to iterate
   * @return the set of first matching ancestor nodes
   */
  private Set<String> collectFirstMatchingNodes(GraphIterator<String> ancestorIterator) {
    ImmutableSet.Builder<String> builder = ImmutableSet.builder();
    while (ancestorIterator.hasNext()) {
      // Pruning after each yielded node stops the walk from going past it, so only the first
      // stored node on each path is collected; the set keeps a node reached by two paths once.
      builder.add(ancestorIterator.next());

      ancestorIterator.prune();
    }

    return builder.build();
  }

  /**
   * {@inheritDoc}
   */
  public Set<String> getAllAuthors() throws DbException {
    try {
      // A copy is returned so callers cannot change the cached set; a failure while building it
      // arrives wrapped in the lazy reference's exception.
      return new HashSet<String>(authors.get());
    } catch (LazyReference.InitializationException e) {
      throw new DbException(e);
    }

  }

  /**
   * Creates a set of all the distinct authors of the changesets in the repository. It is thread-safe.
   *
   * @return a set of author names as strings
   * @throws DbException if there was a database related exception
   */
  private Set<String> createAllAuthorsSet() throws DbException {
    // Concurrent backing so that store can add authors while other threads copy the set.
    Set<String> authors = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    Cu cu = Cu.alloc();
    try {
      ItemSpace db = dbh.get();
      cu.append(CommonSchema.E_AUTHOR_TO_REVID);
      int pl = cu.length();
      // Author index keys start with the author. After one is read, the key is cut to that author
      // and given infinity, so the next seek skips all further rows for the same author: rows
      // alice/r1, alice/r2 and bob/r3 take two seeks and yield alice and bob.
      while (db.next(cu, pl)) {
        String author = cu.stringAt(pl);
        authors.add(author);
        int p2 = cu.skipString(pl);
        cu.setLength(p2).appendInfinity();
      }
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      Cu.dispose(cu);
    }
    return authors;
  }

  public void addTag(Tag tag) throws DbException {
    try {
      long id = stringTables.changeSetIdDB.find(tag.getChangesetId());
      EavEntityCu eav = makeEav(id);
      // Tags are recorded only for stored changesets; otherwise the call does nothing.
      if (!eav.exists())
        return;

      long tagid = stringTables.tagDB.add(tag.getName());
      // addNoDupLong keeps the tag id once, even if the tag is added again.
      eav.addNoDupLong(CommonSchema.ChangeSetInfo.A_TAGS, tagid);

      Cu cu = Cu.alloc().append(CommonSchema.E_TAG_HEADS);
      cu.append(tagid);
      int pl = cu.length();
      cu.append(tag.getChangesetId());
      // The head row is written with everything after the tag id as its value, which is where
      // getTag reads the tagged changeset from.
      dbh.get().update(cu, pl);
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  public void removeTag(Tag tag) throws DbException {
    try {
      long id = stringTables.changeSetIdDB.find(tag.getChangesetId());
      EavEntityCu eav = makeEav(id);
      if (!eav.exists())
        return;

      long tagid = stringTables.tagDB.find(tag.getName());
      // -1 is the lookup's miss value for a tag name that was never interned; then there is
      // nothing to remove.
      if (tagid != -1) {
        eav.deleteLong(CommonSchema.ChangeSetInfo.A_TAGS, tagid);
        Cu cu = Cu.alloc().append(CommonSchema.E_TAG_HEADS).append(tagid);
        // Deleting the whole subspace under the tag id drops its head row, whichever changeset it
        // names.
        dbh.get().deleteSubspace(cu);
      }
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  public Tag getTag(String tagName) throws DbException {
    try {
      ItemSpace db = dbh.get();
      long tagId = stringTables.tagDB.find(tagName);
      // Unknown tag names and tags with no head row both give null.
      if (tagId == -1)
        return null;

      Cu cu = Cu.alloc().append(CommonSchema.E_TAG_HEADS);
      cu.append(tagId);

      String result = null;
      int pl = cu.length();
      if (db.next(cu, pl)) {
        result = cu.stringAt(pl);
      }
      return result != null ? new Tag(tagName, result) : null;
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  public Set<Tag> getAllTags() throws DbException {
    Set<Tag> result = new HashSet<Tag>();
    try {
      ItemSpace db = dbh.get();
      Cu cu = Cu.alloc().append(CommonSchema.E_TAG_HEADS);

      int pl = cu.length();
      // Each head row holds the tag id and then the tagged changeset's string id; a tag id whose
      // name is missing from the table is logged and left out.
      while (db.next(cu, pl)) {
        long tagId = cu.longAt(pl);
        String tagName = stringTables.tagDB.get(tagId);
        String taggedCommit = cu.stringAt(cu.skipLong(pl));
        if (tagName != null)
          result.add(new Tag(tagName, taggedCommit));
        else
          log.warn("Could not resolve tag id " + tagId + " to a tag name");
      }
    } catch (IOException e) {
      throw new DbException(e);
    }
    return result;
  }

  /**
   * With created-on-branch support, branch queries use the index written by storePosition;
   * otherwise they use the ancestry index kept by updateChangesetBranches.
   */
  protected EntityClass getCreatedOnBranchIndexEntityClass() {
    return supportsCreatedOnBranch() ? CommonSchema.E_BRANCH_TO_POSITION : CommonSchema.E_BRANCH_TO_DESCENDANT_CS_POSITION;
  }

  /**
   * Adds and removes branch-membership markers on one changeset and mirrors only the markers that
   * actually changed into the branch-to-descendant-position index; an unstored changeset is
   * ignored.
   */
  public void updateChangesetBranches(String csid, Iterable<String> addedBranches, Iterable<String> removedBranches) {
    try {
      ItemSpace db = dbh.get();
      long id = stringTables.changeSetIdDB.find(csid);
      EavEntityCu eav = makeEav(id);
      if (!eav.exists()) {
        return;
      }

      // Update changeset representation and generate lists of changed branches
      LongList addedBranchIds = new LongArrayList();
      LongList removedBranchIds = new LongArrayList();
      for (String addedBranch : addedBranches) {
        long branchId = stringTables.branchDB.add(addedBranch);
        // addNoDupLong reports whether the marker was new, so a branch that is already marked is
        // not indexed twice.
        if (eav.addNoDupLong(CommonSchema.ChangeSetInfo.A_ON_BRANCH, branchId)) {
          addedBranchIds.add(branchId);
        }
      }
      for (String removedBranch : removedBranches) {
        // Removed names are interned with add, so a name never seen before gets an id; deleteLong
        // then reports false and nothing is unindexed.
        long branchId = stringTables.branchDB.add(removedBranch);
        if (eav.deleteLong(CommonSchema.ChangeSetInfo.A_ON_BRANCH, branchId)) {
          removedBranchIds.add(branchId);
        }
      }

      // Add and remove changed branches from index
      long[] posValue = eav.getLongArray(CommonSchema.ChangeSetInfo.A_POSITION);
      // Without a stored position the markers still change, but no index rows are written or
      // deleted.
      if (posValue != null) {
        Position position = new Position(posValue);
        Cu cu = Cu.alloc().append(CommonSchema.E_BRANCH_TO_DESCENDANT_CS_POSITION);
        int cuLength = cu.length();
        try {
          for (LongIterator iterator = addedBranchIds.iterator(); iterator.hasNext(); ) {
            cu.append(iterator.nextLong());
            position.appendToCu(cu);
            db.insert(cu);
            // The key is reset to the entity prefix so the next branch id starts a fresh key.
            cu.setLength(cuLength);
          }
          for (LongIterator iterator = removedBranchIds.iterator(); iterator.hasNext(); ) {
            cu.append(iterator.nextLong());
            position.appendToCu(cu);
            db.delete(cu);
            cu.setLength(cuLength);
          }
        } finally {
          cu.dispose();
        }
      }
    } catch (IOException e) {
      // DbException escapes here without a throws clause, which the compiler accepts only for an
      // unchecked exception.
      throw new DbException(e);
    }
  }

  /**
   * Single-branch form of updateChangesetBranches, with the same index effects.
   */
  public void markAsAncestorOfBranch(String csid, String branchName) throws DbException {
    updateChangesetBranches(csid, Collections.<String>singleton(branchName), Collections.<String>emptyList());
  }

  public void unmarkAsAncestorOfBranch(String csid, String branchName) throws DbException {
    updateChangesetBranches(csid, Collections.<String>emptyList(), Collections.<String>singleton(branchName));
  }

  /**
   * Unmarks all changesets in the repository as ancestors of <code>branchName</code>
   *
   * @param branchName the branch name
   * @return set of changeset ids that were modified
   * @throws DbException
   */
  public Set<String> unmarkAllAsAncestorOfBranch(String branchName) throws DbException {
    Set<String> modifiedCsIds = new HashSet<String>();
    long branchId = stringTables.branchDB.find(branchName);
    // A branch name that was never interned has no index rows, so the result is empty.
    if (branchId > 0) {
      try {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc().append(CommonSchema.E_BRANCH_TO_DESCENDANT_CS_POSITION).append(branchId);
        int keyLength = cu.length();

        // for each indexed position on this branch
        while (db.next(cu, keyLength)) {
          // The repository's stop request is checked once per row, before that row is touched.
          repositoryStatus.throwOnStopRequested();

          Position position = new Position(cu, keyLength);
          db.delete(cu);

          // find the associated changeset
          Cu cu2 = Cu.alloc().append(CommonSchema.E_POSITION_TO_CHANGESET);
          position.appendToCu(cu2);
          int valueOffset = cu2.length();

          if (db.next(cu2, valueOffset)) {
            long csidkey = cu2.longAt(valueOffset);
            modifiedCsIds.add(getChangesetId(csidkey));
            // unmark changeset as being associated with the deleted branch
            EavEntityCu eav = makeEav(csidkey);
            eav.deleteLong(CommonSchema.ChangeSetInfo.A_ON_BRANCH, branchId);
          }
        }
      } catch (IOException e) {
        throw new DbException(e);
      }
    }
    return modifiedCsIds;
  }

  /**
   * Writes each edge twice, once under the child in the parent index and once under the parent in
   * the child index, so walks in both directions see it.
   */
  public void updateParentGraph(String csId, List<String> parentIds) throws DbException {
    Cu cu = Cu.alloc();
    try {
      ItemSpace db = dbh.get();
      for (String parentId : parentIds) {
        cu.clear().append(CommonSchema.E_CHANGESET_PARENTS).append(csId).append(parentId);
        db.insert(cu);

        cu.clear().append(CommonSchema.E_CHANGESET_CHILDREN).append(parentId).append(csId);
        db.insert(cu);
      }
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      Cu.dispose(cu);
    }
  }

  public C getLatestChangesetOnBranchUpTo(String branchName, String csId, boolean inclusive) throws DbException {
    Cu cu = Cu.alloc();
    try {
      ItemSpace db = dbh.get();
      long branchId = stringTables.branchDB.find(branchName);
      Position position = getPositionForChangeset(csId);
      if (branchId <= 0 || position == null)
        return null;

      // Uses the same branch index that getChangeSetsOnBranch reads.
      cu.append(getCreatedOnBranchIndexEntityClass()).append(branchId);
      int valueOffset = cu.length();

      position.appendToCu(cu);
      // Branch rows end with the position. With infinity appended, the cursor sorts after the row
      // at the changeset's own position, so that row can be returned; without it the backward seek
      // looks only below that key.
      if (inclusive) {
        cu.appendInfinity();
      }
      // null when no entry precedes the cursor for this branch.
      if (!db.previous(cu, valueOffset))
        return null;

      return getChangeSetAtPosition(new Position(cu, valueOffset));
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  private C getChangeSetAtPosition(Position pos) throws DbException {
    Cu cu = Cu.alloc().append(CommonSchema.E_POSITION_TO_CHANGESET);
    try {
      ItemSpace db = dbh.get();
      pos.appendToCu(cu);
      int valueOffset = cu.length();
      // The first row under the position prefix is taken, and the long right after the position is
      // the numeric changeset id.
      if (!db.next(cu, valueOffset))
        return null;

      long csid = cu.longAt(valueOffset);
      return loadLazy(getChangesetId(csid));
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  public Position getPositionForChangeset(String cs) throws DbException {
    long csid = stringTables.changeSetIdDB.find(cs);
    return getPositionForChangeset(csid);
  }

  /**
   * The position attribute stores the position's longs as the row's value; the result is null when
   * the changeset has no position or is unknown.
   */
  public Position getPositionForChangeset(long csdbid) throws DbException {
    Cu cu = Cu.alloc().append(CommonSchema.ChangeSetInfo.ENTITY).append(csdbid).append(CommonSchema.ChangeSetInfo.A_POSITION);
    int valueOffset = cu.length();
    ItemSpace db = dbh.get();
    try {
      if (!db.next(cu, valueOffset)) {
        return null;
      }
      return new Position(cu, valueOffset);
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Infinity followed by one backward step gives the highest position indexed for the branch.
   */
  public C getLatestChangesetOnBranch(String branchName) throws DbException {
    Cu cu = Cu.alloc();
    try {
      ItemSpace db = dbh.get();
      long branchId = stringTables.branchDB.find(branchName);
      if (branchId <= 0)
        return null;

      cu.append(getCreatedOnBranchIndexEntityClass()).append(branchId);
      int valueOffset = cu.length();

      cu.appendInfinity();
      if (!db.previous(cu, valueOffset))
        return null;

      return getChangeSetAtPosition(new Position(cu, valueOffset));
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }



  public C getChangeSet(String csId) throws DbException {
    return loadLazy(csId);
  }

  public ListIterable<C> getChangeSets() throws DbException {
    // A null start means the whole index from its beginning.
    return getChangeSets((ChangeSet) null);
  }

  /**
   * Iterates the position index in position order; with a start changeset, the cursor begins at
   * that changeset's position rather than at the start of the index, so the start changeset needs
   * a non-null position.
   */
  public ListIterable<C> getChangeSets(ChangeSet startPosition) throws DbException {
    Cu cu = Cu.alloc().append(CommonSchema.E_POSITION_TO_CHANGESET);
    final int l = cu.length();
    if (startPosition != null)
      startPosition.getPosition().appendToCu(cu);
    return new InfDbIterable<C>(dbh, cu, l) {
      public C getElement(Cu cu, int elementOffset)
              throws IOException, DbException {
        // Keys here include the full position, so the numeric id is found as the last long.
        return getChangesetFromPostionToChangesetIndex(cu, elementOffset);
      }
    };
  }

  /**
   * Iterates the ids recorded under one indexing state; ids whose changeset is not stored load as
   * null and are filtered out.
   */
  public Iterable<C> getChangeSetsInState(final ChangeSetIndexingState state) throws DbException {
    final Cu cu = Cu.alloc().append(CommonSchema.E_INDEXING_STATE_TO_CSID).append(state.getValue());
    final int l = cu.length();
    return Iterables.filter(new InfDbIterable<C>(dbh, cu, l) {

      @Override
      public C getElement(Cu cu, int elementOffset) throws IOException, DbException {
        String csid = cu.stringAt(elementOffset);
        C changeset = loadLazy(csid);
        if ((changeset == null) && (log.isDebugEnabled())) {
          log.debug(String.format("Requested changeset with id: %s does not exist in given state: %d", csid, state.getValue()));
        }
        return changeset;
      }
    }, Predicates.notNull());
  }

  @Override
  public void syncChangeSetCountsPerState() {
    // Recounts the rows for each state in the state index and overwrites the shared counters,
    // replacing whatever the incremental updates in updateIndexingState had accumulated.
    ConcurrentMap<ChangeSetIndexingState, AtomicInteger> counts = repositoryStatus.getIndexingStateCounts();
    Cu cu = Cu.alloc();
    try {
      ItemSpace db = dbh.get();
      for (ChangeSetIndexingState state : ChangeSetIndexingState.values()) {
        int count = 0;
        cu.clear().append(CommonSchema.E_INDEXING_STATE_TO_CSID).append(state.getValue());
        int csidOffset = cu.length();
        while (db.next(cu, csidOffset)) {
          count++;
        }
        counts.get(state).set(count);
      }
    } catch (IOException e) {
      throw new DbException("Error getting state counts: " + e.getMessage(), e);
    } finally {
      cu.dispose();
    }
  }

  /**
   * Positions vary in length, so the numeric id is the last long after elementOffset.
   */
  private C getChangesetFromPostionToChangesetIndex(Cu cu, int elementOffset) {
    int offset = elementOffset;
    while (cu.skipLong(offset) < cu.length())
      offset = cu.skipLong(offset);
    long csDbId = cu.longAt(offset);

    return loadLazy(getChangesetId(csDbId));
  }

  public ListIterable<C> getChangeSetsOnBranch(String branchName, ChangeSet startPosition) throws DbException {
    return getChangeSetsForBranch(branchName, startPosition, getCreatedOnBranchIndexEntityClass());
  }

  public ListIterable<C> getChangeSetsInAncestryOfBranch(String branchName) throws DbException {
    return getChangeSetsForBranch(branchName, null, CommonSchema.E_BRANCH_TO_DESCENDANT_CS_POSITION);
  }

  private ListIterable<C> getChangeSetsForBranch(String branchName, ChangeSet startPosition, EntityClass indexEntity) throws DbException {
    // An unknown branch gives an empty iterable.
    long branchId = stringTables.branchDB.find(branchName);
    if (branchId > 0) {
      Cu cu = Cu.alloc().append(indexEntity).append(branchId);
      final int keyLength = cu.length();

      // If we are starting at a changeset, not just the top layer, we need
      // to add its position to the index
      if (startPosition != null) {
        startPosition.getPosition().appendToCu(cu);
        try {
          ItemSpace db = dbh.get();
          // Branch rows end exactly at the position, so a cursor placed at the start position
          // could step past a row at that position. Seeking back to the greatest row below it and
          // appending infinity leaves the cursor just after that row, so the first forward step
          // reaches the start position's row or the first one after it. With no row below, the
          // cursor restarts at the branch prefix.
          boolean b = db.previous(cu, keyLength);
          if (b) {
            cu.appendInfinity();
          } else {
            cu.setLength(keyLength);
          }
        } catch (IOException e) {
          throw new DbException(e);
        }
      }
      return new InfDbIterable<C>(dbh, cu, keyLength) {
        public C getElement(Cu cu, int elementOffset)
                throws IOException, DbException {
          // Branch rows hold only the position, so the changeset is found through the position
          // index.
          Position pos = new Position(cu, elementOffset);

          C cs = getChangeSetAtPosition(pos);

          return cs;
        }
      };
    }
    return ListIterable.UTILS.emptyListIterable();
  }

  @VisibleForTesting
  protected Set<String> clearOnBranchesIfRefWarped(Branch oldBranch, Branch newBranch) throws DbException {
    // A rebuild is considered only when an existing, not removed old head differs from the new
    // one; newBranch must then be non-null.
    if ((oldBranch != null)
            && (oldBranch.getLatestChangeSetId() != null)
            && (oldBranch.getState() != BranchState.REMOVED)
            && !oldBranch.getLatestChangeSetId().equals(newBranch.getLatestChangeSetId())) {
      // we have a possible branch origin point warp
      // if the changeset we just added is a descendant of the previously stored branch head assume its
      // just a forward move or a null-merge and all the branch ancestors are still OK
      GraphIterator<String> it = iterateDescendants(oldBranch.getLatestChangeSetId());
      // A new head that descends from the old head means the old ancestry is still valid, so
      // nothing is unmarked.
      while (it.hasNext()) {
        String changesetId = it.next();
        if (changesetId.equals(newBranch.getLatestChangeSetId())) {
          return Collections.emptySet();
        }
      }

      // if not, make a drastic move: cleanup all the branch ONBRANCH markers and recreate the membership
      log.info("Branch " + oldBranch.getName() + " has been moved from " + oldBranch.getLatestChangeSetId()
              + " to " + newBranch.getLatestChangeSetId() + ", which is not a descendant of its old value."
              + " Rebuilding branch memberships for the branch");
      // Otherwise every marker for the branch is removed and returned, so updateBranchAncestry can
      // mark ancestors again and report the difference.
      return unmarkAllAsAncestorOfBranch(oldBranch.getName());
    }
    return Collections.emptySet();
  }

  /**
   * Checks for the branch-membership marker row written by updateChangesetBranches.
   */
  public boolean contributesToBranch(String csId, long branchId) throws DbException {
    long csDbId = stringTables.changeSetIdDB.find(csId);
    ItemSpace db = dbh.get();
    Cu cu = Cu.alloc(CommonSchema.ChangeSetInfo.ENTITY).append(csDbId).append(CommonSchema.ChangeSetInfo.A_ON_BRANCH).append(branchId);
    try {
      return db.exists(cu);
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  public List<String> updateBranchAncestry(Branch oldBranch, Branch branch) throws DbException {
    // Changesets unmarked by a head warp; entries are removed from this set as they are marked
    // again.
    Set<String> movedBranchAncestry = clearOnBranchesIfRefWarped(oldBranch, branch);

    ImmutableList.Builder<String> modifiedCsIds = ImmutableList.builder();
    // start at the new branch top - stop when we reach changesets already marked for the branch

    if (branch != null && branch.getLatestChangeSetId() != null) {
      // Walks back from the new head and prunes at any changeset already marked for the branch, so
      // only newly reached ancestry is marked.
      GraphIterator<String> it = iterateAncestors(branch.getLatestChangeSetId());
      String branchName = branch.getName();
      long branchId = stringTables.branchDB.find(branchName);
      while (it.hasNext()) {
        String csId = it.next();
        if (contributesToBranch(csId, branchId)) {
          // already marked - prune its ancestry here
          it.prune();
        } else {
          // A changeset that the warp unmarked and that is marked again ends where it started, so
          // it is not reported. Example: a warp unmarks A, B and C, and the new head D has
          // ancestors B and A; the result is D, then C.
          if (!movedBranchAncestry.remove(csId)) {
            modifiedCsIds.add(csId);
          }
          markAsAncestorOfBranch(csId, branchName);
        }
      }
    }
    // changesets that were unmarked when the branch reference was warped and not marked again are modified too
    modifiedCsIds.addAll(movedBranchAncestry);
    return modifiedCsIds.build();
  }

  public GraphIterator<String> iterateAncestors(String csid) throws DbException {
    return iterateAncestors(Collections.singleton(csid));
  }

  /**
   * Walks breadth-first over parents and yields only stored ids.
   */
  public GraphIterator<String> iterateAncestors(Collection<String> csids) {
    return GraphUtils.filteredGraphIterator(
            GraphUtils.iterateBreadthFirst(csids, csIdToParentsCsIds, Functions.<String>identity()),
            existsFilter);
  }

  public GraphIterator<String> iterateDescendants(String csid) throws DbException {
    return GraphUtils.filteredGraphIterator(GraphUtils.iterateBreadthFirst(Collections.singleton(csid), csIdsToChildrenCsIds, Functions.<String>identity()),
            existsFilter);
  }

  private C getEarliest(List<String> csIds) throws DbException {
    return getEarliestOrLatest(csIds, false);
  }

  private C getLatest(List<String> csIds) throws DbException {
    return getEarliestOrLatest(csIds, true);
  }

  /**
   * Loads each id lazily, skips missing ones and keeps the extreme by position; on a tie the
   * earlier id in the list wins, and an empty or all-missing list gives null.
   */
  private C getEarliestOrLatest(List<String> csIds, boolean latest) throws DbException {
    C result = null;

    for (String csId : csIds) {
      C cs = load(csId);
      if (cs != null) {
        if ((result == null) ||
                (latest && cs.isAfter(result)) ||
                (!latest && result.isAfter(cs))) {
          result = cs;
        }
      } else {
        log.debug("ChangeSet " + csId + " not found");
      }
    }
    return result;
  }

  public C getNextChangeSet(ChangeSet cs) {
    return getNextOrPreviousChangeSet(cs, true);
  }

  public C getPreviousChangeSet(ChangeSet cs) {
    return getNextOrPreviousChangeSet(cs, false);
  }

  private C getNextOrPreviousChangeSet(ChangeSet cs, boolean next) {
    Cu cu = Cu.alloc().append(CommonSchema.E_POSITION_TO_CHANGESET);
    final int l = cu.length();
    // With cs null, next starts at the start of the index and previous at the end (infinity), so
    // they give the first and last changeset overall.
    if (cs != null)
      cs.getPosition().appendToCu(cu);
    else if (!next) {
      cu.appendInfinity();
    }
    ItemSpace db = dbh.get();
    try {
      // A forward seek from cs's position first lands on cs's own row, whose key extends the
      // cursor, so the id check skips that row; a backward seek already starts below it.
      while (next ? (db.next(cu, l)) : (db.previous(cu, l))) {
        C result = getChangesetFromPostionToChangesetIndex(cu, l);
        if (cs == null || !result.getId().equals(cs.getId()))
          return result;
      }
    } catch (IOException e) {
      throw new DbException(e);
    }
    return null;
  }

  /**
   * Finds the youngest commit on the specified branch
   *
   * @param branch the branch to get the tip changeset of
   * @return the ChangeSet at the end of the specified branch
   */
  private C getTipChangeSet(String branch) {
    // Same lookup as getLatestChangesetOnBranch: the highest position indexed for the branch, or
    // null for an unknown or empty branch.
    final EntityClass indexEntity = getCreatedOnBranchIndexEntityClass();
    long branchId = stringTables.branchDB.find(branch);
    if (branchId > 0) {
      Cu cu = Cu.alloc().append(indexEntity).append(branchId);
      final int l = cu.length();

      cu.appendInfinity();
      ItemSpace db = dbh.get();
      try {
        if (!db.previous(cu, l))
          return null;

        Position pos = new Position(cu, l);
        return getChangeSetAtPosition(pos);
      } catch (IOException e) {
        throw new DbException(e);
      }
    } else {
      return null;
    }
  }

  /**
   * Finds the youngest commit on the list of branches.
   *
   * @param branches the branches to compare
   * @return the youngest revision among the specified branches. If the given set is null or empty, gets the latest changeset from all branches.
   */
  public C getTipChangeSet(Set<String> branches) {
    // No branches means the last changeset in position order across the whole repository.
    if (branches == null || branches.isEmpty()) {
      return getPreviousChangeSet(null);
    } else {
      C result = null;

      for (String branch : branches) {
        C branchTip = getTipChangeSet(branch);

        // Branches with no tip are skipped, and on a tie the tip found first is kept.
        if (branchTip != null && (result == null || branchTip.isAfter(result)))
          result = branchTip;
      }

      return result;
    }
  }

  public long getDbId(String csid) throws DbException {
    // A non-positive result means the id was never interned; exists(long) and
    // getChangeSetAncestors treat that as absent.
    return stringTables.changeSetIdDB.find(csid);
  }

  public String getAuthor(long csdbid) {
    // Reads the author row directly, without loading the changeset; null when the row is absent.
    Cu cu = Cu.alloc().append(CommonSchema.ChangeSetInfo.ENTITY).append(csdbid).append(CommonSchema.ChangeSetInfo.A_AUTHOR);
    int valueOffset = cu.length();
    ItemSpace db = dbh.get();
    try {
      if (!db.next(cu, valueOffset)) {
        return null;
      }
      return cu.stringAt(valueOffset);
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  public List<String> getBranches(long csdbid) {
    try {
      EavEntityCu eav = makeEav(csdbid);
      // null tells an unstored changeset apart from one with no branches.
      if (!eav.exists()) {
        return null;
      }
      return eav.getStrings(stringTables.branchDB, CommonSchema.ChangeSetInfo.A_BRANCHES);
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  public List<String> getBranchesContributedTo(long csdbid) {
    EavEntityCu eav = makeEav(csdbid);
    try {
      if (!eav.exists()) {
        return null;
      }
      return eav.getStrings(stringTables.branchDB, CommonSchema.ChangeSetInfo.A_ON_BRANCH);
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  public Date getDateValue(long csdbid) {
    // The date attribute as a Date; null when the row is absent, whereas loadAttributes defaults
    // to 0.
    Cu cu = Cu.alloc().append(CommonSchema.ChangeSetInfo.ENTITY).append(csdbid).append(CommonSchema.ChangeSetInfo.A_DATE);
    int valueOffset = cu.length();
    ItemSpace db = dbh.get();
    try {
      if (!db.next(cu, valueOffset)) {
        return null;
      }
      return new Date(cu.longAt(valueOffset));
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  public ChangeSetIndexingState getIndexingState(String csid) {
    try {
      // add interns csid even on this read, so querying an unseen id creates its numeric id; the
      // state defaults to UNKNOWN.
      long id = stringTables.changeSetIdDB.add(csid);
      EavEntityCu eav = makeEav(id);
      long indexingStateValue = eav.getLong(CommonSchema.ChangeSetInfo.A_INDEXING_STATE, ChangeSetIndexingState.UNKNOWN.getValue());
      return ChangeSetIndexingState.getState((int) indexingStateValue);
    } catch (IOException ex) {
      throw new DbException(ex);
    }
  }

  public void setIndexingState(String csid, ChangeSetIndexingState indexingState) {
    try {
      // There is no existence check, and writing the state attribute creates an info row, which
      // exists() then counts.
      long id = stringTables.changeSetIdDB.add(csid);
      EavEntityCu eav = makeEav(id);
      updateIndexingState(eav, csid, indexingState);
    } catch (IOException ex) {
      throw new DbException(ex);
    }
  }

  public void updateIndexingState(String csid, long handlerVersion, ChangeSetIndexingState newState) {
    try {
      long id = stringTables.changeSetIdDB.add(csid);
      EavEntityCu eav = makeEav(id);
      // The handler version is recorded under the new state's value before the state itself
      // changes.
      eav.updateKeyedValue(CommonSchema.ChangeSetInfo.A_INDEXING_STATE_VERSION, newState.getValue(), handlerVersion);
      updateIndexingState(eav, csid, newState);
    } catch (IOException ex) {
      throw new DbException(ex);
    }
  }

  public void setIndexingStateVersion(String csid, ChangeSetIndexingState state, long handlerVersion) {
    try {
      long id = stringTables.changeSetIdDB.add(csid);
      EavEntityCu eav = makeEav(id);
      // Records the version without changing the state, the state index or the counters.
      eav.updateKeyedValue(CommonSchema.ChangeSetInfo.A_INDEXING_STATE_VERSION, state.getValue(), handlerVersion);
    } catch (IOException ex) {
      throw new DbException(ex);
    }
  }

  public int getRevisionCount(String csid) {
    // Counts are keyed by the string id; a null id or a missing row gives 0, and the stored long
    // is narrowed to int.
    if (csid != null) {
      try {
        Cu cu = Cu.alloc();
        cu.append(CommonSchema.E_CSID_TO_REV_COUNT).append(csid);
        int cuLength = cu.length();

        if (dbh.get().next(cu, cuLength)) {
          return (int) cu.longAt(cuLength);
        } else {
          return 0;
        }
      } catch (IOException e) {
        throw new DbException(e);
      }
    } else {
      return 0;
    }
  }

  public void setRevisionCount(String csid, int count) {
    try {
      Cu cu = Cu.alloc();
      cu.append(CommonSchema.E_CSID_TO_REV_COUNT).append(csid);
      int countOffset = cu.length();

      cu.append(count);
      // update with the offset after the id stores the count as the value for that changeset.
      dbh.get().update(cu, countOffset);
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  public Long getChangesetHandlerVersion(String csid, ChangeSetIndexingState state) {
    try {
      long id = stringTables.changeSetIdDB.add(csid);
      EavEntityCu eav = makeEav(id);
      long key = state.getValue();
      // null when no version was recorded for that state.
      return eav.getKeyValueMap(CommonSchema.ChangeSetInfo.A_INDEXING_STATE_VERSION).get(key);
    } catch (IOException ex) {
      throw new DbException(ex);
    }
  }

  protected LongLinkedOpenHashSet getLongIndexKeysWithLimit(EntityClass entityClass, long start, long limit, boolean reverse) {
    // Collects up to limit distinct leading longs of an index, either ascending or descending from
    // start, in the order visited; keys sharing a leading long count once.
    LongLinkedOpenHashSet result = new LongLinkedOpenHashSet();

    ItemSpace db = dbh.get();
    Cu cu = Cu.alloc();
    try {
      cu.append(entityClass);
      int pl = cu.length();
      if (reverse) {
        // Infinity after the bound makes start itself the first key that can be included in
        // either direction.
        cu.append(start).appendInfinity();
      } else {
        // start-1 followed by infinity sorts after every key led by start-1, so the first forward
        // step reaches the first key led by start or higher. With start 10, the forward scan
        // yields 10, 11, ... and the reverse scan 10, 9, ...
        cu.append(start - 1).appendInfinity();
      }

      for (;;) {
        if (reverse ? db.previous(cu, pl) : db.next(cu, pl)) {
          long csid = cu.longAt(pl);
          result.add(csid);
        } else {
          break;
        }
        // The size check follows the add, so a limit of zero or less still returns one key when
        // any exists.
        if (result.size() >= limit) {
          break;
        }
      }
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }

    return result;
  }

  public FileRevisionDAO<F> getFileRevDAO() {
    return fileRevDAO;
  }

  public boolean isCommitInBranch(long csDbId, String branchName) {
    long branchId = stringTables.branchDB.find(branchName);
    // With created-on-branch support, membership means the branch list written at store time;
    // otherwise it means the ancestry marker.
    Attribute branchAttr = supportsCreatedOnBranch()
            ? CommonSchema.ChangeSetInfo.A_BRANCHES
            : CommonSchema.ChangeSetInfo.A_ON_BRANCH;

    Cu cu = Cu.alloc();
    try {
      return dbh.get().exists(cu
              .append(CommonSchema.ChangeSetInfo.ENTITY)
              .append(csDbId)
              .append(branchAttr)
              .append(branchId));
    } catch (IOException e) {
      throw new DbException(e);
    } finally {
      cu.dispose();
    }
  }

  public Set<String> getChangeSetAncestors(String csId, int limit, @Nullable Iterable<Branch> excludedBranches, @Nullable AtomicReference<String> topmostBranchPointCsId) throws DbException {
    // Walks ancestors breadth-first from csId over stored parents and collects at most limit ids.
    // Changesets in the ancestry of the excluded branches' heads are neither collected nor
    // expanded, and the highest such id met is reported as the topmost branch point. The start
    // counts toward the limit, and an unknown start gives an empty set.
    final long startCsDbId = getDbId(csId);
    if (startCsDbId <= 0) {
      return Collections.emptySet();
    }
    try {
      if (excludedBranches == null) {
        excludedBranches = Collections.emptyList();
      }
      // Head ids of the excluded branches, converted to numeric ids; they seed the walker's found
      // set.
      Iterable<Long> excludedBranchStartCsDbIds = Iterables.transform(Iterables.transform(excludedBranches, Branch.TO_LATEST_CHANGESET_ID),
              stringTables.changeSetIdDB.stringToId());

      final AncestryWalker excludedBranchesAncestry = new AncestryWalker(BitSets.newLazyBitSet(), excludedBranchStartCsDbIds);

      long maxBranchPointCsDbId = -1;
      SortedIntSet ancestryCsDbIds = BitSets.newLazyBitSet();

      Queue<Long> toDoCsDbIds = new LinkedList<>();
      toDoCsDbIds.add(startCsDbId);
      int count = 0;

      while (!toDoCsDbIds.isEmpty() && count < limit) {
        // Numeric ids are narrowed to int because the bit sets are indexed by int.
        final int csDbId = toDoCsDbIds.poll().intValue();
        final int stopDbId;
        // With topologically ordered ids every descendant has a higher id, so filling the excluded
        // ancestry down to csDbId settles whether csDbId belongs to it; otherwise the whole
        // ancestry is filled before the first check.
        if (FishEyeSysProps.CSDBIDS_TOPOLOGICAL_ORDER && isCsDbIdsInTopologicalOrder()) {
          stopDbId = csDbId;
        } else {
          stopDbId = 0;
        }
        // This is needed because instead of checking for excludedBranchesAncestry.get(csDbId) on each iteration, we only
        // need to download (more fill down) excludedBranchesAncestry when we get a new csDbId > stopDbId
        excludedBranchesAncestry.fillDownTo(stopDbId);

        // An id in the excluded ancestry is a branch point: it is neither collected nor expanded,
        // and only the highest one is remembered.
        if (excludedBranchesAncestry.get(csDbId)) {
          if (maxBranchPointCsDbId < csDbId) {
            maxBranchPointCsDbId = csDbId;
          }
        } else {
          // The bit set doubles as the visited set, so an id reached through several children is
          // counted and expanded once.
          if (!ancestryCsDbIds.get(csDbId)) {
            ancestryCsDbIds.set(csDbId);
            count++;
            // Parents are resolved through aliases, so a missing parent does not stop the walk.
            toDoCsDbIds.addAll(getExistingParentDbIds(csDbId));
          }
        }
      }


      if (topmostBranchPointCsId != null) {
        // With no branch point met, the id passed here is -1.
        topmostBranchPointCsId.set(getChangesetId(maxBranchPointCsDbId));
      }

      // Results come out in descending numeric-id order, not the order visited. Example: limit 3
      // and a start S with parents P1 and P2 collect S, P1 and P2 and stop before P1's parent.
      Iterable<String> ancestryCsIds = Iterables.transform(Iterables.limit(BitSets.descendingIterable(ancestryCsDbIds), limit),
              stringTables.changeSetIdDB.idToString());
      return ImmutableSet.copyOf(ancestryCsIds);
    } catch (IOException e) {
      throw new DbException(e);
    }
  }

  /**
   * Determines if this connector stores changeset ids in
   * topological order.
   * <p/>
   * Ie, given two changesets A, and B, where B is before A, id(B) < id(A).
   *
   * @return True if it's safe to assume that changeset ids increase topologically for each new changeset.
   */
  protected boolean isCsDbIdsInTopologicalOrder() {
    // Overriding this to return false makes getChangeSetAncestors fill the excluded ancestry
    // completely before its first check.
    return true;
  }

  /**
   * Computes the ancestry of a set of start ids lazily in a bit set by processing marked ids from
   * the highest down and marking each one's parents; currentCsDbId remembers how far down it has
   * got, so later calls resume from there.
   */
  private class AncestryWalker {
    private final SortedIntSet foundCsDbIds;
    private int currentCsDbId;

    public AncestryWalker(SortedIntSet foundCsDbIds, Iterable<Long> startCsDbIds) {
      this.foundCsDbIds = foundCsDbIds;
      BitSets.set(foundCsDbIds, startCsDbIds);
      // The scan begins at the set's length, so its first step looks at the highest marked id.
      currentCsDbId = foundCsDbIds.length();
    }

    public void fillDownTo(long stopCsDbId) throws IOException {
      // Goes one marked id past the stop point before ending; once no lower marked id is left,
      // current becomes -1 and later calls do nothing. Example: head 9 with parents 5 and 7 and
      // fillDownTo(6) processes 9, then 7, then 5, and stops.
      while (currentCsDbId >= stopCsDbId) {
        int csId = foundCsDbIds.prevSetBit(currentCsDbId - 1);
        if (csId != -1) {
          foundCsDbIds.set(csId);
          BitSets.set(foundCsDbIds, getExistingParentDbIds(csId));
        }
        currentCsDbId = csId;
      }
    }

    public boolean get(long csDbId) {
      return foundCsDbIds.get((int) csDbId);
    }
  }

  /**
   * Returns the csdb ids of all the parents of csDbId this method tries to handle missing
   * parents via alias resolution.
   *
   * @param csDbId database id of the changeset
   * @return database ids of the existing parents
   * @throws IOException
   */
  protected LongList getExistingParentDbIds(long csDbId) throws IOException {
    EavEntityCu eav = makeEav(csDbId);
    // Parents come from the ordered attribute. Stored parents keep their order, while missing ones
    // are removed and replaced by their resolved stored ancestors, appended at the end; a resolved
    // id that is also a direct parent then appears twice.
    LongList parentDbIds = eav.getLongsOrdered(CommonSchema.ChangeSetInfo.A_PARENTS);

    // we are only interested in non null existing csDbIds from now on.
    // we do special processing if any ids are unresolvable
    Set<String> existingParentIds = null;
    LongList nonExistingParentDbIds = null;

    for (Iterator<Long> iterator = parentDbIds.iterator(); iterator.hasNext(); ) {
      Long parentDbId = iterator.next();
      if (!this.exists(parentDbId)) {
        // for the non-existing id attempt to resolve it.
        String parentId = getChangesetId(parentDbId);
        log.debug("getExistingParentDbIds found non existing csDbId " + parentDbId + "/" + parentId);

        // The extra collections are allocated only once a missing parent is seen.
        if (existingParentIds == null) {
          // we now know we will have some non existing parents and so it's worth creating these only now
          existingParentIds = new LinkedHashSet<String>();
          nonExistingParentDbIds = new LongArrayList(parentDbIds.size());
        }

        nonExistingParentDbIds.add(parentDbId);

        existingParentIds.addAll(resolveParent(parentId));
      }
    }

    // some non existing parents were dropped - we need to replace them with their aliases if any
    if (existingParentIds != null) {
      // this will modify parentDbIds but no mater .. it will have only the needed existing Ids
      // in it at the end, plus the resolved non existing ones
      parentDbIds.removeAll(nonExistingParentDbIds);
      // Resolved ids are mapped back to numeric ids through the interning table.
      parentDbIds.addAll(Collections2.transform(existingParentIds, stringTables.changeSetIdDB.stringToId()));
    }
    return parentDbIds;
  }

  protected String getChangesetId(long changesetDbId) {
    // Inverse of the interning lookup: the string id for a numeric id.
    return stringTables.changeSetIdDB.get(changesetDbId);
  }
}
