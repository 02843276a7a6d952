/*
 * Runs a repository scan in three phases, each ending by setting the cache's indexing phase to the
 * next: processRevisions moves to INDEXING_METADATA, processMetadata to INDEXING_CONTENT, and
 * processContent back to PROCESSING_REVISIONS. processRevisions walks branches and, through
 * processCommitStream, slurps unseen commits in blocks via subclass hooks, committing the cache
 * after each block. addProcessedCommit fills one persistent set and two in-memory head records,
 * which updateBranchHeads and indexing then read. The metadata and content phases track progress
 * with the META_REVID, CONTENT_REVID and CONTENT_LASTPATHID scan properties, so an interrupted
 * pass resumes from the last commit. start must run before any phase, because it creates the
 * processed-commit set.
 */
package com.atlassian.fisheye.dvcs;

import com.atlassian.fecru.util.EggTimer;
import com.atlassian.fisheye.db.PersistentStringSet;
import com.atlassian.fisheye.dvcs.client.DvcsChangeParser;
import com.atlassian.fisheye.dvcs.client.DvcsContext;
import com.atlassian.fisheye.dvcs.db.DvcsChangeSetDAO;
import com.atlassian.fisheye.dvcs.db.DvcsRevInfo;
import com.atlassian.fisheye.dvcs.db.DvcsRevInfoDAO;
import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.BaseRepositoryEngine;
import com.evbevex.fisheye.rep.BaseRepositoryScanner;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexingState;
import com.evbevex.fisheye.rep.LifecycleRepositoryScanner;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.util.FileUtils;
import com.evbevex.fisheye.util.Timer;
import com.evbevex.fisheye.util.UrlUtils;
import com.evbevex.fisheye.util.bitset.BiDiBitSet;
import com.evbevex.fisheye.util.bitset.BitSets;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;

import it.unimi.dsi.fastutil.ints.IntList;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexWriter;

/**
 * Handles scanning for new revisions to display in the FishEye UI
 */
public abstract class DvcsScanner<F extends DvcsRevInfo, CS extends ChangeSetImpl<F>, C extends DvcsCache<F, CS, T>,
    T extends CommonStringTables> extends LifecycleRepositoryScanner<C> {

  /**
   * Batch cap for deleteContent. Its check is "greater than", so each flushed batch holds 1001
   * path ids.
   */
  private static final int MAX_DELETE_SIZE = 1000;

  private final static Logger log = Logs.loggerFor(DvcsScanner.class);

  /**
   * Changeset ids recorded during the current pass, backed by the cache's inf database under
   * E_CHANGESET_ADDED rather than held in memory. It stays null until start runs.
   */
  protected PersistentStringSet commitsProcessed;
  
  /**
   * Branch name mapped to the newest csid passed to addProcessedCommit for that branch. Later
   * calls overwrite earlier ones, so only the last id per branch is kept. updateBranchHeads and
   * getLastCommitProcessedDuringBranchIndexing read it.
   */
  private Map<String, String> lastCommitProcessedOnBranch = new HashMap<String, String>();

  /**
   * The latest csid that addProcessedCommit recorded with a null branch.
   */
  private String lastNonBranchCommit = null;

  protected static String obfuscate(String value) {
    return DvcsContext.OBFUSCATOR.obfuscate(value);
  }

  protected static String getObfuscatedRemoteLocation(DvcsContext context) {
    return UrlUtils.obfucscatePasswordsInString(context.getScmConfig().getRemoteLocation());
  }

  protected DvcsScanner(BaseRepositoryEngine<? extends BaseRepositoryScanner<C>, C> engine) {
    super(engine);
  }

  @Override
  protected void validateRepository() {
    //no validation required.
  }

  @Override
  public void start(C newCache) throws DbException, ConfigException {
    // The superclass installs the new cache first, and then the processed set is bound to that
    // cache's database, so it always tracks the current cache.
    super.start(newCache);
    commitsProcessed = new PersistentStringSet(newCache.getInfDb(), DvcsSchema.E_CHANGESET_ADDED);
  }

  @Override
  public void stop() {
    // Only running external processes are cancelled here. The phase loops notice a stop through
    // isStopRequested.
    getContext().cancelRunningProcesses();
  }

  protected Set<String> getCommitsProcessed() {
    return (commitsProcessed);
  }

  /**
   * Example: the calls (main,a), (main,b), (null,c) leave the set as {a,b,c}, the map as {main→b}
   * and lastNonBranchCommit as c.
   */
  protected void addProcessedCommit(String branch, String csid) {
    commitsProcessed.add(csid);
    if (branch != null) {
      lastCommitProcessedOnBranch.put(branch, csid);
    } else {
      lastNonBranchCommit = csid;
    }
  }

  /**
   * Returns whether anything was stored. A LicensePolicyException is caught by processCommitStream
   * and does not abort the scan.
   */
  protected abstract boolean slurpCommits(String startCsid, List<String> revsToProcess) throws DvcsProcessException,
      LicensePolicyException, DbException;

  protected abstract DvcsChangeParser getChangeParser();

  protected abstract String getRevisionContentKey(DvcsRevInfo rev);

  /**
   * If there are any commits that have been updated, return them here.
   *
   * @return updated commits or null
   */
  protected Set<String> getUpdatedCommits() {
    // Null means "no modified commits". processRevisions checks for null before using the result.
    return null;
  }

  protected void resetCommitsProcessed() {
    // Clears the persistent set as well as both in-memory head records.
    commitsProcessed.clear();
    lastCommitProcessedOnBranch.clear();
    lastNonBranchCommit = null;
  }

  /**
   * Clones the remote repository if there is no local clone or the remote location has changed,
   * otherwise fetches the latest changes into the existing local clone.
   *
   * @return true if repository was updated, false otherwise
   * @throws ConfigException
   */
  @Override
  protected boolean updateLocalRepoClone() throws ConfigException {
    boolean updateOccurred = false;
    // A full clone happens when there is no local directory, or when the stored clone details are
    // not String-equal to the configured remote. Any textual difference in the remote therefore
    // causes a fresh clone, and a clone always reports an update.
    if (!getContext().getRepoLocation().exists()) {
      cloneRepo();
      updateOccurred = true;
    } else {
      String repoLocation = getContext().getCloneDetails();

      if (!getContext().getScmConfig().getRemoteLocation().equals(repoLocation)) {
        //remote location has changed! We must be pulling from a new location.
        cloneRepo();
        updateOccurred = true;
      } else {
        getStatus().setMessage("Getting updates from " + getObfuscatedRemoteLocation(getContext()));
        // Only on this path does the result depend on whether the fetch actually pulled something.
        updateOccurred = fetchLatest();
        getStatus().setMessage("Updated from " + getObfuscatedRemoteLocation(getContext()));
      }
    }
    return updateOccurred;
  }

  /**
   * Creates local mirror of the repository configured for this context.
   *
   * @throws ConfigException
   */
  protected void cloneRepo() throws ConfigException {
    //Create a new clone of the repo, deleting the existing clone if present.
    final File cloneLocation = getContext().getRepoLocation();
    getStatus().setMessage("Cloning repository from " + getObfuscatedRemoteLocation(getContext()));
    // An existing clone directory is deleted completely. Otherwise the parent directory is created
    // if it is missing, and a failure to create it raises ConfigException before performClone
    // runs.
    if (cloneLocation.exists()) {
      FileUtils.deleteTree(cloneLocation);
    } else if (!cloneLocation.getParentFile().exists()) {
      if (!cloneLocation.getParentFile().mkdirs()) {
        throw new ConfigException("Unable to create directory for dvcs clone: " + cloneLocation.getParentFile());
      }
    }

    performClone(cloneLocation);
    
    getStatus().setMessage("Repository cloned from " + getObfuscatedRemoteLocation(getContext()));
  }

  protected abstract void performClone(File cloneLocation) throws ConfigException;

  /**
   * Reindex changesets into Lucene in batches, starting from the newest one
   *
   * @param endChangesetIndex index of the last changeset to reindex, or null to reindex all changesets
   * @param eggTimer          representing whether or not this task should time out - and if so, when.
   * @return the index to continue from, or -1 if all the work is complete
   */
  @Override
  public long reindexChangesets(Long endChangesetIndex, EggTimer eggTimer) throws DbException {
    List<String> commits = ((DvcsCache<F, CS, T>) getCache()).getCommitList();
    // Null selects the whole list. A given index is made inclusive by adding one, because it
    // becomes the exclusive end of subList.
    endChangesetIndex = (endChangesetIndex == null) ? commits.size() : endChangesetIndex + 1;

    final int blockSize = 1000; //number of revisions to index at a time
    Set<Branch> branches = ((DvcsCache<F, CS, T>) getCache()).getBranches();
    // Branches in REMOVED state go to the cross-repository indexer once, up front. The remaining
    // branches are indexed per batch after that batch's changesets.
    getBranchCrossRepoIndexer().indexBranches(Sets.filter(branches, Branch.inState(BranchState.REMOVED)), cache,
        getStatus());

    // Walks backwards in blocks of 1000. Example: with 2500 commits and a null end index, the
    // batches are [1500,2500), [500,1500) and [0,500), and then the loop ends.
    for (int endBatchIndex = Ints.checkedCast(endChangesetIndex); endBatchIndex > -1; endBatchIndex -= blockSize) {
      getStatus().throwOnStopRequested();
      final int startBatchIndex = Math.max(endBatchIndex - blockSize, 0);
      setStatusReindexingChangesets(endBatchIndex, startBatchIndex);

      Timer timer = startIndexingTimer(startBatchIndex, endBatchIndex);

      List<String> csidBatch = commits.subList(startBatchIndex, endBatchIndex);

      // Reversing the block makes the newest changeset in it get indexed first.
      csidBatch = Lists.reverse(csidBatch);

      Set<String> indexableChangesets = indexChangesets(null, csidBatch);
      //index branches after the changesets of the batch
      getBranchCrossRepoIndexer().indexBranchesForChangeSetIds(csidBatch, branches, cache, status);
      indexMetadataBatch(indexableChangesets, true);

      stopIndexingTimer(timer, csidBatch.size());

      if (eggTimer.isTimeExpired()) {
        // The timer is checked only after a batch finishes, so each call makes progress. The
        // returned start index is the resume point for the next call, and -1 means the batch that
        // just finished reached index 0.
        return startBatchIndex == 0 ? -1 : Integer.valueOf(startBatchIndex).longValue();
      }

    }
    return -1;
  }

  protected abstract Branch prepareBranchToBeStored(@Nullable Branch branchInCache, @Nullable Branch branchInScm);
  
  protected boolean updateBranchHead(@Nullable Branch branchInCache, @Nullable Branch branchInScm) {
    log.debug("[updateBranchHead] oldBranch: " + branchInCache + ", newBranch: " + branchInScm);

    // The call is a no-op only when both branches exist and are equal. Otherwise the subclass
    // builds the stored form, which also happens when either side is null (late deletion passes a
    // null SCM branch), and that form is stored and re-indexed.
    if ((branchInCache != null && branchInScm != null) && branchInCache.equals(branchInScm)) {
      return false;
    }

    Branch updatedBranch = prepareBranchToBeStored(branchInCache, branchInScm);

    log.debug("[updateBranchHead] persisting " + updatedBranch);
    ((DvcsCache<F, CS, T>) getCache()).getBranchDAO().store(updatedBranch, true);
    getBranchCrossRepoIndexer().indexBranches(Collections.singleton(updatedBranch), getCache(), getStatus());
    return true;
  }

  protected Set<Branch> getBranchesToSlurp() throws DvcsProcessException, DbException {
    return getContext().getBranchesInLocalRepo();
  }
  
  protected String getRemoteLocationWithCredentials() {
    return getContext().getScmConfig().getRemoteLocationWithCredentials();
  }
  
  /**
   * Keyed by branch name. If two branches share a name, the one iterated last wins.
   */
  protected Map<String, Branch> toBranchMap(Set<Branch> branches) {
    Map<String, Branch> branchMap = new HashMap<String, Branch>();
    for (Branch branch : branches) {
      branchMap.put(branch.getName(), branch);
    }
    return branchMap;
  }
  
  @Override
  protected boolean processRevisions() throws DbException, RepositoryClientException {
    try {
      boolean updateOccurred = false;

      //first obtain the branches currently in the cache and those to slurp from the SCM.
      Map<String, Branch> previousBranchHeads = toBranchMap(Sets.filter(
          ((DvcsCache<F, CS, T>) getCache()).getBranches(), Branch.NOT_REMOVED));

      // The main branch is looked up in this map by name. previousBranchHeads leaves out REMOVED
      // branches, so late deletion only considers branches that are still live in the cache.
      Map<String, Branch> branchesToSlurp = toBranchMap(getBranchesToSlurp());
      if (branchesToSlurp.isEmpty()) {
        log.debug("No branches found in '" + getContext().getName() + "'.");
      }
      getStatus().clearEngineError();

      // The cache is committed after each step that reports a change, rather than once at the end,
      // so every branch's result becomes durable and visible on its own.
      if (preProcessBranches()) {
        updateOccurred = true;
        ((DvcsCache<F, CS, T>) getCache()).commit();
      }

      //we need to process the main branch before any others
      Branch mainBranch = branchesToSlurp.get(getContext().getMainBranchName());
      if (mainBranch != null) {
        if (processBranch(mainBranch)) {
          updateOccurred = true;
          ((DvcsCache<F, CS, T>) getCache()).commit();
        }
      }

      // A stop is checked only between branches. Inside a branch, processCommitStream does its own
      // checks.
      for (Branch branch : branchesToSlurp.values()) {
        if (isStopRequested()) {
          break;
        }
        // The main branch was already handled above, so it is skipped here by equality.
        if (!branch.equals(mainBranch)) {
          if (processBranch(branch)) {
            updateOccurred = true;
            ((DvcsCache<F, CS, T>) getCache()).commit();
          }
        }
      }

      //late deleting of branches
      if (!isStopRequested()) {
        for (Map.Entry<String, Branch> oldHead : previousBranchHeads.entrySet()) {
          // A branch that is live in the cache but no longer reported by the SCM is passed with a
          // null SCM side. prepareBranchToBeStored decides how it is stored.
          if (!branchesToSlurp.containsKey(oldHead.getKey())) {
            log.debug("Late deleting branch " + oldHead);
            if (updateBranchHead(oldHead.getValue(), null)) {
              updateOccurred = true;
              ((DvcsCache<F, CS, T>) getCache()).commit();
            }
          }
        }
      }

      if (postProcessBranches()) {
        updateOccurred = true;
        ((DvcsCache<F, CS, T>) getCache()).commit();
      }

      if (!isStopRequested()) {

        // Bulk index all scanned changesets
        getStatus().setMessage("Updating changeset index");
        // Every commit collected this pass is indexed as new, with isUpdate set to false.
        indexScannedChangesets();
        getStatus().setMessage("");

        if (!AppConfig.Hacks.DISABLE_TAGS && processTags()) {
          updateOccurred = true;
        }
      }

      if (!isStopRequested()) {
        Set<String> newCommits = getCommitsProcessed();

        Set<String> modifiedCommits = getUpdatedCommits();
        //we're interested in changesets that were _modified_ and not new
        //but if there were new ones we should drop them as they'd be indexed as new
        if (modifiedCommits != null && newCommits != null) {
          // Mutates the set returned by getUpdatedCommits in place, so an override must return a
          // modifiable set it does not rely on afterwards.
          modifiedCommits.removeAll(newCommits);
        }

        indexChangesets(newCommits, modifiedCommits);
      }


      //update manifests for all active branches if the changeset has changed since we started
      if (!isStopRequested()) {
        Map<String, Branch> currentBranchHeads = toBranchMap(((DvcsCache<F, CS, T>) getCache()).getBranches());
        // Manifests are rebuilt only when this pass changed something and head detection is
        // enabled. The rebuild compares heads from before the pass with heads from after it.
        if (updateOccurred && !AppConfig.Hacks.DISABLE_HEAD_DETECION) {
          updateManifestsForBranches(previousBranchHeads, currentBranchHeads);
        }
      }

      // The phase advances to metadata indexing only when revisions changed and the pass was not
      // stopped. Otherwise the next pass repeats revision processing.
      if (!isStopRequested() && updateOccurred) {
        ((DvcsCache<F, CS, T>) getCache()).setIndexingPhase(IndexingState.INDEXING_METADATA);
        ((DvcsCache<F, CS, T>) getCache()).commit();
      }

      // The processed-commit tracking is cleared only on a pass that was not cut short by a stop;
      // the heads kept in memory are dropped either way, as a stop rolls back their last batch.
      if (!isStopRequested()) {
        resetCommitsProcessed();
      } else {
        lastCommitProcessedOnBranch.clear();
        lastNonBranchCommit = null;
      }
      return updateOccurred;
    } catch (DvcsProcessException e) {
      // Subclass process failures reach callers as RepositoryClientException.
      throw new RepositoryClientException(e);
    }
  }

  /**
   * Additional pre processing once branches are read in. Returns updateOccured
   *
   * @throws DvcsProcessException
   */
  protected boolean preProcessBranches() throws DvcsProcessException {
    return false;
  }

  /**
   * Additional post processing. Returns updateOccurred
   *
   * @throws DvcsProcessException
   */
  protected boolean postProcessBranches() throws DvcsProcessException {
    return false;
  }

  protected void indexScannedChangesets() {
    // Indexes everything in the processed-commit set as new changesets, with no updated
    // changesets.
    Set<String> newCommits = getCommitsProcessed();
    indexChangesets(newCommits, null);
  }

  /**
   * Updates the manifests of the given branches.
   *
   * @throws DvcsProcessException
   */
  protected boolean updateManifestsForBranches(Map<String, Branch> preSlurpBranches,
      Map<String, Branch> slurpedBranches) throws DvcsProcessException, DbException {
    // Each branch is re-read from the cache, so its current state is checked rather than the map
    // value. Example: main was at a before and is at b now, so it is rebuilt; an unchanged head,
    // or a new branch with no head, is skipped. The method always returns true.
    for (final Map.Entry<String, Branch> slurpedBranch : slurpedBranches.entrySet()) {
      Branch curBranch = ((DvcsCache<F, CS, T>) getCache()).getBranch(slurpedBranch.getKey());
      if (curBranch != null && curBranch.getState() != BranchState.REMOVED) {
        Branch prevBranch = preSlurpBranches.get(curBranch.getName());
        if (curBranch.getLatestChangeSetId() != null && (prevBranch == null
            || !curBranch.getLatestChangeSetId().equals(prevBranch.getLatestChangeSetId()))) {
          getStatus().setMessage("Updating list of head file revisions on branch " + slurpedBranch.getKey());
          Timer timer = new Timer("updating manifest for branch '" + slurpedBranch.getKey() + "'");
          updateBranchManifest(prevBranch, curBranch);
          timer.end();
        }
      }
    }
    return true;
  }

  protected void updateBranchManifest(Branch from, Branch to) throws DvcsProcessException {
    // A null target, or a branch with no head, leaves the manifest untouched.
    if (to != null && to.getLatestChangeSetId() != null) {
      ((DvcsCache<F, CS, T>) getCache()).rebuildHeadsOnBranch(to);
    }
  }

  /**
   * Additional phase: processing tags
   *
   * @return true if update occurred
   * @throws DvcsProcessException
   * @throws DbException
   */
  protected abstract boolean processTags() throws DvcsProcessException, DbException;

  private Branch getOrCreateBranch(String branchName) throws DbException {
    // A missing branch is created as ACTIVE with no head and stored, but not committed here.
    // Callers commit it together with the rest of their work.
    Branch branchInCache = ((DvcsCache<F, CS, T>) getCache()).getBranch(branchName);
    if (branchInCache == null) {
      log.debug("Created " + branchName);
      branchInCache = new Branch(branchName, null, BranchState.ACTIVE);
      ((DvcsCache<F, CS, T>) getCache()).storeBranch(branchInCache);
    }
    return branchInCache;
  }
  
  /** store the latest slurped commits into the FE cache */
  protected void updateBranchHeads() throws DbException {
    // Each differing head is applied to a clone, so the cached object still holds the old head and
    // updateBranchHead sees the two as different and persists the change.
    for (Map.Entry<String, String> entry : lastCommitProcessedOnBranch.entrySet()) {
      Branch oldBranch = getOrCreateBranch(entry.getKey());

      String newHeadCsId = entry.getValue();
      if (!Objects.equal(oldBranch.getLatestChangeSetId(), newHeadCsId)) {
        Branch newBranch = oldBranch.clone(); //the old branch stays unchanged
        newBranch.setLatestChangeSetId(newHeadCsId);
        updateBranchHead(oldBranch, newBranch);
      }
    }
  }
  
  protected String getLastCommitProcessedDuringBranchIndexing(String branchName, List<String> processedCommits) {
    
    String lastCommit;
    // A null branch name returns lastNonBranchCommit, which may be null. For a named branch with
    // no recorded commit, the last element of processedCommits is used, so the list must not be
    // empty. processCommitStream guarantees this because its loop runs only while commits is
    // non-empty. Example: with no entry for dev and processed [x,y,z], the result is z.
    if (branchName == null) {
      lastCommit = lastNonBranchCommit;
    } else {
      lastCommit = lastCommitProcessedOnBranch.get(branchName);
      if (lastCommit == null) {
        // Nothing merged on to this branch. Just point it to the commit of last
        // processed commit in the stream
        lastCommit = processedCommits.get(processedCommits.size() - 1);
      }
    }
    return lastCommit;
  }
  
  protected String getLastNonBranchCommit() {
    return lastNonBranchCommit;
  }
  
  
  /**
   * Fetches commits and indexes all data for branch.
   *
   * @param branchInScm
   * @return true if update occurred
   * @throws DbException
   * @throws DvcsProcessException
   */
  protected boolean processBranch(Branch branchInScm) throws DbException, DvcsProcessException {
    // The parser receives the branch name before any commits on this branch are slurped.
    getChangeParser().setBranch(branchInScm.getName());

    Branch branchInCache = getOrCreateBranch(branchInScm.getName());

    String currentIndexedHead = branchInCache.getLatestChangeSetId();

    boolean updateOccurred = false;
    String branchHead = branchInScm.getLatestChangeSetId();
    // Streaming happens only when nothing is indexed yet, or when the cached head differs from the
    // SCM head according to DvcsUtils.hashEquals.
    if (currentIndexedHead == null || !DvcsUtils.hashEquals(currentIndexedHead, branchHead)) {

      Timer timer = new Timer("Processing Branch " + branchInScm.getName() + " of " + getContext().getName());

      getStatus().setMessage("Indexing changes on branch " + branchInScm.getName());
      log.debug("[" + getContext().getName() + "] Branch " + branchInScm.getName() + ": head in SCM is " + branchHead
          + ", head in FE cache is " + currentIndexedHead);
      
      String commitStreamName = branchInScm.getName();
      // After each committed block, the callback flushes the pending heads and moves the cached
      // branch to the last processed commit. processCommitStream then uses that commit as the next
      // start.
      updateOccurred = processCommitStream(commitStreamName, currentIndexedHead, branchHead, new Function<List<String>, String>() {
        
        @Override
        public String apply(List<String> processedCommits) {
          updateBranchHeads();
          
          String lastCommit = getLastCommitProcessedDuringBranchIndexing(commitStreamName, processedCommits);
          branchInCache.setLatestChangeSetId(lastCommit);
          
          return lastCommit;
        }
      });

      timer.end();
    }

    // The head is re-read because the callback may have moved it during streaming.
    currentIndexedHead = branchInCache.getLatestChangeSetId();

    if (!isStopRequested()) {
      // When the cached head already matches the SCM head, or the SCM head is not a known
      // changeset, only a differing branch state is copied. In the else case the SCM head is a
      // known changeset but is not the cached head, so more slurping cannot reach it, and the SCM
      // branch is stored directly and committed.
      if ((currentIndexedHead != null && DvcsUtils.hashEquals(currentIndexedHead, branchInScm.getLatestChangeSetId())
          || !((DvcsCache<F, CS, T>) getCache()).existsChangeSet(branchInScm.getLatestChangeSetId()))) {

        if (!branchInScm.getState().equals(branchInCache.getState())) {
          Branch newBranch = branchInCache.clone();
          newBranch.setState(branchInScm.getState());

          updateBranchHead(branchInCache, newBranch);
          updateOccurred = true;
        }
      } else {
        updateBranchHead(branchInCache, branchInScm);
        ((DvcsCache<F, CS, T>) getCache()).commit();
        updateOccurred = true;
      }
    }

    return updateOccurred;
  }

  /**
   * Iterates a commit stream, slurping each block of unseen commits and committing it to the cache
   * (and thus letting other threads see a new state).
   *
   * @param commitStreamName branch name for logging and monitoring
   * @param commitStreamStart previously indexed revision in the stream, used to limit and know when to stop processing
   * @param commitStreamEnd (inclusive) limit commits to process
   * @param onUpdateFunction called just before saving to cache (when changes are available to other threads)
   *
   * @return did we update any commits
   * @throws DvcsProcessException
   */
  protected boolean processCommitStream(String commitStreamName, String commitStreamStart, String commitStreamEnd,
      Function<List<String>, String> onUpdateFunction) throws DvcsProcessException {
    boolean updateOccurred = false;
    // Each loop iteration slurps one list of unseen commits, then records heads, runs the
    // callback, commits and fetches the next list from the new start. The loop ends on the license
    // limit, an empty list, a stop, or a block that made no progress.
    List<String> commits = getUnseenCommits(commitStreamStart, commitStreamEnd, commitStreamName);
    while (!isLicenseLimitReached() && !commits.isEmpty() && !isStopRequested()) {

      try {
        updateOccurred |= slurpCommits(commitStreamStart, commits);
        // A block that succeeds clears any earlier license-limit flag.
        clearLicensePolicyReached();
      } catch (LicensePolicyException e) {
        //not throwing exception, will allow indexing to continue as normal
        updateOccurred = setLicensePolicyReached(e);
      }

      // When nothing was stored, or a stop arrived, the block's uncommitted changes are rolled
      // back instead of committed, and commits is not refetched.
      if (updateOccurred && !isStopRequested()) {
        //store the branch heads and commit, so other threads see the new state
        updateBranchHeads();
        String lastCommit = onUpdateFunction.apply(commits);

        getStatus().setMessage("Committing changes " + (commitStreamStart != null ? commitStreamStart : "") + ".." +
                lastCommit + " on " + commitStreamName);

        log.debug("[" + getContext().getName() + "] Committing changes up to revision " + lastCommit);
        ((DvcsCache<F, CS, T>) getCache()).commit();

        // A prefix test, so an abbreviated start also counts as a match. Example: start ab12 and
        // last commit ab12cd… means the head did not move, and the loop stops instead of
        // requesting the same range again.
        if (commitStreamStart != null && lastCommit.startsWith(commitStreamStart)) {
          // In case we get same HEAD revision over and over again avoid infinite loop.
          break;
        }
        commitStreamStart = lastCommit;

        commits = getUnseenCommits(commitStreamStart, commitStreamEnd, commitStreamName);
      } else {
        ((DvcsCache<F, CS, T>) getCache()).rollback();
      }
    }
    return updateOccurred;
  }

  /**
   * Records that the license policy limit has been reached and logs a hint on how to deal with it.
   * @return true if the license limit has been breached
   */
  @Override
  protected boolean setLicensePolicyReached(LicensePolicyException e) {
    // The superclass decides whether the limit is breached. This override only adds a warning log
    // when it is.
    boolean breached = super.setLicensePolicyReached(e);
    if (breached) {
      log.warn("You may be able to adjust committer names if you have used multiple email addresses per committer. Please see " + LicenseEnforcer.DVCS_DETAILS_LINK);
    }
    return breached;
  }
  
  /**
   * Updates the changeset index for newCommits and change commits
   *
   * @param changesetIds changeset ids
   * @param isUpdate     true if the changeset may already be indexed
   * @return changesets that were indexed
   * @throws DbException 
   */
  protected Set<String> updateChangesetIndex(Collection<String> changesetIds, boolean isUpdate) throws DbException {
    // Insertion-ordered, so the indexer's order is kept in the result. A null or empty input
    // returns an empty set without calling the indexer.
    Set<String> indexedChangeSets = new LinkedHashSet<String>();
    if (changesetIds != null && !changesetIds.isEmpty()) {
      Timer t = new Timer("updating " + changesetIds.size() + " changesets: isUpdate=" + isUpdate);
      // The pre-2.4 handling check runs only for updates. It asks the cross-repository index's
      // rescan status.
      boolean hasPre24Changesets = isUpdate && indexingContext.getCrossRepLuceneIndex().getRescanStatus(getCache()).needsPre24ChangesetHandling();
      getChangesetIndexer().indexChangesetsAndAuthors((((DvcsCache<F, CS, T>) getCache()).getCrossRepLuceneConnection()),
          getCache(), changesetIds,
          getStatus(), isUpdate, indexedChangeSets, hasPre24Changesets);
      t.end();
    }

    return indexedChangeSets;
  }

  protected Set<String> indexChangesets(Collection<String> newCommits, Collection<String> updatedCommits)
      throws DbException {

    Timer timer = new Timer("Indexing changesets of " + getContext().getName());

    // New commits are indexed before updated ones. The result is a Guava union view over both
    // sets, not a copy.
    Set<String> indexableChangesets = updateChangesetIndex(newCommits, false);
    Set<String> updatedChangesets = updateChangesetIndex(updatedCommits, true);

    timer.end();
    return Sets.union(indexableChangesets, updatedChangesets);
  }

  @Override
  protected boolean processMetadata() throws DbException {
    Timer timer = new Timer("Processing Metadata of " + getContext().getName());

    long start = System.currentTimeMillis();


    boolean updateOccurred = false;
    if (!isStopRequested()) {

      // Starts one past the stored mark, and the default 0 means start at revid 1. Example: a mark
      // of 40 with a latest revid of 55 indexes revids 41 to 55. A latest revid of -1 means no
      // revisions exist.
      int startRevid = (int) ((DvcsCache<F, CS, T>) getCache())
          .getScanProperty(CommonProperties.META_REVID.toString(), 0L) + 1;
      int latestRevid
          = ((DvcsCache<F, CS, T>) getCache()).getCommonRevInfoDAO().getLatestRevid();
      if (latestRevid != -1 && startRevid <= latestRevid) {
        //update metadata
        indexMetadata(startRevid, latestRevid);

        if (!isStopRequested()) {
          updateOccurred = true;
          log.debug("[" + getRepoName() + "]   metadata index took: " + (System.currentTimeMillis() - start) / 1000
              + "s. " + (latestRevid - startRevid) + " changesets");
        } else {
          ((DvcsCache<F, CS, T>) getCache()).rollback();
        }
      }
    }
    // The phase advances even when there was nothing to index, provided no stop was requested.
    if (!isStopRequested()) {
      ((DvcsCache<F, CS, T>) getCache()).setIndexingPhase(IndexingState.INDEXING_CONTENT);
      ((DvcsCache<F, CS, T>) getCache()).commit();
    }
    timer.end();
    return updateOccurred;
  }

  /**
   * Resetting both marks to 0 makes the next metadata and content passes start again from revid 1.
   */
  @Override
  protected void resetScmMetaData() {
    ((DvcsCache<F, CS, T>) getCache()).setScanProperty(CommonProperties.META_REVID.toString(), 0L);
    ((DvcsCache<F, CS, T>) getCache()).setScanProperty(CommonProperties.CONTENT_REVID.toString(), 0L);
  }

  protected void indexMetadata(int startRevid, int latestRevid) throws DbException {

    Timer timer = new Timer("Indexing metadata of " + getContext().getName());

    // Several revids can belong to one changeset and need not be adjacent. Each iteration takes
    // the lowest pending revid, records its changeset, and clears every revid of that changeset,
    // so each changeset is collected once.
    BiDiBitSet revidSet = new BiDiBitSet();
    revidSet.set(startRevid, latestRevid + 1);

    CommonRevInfoDAO commonDAO = ((DvcsCache<F, CS, T>) getCache()).getCommonRevInfoDAO();
    Set<String> commits = new HashSet<String>();
    while (revidSet.cardinality() != 0) {
      int revid = revidSet.nextSetBit(0);
      RevInfoKey key = commonDAO.getKey(revid);
      commits.add(key.getRev());

      IntList commitRevids = commonDAO.getChangeSetRevids(key.getRev());
      for (Integer commitRevid : commitRevids) {
        revidSet.clear(commitRevid);
      }

      if (commits.size() >= getContext().getScmConfig().getBlockSize()) {
        indexMetadataBatch(commits, false);

        // The checkpoint is one below the lowest revid still pending. Example: revids 10 to 14
        // with A={10,12}, B={11} and C={13,14}, and a block size of 2: after A and B the next set
        // bit is 13, so the mark becomes 12, and C is handled in the final batch.
        int uptoRevid = revidSet.nextSetBit(0) - 1;
        ((DvcsCache<F, CS, T>) getCache()).setScanProperty(CommonProperties.META_REVID.toString(), uptoRevid);
        ((DvcsCache<F, CS, T>) getCache()).commit();

        commits.clear();
      }
    }

    // Flushes the remainder, which may be empty, and then records the whole range as done.
    indexMetadataBatch(commits, false);

    ((DvcsCache<F, CS, T>) getCache()).setScanProperty(CommonProperties.META_REVID.toString(), latestRevid);
    ((DvcsCache<F, CS, T>) getCache()).commit();
    timer.end();
  }

  private void indexMetadataBatch(Set<String> commits, boolean crossRepoIndexOnly) throws DbException {
    // An empty batch returns immediately, so the final flush in indexMetadata costs nothing when
    // there is no remainder.
    if (commits.isEmpty()) {
      return;
    }
    getPathCrossRepoIndexer().indexPathsForChangeSetIds(getRepoName(), getCache(), commits, getPathMatcher(),
        getStatus());
  }

  /**
   * Works like processMetadata but uses CONTENT_REVID. On completion it returns the phase to
   * revision processing, which closes the cycle.
   */
  @Override
  protected boolean processContent() throws DbException, RepositoryClientException {
    try {
      boolean updateOccurred = false;

      // Index any new content.
      if (!isStopRequested()) {
        int startRevid
            = (int) ((DvcsCache<F, CS, T>) getCache())
            .getScanProperty(CommonProperties.CONTENT_REVID.toString(), 0L) + 1;

        int latestRevid
            = ((DvcsCache<F, CS, T>) getCache()).getCommonRevInfoDAO().getLatestRevid();

        log.info("[" + getRepoName() + "] Indexing content from: " + startRevid + " to " + latestRevid);

        if (latestRevid != -1 && startRevid <= latestRevid) {
          indexContent(startRevid, latestRevid);

          if (isStopRequested())  {
            ((DvcsCache<F, CS, T>) getCache()).rollback();
          } else {
            updateOccurred = true;
          }
        }
      }

      if (!isStopRequested())  {
        ((DvcsCache<F, CS, T>) getCache()).setIndexingPhase(IndexingState.PROCESSING_REVISIONS);
        ((DvcsCache<F, CS, T>) getCache()).commit();
      }
      return updateOccurred;
    } catch (DvcsProcessException e) {
      throw new RepositoryClientException(e);
    }
  }

  protected void indexContent(int startRevid, int latestRevid) throws DbException, DvcsProcessException {
    log.info("[" + getRepoName() + "] Indexing content from: " + startRevid + " to " + latestRevid);

    Timer timer = new Timer("Indexing Content of " + getContext().getName());

    BiDiBitSet revidSet = new BiDiBitSet();
    revidSet.set(startRevid, latestRevid + 1);
    // Collects every path id touched by a revid in the range, using the revid-to-path index.
    SortedIntSet paths = ((DvcsCache<F, CS, T>) getCache()).getCommonRevInfoDAO().
        getLongProperySet(DvcsSchema.I_REVID_PATHID, revidSet);

    long lastPathId = ((DvcsCache<F, CS, T>) getCache()).getScanProperty(
        CommonProperties.CONTENT_LASTPATHID.value, -1);

    // A stored path id is the checkpoint of an interrupted pass. Ids below it were already indexed
    // and committed, so they are dropped; -1 means there is no checkpoint.
    if (lastPathId != -1) {
      BitSets.clear(paths, 0, lastPathId);
    }
    boolean indexedOk = false;
    try {
      // Old content documents for the paths are removed before the current versions are added.
      deleteContent(paths);
      indexUpdatedContent(paths);

      if (!isStopRequested()) {
        indexedOk = true;
      }
    } finally {
      // A stop or an exception deletes content again. indexUpdatedContent clears ids from the set
      // as it commits each block, so only paths from the uncommitted remainder are deleted.
      if (!indexedOk) {
        //remove partially indexed content
        deleteContent(paths);
      }
    }

    // CONTENT_REVID advances only after a complete pass. A stopped pass keeps its old mark and
    // resumes from the path checkpoint.
    if (indexedOk) {
      ((DvcsCache<F, CS, T>) getCache()).setScanProperty(CommonProperties.CONTENT_REVID.toString(), latestRevid);
      ((DvcsCache<F, CS, T>) getCache()).commit();
    }
    timer.end();
  }

  private void indexUpdatedContent(SortedIntSet paths) throws DbException, DvcsProcessException {
    Timer timer = new Timer("Indexing Updated Content of " + getContext().getName());

    int pathIndex = 0;
    int count = paths.cardinality();

    // Keyed by the subclass's content key. HashMultimap ignores an identical key/revision pair,
    // and size() counts pairs, not keys.
    Multimap<String, DvcsRevInfo> revisions = HashMultimap.create();

    for (int pathId = paths.nextSetBit(0); pathId >= 0 && !isStopRequested(); pathId = paths.nextSetBit(pathId + 1)) {
      pathIndex++;

      Path path = ((DvcsCache<F, CS, T>) getCache()).getCommonRevInfoDAO().getPath(pathId);
      // Only each path's latest change is indexed, so the content index reflects head contents.
      String commit = getDvcsRevInfoDAO().getLatestPathChange(path);
      int revid = ((DvcsCache<F, CS, T>) getCache()).getCommonRevInfoDAO().getRevId(path, commit);
      DvcsRevInfo revision = getDvcsRevInfoDAO().load(revid);

      if (revision != null && !revision.isDead()) {
        if (revision.isBinary()) {
          log.debug("[" + getContext().getName() + "] Not indexing HEAD contents of " + path + " as file is binary");
        } else if (revision.getFileType() != 1) { // 1: regular file
          log.debug("[" + getContext().getName() + "] Not indexing contents of HEAD of " + path
              + " as this is not a file");
        } else {
          getStatus().setMessageForIndexingContent(path, pathIndex, count);
          revisions.put(getRevisionContentKey(revision), revision);

          // After each full block, the last path id is saved as a checkpoint and committed, and
          // the handled ids are removed from the set. This keeps them from being deleted again by
          // indexContent's cleanup.
          if (revisions.size() >= getContext().getScmConfig().getBlockSize()) {
            indexContentBlock(revisions);
            revisions.clear();

            ((DvcsCache<F, CS, T>) getCache()).setScanProperty(CommonProperties.CONTENT_LASTPATHID.value, pathId);
            ((DvcsCache<F, CS, T>) getCache()).commit();
            BitSets.clear(paths, 0, pathId);
          }
        }
      }
    }

    // After a full run, the final partial block is flushed, the checkpoint is reset to -1 and the
    // whole set is cleared, so the cleanup has nothing left to delete.
    if (!isStopRequested()) {
      indexContentBlock(revisions);
      ((DvcsCache<F, CS, T>) getCache()).setScanProperty(CommonProperties.CONTENT_LASTPATHID.value, -1);
      ((DvcsCache<F, CS, T>) getCache()).commit();
      BitSets.clear(paths, 0, paths.length() + 1);
    }
    timer.end();
  }

  protected abstract void indexContentBlock(Multimap<String, DvcsRevInfo> revisions) throws DbException, DvcsProcessException;
  
  private void deleteContent(SortedIntSet paths) throws DbException {
    // delete the content documents of the given paths, in batches
    SortedIntSet subset = new SegmentedIntSet();
    // A stop ends collection early. The final call also runs on the remainder, which may be empty.
    for (int pathId = paths.nextSetBit(0); pathId >= 0 && !isStopRequested(); pathId = paths.nextSetBit(pathId + 1)) {
      subset.set(pathId);
      if (subset.cardinality() > MAX_DELETE_SIZE) {
        deleteContentSubSet(subset);
        subset = new SegmentedIntSet();
      }
    }
    deleteContentSubSet(subset);
  }

  private void deleteContentSubSet(SortedIntSet physicalPaths) throws DbException {
    Collection<Path> paths = getPaths(physicalPaths);
    LuceneConnection<LuceneIndexes> indexConnection = ((DvcsCache<F, CS, T>) getCache()).getLuceneConnection();
    // The deletions run under a writer of the CONTENT index, obtained through the cache's Lucene
    // connection.
    indexConnection.withWriter(LuceneIndexes.CONTENT, new Function<IndexWriter, Void>() {
      @Override
      public Void apply(IndexWriter writer) {
        getIndexer().deleteDocumentsForPaths(writer, paths);
        return null;
      }
    });
  }

  private Collection<Path> getPaths(SortedIntSet physicalPaths) {
    // Presized to the number of ids. Each id is resolved to its Path through the common rev-info
    // DAO.
    Collection<Path> paths = new ArrayList<Path>(physicalPaths.cardinality());

    CommonRevInfoDAO dao = ((DvcsCache<F, CS, T>) getCache()).getCommonRevInfoDAO();
    for (int physicalPathId = physicalPaths.nextSetBit(0);
         physicalPathId >= 0;
         physicalPathId = physicalPaths.nextSetBit(physicalPathId + 1)) {
      paths.add(dao.getPath(physicalPathId));
    }
    return paths;
  }

  /**
   * Find the previously unseen commits in a repository.
   *
   * @param commitStreamStart the oldest commit in the stream to find (could be already indexed or not)
   * @return a list of commits to process
   * @throws DvcsProcessException on process error
   */
  protected abstract List<String> getUnseenCommits(String commitStreamStart, String commitStreamEnd,
      String commitStreamName) throws DvcsProcessException;

  protected abstract DvcsContext getContext();

  protected abstract DvcsRevInfoDAO<F, T> getDvcsRevInfoDAO();

  protected abstract DvcsChangeSetDAO<F, CS, T> getChangeSetDAO();

  /**
   * Pull from remote repo
   *
   * @return true if something was pulled
   */
  protected abstract boolean fetchLatest() throws ConfigException;

  protected long getPollPeriod() {
    return getContext().getScmConfig().getPollPeriod();
  }

  protected Charset getEncoding() {
    return getContext().getScmConfig().getEncoding();
  }

  protected String getEncodingName() {
    // Null when no encoding is configured.
    return getEncoding() == null ? null : getEncoding().name();
  }
}
