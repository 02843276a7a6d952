/*
 * Keeps a local Mercurial clone in step with a remote repository and indexes its history into the
 * changeset, file-revision, tag and branch stores. A scan clones or pulls (performClone,
 * fetchLatest), refreshes tags, then walks unindexed changesets from the last indexed "tip" to the
 * current one. Each changeset is run through an hg log command whose output HgChangeParser parses;
 * the parser calls back into processHgCommit, which stores the changeset and then one revision per
 * touched file inside the watched path. start must run before any indexing, because it fills in
 * the DAOs and the parser that every later step uses.
 */
package com.atlassian.fisheye.hg;

import com.atlassian.fecru.security.SshWrapper;
import com.atlassian.fisheye.dvcs.DvcsScanner;
import com.atlassian.fisheye.dvcs.client.BaseLineOutputHandler;
import com.atlassian.fisheye.dvcs.db.DvcsRevInfo;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessRuntimeException;
import com.atlassian.fisheye.dvcs.handler.StatusProcessHandler;
import com.atlassian.fisheye.hg.client.HgChangeParser;
import com.atlassian.fisheye.hg.client.HgCommandBuilder;
import com.atlassian.fisheye.hg.client.HgCommitDetails;
import com.atlassian.fisheye.hg.client.HgContext;
import com.atlassian.fisheye.hg.client.HgDiffInfo;
import com.atlassian.fisheye.hg.db.HgChangeSet;
import com.atlassian.fisheye.hg.db.HgChangeSetDAO;
import com.atlassian.fisheye.hg.db.HgRevInfo;
import com.atlassian.fisheye.hg.db.HgRevInfoDAO;
import com.atlassian.utils.process.BaseOutputHandler;
import com.atlassian.utils.process.LineOutputHandler;
import com.atlassian.utils.process.ProcessException;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.Tag;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.util.FileSystemUtils;
import com.evbevex.fisheye.util.FileUtils;
import com.evbevex.fisheye.util.Timer;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Mercurial scanner that fills the generic DVCS scan steps in DvcsScanner with hg commands. It
 * also decides how file additions, moves, copies, deletions and edits become revisions with
 * ancestor links and line counts.
 */
public class HgScanner extends DvcsScanner<HgRevInfo, HgChangeSet, HgCache, CommonStringTables> {
    /**
     * Name of the commit stream and of the cached tag that records the last indexed tip changeset;
     * preProcessBranches and getUnseenCommits both key on it.
     */
    public static final String TIP = "tip";

    /**
     * Matches one line of tag-list output: a name, whitespace, a local revision number (or -1) and
     * a 40-hex-digit hash. The lazy name group still takes names with spaces, because matches()
     * needs the whole line: for "my tag   5:<40 hex>", group 1 grows to "my tag" before the rest
     * can match.
     */
    private static final Pattern TAGINFO_PATTERN = Pattern.compile("(.+?)\\s+(-1|\\d+):([0-9a-fA-F]{40})");
    /**
     * Hash value that getTagsInRepo compares against so that tags whose hash equals it are not
     * collected.
     */
    private static final String NULL_TAG_ID = Strings.repeat("0", 40);

    /**
     * Hg command runner and repository settings taken from the engine; it is used for every hg
     * call and every path conversion in this class.
     */
    private final HgContext context;
    /**
     * Built in start via createChangeParser and reused for every commit; processChange resets it
     * before each run.
     */
    private HgChangeParser changeParser;
    private HgRevInfoDAO fileRevDAO;
    private HgChangeSetDAO csDAO;

    private FileSystemUtils fileSystemUtils = null;

    public HgScanner(HgRepositoryEngine engine) {
        super(engine);
        this.context = engine.getContext();
    }

    private void createChangeParser() {
        changeParser = new HgChangeParser(getEncoding(), getStatus(), getDiffTextCache(), getRepositoryConfig().getAllowRules()) {
            @Override
            protected boolean processCommit(HgCommitDetails commitDetails) throws DbException {
                try {
                    return processHgCommit(commitDetails);
                } catch (LicensePolicyException e) {
                    throw new DvcsProcessRuntimeException(e);
                }
            }
        };
    }

    /**
     * Looks the component up in the Spring context on first use only, unless a value was already
     * injected through the setter below.
     */
    protected FileSystemUtils getFileSystemUtils() {
        if (fileSystemUtils == null) {
            fileSystemUtils = (FileSystemUtils) SpringContext.getComponent("fileSystemUtils");
        }
        return fileSystemUtils;
    }

    protected void setFileSystemUtils(FileSystemUtils fileSystemUtils) {
        this.fileSystemUtils = fileSystemUtils;
    }

    @Override
    public void start(final HgCache cache) throws DbException, ConfigException {
        super.start(cache);
        fileRevDAO = cache.getFileRevisionDAO();
        csDAO = cache.getChangeSetDAO();

        createChangeParser();
    }

    @Override
    protected void performClone(File cloneLocation) throws ConfigException {
        // One handler gathers stderr and stdout from the init and pull commands so that a failure
        // message can include them.
        StatusProcessHandler handler = new StatusProcessHandler(getRepoName(), getEncoding(), getStatus());

        getStatus().setMessage("Cloning repository");

        // A clone is an empty "hg init" in the new directory followed by the same pull that
        // fetchLatest uses for updates, then storing the clone details.
        try {
            IOHelper.mkdirs(cloneLocation);
            context.executeCommand(HgCommandBuilder.createInitCommand(), handler);
            fetchLatest();
            getContext().storeCloneDetails();
        } catch (ProcessException e) {
            FileUtils.deleteTree(cloneLocation); //clean up because the clone command (probably) didn't
            String message = obfuscate("Unable to clone remote repository: " + context.getScmConfig().getRemoteLocation() +
                    (!Strings.isNullOrEmpty(handler.getError()) ? "\n - " + handler.getError() : "") +
                    (!Strings.isNullOrEmpty(handler.getStdOut()) ? "\n - " + handler.getStdOut() : ""));

            getStatus().setEngineError(message);
            throw new ConfigException(message, e);
        } catch (IOException e) {
            throw new ConfigException("Unable to clone remote repository", e);
        }
    }

    @Override
    protected boolean fetchLatest() throws ConfigException {
        StatusProcessHandler handler = new StatusProcessHandler(getRepoName(), getEncoding(), getStatus());

        Set<Branch> oldBranches = null;
        Set<Tag> oldTags = null;
        try {
            // Taken before the pull; if reading either set fails, both stay null or partly set,
            // and the later comparison falls back to assuming an update.
            oldBranches = getContext().getBranchesInLocalRepo();
            oldTags = getTagsInRepo();
        } catch (DvcsProcessException e) {
            Logs.APP_LOG.warn("Problem getting existing branches and tags from fetched repo", e);
        }

        boolean updateOccurred;
        try {

            // The remote location includes credentials; SSH repositories also get the SSH wrapper
            // command, with spaces in its path escaped, as the ssh program for hg.
            HgCommandBuilder pullCommand = HgCommandBuilder.createPullCommand(getRemoteLocationWithCredentials());
            if (context.getScmConfig().isSshAuthenticatedRepo()) {
                pullCommand.setSshCommand(getFileSystemUtils().spaceEscapeFilePath(SshWrapper.getSshWrapperCmd(false)));
            }
            context.executeCommand(pullCommand, handler);
            // Starts as false and is set true only by the branch and tag comparisons below or by
            // their fallbacks.
            updateOccurred = false;

        } catch (ProcessException e) {
            String message = obfuscate("Unable to pull from remote repository: " + context.getScmConfig().getRemoteLocation() +
                    (!Strings.isNullOrEmpty(handler.getError()) ? "\n - " + handler.getError() : "") +
                    (!Strings.isNullOrEmpty(handler.getStdOut()) ? "\n - " + handler.getStdOut() : ""));

            getStatus().setEngineError(message);
            throw new ConfigException(message, e);
        }

        try {
            Set<Branch> newBranches = context.getBranchesInLocalRepo();
            // A repository with no branches has nothing to index, so the initial indexing flag is
            // set at once and later scans do not wait for it.
            if (newBranches.isEmpty()) {
                // Empty repo so we're done indexing
                getCache().setInitialIndexingComplete(true);
            }
            if ((oldBranches != null) && (oldTags != null)) {
                if (!newBranches.equals(oldBranches)) {
                    updateOccurred = true;
                }
                // if the branches have not changed, check tags
                if (!updateOccurred) {
                    // Tags are only listed when the branches match, which saves one hg call
                    // whenever a branch change has already decided the result.
                    Set<Tag> newTags = getTagsInRepo();
                    if (!newTags.equals(oldTags)) {
                        updateOccurred = true;
                    }
                }
            } else {
                // if unsure, make it look like updates
                updateOccurred = true;
            }
        } catch (DvcsProcessException e) {
            // assume updates unless proven otherwise
            Logs.APP_LOG.warn("Problem getting branches from fetched repo", e);
            updateOccurred = true;
        }

        return updateOccurred;
    }

    @Override
    protected boolean processTags() throws DvcsProcessException, DbException {
        boolean updated = false;

        Set<Tag> tags = getTagsInRepo();
        for (Tag tag : tags) {
            if (processTag(tag)) {
                updated = true;
            }
        }

        getCache().pruneDeletedTags(tags);

        return updated;
    }

    /**
     * Runs hg's tag listing and turns each matching line into a Tag of name and hash. A line that
     * does not match is passed to reportNonMatchingLine and skipped, and a duplicate name and hash
     * pair collapses in the set.
     */
    private Set<Tag> getTagsInRepo() throws DvcsProcessException{
        Set<Tag> tags = new HashSet<Tag>();

        HgCommandBuilder listTagsCommandBuilder = HgCommandBuilder.createListTagsCommand();
        context.executeCommand(listTagsCommandBuilder,
                new BaseLineOutputHandler(getEncoding(), listTagsCommandBuilder.toString()) {
                    protected void processLine(int lineNum, String line) {
                        Matcher matcher = TAGINFO_PATTERN.matcher(line);

                        if (matcher.matches()) {
                            String tag = matcher.group(1);
                            String tagCommitHash = matcher.group(3);
                            //avoid creating tag if it represents NULL REFERENCE
                            if (!NULL_TAG_ID.equals(tagCommitHash)) {
                                tags.add(new Tag(tag, tagCommitHash));
                            }
                        } else {
                            reportNonMatchingLine(line);
                        }
                    }
                });
        return tags;
    }

    /**
     * Brings one tag in line with the store and returns true only when it was applied and
     * recorded. For example, if "v1" moved from commit A to B, the old A entry is removed from the
     * cache and B is applied and added.
     */
    private boolean processTag(Tag tag) throws DbException {
        Tag currentTag = csDAO.getTag(tag.getName());

        if (currentTag != null && !tag.equals(currentTag)) {
            getCache().removeTag(currentTag);
        }
        // An unchanged hash means nothing to do. When applyTag fails, the error is logged and set
        // on the status, and the tag is not added to csDAO, so the store does not record it as
        // done.
        if (!tag.hashEquals(currentTag)) {
            try {
                getCache().applyTag(tag);
            } catch (DvcsProcessException e) {
                String message = "Error processing tag '" + tag.getName() + "' for commit '" + tag.getChangesetId() + "'";
                Logs.APP_LOG.error(message, e);
                context.getConfig().getStatus().setEngineError(message, e, context.getConfig());
                return false;
            }
            csDAO.addTag(tag);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean slurpCommits(String currentIndexedHead, List<String> commits) throws DvcsProcessException, LicensePolicyException {
        for (String commit : commits) {
            getStatus().setMessage("Indexing commit " + commit);
            HgCommandBuilder command = HgCommandBuilder.createFeLogCommand(commit);
            processChange(command);

            if (isStopRequested()) {
                return true;
            }
        }

        return true;
    }

    /**
     * The shared parser keeps state across output lines, so it is reset before each command. A
     * LicensePolicyException thrown in processCommit arrives wrapped, so rethrowCause is given
     * that class before the original exception is rethrown.
     */
    private void processChange(final HgCommandBuilder command) throws LicensePolicyException, DvcsProcessException {
        try {
            changeParser.resetParser();
            context.executeCommand(command, changeParser);
        } catch (DvcsProcessException e) {
            e.rethrowCause(LicensePolicyException.class);
            throw e;
        }

    }

    @Override
    protected HgRevInfoDAO getDvcsRevInfoDAO() {
        return fileRevDAO;
    }

    /**
     * Kept separate and protected so that the command listing commits after a given changeset can
     * be overridden apart from getUnseenCommits.
     */
    protected HgCommandBuilder getListCommitsCommand(String currentIndexed) {
        return HgCommandBuilder.createListCommitsCommand(currentIndexed);
    }

    @Override
    protected HgChangeParser getChangeParser() {
        return changeParser;
    }

    @Override
    protected String getRevisionContentKey(DvcsRevInfo revision) {
        // hg doesn't use blob ids, so we just return rev id as string as a key of the map
        return String.valueOf(revision.getRevID());
    }

    @Override
    protected HgContext getContext() {
        return context;
    }

    @Override
    protected void handleSlurpException(Exception e) throws ConfigException {
        boolean handled = false;

        if (e instanceof ConfigException) {
            // Follows getCause() from the outermost exception inward and stops at the first
            // message that matches; links with a null message are skipped rather than tested.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t.getMessage() == null) {
                    continue;
                }
                if (t.getMessage().startsWith("Cannot run program \"hg\"")) {
                    getStatus().setEngineError("Configuration Error: Cannot find \"hg\" binary: Please set in \"Admin\" -> \"Server Settings\"->\"HG Executable\"");
                    handled = true;
                    break;
                }
                if (t.getMessage().contains(context.getScmConfig().getRemoteLocation() + " not found!")) {
                    getStatus().setEngineError(String.format("Configuration Error: Repository %s not found", getObfuscatedRemoteLocation(context)));
                    handled = true;
                    break;
                }
                if (t.getMessage().contains("abort: There is no Mercurial repository here (.hg not found)")) {
                    getStatus().setEngineError("Repository scan failed due to local clone corruption: Try \"Re-index\"");
                    handled = true;
                    break;
                }
            }
        }

        if (!handled) {
            super.handleSlurpException(e);
        }
    }

    @Override
    protected boolean preProcessBranches() throws DvcsProcessException {
        //instead of scanning all branches, we
        //scan only "tip" tag, and the list of changesets
        //from it to the latest processed tag.

        Tag tipTag = getCache().getTag(TIP);

        String indexedTip = tipTag == null ? null : tipTag.getChangesetId();
        String currentTip = getContext().getTip();

        getStatus().setMessage("Indexing changesets " + Strings.nullToEmpty(indexedTip) + ".." + currentTip);

        // The function returns the final element of the list it is given, so it relies on that
        // list not being empty.
        boolean indexedCommits = processCommitStream(TIP, indexedTip, currentTip, new Function<List<String>, String>() {
            @Override
            public String apply(List<String> commits) {
                // we return the last commit in the list, which may have been cut short at the block size
                return commits.get(commits.size()-1);
            }
        });

        // The tip tag is moved whenever it is missing or points elsewhere. That alone makes the
        // method report changes, even when no new commits were indexed.
        if (tipTag == null || !Objects.equal(tipTag.getChangesetId(), currentTip)) {
            processTag(new Tag(TIP, currentTip));
            return true; // we have changes anyway
        }
        return indexedCommits;
    }

    @Override
    protected List<String> getUnseenCommits(String startCommit, final String endCommit, String commitStreamName) throws DvcsProcessException {
        if (TIP.equals(commitStreamName)) {
            HgCommandBuilder command = getListCommitsCommand(startCommit);
            final List<String> result = new ArrayList<>();
            LineOutputHandler handler = new BaseLineOutputHandler(getEncoding()) {
                protected void processLine(int lineNum, String line) {
                    // Output lines are tab separated and the second field is the commit hash; what
                    // comes before it is not read here.
                    java.util.List<String> hashes = Arrays.asList(line.split("\t"));
                    String commitHash = hashes.get(1);
                    if (!getChangeSetDAO().exists(commitHash)) {
                        // With a block size of 3, the first three unseen hashes are kept and the
                        // fourth unseen one cancels the hg process. Already-indexed hashes before
                        // that point never count toward the limit.
                        if (result.size() >= getContext().getScmConfig().getBlockSize()) {
                            cancelProcess();
                        } else {
                            result.add(commitHash);
                        }
                    }
                }
            };
            context.executeCommand(command, handler);
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * @param commitDetails commit contents
     * @return true, if the changes was processed and recorded
     * @throws DbException
     * @throws LicensePolicyException
     */
    private boolean processHgCommit(HgCommitDetails commitDetails) throws DbException, LicensePolicyException {
        // A hash that is already stored is ignored and reports false, so running the same commit
        // twice leaves the store unchanged.
        String commitHash = commitDetails.getCommitHash();
        if (csDAO.exists(commitHash)) {
            return false;
        }

        Logs.APP_LOG.debug("Processing commit " + commitHash);

        // The changeset must be processed first: it sets the adjusted date on commitDetails, which
        // createRevInfo copies into every file revision. The file revisions are processed even if
        // the changeset was not indexed. In that case shouldIndexChangeSet found no in-repo file,
        // so each file is skipped again.
        boolean result = processChangeSet(commitDetails);
        processFileRevisions(commitDetails);

        if (result) {
            // Only indexed changesets are reported as processed commits on their branch; one
            // outside the watched area is only linked into the parent graph.
            addProcessedCommit(commitDetails.getBranch(), commitHash);
        }

        return result;
    }

    /**
     * Order of checks: a commit with no file diffs (treated as a merge) is always indexed;
     * otherwise any file inside the watched path, any tag, or more than one parent is enough.
     */
    protected boolean shouldIndexChangeSet(HgCommitDetails commitDetails) throws DbException {
        if (commitDetails.getDiffInfoList().isEmpty()) {
            return true;
        } // merge commit
        
        for (HgDiffInfo diffInfo : commitDetails.getDiffInfoList()) {
            if (shouldProcessFileRevision(diffInfo)) {
                return true;
            }
        }

        String[] tags = commitDetails.getTags();
        if (tags != null && tags.length > 0) {
            return true;
        }

        if (commitDetails.getParents().size() > 1) {
            return true;
        }
        return false;
    }

    private boolean processChangeSet(HgCommitDetails commitDetails) throws DbException, LicensePolicyException {
        if (shouldIndexChangeSet(commitDetails)) {
            // Branch points are recorded before the changeset is stored, and only for changesets
            // that pass the filter above.
            updateBranchPoints(commitDetails);
            HgChangeSet changeset = new HgChangeSet(commitDetails.getCommitHash(), csDAO, fileRevDAO);
            changeset.setAuthor(commitDetails.getAuthor());
            changeset.setComment(commitDetails.getDescription());
            changeset.setDate(commitDetails.getDate().getTime());
            changeset.setBranch(commitDetails.getBranch());
            changeset.setParents(commitDetails.getParents());
            
            boolean isLocEnabled = getRepositoryConfig().isLocEnabled();

            // Sub-branch data is computed only when lines-of-code tracking is enabled; otherwise
            // nothing is saved below.
            List<HgSubBranch> updatedSubBranches = Collections.emptyList();
            if (isLocEnabled) {
                updatedSubBranches = updateSubBranchInfo(changeset);
            }

            // adjust date to be at least parent date + 1 sec
            long adjustedDate = commitDetails.getDate().getTime();
            // Parents missing from the store are ignored. For example, a commit dated 999500 ms
            // whose stored parent has adjusted date 1000000 gets max(999500, 1001000) = 1001000,
            // so adjusted dates always rise along stored history.
            for (String parent : commitDetails.getParents()) {
                HgChangeSet csParent = csDAO.load(parent);
                if (csParent != null) {
                    adjustedDate = Math.max(adjustedDate, csParent.getAdjustedDate() + 1000);
                }
            }
            changeset.setAdjustedDate(adjustedDate);
            commitDetails.setAdjustedDate(adjustedDate);

            // The changeset is stored before its sub-branches are saved; those sub-branches
            // already name this changeset as their last or merge commit.
            csDAO.store(changeset);

            if (isLocEnabled) {
                for (HgSubBranch subBranch : updatedSubBranches) {
                    getCache().saveSubBranch(subBranch);
                }
            }
        
            return true; 
        } else {
            // A filtered-out changeset still gets its parent links stored, so ancestry through it
            // stays connected for later commits.
            csDAO.updateParentGraph(commitDetails.getCommitHash(), commitDetails.getParents());

            if (Logs.APP_LOG.isDebugEnabled()) {
                Logs.APP_LOG.debug(String.format("[%s]: Ignoring changeset %s; it does not contain any changes in the watched area",
                        getCache().getRepositoryName(), commitDetails.getCommitHash()));
            }

            return false;
        }

    }

    /**
     * Groups linear runs of commits into sub-branches and returns every sub-branch touched, for
     * the caller to save after the changeset is stored. Only the first parent decides membership;
     * a second parent only ends that parent's sub-branch.
     */
    private List<HgSubBranch> updateSubBranchInfo(HgChangeSet changeset) throws DbException {
        List<HgSubBranch> updatedSubBranches = new ArrayList<HgSubBranch>();

        // we only follow the first commit parent
        List<String> parents = changeset.getParents();
        String firstParent = parents.isEmpty() ? null : parents.get(0);
        List<String> siblings = firstParent == null ? Collections.<String>emptyList() : csDAO.loadChildIds(firstParent);
        HgChangeSet parentCS = csDAO.load(firstParent);

        // loadChildIds may already include this changeset; removing it leaves only the other
        // children of the first parent.
        siblings.remove(changeset.getId()); // remove self, if possible

        // if parent has only one child and both are on the same branch then we count the commit in the same sub-branch as the parent,
        // else we start a new sub-branch from this commit.
        if (!parents.isEmpty() && siblings.isEmpty() && parentCS.getBranch().equals(changeset.getBranch())) {
            HgSubBranch subBranch = getCache().getSubBranch(parentCS.getSubBranch());
            changeset.setSubBranch(parentCS.getSubBranch(), parentCS.getSubBranchId());
            subBranch.setLastCommitOnBranch(changeset.getId());
            updatedSubBranches.add(subBranch);
        } else {
            // The new sub-branch id is the string-table id of this changeset's hash; the parent
            // sub-branch id is looked up the same way from the parent's sub-branch name, which is
            // null for a root commit.
            changeset.setSubBranch(changeset.getId(), getCache().getStringTables().changeSetIdDB.find(changeset.getId()));
            String parentSubBranch = parentCS == null ? null : parentCS.getSubBranch();
            long parentSubBranchId = getCache().getStringTables().changeSetIdDB.find(parentSubBranch);
            HgSubBranch subBranch = new HgSubBranch(changeset.getId(), firstParent, parentSubBranchId);
            updatedSubBranches.add(subBranch);
        }

        // With exactly two parents, the sub-branch of the second parent is marked as ended by this
        // merge commit.
        if (parents.size() == 2) {
            HgChangeSet parentCS2 = csDAO.load(parents.get(1));
            HgSubBranch oldSubBranch = getCache().getSubBranch(parentCS2.getSubBranch());
            oldSubBranch.setEndingMergeCommit(changeset.getId(), parentCS2.getId());
            updatedSubBranches.add(oldSubBranch);
        }
        return updatedSubBranches;
    }

    /**
     * Records a branch point only the first time a branch name is seen: the branch's first indexed
     * commit paired with its first parent, or with a 40-zero hash when it has none.
     */
    private void updateBranchPoints(HgCommitDetails commitDetails) throws DbException {
        // add "branchpoint" if the branch is unknown
        if (!getCache().isBranchPointIndexed(commitDetails.getBranch())) {
            String parent = "0000000000000000000000000000000000000000";
            if (!commitDetails.getParents().isEmpty()) {
                parent = commitDetails.getParents().get(0);
            }
            getCache().addBranchPoint(commitDetails.getBranch(), commitDetails.getCommitHash(), parent);
        }
    }

    /**
     * Converts the hg path to the repository-local form first, then asks the context whether it
     * lies in the watched area.
     */
    private boolean isPathInRepo(String path) {
        return context.isPathInRepo(context.getLocalPath(path));
    }

    private boolean shouldProcessFileRevision(HgDiffInfo diffInfo) throws DbException {
        // A move counts when either end is in the watched area, so moves into or out of it are
        // seen; every other change is judged by its target path.
        if (diffInfo.isMove()) {
            return isPathInRepo(diffInfo.getFromPath()) || isPathInRepo(diffInfo.getToPath());
        } else {
            return isPathInRepo(diffInfo.getToPath());
        }
    }

    /**
     * Sends each in-repo file change to one handler; checks run in order merge, addition, move or
     * copy, deletion, and the first matching flag wins, with anything left treated as a
     * modification.
     */
    private void processFileRevisions(HgCommitDetails commitDetails) throws DbException, LicensePolicyException {
        for (HgDiffInfo hgDiffInfo : commitDetails.getDiffInfoList()) {

            if (!shouldProcessFileRevision(hgDiffInfo)) {
                continue;
            }

            if (hgDiffInfo.isMerge()) {
                getCache().addMergeCommit(hgDiffInfo, commitDetails);
                continue;
            }
            if (hgDiffInfo.isNewlyAdded()) {
                processAddition(commitDetails, hgDiffInfo);
                continue;
            }
            if (hgDiffInfo.isMove() || hgDiffInfo.isCopy()) {
                processMoveOrCopy(commitDetails, hgDiffInfo);
                continue;
            }
            if (hgDiffInfo.isDeletion()) {
                processDeletion(commitDetails, hgDiffInfo);
                continue;
            }
            processModification(commitDetails, hgDiffInfo); // normal modification case
        }

    }

    /**
     * Builds the common part of a file revision from the commit and the diff. Callers then set the
     * change kind, ancestors and line counts, and may replace the path with the source path for
     * deletions.
     */
    private HgRevInfo createRevInfo(HgCommitDetails commitDetails, HgDiffInfo diffInfo) {
        HgRevInfo revInfo = new HgRevInfo();

        revInfo.setComment(commitDetails.getDescription());
        revInfo.setAuthor(commitDetails.getAuthor());
        revInfo.setDate(commitDetails.getDate().getTime());

        revInfo.setPath(context.getLocalPath(diffInfo.getToPath()));
        revInfo.setRevision(commitDetails.getCommitHash());
        // File type is 2 when the local path is the root and 1 otherwise.
        int type = 1;
        if (revInfo.getPath().isRoot()) {
            type = 2;
        }
        revInfo.setFileType(type);
        revInfo.addBranch(commitDetails.getBranch());

        // A revision is trunk-like when its branch is empty or equals the main branch name.
        revInfo.setTrunkLike(Strings.isNullOrEmpty(commitDetails.getBranch()) ||commitDetails.getBranch().equals(context.getMainBranchName()));
        revInfo.setHunks(diffInfo.getHunks());

        revInfo.setTmpDiffAddedFile(diffInfo.getTmpDiffAddedFile());
        revInfo.setTmpDiffRemovedFile(diffInfo.getTmpDiffRemovedFile());

        revInfo.setBinary(diffInfo.isBinary());

        revInfo.setAdjustedDate(commitDetails.getAdjustedDate());


        // Only a known size greater than the configured maximum marks the revision oversize; later
        // line-count choices read this flag.
        if (diffInfo.getFileSize() > getRepositoryConfig().getMaxIndexableSize()) {
            revInfo.setOversize(true);
        }

        return revInfo;
    }

    /**
     * Also used for a file moved or copied in from outside the watched area. That diff is not
     * "newly added", so its line count comes from hg for text files, and stays 0 for binary files
     * or when the hg call fails.
     */
    private void processAddition(HgCommitDetails commitDetails, HgDiffInfo diffInfo) throws DbException, LicensePolicyException {
        HgRevInfo revInfo = createRevInfo(commitDetails, diffInfo);
        revInfo.setAdded(true);

        int linesAdded = 0;
        if (diffInfo.isNewlyAdded()) {
            // newly added file: take the stats from the FE-LOG output
            linesAdded = diffInfo.getNumAdded();
        } else if (!diffInfo.isBinary()) {
            // otherwise ask hg for the line count of this revision
            try {
                linesAdded = context.getLineCountForFileRevisionFromClient(revInfo.getPath(), revInfo.getRevision());
            } catch (DvcsProcessException e) {
                Logs.APP_LOG.error("Error while determining line count for " + revInfo.getPath() + " at revision " + revInfo.getRevision());
            }
        }

        revInfo.setLineCount(linesAdded);
        revInfo.setLinesAdded(linesAdded);
        revInfo.setLinesRemoved(0);

        // An addition has no ancestor link, so its history starts here.
        insertNewRevision(revInfo, null);
    }
    
    /**
     * Returns rev ids of the file's ancestor revisions, one or more per file parent, and may
     * return an empty list. Each parent's short commit hash is expanded through csDAO and looked
     * up at the parent path; a miss yields -1.
     */
    private IntList getSrcRevIds(final HgDiffInfo diffInfo) throws DbException {
        final IntList srcRevIds = new IntArrayList();

        for (HgDiffInfo.FileParent parent : diffInfo.getFileParents()) {
            String sourceHash = csDAO.getLongCommitHash(parent.getCommitHash());
            int srcRevId = -1;
            if (sourceHash != null && !sourceHash.equals("0000000000000000000000000000000000000000")) {
                srcRevId = fileRevDAO.getRevId(context.getLocalPath(parent.getPath()), sourceHash);
            }

            if (srcRevId != -1) {
                srcRevIds.add(srcRevId);
            } else {
                Logs.APP_LOG.debug("Failed to find ancestor revision " + parent.getPath() + "@" + sourceHash +
                        ". Trying to fallback to topological search.");

                // We fall back to a 'hg log' topological search for the file, which checks for other parent revisions we might otherwise have not considered.
                try {
                    // Fallback: hg lists predecessor commits of the file for this commit. Each
                    // output line is treated as a commit hash and looked up at the diff's
                    // from-path, and every hit is added.
                    context.executeCommand(HgCommandBuilder.createFilePredecessorsCommand(diffInfo.getCommit(), parent.getPath()), new LineOutputHandler() {
                        @Override
                        protected void processLine(int lineNum, String line) {
                            int revId = fileRevDAO.getRevId(new Path(diffInfo.getFromPath()), line);
                            if (revId == -1) {
                                Logs.APP_LOG.debug("Topological search returned " + line + ", but didn't manage to find that either.");
                            } else {
                                srcRevIds.add(revId);
                            }
                        }
                    });
                } catch (DvcsProcessException e) {
                    // A failed predecessor command stops the whole commit with an unchecked
                    // exception, unlike a fallback that finds nothing, which only logs a warning.
                    throw new RuntimeException("Error retrieving revision ancestors using topological search", e);   
                }

                if (srcRevIds.isEmpty()) {
                    Logs.APP_LOG.warn("Can't find parent revision for " + diffInfo.getToPath() + ", hash = " + diffInfo.getCommit() + ", parent hash = " + sourceHash + ", parent path = " + parent.getPath());
                }
            }
        }
        return srcRevIds;
    }

    /**
     * Move or copy within the watched area links the new path to its source revisions. Coming in
     * from outside is an addition; a move out of it is a deletion of the source; a copy out of it
     * records nothing.
     */
    private void processMoveOrCopy(HgCommitDetails commitDetails, HgDiffInfo diffInfo) throws DbException, LicensePolicyException {
        boolean toInsideRepo = isPathInRepo(diffInfo.getToPath());
        boolean fromInsideRepo = isPathInRepo(diffInfo.getFromPath());

        if (fromInsideRepo && toInsideRepo) {
            HgRevInfo revInfo = createRevInfo(commitDetails, diffInfo);
            revInfo.setCopy(diffInfo.isCopy());
            revInfo.setMove(diffInfo.isMove());

            IntList srcRevIds = getSrcRevIds(diffInfo);
            AncestorLink ancestorLink;
            if (srcRevIds.isEmpty()) {
                ancestorLink = null;
            } else {
                ancestorLink = new AncestorLink(revInfo.isMove() ? AncestorLink.Type.MOVE : AncestorLink.Type.COPY, srcRevIds);
            }
            computeRevisionLinecounts(diffInfo, revInfo, srcRevIds);

            // A move with known sources also kills the old path: a dead revision at the from-path
            // removes all of the first ancestor's lines and is inserted before the new-path
            // revision.
            if (revInfo.isMove() && !srcRevIds.isEmpty()) {

                HgRevInfo deletedRev = createRevInfo(commitDetails, diffInfo);
                deletedRev.setPath(context.getLocalPath(diffInfo.getFromPath())); // from is now dead
                deletedRev.setDead(true);
                deletedRev.setBinary(revInfo.isBinary());
                deletedRev.setLineCount(0);
                deletedRev.setLinesAdded(0);
                deletedRev.setLinesRemoved(fileRevDAO.getLineCount(srcRevIds.get(0)));
                deletedRev.createDeletedHunk(); // delete the entire rev

                insertNewRevision(deletedRev, new AncestorLink(AncestorLink.Type.DIRECT, srcRevIds));
            }

            insertNewRevision(revInfo, ancestorLink);

        } else if (!fromInsideRepo && toInsideRepo) {                   // to dir
            processAddition(commitDetails, diffInfo);
        } else if (fromInsideRepo && !toInsideRepo && diffInfo.isMove()) {                 // from dir
            processDeletion(commitDetails, diffInfo);
        }
    }

    /**
     * An in-place edit: ancestors come from the file parents and get a DIRECT link, and with none
     * found the revision has no ancestor link.
     */
    private void processModification(HgCommitDetails commitDetails, HgDiffInfo diffInfo) throws DbException, LicensePolicyException {
        HgRevInfo revInfo = createRevInfo(commitDetails, diffInfo);
        revInfo.setModify(true);

        IntList srcRevIds = getSrcRevIds(diffInfo);
        AncestorLink ancestorLink; 
        if (srcRevIds.isEmpty()) {
            ancestorLink = null;
        } else {
            ancestorLink = new AncestorLink(AncestorLink.Type.DIRECT, srcRevIds); 
        }

        computeRevisionLinecounts(diffInfo, revInfo, srcRevIds);

        insertNewRevision(revInfo, ancestorLink);
    }

    /**
     * Without ancestors, the diff alone gives the counts, so the line count equals the lines
     * added. With ancestors, the first one is the base: e.g. 100 lines, +5 and -2 gives a line
     * count of 103, with 5 added and 2 removed.
     */
    private void computeRevisionLinecounts(HgDiffInfo diffInfo, HgRevInfo revInfo, IntList srcRevIds) {
        if (srcRevIds.isEmpty()) {
            revInfo.setLineCount(diffInfo.getNumAdded() );
            revInfo.setLinesAdded( diffInfo.getNumAdded() );
            revInfo.setLinesRemoved( diffInfo.getNumRemoved() );
        } else {
            // derive (lines removed, lines added, line count) from ancestor
            int ancestorId = srcRevIds.get(0);
            boolean ancestorBinary = fileRevDAO.isBinary(ancestorId);
            boolean ancestorOversize = fileRevDAO.isOversize(ancestorId);

            if (!diffInfo.isChanged()) {
                // unchanged content keeps the ancestor's binary flag
                revInfo.setBinary(ancestorBinary);
            }
            // if this revision is not binary or oversize but the ancestor was, the diff counts can't be applied
            // to the ancestor's line count, so we ask hg for the line count of this revision
            if (!revInfo.isBinaryOrOversize() && (ancestorBinary || ancestorOversize)) {
                // The diff counts cannot be applied to a binary or oversize ancestor, so the whole
                // current file counts as added. An hg failure here stops the commit with an
                // unchecked exception.
                int linesInCurrentRev;
                try {
                    linesInCurrentRev = context.getLineCountForFileRevisionFromClient(revInfo.getPath(), revInfo.getRevision());
                } catch (DvcsProcessException e) {
                    throw new RuntimeException(e);
                }
                revInfo.setLineCount(linesInCurrentRev );
                revInfo.setLinesAdded(linesInCurrentRev);
                revInfo.setLinesRemoved(0);
            } else {
                int ancestorLineCount = fileRevDAO.getLineCount(ancestorId);
                int lineCount = ancestorLineCount + diffInfo.getNumAdded() - diffInfo.getNumRemoved();
                revInfo.setLineCount(lineCount);
                revInfo.setLinesAdded(diffInfo.getNumAdded());
                revInfo.setLinesRemoved(diffInfo.getNumRemoved());
            }            
        }

    }

    /**
     * Records a dead revision at the source path when one is given, else at the target path. Its
     * removed lines equal the first ancestor's line count, or 0 when no ancestor is found.
     */
    private void processDeletion(HgCommitDetails commitDetails, HgDiffInfo diffInfo) throws DbException, LicensePolicyException {
        HgRevInfo revInfo = createRevInfo(commitDetails, diffInfo);

        if (diffInfo.getFromPath() != null) {
            revInfo.setPath(context.getLocalPath(diffInfo.getFromPath()));
        }

        revInfo.setDead(true);

        IntList srcRevIds = getSrcRevIds(diffInfo);
        AncestorLink ancestorLink = null;
        int ancestorLineCount = 0;
        if (!srcRevIds.isEmpty())
        {
          ancestorLink = new AncestorLink(AncestorLink.Type.DIRECT, srcRevIds);
          ancestorLineCount = fileRevDAO.getLineCount(srcRevIds.get(0));
        }

        revInfo.setLineCount(0);
        revInfo.setLinesAdded(0);
        revInfo.setLinesRemoved(ancestorLineCount);

        insertNewRevision(revInfo, ancestorLink);
    }

    /**
     * Shared last step for every file revision: the parent directory is created first, then the
     * revision is stored with its ancestor link, and diff text is indexed under the returned rev
     * id only when diff storage is enabled.
     */
    private void insertNewRevision(HgRevInfo revInfo, AncestorLink ancestorLink) throws DbException, LicensePolicyException {
        if (revInfo.getPath() == null) {
            Logs.APP_LOG.warn(context.getName() + ": null path in HgRevInfo:" + revInfo);
        }

        createParentDir(revInfo.getPath().getParent());

        int revid = fileRevDAO.insertNew(revInfo, ancestorLink , getFeatures().isStoreDiffs());

        if (getFeatures().isStoreDiffs()) {
            getRepositoryIndexer().indexDiffText(revInfo, revid, getDiffTextCache(), fileRevDAO.getCommonRevInfoDAO());
        }
        if (Logs.APP_LOG.isDebugEnabled()) {
            Logs.APP_LOG.debug(context.getName() + ": Indexed " + revid + ": " + revInfo.toString() + ", ancestors " + (ancestorLink == null ? null : ancestorLink.getRevids()));
        }
    }

    @Override
    protected void indexContentBlock(Multimap<String, DvcsRevInfo> revisions) throws DvcsProcessException, DbException {
        if (revisions.isEmpty()) {
            return;
        }

        Timer timer = new Timer("Indexing Content Block of " + context.getName());
        try {

            // One temp file path is reused for all revisions and deleted in the finally block
            // after each one; only the failure to create it is turned into a DbException.
            final File contentFile = File.createTempFile("content", null, AppConfig.getTempDir());
            for (Map.Entry<String, DvcsRevInfo> entry : revisions.entries()) {
                DvcsRevInfo rev = entry.getValue();
                String path = "unknown";
                String csid = "unknown";
                try {
                    path = rev.getPath().getPath();
                    csid = rev.getChangeSetId();                        
                    HgCommandBuilder command = HgCommandBuilder.createContentCommand(path, csid);
                    context.executeCommand(command, new BaseOutputHandler() {
                        public void process(InputStream output) throws ProcessException {
                            try {
                                IOHelper.copyStream(output, contentFile);
                            } catch (IOException e) {
                                throw new ProcessException(e);
                            }
                        }
                    });
                    // The size check uses the bytes written for this revision, together with its
                    // path and display revision.
                    if (context.getConfig().isOfIndexableSize(rev.getPath(), contentFile.length(), rev.getDisplayRevision())) {
                        getRepositoryIndexer().indexContent(rev, contentFile, context.getCharset());
                    }
                } catch (Exception ex) {
                    final String message = "Problem indexing content of \"" + path + "\" for rev \"" + csid + "\" from repo \"" + getContext()
                        .getName() + "\" due to " + ex.getClass() + " - " + ex.getMessage();
                    Logs.APP_LOG.error(message, ex);
                    getContext().getConfig().getStatus().setEngineError(message);
                } finally {
                    IOHelper.deleteFile(contentFile);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
        timer.end();
    }

    @Override
    public String updateRevisions(String start, String end) throws RepositoryClientException, DbException {
        throw new UnsupportedOperationException("Hg Repositories do not support rescanning presently");
    }

    @Override
    protected HgChangeSetDAO getChangeSetDAO() {
        return csDAO;
    }

    @Override
    protected Branch prepareBranchToBeStored(@Nullable Branch branchInCache, @Nullable Branch branchInScm) {
        if (branchInScm != null) {
            // we put the scm head in the cache (whether it's active, inactive or closed).
            return branchInScm;
        }
        if (branchInCache != null && branchInCache.getState() != BranchState.CLOSED)
        {
            // The branch is not in the scm any more, so we will store a closed version of it.
            Branch closedBranch = branchInCache.clone();
            closedBranch.setState(BranchState.CLOSED);
            return closedBranch;
        }
        throw new IllegalStateException("Both branchInCache and branchInScm not specified in onBranchHeadUpdated");
    }
}
