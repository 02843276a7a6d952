/*
 * Wraps one Subversion log message, meaning one revision, and answers the indexer's questions
 * about it. It finds which change paths cover a local path, detects moves and their destinations,
 * and decides each changed path's node type. It also builds, inserts and updates file revision
 * rows for that revision. Change paths are matched as server path strings, and the longest
 * covering path wins. Node types are computed once into fileTypeMap, using 1 for file and 2 for
 * directory, and this can rewrite stored history as directories. insertFileRevision needs setDb to
 * have been called first.
 */
package com.atlassian.fisheye.svn;

import com.atlassian.fisheye.spi.admin.data.ImportMode;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.LineCountState;
import com.evbevex.fisheye.svn.SvnAction;
import com.evbevex.fisheye.svn.SvnChangePath;
import com.evbevex.fisheye.svn.SvnLogMessage;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.db.SvnRevInfo;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO;
import com.evbevex.fisheye.svn.util.ChangePathUtil;
import com.evbevex.fisheye.util.CustomFileNameMap;
import com.evbevex.fisheye.util.Pair;
import com.google.common.collect.TreeMultimap;
import com.dorsavo.ItemSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.apache.subversion.javahl.types.ChangePath;
import org.apache.subversion.javahl.types.NodeKind;

public class Svn2MessageContext {
    private final Svn2ClientPool clientPool;
    private final SvnRepositoryInfo repositoryInfo;

    private final RepositoryStatus status;

    private final SvnLogMessage message;
    /**
     * Copy of the message's change paths, left empty when the message has none so getChangePaths
     * never yields null; the lookup methods below read message.getChangePaths() directly instead.
     */
    private final List<SvnChangePath> changePaths = new ArrayList<SvnChangePath>();

    private final Svn2Cache cache;
    private final Svn2RepositoryEngine engine;
    private final SvnRevInfoDAO fileRevisionDAO;
    /**
     * True when the repository starts after revision 0 in NO_IMPORT mode; insertFileRevision then
     * creates directory rows for ancestors with no stored change.
     */
    private final boolean startRevWithNoImport;



    /**
     * Built once by createFileTypeMap on the first getFileType call, keyed by local path, holding
     * 1 for file and 2 for directory.
     */
    private Map<Path, Integer> fileTypeMap;

    private Map<String, String> revProps;
    private ItemSpace db;

    private DiffTextCache diffTextCache;

    /**
     * Paths already walked by updateFiletypeAsDir in this context; only the starting path is
     * checked against it, letting repeated calls for the same ancestor skip the DAO work.
     */
    private Set<Path> updatedPaths = new HashSet();

    public Svn2MessageContext(Svn2RepositoryEngine engine, DiffTextCache diffTextCache, SvnLogMessage message) {
        this.engine = engine;
        this.diffTextCache = diffTextCache;
        this.clientPool = engine.getClientPool();
        this.repositoryInfo = engine.getRepositoryInfo();
        this.status = engine.getStatus();
        this.message = message;
        this.cache = engine.getInternalRevisionCache();

        if (message.getChangePaths() != null) {
            changePaths.addAll(message.getChangePaths());
        }

        this.fileRevisionDAO = cache.getFileRevisionDAO();
        startRevWithNoImport = repositoryInfo.getStartRev() > 0 && repositoryInfo.getImportMode() == ImportMode.NO_IMPORT;
    }

    public Svn2RepositoryEngine getEngine() {
        return engine;
    }


    public long getRevision() {
        return message.getRevisionNumber();
    }

    public String getAuthor() {
        return message.getAuthor();
    }

    public long getDate() {
        return message.getDate().getTime();
    }

    public String getCommitMessage() {
        return message.getMessage();
    }

    public Iterable<SvnChangePath> getChangePaths() {
        return changePaths;
    }

    private boolean isApplicableChangePath(String serverPath, SvnChangePath changePath) {
        // True when the change is on serverPath itself or on a path that ChangePathUtil.isSubPath
        // treats as containing serverPath.
        return changePath.getPath().equals(serverPath) || ChangePathUtil.isSubPath(changePath.getPath(), serverPath);
    }


    /**
     * Longest covering change path wins; e.g. with changes on /a and /a/b and a local path mapping
     * to /a/b/c, both apply and /a/b is returned; null when none covers it or the message has no
     * change paths.
     */
    public SvnChangePath getMostSpecificChange(Path localPath) {
        SvnChangePath mostSpecific = null;

        if (message.getChangePaths() != null) {
            final String serverPath = repositoryInfo.getServerPath(localPath, message.getRevisionNumber());

            for (SvnChangePath changePath : message.getChangePaths()) {
                if (isApplicableChangePath(serverPath, changePath)) {
                    if (mostSpecific == null || changePath.getPath().length() > mostSpecific.getPath().length()) {
                        mostSpecific = changePath;
                    }
                }
            }
        }

        return mostSpecific;
    }


    /**
     * Collects every change path at or above checkPath, including checkPath itself when it is one
     * of the message's entries.
     */
    public List<SvnChangePath> getApplicableChangePaths(SvnChangePath checkPath) {
        List<SvnChangePath> result = new ArrayList<SvnChangePath>();

        if (message.getChangePaths() != null) {
            for (SvnChangePath changePath : message.getChangePaths()) {
                if (isApplicableChangePath(checkPath.getPath(), changePath)) {
                    result.add(changePath);
                }
            }
        }

        return result;
    }


    public Path getLocalPath(SvnChangePath changePath) {
        return repositoryInfo.getLocalPath(changePath.getPath(), getRevision());
    }



    public boolean isPathMoved(String serverPath) {
        return getMoveDestination(serverPath) != null;
    }

    /**
     * A move is a delete or replace covering serverPath paired with an add or replace whose copy
     * source covers it; e.g. delete /trunk/x plus add /branches/y copied from /trunk/x gives the
     * pair for serverPath /trunk/x/f. Returns null unless both halves are found.
     */
    public Pair<SvnChangePath, SvnChangePath> getMoveChangePaths(String serverPath) {
        SvnChangePath deletingChange = null;
        SvnChangePath addingSourceChange = null;

        if (message.getChangePaths() != null) {
            for (SvnChangePath changePath : message.getChangePaths()) {
                final ChangePath.Action action = changePath.getAction();
                if (ChangePathUtil.isSubPath(changePath.getPath(), serverPath)) {
                    // On the delete side, a longer covering change that is neither delete nor
                    // replace clears the current candidate, so only a delete at the most specific
                    // level seen so far counts.
                    final boolean deleteAction = action == ChangePath.Action.delete || action == ChangePath.Action.replace;
                    final boolean moreSpecific = deletingChange == null ||
                            changePath.getPath().length() > deletingChange.getPath().length();
                    if (deleteAction && moreSpecific) {
                        deletingChange = changePath;
                    } else if (!deleteAction && moreSpecific) {
                        deletingChange = null;
                    }
                }

                if (changePath.getCopySrcPath() != null &&
                        ChangePathUtil.isSubPath(changePath.getCopySrcPath(), serverPath)) {
                    final boolean addAction = action == ChangePath.Action.add || action == ChangePath.Action.replace;
                    final boolean moreSpecific = addingSourceChange == null ||
                            changePath.getPath().length() > addingSourceChange.getPath().length();
                    if (addAction && moreSpecific) {
                        addingSourceChange = changePath;
                    } else if (action == ChangePath.Action.delete && moreSpecific) {
                        addingSourceChange = null;
                    }
                }
            }
        }

        if (deletingChange == null || addingSourceChange == null) {
            return null;
        } else {
            return Pair.newInstance(deletingChange, addingSourceChange);
        }
    }

    public String getMoveDestination(String serverPath) {
        Pair<SvnChangePath, SvnChangePath> movePair = getMoveChangePaths(serverPath);

        if (movePair == null) {
            return null;
        } else {
            return getMoveDestination(movePair, serverPath);
        }
    }



    /**
     * Swaps the deleted prefix for the added path; e.g. pair (/trunk/x, /branches/y) and
     * /trunk/x/f gives /branches/y followed by getRelativePath's result for /trunk/x/f under
     * /trunk/x, appended with no separator added.
     */
    public String getMoveDestination(Pair<SvnChangePath, SvnChangePath> movePair, String serverPath) {
        String subPath = ChangePathUtil.getRelativePath(movePair.getFirst().getPath(), serverPath);
        return movePair.getSecond().getPath() + subPath;
    }

    public Map<String, String> getRevProps() {
        if (revProps == null) {
            // On the first call the svn:date, svn:author and svn:log entries are removed, since
            // those values are exposed through getDate, getAuthor and getCommitMessage; later
            // calls return the same map.
            revProps = message.getRevProps();

            revProps.remove("svn:date");
            revProps.remove("svn:author");
            revProps.remove("svn:log");
        }
        return revProps;
    }


    public int getFileType(Path path) throws RepositoryClientException {
        if (fileTypeMap == null) {
            createFileTypeMap();
        }

        if (fileTypeMap.containsKey(path)) {
            return fileTypeMap.get(path);
        } else {
            // Paths this revision did not change, or that were skipped as outside the repository,
            // default to file.
            return 1;

        }
    }

    /**
     * Works in three stages: node kinds reported as dir or file are used directly. Others count as
     * directories when another change path lies strictly below them. What remains is settled from
     * stored history, then from the copy source, then by defaulting to file.
     */
    private void createFileTypeMap() throws RepositoryClientException {
        fileTypeMap = new HashMap<Path, Integer>();

        Set<SvnChangePath> unknownNodeKinds = new HashSet();

        // Root is always a directory, whatever the change paths say.
        fileTypeMap.put(Path.ROOT, 2);
        for (SvnChangePath changePath : message.getChangePaths()) {
            // Lets a stop request abort the build partway; fileTypeMap is then left partially
            // filled.
            getStatus().throwOnStopRequested();

            final NodeKind nodeKind = changePath.getNodeKind();
            Path path = repositoryInfo.getLocalPath(changePath.getPath(), getRevision());

            // Paths outside the repository get no entry, so getFileType reports them as files.
            if (!repositoryInfo.isPathInRepo(path)) {
                continue;
            }

            if (nodeKind == NodeKind.dir || nodeKind == NodeKind.file) {
                fileTypeMap.put(path, getFileTypeFromNodeKind(nodeKind));
            } else {
                //Is this a deletion (i.e. replacement of the item)?
                //If so, query the database to get the file type of the previous revision
                if (path.isRoot()) {
                    fileTypeMap.put(path, 2);
                } else {
                    //check all the children of this change path and if it is a dir, they will be anywhere on the list of changepaths
                    for (SvnChangePath subPath : message.getChangePaths()) {
                        if (ChangePathUtil.isStrictSubPath(changePath.getPath(), subPath.getPath())) {
                            fileTypeMap.put(path, 2);
                            // Once the path is known to be a directory, any stored revisions of it
                            // recorded as files are rewritten as directories.
                            updateFiletypeAsDir(path);
                            break;
                        }
                    }

                    if (!fileTypeMap.containsKey(path)) {
                        unknownNodeKinds.add(changePath);
                    }
                }
            }
        }
        if (!unknownNodeKinds.isEmpty()) {
            for (SvnChangePath changePath : unknownNodeKinds) {
                Path path = repositoryInfo.getLocalPath(changePath.getPath(), getRevision());
                SvnRevInfo latestRev = cache.getLatestFileRevision(path);
                // A live latest stored revision decides the type; a dead or absent one falls
                // through to the copy source.
                if (latestRev != null && !latestRev.isDead()) {
                    fileTypeMap.put(path, latestRev.isFile() ? 1 : 2);
                } else if (changePath.getCopySrcPath() != null) {
                    long srcRevision = changePath.getCopySrcRevision();
                    Path sourcePath = repositoryInfo.getLocalPath(changePath.getCopySrcPath(), srcRevision);
                    // Resolves the copy source to its latest change at or before the copy
                    // revision, then reads that stored revision's type.
                    long sourceCsid = fileRevisionDAO.getLatestPathChangeUpto(sourcePath, srcRevision, true);
                    FileRevision sourceRev = cache.getFileRevision(new RevInfoKey(sourcePath, Long.toString(sourceCsid)));
                    if (sourceRev != null) {
                        fileTypeMap.put(path, sourceRev.isFile() ? 1 : 2);
                    }
                }

                // Force it to be file if it's still unknown
                if (!fileTypeMap.containsKey(path)) {
                    fileTypeMap.put(path, 1);
                }

                // The parent of an item must be a directory, so its stored history is promoted as
                // well.
                if (!path.isRoot()) {
                    updateFiletypeAsDir(path.getParent());
                }
            }
        }
    }

    /**
     * Walks from path up toward the root, excluding the root itself. Each ancestor whose latest
     * change at or before this revision is stored as a file is rewritten as a directory around
     * this revision. Ancestors with no such change, or already directories, are passed over.
     */
    public void updateFiletypeAsDir(Path path) {
        if (updatedPaths.contains(path)) {
            return;
        }

        // If the parent was a file, then update it to be a dir
        // If it was a dir, we can just move on
        // If its not existing, move up the hierarchy
        do {
            updatedPaths.add(path);
            // -1 means no stored change for this path up to this revision, so nothing here is
            // rewritten and the walk moves to the parent.
            long latestCsid = fileRevisionDAO.getLatestPathChangeUpto(path, getRevision(), false);
            //If we found a matching revision, then we update the file type
            if (latestCsid != -1) {
                // If its a dir, then skip this whole section
                if (!fileRevisionDAO.isDir(fileRevisionDAO.getRevId(path, latestCsid))) {
                    //If it's a file, then we mark it as dir.
                    Svn2FileHistory history = cache.getFileHistory(path, true);
                    TreeMultimap<Long, FileRevision> multimap = TreeMultimap.create();
                    // headMap excludes the current revision and tailMap below includes it, so each
                    // revision is handled by exactly one of the two passes.
                    SortedMap<Long, Collection<FileRevision>> hmap = history.getRevisionMap().asMap().headMap(getRevision());
                    for (Map.Entry<Long, Collection<FileRevision>> entry : hmap.entrySet()) {
                        multimap.putAll(entry.getKey(), entry.getValue());
                    }

                    List<FileRevision> fileRevisions = new ArrayList(multimap.values());
                    ListIterator<FileRevision> iterator = fileRevisions.listIterator(fileRevisions.size());
                    // Backward pass from the newest earlier revision, rewriting file revisions as
                    // directories until the previous directory or deletion is reached.
                    while (iterator.hasPrevious()) {
                        FileRevision revision = iterator.previous();
                        //Quit when we hit a dir or death
                        if (revision.isDir() || revision.isDead()) {
                            break;
                        } else {
                            fileRevisionDAO.updateFileType(revision.getRevID(), 2);
                        }
                    }

                    multimap = TreeMultimap.create();
                    SortedMap<Long, Collection<FileRevision>> tmap = history.getRevisionMap().asMap().tailMap(getRevision());
                    for (Map.Entry<Long, Collection<FileRevision>> entry : tmap.entrySet()) {
                        multimap.putAll(entry.getKey(), entry.getValue());
                    }

                    // Forward pass from the current revision: stops before a directory, but a dead
                    // revision is rewritten first and then ends the pass.
                    for (FileRevision revision : multimap.values()) {
                        if (revision.isDir()) {
                            break;
                        }
                        fileRevisionDAO.updateFileType(revision.getRevID(), 2);
                        if (revision.isDead()) {
                            break;
                        }
                    }
                }
            }

            // Update the parent dirs up to the root
            path = path.getParent();
        } while (!path.isRoot());
    }

    /**
     * Returns -1 for unknown or none; createFileTypeMap only calls this for dir or file, so -1
     * never reaches fileTypeMap from there.
     */
    public int getFileTypeFromNodeKind(NodeKind nodeKind) {
        switch (nodeKind) {
            case dir:
                return 2;
            case file:
                return 1;
            case unknown:
            case none:
            default:
                return -1;
        }
    }

    public String getRepositoryRoot() {
        return repositoryInfo.getRepositoryRoot(getRevision());
    }


    public SvnRepositoryInfo getRepositoryInfo() {
        return repositoryInfo;
    }

    public Svn2ClientPool getClientPool() {
        return clientPool;
    }

    /**
     * Builds an unsaved revision carrying this message's revision number, author, date and
     * comment, with line counts marked NONE and branch data from setPathInfo.
     */
    public SvnRevInfo createFileRevision(Path physicalPath) {
        SvnRevInfo revision = new SvnRevInfo();
        revision.setSVNRevision(getRevision());
        revision.setAuthor(getAuthor());
        revision.setDate(getDate());
        revision.setComment(getCommitMessage());
        revision.setPath(physicalPath);
        revision.setLineCountState(LineCountState.NONE);

        setPathInfo(revision);

        // set as default, will be overridden when we have the source
        revision.setFileType(1);

        return revision;
    }

    public void setPathInfo(SvnRevInfo revision) {
        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();
        Path path = revision.getPath();

        // Trunk-like means the path matches neither a tag nor a branch pattern.
        boolean isTrunkLike = !pathMatcher.isTag(path) && !pathMatcher.isBranch(path);

        revision.addBranch(repositoryInfo.getPathMatcher().getEffectiveBranch(path));
        revision.setTrunkLike(isTrunkLike);

        revision.setLogicalPath(pathMatcher.getLogicalPath(path));
    }

    /**
     * Must be called before insertFileRevision, which throws IllegalStateException while this is
     * null.
     */
    public void setDb(ItemSpace db) {
        this.db = db;
    }


    public CustomFileNameMap getFileNameMap() {
        return repositoryInfo.getSvnConfig().getRootConfig().getRawMimeMap();
    }

    /**
     * True when another covering change path is an add; e.g. with adds of /a and /a/b, /a/b is
     * part of the add of /a. Only the path itself (size 1) or nothing means false.
     */
    public boolean isPartOfAdd(SvnChangePath changePath) {
        List<SvnChangePath> applicablePaths = getApplicableChangePaths(changePath);
        if (applicablePaths.size() <= 1) {
            return false;
        }

        for (SvnChangePath applicablePath : applicablePaths) {
            if (!applicablePath.equals(changePath)) {
                if (SvnAction.isAddAction(applicablePath.getAction())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return the revid which was just inserted or -1 if the file revision was already present.
     * @throws com.evbevex.fisheye.rep.DbException
     */
    public int insertFileRevision(SvnRevInfo svnRevInfo) throws DbException, LicensePolicyException {
        if (db == null) {
            throw new IllegalStateException("DB Write lock is not held");
        }

        Path path = svnRevInfo.getPath();
        // An existing row for this path and revision is logged as an error and reported as -1
        // instead of inserting a duplicate.
        final int existingRevid = fileRevisionDAO.getPureRevId(path, svnRevInfo.getSvnRevision());
        if (existingRevid != -1) {
            Logs.APP_LOG.error("Attempting to insert a revision which already exists for " + svnRevInfo.getRevInfoKey());
            return -1;
        }

        SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();

        boolean tagRevision = false;
        if (pathMatcher.isTag(path)) {
            // Under a tag, a revision counts as a tag revision when it is not a copy or when the
            // path is the tag root itself; such revisions pass false as the last insertNew
            // argument and receive the tag name.
            tagRevision = !svnRevInfo.isCopy() || pathMatcher.isTagRoot(path);
        }

        if (startRevWithNoImport) {
            // Parent rows are created before the revision itself is inserted.
            createParentDirs(path);
        }

        final int revid = fileRevisionDAO.insertNew(svnRevInfo, null, !tagRevision);

        if (tagRevision) {
            String tag = pathMatcher.getTag(path);
            fileRevisionDAO.addTag(revid, tag);
        }

        return revid;
    }

    /**
     * When the parent has no stored change, creates a directory row for each component between the
     * deepest covering change path in this commit, or the root, and the parent. E.g. for /a/b/c/f
     * with a change on /a, rows are added for /a/b and /a/b/c where they are absent. The subList
     * offset assumes that covering path is a prefix of the parent.
     */
    private void createParentDirs(Path path) throws DbException, LicensePolicyException {
        Path parentPath = path.getParent();

        if (!path.equals(Path.ROOT) && fileRevisionDAO.getLatestPathChange(parentPath) == -1) {
            //Look for the most specific change path which could be a parent for this revision
            //If it doesn't exist, then it is the root.
            SvnChangePath existingParentInCommit = getMostSpecificChange(parentPath);

            final Path existingParentPath = existingParentInCommit != null ? getLocalPath(existingParentInCommit) : Path.ROOT;

            final List<String> dirComponents = Arrays.asList(parentPath.getComponents());
            Logs.APP_LOG.debug("Creating non existing parents between existing " + existingParentInCommit + " and path " + path);

            Path dirPath = existingParentPath;
            for (final String dirComponent : dirComponents.subList(existingParentPath.numComponents(), dirComponents.size())) {
                dirPath = new Path(dirPath, dirComponent);

                long csid = fileRevisionDAO.getLatestPathChange(dirPath);
                if (csid == -1) {
                    SvnRevInfo dir = createFileRevision(dirPath);
                    dir.setFileType(2);
                    fileRevisionDAO.insertNew(dir, null, false);
                }
            }
        }
    }

    /**
     * Overwrites the stored row revid with this revision's author, comment, date, state, copy
     * source, line counts, svn properties and binary flag; file type, path and tags are left as
     * they are.
     */
    public void updateRevision(int revid, SvnRevInfo revision) {
        SvnRevInfoDAO fileRevDAO = fileRevisionDAO;
        fileRevDAO.updateAuthor(revid, revision.getAuthor());
        fileRevDAO.updateComment(revid, revision.getComment());
        fileRevDAO.updateDate(revid, revision.getDate());
        fileRevDAO.updateState(revid, revision);
        fileRevDAO.updateCopySource(revid, revision);
        fileRevDAO.updateLineCount(revid, revision.getLineCount(), revision.getLinesAdded(), revision.getLinesRemoved(), revision.getLineCountState());

        fileRevDAO.storeSvnProperties(revid, revision.getProperties());

        fileRevDAO.updateBinary(revid, revision.isBinary());
    }


    public RepositoryStatus getStatus() {
        return status;
    }

    public DiffTextCache getDiffTextCache() {
        return diffTextCache;
    }

    public boolean isStartRevWithNoImport() {
        return startRevWithNoImport;
    }
}
