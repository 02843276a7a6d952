/*
 * Serves the files uploaded to a review, where each revision is backed by the UploadItem attached
 * to its CrucibleRevision. Content comes from the upload's stored file, decoded by the upload's
 * charset or as UTF-8 when it has none, and copies are the raw file. Revisions are ordered by
 * reading their names as numbers. No history, changesets, browsing or search exist here, so those
 * methods answer null or false. Methods that need the upload throw FileRevisionException when the
 * revision carries none.
 */
package com.evbevex.crucible.revision.source;

import com.atlassian.crucible.explorers.ChangelogExplorer;
import com.atlassian.crucible.explorers.CrucibleChangeSet;
import com.atlassian.crucible.explorers.FileHistoryExplorer;
import com.atlassian.fisheye.scm.RepositoryExplorer;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionException;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.model.managers.FileRevisionManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.managers.EncodedContentProvider;
import com.evbevex.crucible.upload.UploadItem;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.io.IndexedLineReader;
import com.evbevex.fisheye.io.StreamIndexedLineReader;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.search.SearchManager;
import com.evbevex.fisheye.syntax.Linker;
import com.evbevex.fisheye.util.Disposer;
import com.evbevex.fisheye.web.CookiePreferences;
import com.evbevex.fisheye.web.WaybackSpec;
import com.google.common.base.Predicate;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The files uploaded to a review, named {@link Source#UPLOAD_SPACE} and the review's id. Each
 * revision is one upload, named by the upload's id, so later uploads of a path come after earlier
 * ones.
 */
public class UploadSource extends Source {

    public UploadSource(String sourceName, ContentManager contentManager, NotificationManager notificationManager,
                        CommentManager commentManager, EncodedContentProvider encodedContentProvider) {
        super(sourceName, contentManager, notificationManager, commentManager, encodedContentProvider);
    }

    /**
     * Precondition of every method that reads content, charset or upload details: the revision
     * must carry its upload item.
     */
    private static UploadItem uploadOf(CrucibleRevision rev) throws FileRevisionException {
        if (rev.getUploadItem() == null) {
            throw new FileRevisionException("No upload holds " + rev);
        }
        return rev.getUploadItem();
    }

    @Override
    public boolean isAvailableGivenLicense(LicenseInfo license) {
        // Uploaded files are offered only under a Crucible licence.
        return license.isCrucible();
    }

    @Override
    public String getChangeSetId(CrucibleRevision rev) {
        // Uploads belong to no changeset.
        return null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isAuthorized() {
        return true;
    }

    @Override
    public boolean isAnySuccessorRevisions(CrucibleRevision rev) {
        // Each upload stands alone, so no later revision of it is known and the latest revision is
        // always the one given.
        return false;
    }

    @Override
    public String getLatestRevIdent(CrucibleRevision rev) {
        return rev.getRevision();
    }

    @Override
    public IndexedLineReader getFileContents(CrucibleRevision rev, String kopts, Disposer disposer) throws Exception {
        // Reads the whole uploaded file into memory before decoding it.
        File content = uploadOf(rev).getItemFile();
        // decoded from the upload's charset
        return StreamIndexedLineReader.ofText(new String(Files.readAllBytes(content.toPath()), getTextEncoding(rev)), disposer);
    }

    @Override
    public void copyFile(CrucibleRevision rev, File dest) throws Exception {
        // Copies the stored file as it is, without decoding.
        IOHelper.copy(uploadOf(rev).getItemFile(), dest);
    }

    @Override
    public Linker getLinker() {
        return AppConfig.getsConfig().getDefaultLinker();
    }

    @Override
    public List<String> findAuthors(Path path) {
        // Null rather than an empty list, since uploads have no author history to search.
        return null;
    }

    @Override
    public boolean isAllowsAuthorConstraint() {
        return false;
    }

    @Override
    public List<String> findBranches(Path path) {
        return null;
    }

    @Override
    public String getDefaultBranch() {
        return null;
    }

    @Override
    public boolean isAllowsBranchConstraint() {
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

    @Override
    public CrucibleChangeSet getChangeSet(String csid, boolean includeDiff) {
        return null;
    }

    @Override
    public boolean isAfter(RevInfoKey fromRik, RevInfoKey toRik) {
        // Compares as numbers, so "12" comes after "9", which a string comparison would reverse. A
        // name that isn't a number counts as -1 and sorts before every upload.
        return uploadNumber(fromRik) > uploadNumber(toRik);
    }

    @Override
    public boolean isBefore(RevInfoKey firstRik, RevInfoKey secondRik) {
        return uploadNumber(firstRik) < uploadNumber(secondRik);
    }

    private static long uploadNumber(RevInfoKey key) {
        try {
            return Long.parseLong(key.getRev());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public boolean isOnAncestryLine(List<CrucibleRevision> revisions, CrucibleRevision rev1, CrucibleRevision rev2) {
        // Uploads have no ancestry links, so no revision is ever on another's ancestry line.
        return false;
    }

    /**
     * @return the place among the revisions after every earlier upload
     */
    @Override
    public int getInsertIndex(List<CrucibleRevision> allRevisions, CrucibleRevision rev, CrucibleRevision knownMax) {
        // Same scan as the repository source, ordered by upload number: uploads [4, 9, 15] with 10
        // give 2. knownMax is not used.
        int index = 0;
        while (index < allRevisions.size() && isBefore(allRevisions.get(index).getRevInfoKey(), rev.getRevInfoKey())) {
            index++;
        }
        return index;
    }

    @Override
    public boolean isFile(Path path) {
        return false;
    }

    @Override
    public boolean isDir(Path path) {
        return false;
    }

    @Override
    public RepositoryExplorer getRepositoryExplorer(Path forRepository, WaybackSpec wayback, CookiePreferences cookiePreferences) {
        return null;
    }

    @Override
    public boolean isChangesetCapable() {
        return false;
    }

    @Override
    public boolean isDirectoryBrowseCapable() {
        return false;
    }

    @Override
    public boolean isSearchCapable() {
        return false;
    }

    @Override
    public boolean isStorable() {
        return false;
    }

    @Override
    public FileRevisionInfo getFileRevisionInfo(String path, String revision) throws FileRevisionException {
        // Looks the stored revision up by this source's name, the path and the revision name.
        CrucibleRevision rev = FileRevisionManager.findRevision(getName(), path, revision);
        if (rev == null) {
            throw new FileRevisionException("Uploaded revision not found: " + path + " " + revision);
        }
        UploadItem item = uploadOf(rev);
        return FileRevisionInfo.builder()
                .setPath(path)
                .setRevision(revision)
                .setRevisionDisplayName(rev.getRevisionDisplayName())
                .setAuthor(item.getUser() == null ? null : item.getUser().getUsername())
                .setCommitDate(item.getCreateDate())
                .setCommitComment(item.getDescription())
                .setDirectory(false)
                .build();
    }

    @Override
    public RevInfoKey searchAncestors(RevInfoKey startingRevision, Predicate<RevInfoKey> search) {
        // With no ancestors to walk, null is returned even when the starting revision itself would
        // match.
        return null;
    }

    @Override
    public Charset getTextEncoding(CrucibleRevision rev) throws FileRevisionException {
        String charset = uploadOf(rev).getCharset();
        // A charset name Java does not know makes Charset.forName throw, so decoding fails rather
        // than falling back to UTF-8.
        return charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset);
    }

    @Override
    public String getDisplayName() {
        // The same fixed name is shown for every review's uploads.
        return "Uploaded files";
    }
}
