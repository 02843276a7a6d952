/*
 * Serves review revisions from one repository's revision cache, which every lookup reaches through
 * the running repository engine. File revisions are fetched from the cache by key, and a missing
 * revision or a database failure becomes a FileRevisionException. Content is read as bytes by a
 * reader chosen by the cache's concrete type (Subversion, DVCS or Perforce), then decoded as UTF-8
 * for line readers or written raw to a file. Ordering, ancestry checks and insertion all rest on
 * the cache's oldest-first comparator and on walking each file revision's predecessor links.
 * Search, the explorers and the branch constraint are not offered and answer null or false.
 */
package com.evbevex.crucible.revision.source;

import com.atlassian.crucible.explorers.ChangelogExplorer;
import com.atlassian.crucible.explorers.CrucibleChangeSet;
import com.atlassian.crucible.explorers.FileHistoryExplorer;
import com.atlassian.fisheye.dvcs.DvcsCache;
import com.atlassian.fisheye.scm.RepositoryExplorer;
import com.atlassian.fisheye.svn.Svn2Cache;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionException;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.managers.EncodedContentProvider;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.io.IndexedLineReader;
import com.evbevex.fisheye.io.StreamIndexedLineReader;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.perforce.P4Cache;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.search.SearchManager;
import com.evbevex.fisheye.syntax.Linker;
import com.evbevex.fisheye.util.Disposer;
import com.evbevex.fisheye.web.CookiePreferences;
import com.evbevex.fisheye.web.WaybackSpec;
import com.google.common.base.Predicate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A repository of the server as a source of review revisions: its stored changesets and what its
 * stored history knows of its files' revisions, with their content as the repository's client
 * reads it (Subversion, Git, Mercurial and Perforce repositories).
 */
public class DefaultRepositorySource extends RepositorySource {

    public DefaultRepositorySource(RepositoryHandle repositoryHandle, ContentManager contentManager,
                                   NotificationManager notificationManager, CommentManager commentManager,
                                   EncodedContentProvider encodedContentProvider) {
        super(repositoryHandle, contentManager, notificationManager, commentManager, encodedContentProvider);
    }

    /**
     * Acquires the engine on every call, so each use throws IllegalStateException once the
     * repository stops running; callers check isAvailable first.
     */
    private RevisionCache<?> cache() {
        return getRepoEngine().getRevisionCache();
    }

    /**
     * Both a missing revision and a database failure reach the caller as FileRevisionException,
     * with the revision, path and source name in the message of the first.
     */
    private FileRevision fileRevision(RevInfoKey key) throws FileRevisionException {
        try {
            FileRevision revision = cache().getFileRevision(key);
            if (revision == null) {
                throw new FileRevisionException("No revision " + key.getRev() + " of " + key.getPath() + " in " + getName());
            }
            return revision;
        } catch (DbException e) {
            throw new FileRevisionException(e);
        }
    }

    @Override
    public boolean isAvailableGivenLicense(LicenseInfo licence) {
        // Repository sources are offered only under a FishEye licence.
        return licence.isFishEye();
    }

    @Override
    public String getChangeSetId(CrucibleRevision rev) throws SourceException {
        return fileRevision(rev.getRevInfoKey()).getChangeSetId();
    }

    @Override
    public boolean isAvailable() {
        if (getRepositoryHandle().isRunning()) {
            return true;
        }
        // Records why the source is unavailable in the inherited reason field before answering
        // false.
        reason = "Repository " + getRepositoryHandle().getDisplayName() + " is not running.";
        return false;
    }

    @Override
    public boolean isAuthorized() {
        // No per-user check is made here; any caller is authorized.
        return true;
    }

    @Override
    public boolean isAnySuccessorRevisions(CrucibleRevision rev) {
        // True when the file's newest stored revision differs from this one, e.g. reviewing "5"
        // with "7" stored gives true. A file the cache doesn't know yields null, which counts as
        // no successor.
        String latest = getLatestRevIdent(rev);
        return latest != null && !latest.equals(rev.getRevision());
    }

    @Override
    public String getLatestRevIdent(CrucibleRevision rev) {
        FileRevision latest = cache().getLatestFileRevision(rev.getFePath());
        return latest == null ? null : latest.getRevision();
    }

    @Override
    public IndexedLineReader getFileContents(CrucibleRevision rev, String kopts, Disposer disposer) throws Exception {
        // kopts is not used; the bytes are decoded with getTextEncoding, which is UTF-8 for this
        // source.
        return StreamIndexedLineReader.ofText(new String(content(rev), getTextEncoding(rev)), disposer);
    }

    @Override
    public void copyFile(CrucibleRevision rev, File dest) throws Exception {
        // Writes the bytes exactly as the client read them, with no decoding, so the copy matches
        // the repository.
        Files.write(dest.toPath(), content(rev));
    }

    /**
     * @return the revision's content as the repository's client reads it
     */
    private byte[] content(CrucibleRevision rev) throws SourceException {
        // Chooses the reader by the cache's concrete type and buffers the whole revision in memory
        // before returning it.
        RevisionCache<?> cache = cache();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (cache instanceof Svn2Cache) {
                ((Svn2Cache) cache).getTextRevision(rev.getRevInfoKey(), out, null, null);
            } else if (cache instanceof DvcsCache) {
                ((DvcsCache<?, ?, ?>) cache).getTextRevision(rev.getRevInfoKey(), out);
            } else if (cache instanceof P4Cache) {
                ((P4Cache) cache).getTextRevision(rev.getRevInfoKey(), out);
            } else {
                // Any other cache type has no reader here, so the content can't be served.
                throw new SourceException("The content of " + rev.getPath() + " " + rev.getRevision()
                        + " can't be read from " + getName());
            }
        } catch (DbException e) {
            throw new SourceException(e);
        }
        return out.toByteArray();
    }

    @Override
    public Linker getLinker() {
        return AppConfig.getsConfig().getDefaultLinker();
    }

    @Override
    public List<String> findAuthors(Path path) {
        // Returns every author the repository knows, whatever the path, in a new list the caller
        // may change.
        return new ArrayList<String>(cache().getAllAuthors());
    }

    @Override
    public boolean isAllowsAuthorConstraint() {
        return true;
    }

    @Override
    public List<String> findBranches(Path path) {
        // Holds at most one branch, the default one; the list is empty when the cache has no
        // default branch.
        List<String> branches = new ArrayList<String>();
        if (cache().getDefaultBranch() != null) {
            branches.add(cache().getDefaultBranch());
        }
        return branches;
    }

    @Override
    public String getDefaultBranch() {
        return cache().getDefaultBranch();
    }

    @Override
    public boolean isAllowsBranchConstraint() {
        // False, so branch constraints are not offered even though findBranches can return the
        // default branch.
        return false;
    }

    @Override
    public SearchManager getSearchManager() {
        return null;
    }

    @Override
    public ChangelogExplorer getChangelogExplorer(Path dir, WaybackSpec wayback, Review review) {
        return null;
    }

    @Override
    public FileHistoryExplorer getFileHistoryExplorer(RevInfoKey rikey, WaybackSpec wayback) {
        return null;
    }

    /**
     * @return the stored changeset with the review revisions of the files it changed (each after
     * the revision its diff is taken against, when includeDiff), or null
     */
    @Override
    public CrucibleChangeSet getChangeSet(String csid, boolean includeDiff) throws SourceException {
        try {
            ChangeSet cs = cache().getChangeSet(csid);
            if (cs == null) {
                return null;
            }
            List<CrucibleRevision> revisions = new ArrayList<CrucibleRevision>();
            // Directories are skipped. With includeDiff, the revision a file is diffed against is
            // added just before the file's own revision, so each pair is adjacent; e.g. a file at
            // 7 diffed against 5 adds 5, then 7.
            cs.visitRevisions(fr -> {
                if (!fr.isDir()) {
                    if (includeDiff && fr.getDiffRevision() != null) {
                        revisions.add(contentManager.getCrucibleRevision(this, fr.getDiffRevision()));
                    }
                    revisions.add(contentManager.getCrucibleRevision(this, fr.getRevInfoKey()));
                }
            });
            // The changeset is keyed by this source's name together with the stored changeset's
            // id, author, comment and date.
            return new CrucibleChangeSet(getName(), cs.getId(), cs.getAuthor(), cs.getComment(), cs.getDateValue(), revisions);
        } catch (DbException e) {
            throw new SourceException(e);
        }
    }

    /**
     * @return whether the first revision was committed after the second
     */
    @Override
    public boolean isAfter(RevInfoKey fromRik, RevInfoKey toRik) throws SourceException {
        // A positive comparator result means the first sorts later. Both revisions are fetched, so
        // an unknown key throws rather than answering false.
        return FileRevision.OLDEST_FIRST_COMPARATOR.compare(fileRevision(fromRik), fileRevision(toRik)) > 0;
    }

    @Override
    public boolean isBefore(RevInfoKey firstRik, RevInfoKey secondRik) throws SourceException {
        return FileRevision.OLDEST_FIRST_COMPARATOR.compare(fileRevision(firstRik), fileRevision(secondRik)) < 0;
    }

    /**
     * @return whether the second revision (the later one, the first being its ancestor or null)
     * lies on the ancestry line of one of the revisions, by their files' ancestry
     */
    @Override
    public boolean isOnAncestryLine(List<CrucibleRevision> revisions, CrucibleRevision rev1, CrucibleRevision rev2)
            throws SourceException {
        // rev1 is not consulted; only rev2 is tested against each listed revision, stopping at the
        // first that shares its ancestry line.
        for (CrucibleRevision revision : revisions) {
            if (isOnAncestryLine(revision.getRevInfoKey(), rev2.getRevInfoKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the later of the two revisions descends from the earlier, by their files'
     * ancestry
     */
    private boolean isOnAncestryLine(RevInfoKey rik1, RevInfoKey rik2) throws SourceException {
        // When rik1 is not before rik2, including equal commit order, rik1 is taken as the later
        // one.
        RevInfoKey later = isBefore(rik1, rik2) ? rik2 : rik1;
        // Compares by identity with rik2, so when both arguments are the same object, earlier and
        // later are that one key and the walk matches at once.
        RevInfoKey earlier = later == rik2 ? rik1 : rik2;
        // Walks predecessor links from the later revision until the history ends. Each step reads
        // the cache, so the cost grows with the length of the file's history.
        for (RevInfoKey key = later; key != null; key = fileRevision(key).getPredecessor()) {
            if (key.equals(earlier)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the place among the revisions, oldest first, where the revision goes
     */
    @Override
    public int getInsertIndex(List<CrucibleRevision> allRevisions, CrucibleRevision rev, CrucibleRevision knownMax)
            throws SourceException {
        // The list must already be oldest first. The scan stops at the first revision not before
        // rev, so rev goes ahead of any with equal order; e.g. [3, 5, 8] with 6 gives 2. knownMax
        // is not used.
        int index = 0;
        while (index < allRevisions.size() && isBefore(allRevisions.get(index).getRevInfoKey(), rev.getRevInfoKey())) {
            index++;
        }
        return index;
    }

    @Override
    public boolean isFile(Path path) {
        return cache().isFile(path);
    }

    @Override
    public boolean isDir(Path path) {
        return cache().isDir(path);
    }

    @Override
    public RepositoryExplorer getRepositoryExplorer(Path forRepository, WaybackSpec wayback, CookiePreferences cookiePreferences) {
        return null;
    }

    @Override
    public boolean isChangesetCapable() {
        return true;
    }

    @Override
    public boolean isSearchCapable() {
        return false;
    }

    @Override
    public boolean isStorable() {
        return true;
    }

    @Override
    public FileRevisionInfo getFileRevisionInfo(String path, String revision) throws FileRevisionException {
        // Throws FileRevisionException when the cache has no such revision, so no info is built
        // for unknown paths.
        FileRevision fr = fileRevision(new RevInfoKey(new Path(path), revision));
        return FileRevisionInfo.builder()
                .setPath(path)
                .setRevision(revision)
                .setRevisionDisplayName(getDisplayRevision(revision))
                .setDiffRevision(fr.getDiffRevision())
                .setAuthor(fr.getAuthor())
                .setCommitDate(new Date(fr.getDate()))
                .setCommitComment(fr.getComment())
                .setBinary(fr.isBinary())
                .setDirectory(fr.isDir())
                .setAnnotatable(fr.isAnnotatable())
                .setAdded(fr.isAdded())
                .setDeleted(fr.isDead())
                .setModified(fr.isModify())
                .setMoved(fr.isMove())
                .setCopied(fr.isCopy())
                .setLinesAdded(fr.getLinesAdded())
                .setLinesRemoved(fr.getLinesRemoved())
                .setOversize(fr.isBinaryOrOversize() && !fr.isBinary())
                .build();
    }

    /**
     * @return the nearest ancestor of the revision, itself first, that the search accepts, or null
     */
    @Override
    public RevInfoKey searchAncestors(RevInfoKey startingRevision, Predicate<RevInfoKey> search) throws FileRevisionException {
        // Tests the starting revision first, then each predecessor in turn, returning null when
        // the history ends without a match.
        for (RevInfoKey key = startingRevision; key != null; key = fileRevision(key).getPredecessor()) {
            if (search.apply(key)) {
                return key;
            }
        }
        return null;
    }

    @Override
    public Charset getTextEncoding(CrucibleRevision rev) {
        // Every revision of a repository source is decoded as UTF-8, whatever its file.
        return StandardCharsets.UTF_8;
    }

    @Override
    public String getDisplayName() {
        return getRepositoryHandle().getDisplayName();
    }
}
