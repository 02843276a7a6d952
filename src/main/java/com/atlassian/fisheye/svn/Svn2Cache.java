/*
 * Serves a Subversion repository's cached file revisions, directory listings, file histories and
 * blame to the shared directory-info cache base class, reading mostly from a file-revision DAO and
 * a changeset DAO built in the constructor. A path matcher maps each physical path to its logical
 * path, tag and branch, so tagged directories, tagged histories and logical histories are answered
 * from tag and logical indexes rather than the plain physical index. File content and fallback
 * blame go to Subversion itself through clients borrowed from a pool and handed back in finally
 * blocks. Shared mutable state is small: a merge-info flag that a blame failure can switch off for
 * the cache's lifetime, a latest-revision value set from outside, and a lock exposed to callers.
 */
package com.atlassian.fisheye.svn;

import com.atlassian.crucible.spi.services.NotFoundException;
import com.atlassian.fecru.util.EggTimer;
import com.evbevex.crucible.util.HelpUtil;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.PathNotFoundException;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseDirInfoCache;
import com.evbevex.fisheye.cache.RevisionIdentifier;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.dorsavo.query3.TermLookupQuery3;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.rep.ChangeSetIndexingState;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DirInfo;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.SortedMapFileHistory;
import com.evbevex.fisheye.rep.SyntheticBlameInfo;
import com.evbevex.fisheye.rep.impl.CommonQuery3Helper;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.SuffixSearchUtil;
import com.evbevex.fisheye.svn.SvnChangeSet;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;
import com.evbevex.fisheye.svn.SvnMimeUtils;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.SvnThrottledClient;
import com.evbevex.fisheye.svn.db.SvnChangeSetDAO;
import com.evbevex.fisheye.svn.db.SvnRevInfo;
import com.evbevex.fisheye.svn.db.SvnRevInfoDAO;
import com.evbevex.fisheye.svn.db.SvnSchema;
import com.evbevex.fisheye.svn.db.SvnStringTables;
import com.evbevex.fisheye.util.Timer;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.base.Strings;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Sets;
import com.google.common.collect.TreeMultimap;

import it.unimi.dsi.fastutil.ints.IntList;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;
import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.callback.BlameCallback;
import org.apache.subversion.javahl.types.Revision;

/**
 * The generic arguments bind the base cache to Subversion revision records, Subversion changesets
 * and Subversion string tables, so the DAOs below and the base class share one set of types.
 */
public class Svn2Cache extends BaseDirInfoCache<SvnRevInfo, SvnChangeSet, SvnStringTables> {

    private final Svn2ClientPool clientPool;
    /**
     * Starts true and is set false only by the merge-info retry in getSvnBlameChunks. Nothing here
     * sets it back, so after one such failure every later blame on this cache asks Subversion
     * without merge info.
     */
    private final AtomicBoolean supportedBlameMergeInfo = new AtomicBoolean(true);
    private final SvnRepositoryInfo repositoryInfo;
    private final SvnRevInfoDAO fileRevDAO;
    private final SvnChangeSetDAO csDAO;
    /**
     * Holds -1 until setLatestRevision is called. This class only stores and returns it and never
     * reads it for lookups.
     */
    private long latestRevision;

    /**
     * This class never acquires the lock itself. Callers get it through getDiffTextLock, so any
     * locking discipline lives with them.
     */
    private final ReentrantLock diffTextLock = new ReentrantLock();

    protected Svn2Cache(long cacheSerial, int version, DorsaVoHandle dbh, LuceneConnection<LuceneIndexes> lc, LicenseEnforcer lic,
                        IndexingContext indexingContext, SvnRepositoryInfo repositoryInfo, Svn2ClientPool clientPool) {

        // The string tables are created here on the same database handle and passed to the base
        // class. The DAOs below then fetch them back through getStringTables, so both sides share
        // one instance.
        super(repositoryInfo.getConfig().getStatus(), cacheSerial, version, dbh, lc, new SvnStringTables(dbh), lic, indexingContext, repositoryInfo.isCaseSensitive());
        this.repositoryInfo = repositoryInfo;
        this.clientPool = clientPool;

        // The DAOs are built after super returns because they need getInfDb and getStringTables
        // from the base class.
        this.fileRevDAO = new SvnRevInfoDAO(getInfDb(), getStringTables(), repositoryInfo.getPathMatcher(), repositoryInfo.getName(), getLicenseEnforcer());
        // getFileRevisionDAO returns fileRevDAO, so that field must be assigned on the line above.
        // Swapping the two assignments would hand the changeset DAO a null.
        this.csDAO = new SvnChangeSetDAO(repositoryInfo.getConfig().getStatus(), getInfDb(), getStringTables(), getFileRevisionDAO(), getLicenseEnforcer());
        this.latestRevision = -1;
    }

    /**
     * Builds a single-clause query that matches revisions whose logical parent paths contain the
     * given directory. A null directory is looked up with the empty string as the term.
     */
    public static AndQuery3 findRevisionsUnderLogicalDir3(Path dir) {
        AndQuery3 query = new AndQuery3();
        String dirpath = (dir == null ? "" : dir.getPath());
        query.addClause(
                new TermLookupQuery3(SvnSchema.E_LOGICAL_PATHS, SvnSchema.I_LOGICALPARENTPATHS_TO_REVID, dirpath, null)
        );
        return query;
    }

    public ReentrantLock getDiffTextLock() {
        return diffTextLock;
    }

    @Override
    public CommonRevInfoDAO getCommonRevInfoDAO() {
        return this.fileRevDAO.getCommonRevInfoDAO();
    }

    public SvnChangeSetDAO getChangeSetDAO() {
        return csDAO;
    }

    @Override
    public SvnRevInfoDAO getFileRevisionDAO() {
        return fileRevDAO;
    }

    @Override
    public FileRevision findFileRevision(Path path, String revision) throws DbException {
        // A null or empty revision returns null at once, without querying the base class or the
        // DAO.
        if (StringUtils.isEmpty(revision)) return null;

        FileRevision fileRevision = super.findFileRevision(path, revision);

        // The fallback runs only when the base lookup finds nothing. It treats the revision as a
        // number and finds the change in effect at that number. A non-numeric revision throws
        // NumberFormatException, which is swallowed, so the method returns null.
        if (fileRevision == null) {
            try {
                long rev = Long.parseLong(revision);

                long latestLogical = -1L;

                Path logicalPath = repositoryInfo.getPathMatcher().getLogicalPath(path);
                if (logicalPath != null) {
                    latestLogical = fileRevDAO.getLatestLogicalPathChangeUpto(logicalPath, rev);
                    // The logical revision is used only when the logical path changed at exactly
                    // the requested number. For example, if revision 120 is asked for and the
                    // latest logical change up to 120 is 120, the logical record for 120 is
                    // loaded.
                    if (latestLogical == rev) {
                        fileRevision = getLogicalFileRevision(logicalPath, rev);
                    }
                }

                if (fileRevision == null) {
                    // If the physical path last changed at 100 (with 120 requested), the result is
                    // the physical revision keyed "100". Only when the physical path has no change
                    // up to 120 does a logical change, say at 95, supply the result instead.
                    long latestPathChangeUpto = fileRevDAO.getLatestPathChangeUpto(path, rev, false);
                    if (latestPathChangeUpto != -1) {
                        fileRevision = getFileRevision(new RevInfoKey(path, String.valueOf(latestPathChangeUpto)));
                    } else if (latestLogical != -1) {
                        // latestLogical is not -1 only if logicalPath was non-null above, so
                        // logicalPath is set here.
                        fileRevision = getLogicalFileRevision(logicalPath, latestLogical);
                    }
                }
            } catch (NumberFormatException ignored) {
            }

        }

        return fileRevision;
    }

    @Override
    public FileRevision getFileRevisionAtTag(Path physicalPath, String tag) {
        // When the base class finds nothing for the tag, the fallback ignores the tag and loads
        // the revid that the DAO gives for the physical path with -1 as its revision argument.
        FileRevision fileRevision = super.getFileRevisionAtTag(physicalPath, tag);
        if (fileRevision == null) {
            int revid = fileRevDAO.getRevId(physicalPath, -1);
            fileRevision = getFileRevision(revid);
        }
        return fileRevision;
    }

    /**
     * The DAO returns -1 when the logical path has no record at that revision; in that case this
     * returns null.
     */
    private FileRevision getLogicalFileRevision(Path logicalPath, long rev) {
        FileRevision fileRevision = null;
        int logicalRevId = fileRevDAO.getLogicalPathRevid(logicalPath, rev);
        if (logicalRevId != -1) {
            fileRevision = fileRevDAO.load(logicalRevId);
        }
        return fileRevision;
    }

    public String getRepositoryName() {
        return repositoryInfo.getName();
    }

    @Nullable
    @Override
    public String getDefaultBranch() {
        // Only a branch literally named "trunk" counts as the default; any other layout yields
        // null.
        if (hasBranch("trunk")) {
            return "trunk";
        }

        return null;
    }

    @Override
    public Path[] listFiles(Path dir) throws DbException {
        // Directories inside a tag are not listed from the base index. Their files come from the
        // tag index (entry type 1), rebased under the tag root and returned in sorted order.
        Path tagRoot = repositoryInfo.getPathMatcher().getTagRoot(dir);
        Path[] pathArray;
        if (tagRoot == null) {
            pathArray = super.listFiles(dir);
        } else {
            String tag = repositoryInfo.getPathMatcher().getTag(dir);
            Path logicalDir = repositoryInfo.getPathMatcher().getLogicalPath(dir);
            final Set<Path> pathSet = getTaggedPaths(logicalDir, 1, tag, tagRoot);
            pathArray = pathSet.toArray(new Path[0]);
        }
        return pathArray;
    }

    @Override
    public Path[] listDirs(Path dir) throws DbException {
        // For tagged directories the base listing is merged with tagged type-2 entries. The set
        // removes duplicates, and the directory itself is dropped in case the tagged entries
        // include it.
        Path[] pathArray = super.listDirs(dir);

        Path tagRoot = repositoryInfo.getPathMatcher().getTagRoot(dir);
        if (tagRoot != null) {
            String tag = repositoryInfo.getPathMatcher().getTag(dir);
            Path logicalDir = repositoryInfo.getPathMatcher().getLogicalPath(dir);

            final Set<Path> pathSet = Sets.newHashSet(pathArray);
            pathSet.addAll(getTaggedPaths(logicalDir, 2, tag, tagRoot));
            if (pathSet.contains(dir)) {
                pathSet.remove(dir);
            }
            pathArray = pathSet.toArray(new Path[0]);
        }

        return pathArray;
    }

    private Set<Path> getTaggedPaths(Path logicalDir, int fileType, String tag, Path tagRoot) throws DbException {
        // The -1 argument is passed through to the DAO unchanged as its revision argument.
        final IntList revids = fileRevDAO.getTaggedDirEntries(logicalDir, fileType, tag, -1);

        // collect into a sorted set of paths below the tag root
        final Set<Path> pathSet = new TreeSet<Path>();
        // Each tagged entry's stored path is cut to its logical tail and re-rooted at the
        // requested tag root. For example, tail "src/a.c" under tag root /tags/1.0 becomes
        // /tags/1.0/src/a.c, whatever physical path the entry came from.
        for (Integer revid : revids) {
            RevInfoKey key = getKey(revid);
            Path relativePath = repositoryInfo.getPathMatcher().getLogicalTail(key.getPath());
            pathSet.add(new Path(tagRoot, relativePath.getPath()));
        }
        return pathSet;
    }


    /**
     * Type 1 is what this class treats as a file. Untagged paths use their latest physical
     * revision and tagged paths use the tagged revision. A missing revision gives -1, so such a
     * path is neither a file nor a directory.
     */
    public boolean isFile(Path path) throws DbException {
        String tag = repositoryInfo.getPathMatcher().getTag(path);

        if (tag == null) return getPathFileType(path) == 1;

        return getTaggedFileType(path, tag) == 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDir(Path path) throws DbException {
        // The root answers true at once, without any revision lookup.
        if (path.isRoot()) {
            return true;
        }

        String tag = repositoryInfo.getPathMatcher().getTag(path);

        // Type 2 is what this class treats as a directory; the type is looked up the same way as
        // in isFile.
        if (tag == null) return getPathFileType(path) == 2;

        return getTaggedFileType(path, tag) == 2;
    }

    /**
     * Looks up the tagged revid with -1 passed as the revision argument and returns -1 when the
     * path has no revision under that tag, so callers' comparisons with 1 and 2 fail.
     */
    private int getTaggedFileType(Path physicalPath, String tag) throws DbException {
        Path logicalPath = repositoryInfo.getPathMatcher().getLogicalPath(physicalPath);
        int revid = fileRevDAO.getTaggedPathRevid(logicalPath, tag, -1);
        if (revid == -1) {
            return -1;
        } else {
            return fileRevDAO.getFileType(revid);
        }
    }

    /**
     * Returns -1 when getLastestRevId finds no revid for the path.
     */
    private int getPathFileType(Path path) throws DbException {
        int revid = getLastestRevId(path);

        if (revid == -1) {
            return -1;
        } else {
            return fileRevDAO.getFileType(revid);
        }
    }


    /**
     * kopt and symrev are ignored; text is streamed as the same raw bytes as getBinaryRevision.
     */
    public void getTextRevision(RevInfoKey key, OutputStream outputStream, String kopt, String symrev) throws DbException {
        getBinaryRevision(key, outputStream);
    }

    /**
     * Streams the file's bytes at the key's revision from Subversion into the caller's stream.
     */
    public void getBinaryRevision(RevInfoKey key, OutputStream outputStream) throws DbException {
        long revision;
        try {
            // A non-numeric revision is reported as not found rather than as a parse error.
            revision = Long.parseLong(key.getRev());
        } catch (NumberFormatException e) {
            throw new NotFoundException("file/revision not found: " + key);
        }

        int revid = fileRevDAO.getRevId(key.getPath(), revision);
        // A missing or deleted revision writes nothing and returns normally, so callers cannot
        // tell it apart from an empty file by the stream alone.
        if (revid == -1 || fileRevDAO.isDeleted(revid)) {
            return;
        }

        Revision rev = new Revision.Number(revision);

        // The client is allocated before the try, so finally returns it on every path after
        // allocation, including the directory check's exception.
        SvnThrottledClient client = clientPool.allocateClient();
        try {
            // Whether the path is a file is judged by isFile, which looks at the path's latest or
            // tagged revision, not at the requested revision.
            if (!isFile(key.getPath())) {
                throw new DbException("Unable to get binary rev for a directory : " + key.getPath());
            }

            // The URL is built for this exact revision, and the same revision is passed as both
            // peg and operative revision.
            String contentURL = repositoryInfo.getPathURL(key.getPath(), revision);
            client.streamFileContent(contentURL, rev, rev, outputStream);
        } catch (RepositoryClientException e) {
            Logs.APP_LOG.error("Exception loading SVN content for " + key, e);
            throw new DbException("SVN Client exception fetching content: " + e.getMessage(), e);
        } finally {
            clientPool.returnClient(client);
        }
    }


    /**
     * The charset comes from the revision's svn:mime-type property, falling back to the repository
     * default when the mime type names none. Any failure, including a non-numeric revision, is
     * logged and wrapped in DbException.
     */
    public Charset getTextEncoding(RevInfoKey rkey) throws DbException {
        try {
            int revid = fileRevDAO.getRevId(rkey.getPath(), Long.parseLong(rkey.getRev()));
            final String mimeType = fileRevDAO.getSvnProperty(revid, "svn:mime-type");
            Charset charset = SvnMimeUtils.getMimeTypeCharset(mimeType);
            if (charset == null)
                charset = repositoryInfo.getDefaultCharset();

            return charset;
        } catch (Exception e) {
            Logs.APP_LOG.error("Exception accessing mime-type of " + rkey.getPath(), e);
            throw new DbException(e);
        }
    }

    public FileRevision getFileRevision(int revid) throws DbException {
        return getFileRevision(revid, false);
    }

    /**
     * A lazy load defers reading the rest of the revision's data to the DAO; the non-lazy overload
     * above always does a full load.
     */
    public FileRevision getFileRevision(int revid, boolean lazy) throws DbException {
        return lazy ? fileRevDAO.loadLazy(revid) : fileRevDAO.load(revid);
    }

    public FileRevision getFileRevision(RevInfoKey rkey) throws DbException {
        if (rkey == null) {
            return null;
        }

        final Path path = rkey.getPath();

        long rev;
        try {
            // Unlike getBinaryRevision, a bad revision string here gives null with only a debug
            // log.
            rev = Long.parseLong(rkey.getRev());
        } catch (NumberFormatException e) {
            Logs.APP_LOG.debug("Invalid revision: " + rkey);
            return null;
        }

        int revid = fileRevDAO.getRevId(path, rev);
        SvnRevInfo revInfo = null;

        if (revid != -1) {
            revInfo = fileRevDAO.load(revid);
            // A path under a tag whose stored record lives at a different path, such as the copied
            // source, gets its SVN revision overwritten on the loaded object with the revision
            // recorded for the tag root at this number. Other revision fields keep the source's
            // values.
            if (repositoryInfo.getPathMatcher().isTag(path) && !revInfo.getPath().equals(path)) {
                Path tagRoot = repositoryInfo.getPathMatcher().getTagRoot(path);
                int tagRootRevid = fileRevDAO.getRevId(tagRoot, rev);
                String tagRev = fileRevDAO.getRevision(tagRootRevid);
                // A null tag-root revision leaves the source revision in place and only logs a
                // warning.
                if (tagRev != null) {
                    revInfo.setSVNRevision(Long.parseLong(tagRev));
                } else {
                    Logs.APP_LOG.warn("Tag structure inconsistency seen for repository '" + getRepositoryName() + "'. " +
                            "This can occur when symbolic structure settings for the repository are changed, " +
                            "but no re-index has been performed. Consider re-indexing this repository.");
                }
            }
        }

        return revInfo;
    }

    public String getChangeSetId(int revid) throws DbException {
        return fileRevDAO.getRevision(revid);
    }

    public SvnRevInfo getLatestFileRevision(Path path) throws DbException {
        int revid = getLastestRevId(path);

        // Loads lazily and casts to SvnRevInfo.
        return (SvnRevInfo) getFileRevision(revid, true);
    }

    public FileHistory getFullFileHistory(Path path, boolean physicalOnly) throws DbException {
        final TreeMultimap<Long, FileRevision> ancestry = TreeMultimap.create();

        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();
        // Logical lookup is used unless the caller wants physical history only, and paths under a
        // tag always use it.
        final boolean useLogical = !physicalOnly || pathMatcher.isTag(path);
        final Path logicalPath = useLogical ? pathMatcher.getLogicalPath(path) : null;

        final long latestCsid;
        if (useLogical && logicalPath != null) {
            // The ancestry walk starts from the latest changeset that touched the logical path, or
            // the physical path when logical lookup is off or no logical path exists. The final
            // argument to addFileAncestry is true only in the physical-only case.
            latestCsid = fileRevDAO.getLatestLogicalPathChange(logicalPath);

        } else {
            latestCsid = fileRevDAO.getLatestPathChange(path);
        }

        final RevInfoKey key = new RevInfoKey(path, Long.toString(latestCsid));

        SortedMapFileHistory.addFileAncestry(this, ancestry, key, true, !useLogical);

        return new Svn2FileHistory(repositoryInfo.getPathMatcher(), path, ancestry);
    }

    /**
     * Maps each path to the latest change up to the patch's revision. Paths whose result is null,
     * empty or "-1" are left out. For example, a revision "abc" gives null, and a path unchanged
     * up to 50 gives "-1"; both are omitted.
     */
    public Map<Path, String> resolveRevisionsForPatch(Map<Path, RevisionIdentifier> patchRevisions) throws DbException {
        Map<Path, String> resolvedCache = new HashMap<Path, String>();
        for (Path path : patchRevisions.keySet()) {
            String revision = resolveRevisionForPatch(path, patchRevisions.get(path).getId());
            if (!Strings.isNullOrEmpty(revision) && !"-1".equals(revision)) {
                resolvedCache.put(path, revision);
            }

        }
        return resolvedCache;

    }

    private String resolveRevisionForPatch(Path path, String revision) throws DbException {
        try {
            // Passes false to getLatestPathChangeUpto and returns its answer as text, including -1
            // when no change is found.
            long daoResult = fileRevDAO.getLatestPathChangeUpto(path, Long.parseLong(revision), false);
            return String.valueOf(daoResult);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Svn2FileHistory getFileHistory(Path physicalPath, boolean physicalOnly)
            throws DbException {
        final Path logicalPath = repositoryInfo.getPathMatcher().getLogicalPath(physicalPath);
        final String tag = repositoryInfo.getPathMatcher().getTag(physicalPath);

        final TreeMultimap<Long, Integer> csids;
        // The logical index is used when physical-only is not asked and a logical path exists.
        // Otherwise the physical path's changeset-to-revid map is copied into a multimap so both
        // branches feed the same loop.
        if (!physicalOnly && logicalPath != null) {
            csids = fileRevDAO.getLogicalPathRevisions(logicalPath);

        } else {
            csids = TreeMultimap.create();
            for (Map.Entry<Long, Integer> entry : fileRevDAO.getPathRevisions(physicalPath).entrySet()) {
                csids.put(entry.getKey(), entry.getValue());
            }
        }

        final TreeMultimap<Long, FileRevision> history = TreeMultimap.create();
        for (Long csid : csids.keySet()) {
            for (Integer revid : csids.get(csid)) {
                final SvnRevInfo revision = fileRevDAO.load(revid);

                // This filter applies whenever a logical path exists, even on the physical branch,
                // so revisions recorded under another logical path are skipped.
                if (logicalPath != null && !logicalPath.equals(revision.getLogicalPath())) {
                    Logs.APP_LOG.debug("Skipping revision as logical path did not match");
                    continue;
                }

                final boolean includeRevision;
                // For a path under a tag, only revisions whose tag set contains that tag are kept;
                // untagged paths keep everything that passed the logical check.
                if (tag == null) {
                    includeRevision = true;
                } else {
                    includeRevision = revision.getTags().contains(tag);
                }

                if (includeRevision) {
                    history.put(csid, revision);
                }
            }
        }

        return new Svn2FileHistory(repositoryInfo.getPathMatcher(), physicalPath, history);
    }

    /**
     * Calculates blame through the SVN client API.
     *
     * @param revInfoKey the key to find blame for.
     * @return blame computed by SVN
     * @throws DbException if there is an error getting blame
     * @throws java.io.IOException if there is an io error getting blame
     */
    @Override
    public Blame getBlameFallback(RevInfoKey revInfoKey) throws DbException, IOException {
        if (revInfoKey == null) {
            throw new IllegalArgumentException("SvnCache.getBlame called with null RevInfoKey");
        }

        // A revid of -1 gives a null revision and so the first PathNotFoundException below.
        int revid = getRevId(revInfoKey);
        FileRevision revision = (revid == -1 ? null : getFileRevision(revid, true));

        if (revision == null) {
            throw new PathNotFoundException("File is not annotatable: revision is null", getRepositoryName(), revInfoKey);
        }

        if (!revision.isAnnotatable()) {
            throw new PathNotFoundException("File is not annotatable", getRepositoryName(), revInfoKey);
        }

        SvnThrottledClient client = null;
        try {
            // Allocation is inside the try, so finally hands the client back whether blame
            // succeeds or throws; a RepositoryClientException is rethrown as IOException.
            client = clientPool.allocateClient();
            long rev = Long.parseLong(revInfoKey.getRev());

            final List<BlameChunk> chunks = getSvnBlameChunks(client, rev, revInfoKey);
            return new Blame(chunks);
        } catch (RepositoryClientException e) {
            throw new IOException("Exception getting SVN blame for " + revInfoKey + ": " + e.getMessage(), e);
        } finally {
            clientPool.returnClient(client);
        }
    }

    /**
     * Calculate the current blame via SVN ClientAPI.
     *
     * @param client     an SVN client to calculate blame with
     * @param rev        the revision to calculate blame at
     * @param contentKey the path/revision we are blaming
     * @return a list blame chunks from SVN
     * @throws DbException                if there is a DB problem
     * @throws RepositoryClientException  if there is an SVN problem exception
     */
    private List<BlameChunk> getSvnBlameChunks(final SvnThrottledClient client, final long rev, final RevInfoKey contentKey) throws DbException, RepositoryClientException {
        // The timer is ended only on the normal path at the end. The early return and exceptions
        // skip it.
        final Timer timer = new Timer("getSvnBlameChunks(rev=" + rev + ", contentKey=" + contentKey + ")");

        final Revision endRev = new Revision.Number(rev);

        final Path path = contentKey.getPath();
        final String pathURL = repositoryInfo.getPathURL(path, rev);
        // A null URL makes an empty chunk list, which getBlameFallback wraps as an empty Blame
        // rather than an error.
        if (pathURL == null) {
            Logs.APP_LOG.warn("Unable to annotate " + path + "@" + rev + " as the content is not accessible");
            return Collections.emptyList();
        }

        // Cache file revisions so that repeated lookups of the same revision do not each go to the DB.
        final LoadingCache<RevInfoKey, Optional<FileRevision>> fileRevisionCache = CacheBuilder.newBuilder()
                .maximumSize(1000)
                .build(new CacheLoader<RevInfoKey, Optional<FileRevision>>() {

                    @Override
                    public Optional<FileRevision> load(final RevInfoKey key) {
                        return Optional.ofNullable(getFileRevision(key));
                    }
                });

        final List<BlameChunk> chunks = new ArrayList<BlameChunk>();

        // The callback groups consecutive lines into chunks. A new chunk starts when the line's
        // revision differs from the previous line's or when the current chunk has reached 8000
        // lines. For example, 10,000 consecutive lines from revision 42 yield chunks of 8000 and
        // 2000 lines.
        final BlameCallback callback = new BlameCallback() {
            long currentRev = -1;
            BlameChunk currentChunk = null;

            public void singleLine(long lineNum, long revision, Map<String, byte[]> revProps, long mergedRevision,
                                   Map<String, byte[]> mergedRevProps, String mergedPath, String line, boolean localChange) {
                // currentRev starts at -1, so the first line always takes this branch and
                // currentChunk is assigned before incLength is reached, provided the first line's
                // revision is not -1.
                if (currentRev != revision || currentChunk.getLength() >= 8000) {
                    final String rev = Long.toString(revision);

                    final Path revPath;
                    // A merged line is attributed to the local path that the merge source maps to
                    // at that revision; otherwise it is attributed to the blamed path.
                    if (mergedPath != null) {
                        revPath = repositoryInfo.getLocalPath(mergedPath, revision);
                    } else {
                        revPath = path;
                    }

                    final Optional<FileRevision> fileRevision = fileRevisionCache.getUnchecked(new RevInfoKey(revPath, rev));

                    // If the file revision is not present, this must be a synthetic change.
                    currentChunk = fileRevision.map(fr -> new BlameChunk(fr, (int) lineNum, (int) lineNum))
                            .orElseGet(() -> new BlameChunk(new SyntheticBlameInfo(rev, rev, path), (int) lineNum, (int) lineNum, 1));
                    currentRev = revision;
                    chunks.add(currentChunk);
                } else {
                    currentChunk.incLength(1);
                }
            }
        };

        // Blame runs from revision 0 to the requested revision, pegged at that revision. The last
        // boolean asks for merge info and depends on the shared flag.
        if (supportedBlameMergeInfo.get()) {
            try {
                client.blame(pathURL, endRev, new Revision.Number(0), endRev, true, true, callback);
            } catch (RepositoryClientException e) {
                // Only a ClientException cause with this exact APR error code triggers the
                // downgrade: it logs a warning, clears the flag for all later calls and retries
                // once without merge info. Any other client error is rethrown unchanged.
                if (e.getCause() instanceof ClientException && ((ClientException) e.getCause()).getAprError() == 200007) {
                    final String message =
                            "No merge info found when calculating file blame. " +
                            "Please upgrade SVN repository %s to the " +
                            "latest supported version (%s) and restart Fisheye repository '%s'";
                    Logs.APP_LOG.warn(String.format(message, repositoryInfo.getObfuscatedRepositoryURL(), HelpUtil.getFishEyeHelpPath("fisheye.supported.platforms"), repositoryInfo.getName()), e);
                    supportedBlameMergeInfo.set(false);
                    client.blame(pathURL, endRev, new Revision.Number(0), endRev, true, false, callback);
                } else {
                    throw e;
                }
            }
        } else
            client.blame(pathURL, endRev, new Revision.Number(0), endRev, true, false, callback);

        timer.end("chunks=" + chunks.size());

        return chunks;
    }

    public ScmType getRepositoryType() {
        return ScmType.SVN;
    }

    /**
     * There is no Svn equivalent of abbreviated SHA-1.
     */
    public List<String> getSimilarChangeSetIds(String id) throws DbException {
        // Always empty, so callers never get alternative changeset ids for a Subversion
        // repository.
        return Collections.<String>emptyList();
    }

    /**
     * Always empty as well; partial id lookup finds nothing here.
     */
    public List<String> findSimilarPartialChangeSetIds(String partialId) throws DbException {
        return Collections.<String>emptyList();
    }


    public String getImpliedBranch(Path physicalPath) {
        // The branch comes from the path layout alone, with no database access.
        return repositoryInfo.getPathMatcher().getBranch(physicalPath);
    }

    /**
     * Paths inside a tag are resolved to the physical path of their tagged revision first.
     *
     * @see BaseDirInfoCache#findDirInfo(com.evbevex.fisheye.Path)
     */
    @Override
    public DirInfo findDirInfo(Path lpath) throws DbException {
        final SvnLogicalPathMatcher pathMatcher = repositoryInfo.getPathMatcher();

        // A container id starting with "tag:" marks a path under a tag. Such paths are answered
        // with the directory info of the physical path stored for the tagged revid; if no revid is
        // found, the result is null.
        final String containerId = pathMatcher.getContainerId(lpath);

        if (containerId.startsWith("tag:")) {
            // -1 as the revision argument takes whatever revid the DAO returns for the path
            // without a fixed changeset.
            int taggedRevid = fileRevDAO.getRevId(lpath, -1);

            RevInfoKey key = null;
            if (taggedRevid != -1) {
                key = getKey(taggedRevid);
            }
            if (key == null) {
                return null;
            } else {
                return super.findDirInfo(key.getPath());
            }
        }

        return super.findDirInfo(lpath);
    }

    @Override
    public AndQuery3 findRevisionsUnderDirQuery3(Path dir, boolean findLogical) {
        // The logical query is used only when asked for and the directory has a logical path;
        // otherwise the query falls back to the physical directory.
        if (findLogical) {
            Path logicalPath = repositoryInfo.getPathMatcher().getLogicalPath(dir);
            if (logicalPath != null) return findRevisionsUnderLogicalDir3(logicalPath);
        }
        return CommonQuery3Helper.findRevisionsUnderDirAndQuery3(dir, isCaseSensitive());
    }

    @Override
    public AndQuery3 findRevisionsUnderDirAndBranchQuery3(Path dir, String branch, boolean findLogical) {
        // In the logical case the branch argument is ignored and the same logical query as above
        // is returned.
        if (findLogical) {
            Path logicalPath = repositoryInfo.getPathMatcher().getLogicalPath(dir);
            if (logicalPath != null) return findRevisionsUnderLogicalDir3(logicalPath);
        }
        return CommonQuery3Helper.findRevisionsUnderDirAndBranchAndQuery3(dir, branch, isCaseSensitive());
    }

    @Override
    protected boolean isLogicalPathsSupported() {
        // Returning true turns on the base class's logical-path handling, which reaches
        // getRevisionIds with isLogicalPath set.
        return true;
    }

    /**
     * Whether searches by path in this repository are case sensitive or not
     *
     * @return true if search by path is case sensitive
     */
    public boolean isCaseSensitive() {
        return repositoryInfo.isCaseSensitive();
    }

    public SvnChangeSet getChangeSet(String csid) throws DbException {
        return csDAO.load(csid);
    }

    /**
     * Finds the latest changeset that touched the path, then the revid at that changeset. A path
     * with no revisions yields the DAO's -1, which callers test for.
     */
    private int getLastestRevId(Path physicalPath) throws DbException {
        long csid = fileRevDAO.getLatestPathChange(physicalPath);

        return fileRevDAO.getRevId(physicalPath, csid);
    }

    public long getLatestRevision() {
        return latestRevision;
    }

    public void setLatestRevision(long latestRevision) {
        this.latestRevision = latestRevision;
    }

    /**
     * Read from the changeset DAO on each call, independent of the latestRevision field.
     */
    public long getLatestIndexedCsid() {
        return getChangeSetDAO().getLastCsid();
    }

    @Override
    protected Set<Integer> getRevisionIds(Path path, boolean isLogicalPath) throws DbException {
        if (isLogicalPath) {
            // Logical paths use the DAO's logical index; physical paths go to the base class.
            return fileRevDAO.getRevidsForLogicalPath(path);
        }

        return super.getRevisionIds(path, isLogicalPath);
    }

    @Override
    protected List<Integer> orderRevisions(Iterable<Integer> headRevIds) throws DbException {
        // Ordering is delegated to the common DAO with false as its flag.
        return getCommonRevInfoDAO().orderRevisions(headRevIds, false);
    }

    /**
     * Collects the physical paths that a logical path took on the given branch, in no particular
     * order.
     */
    public Set<Path> getPhysicalPathsAtBranch(String branch, Path logicalPath) throws DbException {
        final TreeMultimap<Long, Integer> csIdsToRevIds = fileRevDAO.getLogicalPathRevisions(logicalPath);

        // Get all matching revisions from the map of CS IDs to rev-ids.
        final SortedIntSet revids = new SegmentedIntSet();

        for (Integer i : csIdsToRevIds.values()) {
            // The same revid can appear under several changesets, so the bitset check avoids
            // fetching its branch twice.
            if (!revids.get(i)) { // don't check revids we already have
                if (fileRevDAO.getBranch(i).equals(branch)) {
                    revids.set(i);
                }
            }
        }

        // Find the physical path ids for all of the matching revisions.
        final SortedIntSet pathIdIntSet = fileRevDAO.getPhysicalPaths(revids);

        final Set<Path> paths = new HashSet<Path>();
        // Standard bitset walk: nextSetBit returns -1 after the last set bit, which ends the loop.
        for (int pathId = pathIdIntSet.nextSetBit(0); pathId >= 0; pathId = pathIdIntSet.nextSetBit(pathId + 1)) {
            paths.add(fileRevDAO.getPath(pathId));
        }

        return paths;
    }

    /**
     * work out the physical path given a logical path and a tag
     *
     * @param logicalPath  the logical path
     * @param tag          the tag name
     * @param changesetLimit the latest revision to consider when searching for tagged paths. The tag name can be
     *                     repeated over several branches or re-used over time, so searching by revision will return
     *                     the correct tag name at the time  <code>changesetLimit</code> was created, and not any other
     *                     branch or time where the tag name is re-used. If -1 is specified, then the latest tagged
     *                     revision matching <code>logicalPath</code> is returned.
     * @param pathMatcher  the matcher used to read the tag of a physical path
     * @return null if no tagged version path in this repository matches this logical path
     * @throws com.evbevex.fisheye.rep.DbException
     */
    public Path getPhysicalPathAtTag(Path logicalPath, String tag, int changesetLimit, SvnLogicalPathMatcher pathMatcher) throws DbException {

        // Finds the physical path that holds a logical path under a tag, or null. The first lookup
        // uses the full logical path, and -1 from the DAO means no such tagged path.
        int revId = fileRevDAO.getTaggedPathRevid(logicalPath, tag, changesetLimit);
        if (revId == -1) return null;

        RevInfoKey rk = fileRevDAO.getKey(revId);

        // walk up the path to find the tag parent in a more brute-force way, to get the corresponding physical path:
        while (!(logicalPath.isRoot() || rk == null || tag.equals(pathMatcher.getTag(rk.getPath())))) {
            logicalPath = logicalPath.trimLast();
            revId = fileRevDAO.getTaggedPathRevid(logicalPath, tag, changesetLimit);
            if (revId == -1) return null;
            rk = fileRevDAO.getKey(revId);
        }

        // The loop may stop at the root or on a null key without a match, so the tag is checked
        // again; only a matching key path is returned.
        if (rk != null && tag.equals(pathMatcher.getTag(rk.getPath()))) {
            return rk.getPath();
        }

        return null;
    }

    @Override
    public Optional<Blame> getBlame(RevInfoKey revInfoKey, boolean withScmFallback) throws DbException, IOException {
        final String csidString = revInfoKey.getRev();
        final SvnChangeSet changeSet = getChangeSetDAO().getChangeSet(csidString);
        // Indexed blame is used only when the changeset exists and its indexing is COMPLETE.
        // Otherwise Subversion is asked, through the base class's cached fallback, only if the
        // caller allowed it.
        if (changeSet != null && changeSet.getIndexingState() == ChangeSetIndexingState.COMPLETE) {
            return super.getBlame(revInfoKey, withScmFallback);
        } else if (withScmFallback) {
            return getBlameFallbackWithCache(revInfoKey);
        } else {
            return Optional.empty();
        }
    }

    @Override
    public FileRevision getHeadRevisionOnBranchAtPath(String branchName, final Path logicalPath) {
        // if the logical path matches any physical paths on the branch, prefer one of those
        Set<Path> physicalPaths = getPhysicalPathsAtBranch(branchName, logicalPath);
        // When several physical paths match, the HashSet's iteration order picks one; when none
        // match, the logical path itself is used.
        final Path physicalPath = !physicalPaths.isEmpty() ? physicalPaths.iterator().next() : logicalPath;
        return super.getHeadRevisionOnBranchAtPath(branchName, physicalPath);
    }

    @Override
    protected List<Path> findPathRoots(final Path suffix, final EggTimer timer) throws DbException {
        // Suffix search is delegated with this repository's case sensitivity and the caller's
        // timer.
        return SuffixSearchUtil.findPathRoots(getInfDb(), getCommonRevInfoDAO(), suffix, isCaseSensitive(), timer);
    }
}
