/*
 * Serves file contents, diffs and revision metadata for revisions that come from an uploaded patch
 * rather than a repository. Each revision is mapped to its Patch through a per-instance cache, and
 * the patch's parsed diff sections are cached by revision id; content, hunk and printer requests
 * are built from them. When the patch is anchored to another source, the 'to' content is rebuilt
 * by replaying the diff sections over the anchor file, checking each removed line against it after
 * keyword stripping. Without an anchor, only a single-section diff yields content. Most
 * repository-browsing operations answer null or false, and getInsertIndex throws.
 */
package com.evbevex.crucible.revision.source;

import com.atlassian.crucible.explorers.ChangelogExplorer;
import com.atlassian.crucible.explorers.CrucibleChangeSet;
import com.atlassian.crucible.explorers.FileHistoryExplorer;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fisheye.scm.RepositoryExplorer;
import com.atlassian.fugue.Either;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionException;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.model.managers.FileRevisionManager;
import com.evbevex.crucible.model.managers.PatchManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.diff.PatchException;
import com.evbevex.crucible.revision.diff.parser.DiffRevisionInfo;
import com.evbevex.crucible.revision.diff.parser.DiffSectionViewsParser;
import com.evbevex.crucible.revision.diff.parser.Parser;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.managers.EncodedContentProvider;
import com.evbevex.crucible.upload.UploadItem;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.DiffInfo;
import com.evbevex.fisheye.diff.DiffOpts;
import com.evbevex.fisheye.diff.HunkList;
import com.evbevex.fisheye.diff.Section;
import com.evbevex.fisheye.diff.view.DiffPrinter;
import com.evbevex.fisheye.diff.view.SectionView;
import com.evbevex.fisheye.io.BufferedRandomAccessInputStream;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.io.IndexedLineReader;
import com.evbevex.fisheye.io.StreamIndexedLineReader;
import com.evbevex.fisheye.io.Utf16ERandomAccessIoStream;
import com.evbevex.fisheye.license.LicenseInfo;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.search.SearchManager;
import com.evbevex.fisheye.syntax.Linker;
import com.evbevex.fisheye.syntax.SyntaxDefinition;
import com.evbevex.fisheye.util.DateHelper;
import com.evbevex.fisheye.util.Disposer;
import com.evbevex.fisheye.util.Pair;
import com.evbevex.fisheye.web.CookiePreferences;
import com.evbevex.fisheye.web.WaybackSpec;
import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PatchSource extends Source {
  private final static Logger log = Logs.loggerFor(PatchSource.class);
  private final EffectiveUserProvider effectiveUserProvider;
  private final SourceFactory sourceFactory;
  private final PatchManager patchManager;

  /**
   * Parsed diffs keyed by revision id, filled lazily by getDiff and never evicted in this class;
   * none of the three caches is synchronized.
   */
  private Map<Integer, DiffSectionViewsParser> patchDiffCache = new HashMap<Integer, DiffSectionViewsParser>();
  /**
   * Anchor lookup results per revision, including null when no anchor resolves, so a miss is
   * remembered too; containsKey is what tells a cached null from an absent entry.
   */
  private Map<CrucibleRevision, CrucibleRevision> anchoredRevisions = new HashMap<CrucibleRevision, CrucibleRevision>();
  /**
   * Patch per revision, null included, populated only through findPatch.
   */
  private Map<CrucibleRevision, Patch> filePatchCache = new HashMap<CrucibleRevision, Patch>();

  public PatchSource(String sourceName, ContentManager contentManager, NotificationManager notificationManager,
                     CommentManager commentManager, EncodedContentProvider encodedContentProvider, EffectiveUserProvider effectiveUserProvider,
                     SourceFactory sourceFactory, PatchManager patchManager) {
    super(sourceName, contentManager, notificationManager, commentManager, encodedContentProvider);
    this.sourceFactory = sourceFactory;
    this.effectiveUserProvider = effectiveUserProvider;
    this.patchManager = patchManager;
  }

  /**
   * Patch sources are offered only under a Crucible license.
   */
  @Override
  public boolean isAvailableGivenLicense(LicenseInfo license) {
    return license.isCrucible();
  }

  public DiffSectionViewsParser getDiff(FileRevisionExtraInfo frx) {
    return getDiff(frx.getFileRevision());
  }

  /**
   * Parses on first request by finding the patch, choosing a syntax definition from the file name
   * and storing the parser under the revision id; any later call with the same id reuses that
   * parser.
   */
  public DiffSectionViewsParser getDiff(CrucibleRevision crucibleRevision) {
    if (!patchDiffCache.containsKey(crucibleRevision.getId())) {
      Patch patch = findPatch(crucibleRevision);
      SyntaxDefinition syntaxDefinition = AppConfig.getsConfig().getSyntaxDefinitions().getSyntaxDefinitionForFile(crucibleRevision.getFileName());
      patchDiffCache.put(crucibleRevision.getId(),
              Parser.createDiffSectionViewsParser(crucibleRevision, patch, syntaxDefinition));
    }
    return patchDiffCache.get(crucibleRevision.getId());
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isAuthorized() {
    return true;
  }

  /**
   * A patch revision never has successors, so it is always its own latest revision.
   */
  @Override
  public boolean isAnySuccessorRevisions(CrucibleRevision fr) {
    return false;
  }

  @Override
  public String getLatestRevIdent(CrucibleRevision fr) {
    return fr.getRevision();
  }

  @Override
  public String getChangeSetId(CrucibleRevision crucibleRevision) {
    // The patch id doubles as the changeset id; a revision with no recorded patch gets null.
    Patch p = findPatch(crucibleRevision);
    return p == null ? null : p.getId().toString();
  }

  @Override
  public HunkList getHunkList(ContentManager contentManager, FileRevisionExtraInfo frx, CrucibleRevision fromFr, CrucibleRevision toFr,
                              String keywordOpts, DiffOpts diffOpts, int context) throws Exception {
    // When either side lacks full content, the generic hunk computation is attempted only if both
    // sides' diffs have exactly one section; otherwise null means no hunk list. For example, an
    // unanchored two-hunk patch for a modified file returns null here.
    if (!hasFullContent(fromFr) || !hasFullContent(toFr)) {
      // without full content, only single-section diffs can be used
      DiffSectionViewsParser diff = getDiff(toFr);
      List<SectionView> sects = diff.getSectionViews(-1);
      if (sects.size() != 1)
        return null;

      // The same single-section test applies to the from side, so both diffs get parsed and
      // cached.
      diff = getDiff(fromFr);
      sects = diff.getSectionViews(-1);
      if (sects.size() != 1)
        return null;
    }

    return super.getHunkList(contentManager, frx, fromFr, toFr, keywordOpts, diffOpts, context);
  }

  @Override
  public DiffPrinter getDiffPrinter(ContentManager contentManager, FileRevisionExtraInfo frx, CrucibleRevision fromFr, CrucibleRevision toFr,
                                    String keywordOpts, DiffOpts diffOpts, int context) throws Exception {
    // Targets with full content go through the generic content-based diff first; a PatchException
    // from replaying the patch is logged at debug level and the code falls through to presenting
    // the patch sections themselves, with null from-fields when there is no from revision.
    if (hasFullContent(toFr)) {
      try {
        return super.getDiffPrinter(contentManager, frx, fromFr, toFr, keywordOpts, diffOpts, context);
      } catch (PatchException e) {
        log.debug("Failed to get content for anchored patch", e);
      }
    }

    // The to source has not been anchored so directly present the file in the patch
    return new DiffPrinter(new ArrayList<SectionView>(getDiff(toFr).getSectionViews(context)),
            new DiffInfo(getName(), fromFr == null ? null : fromFr.getFileName(), fromFr == null ? null : fromFr.getPath(),
                    fromFr == null ? null : fromFr.getRevision(), toFr.getPath(), toFr.getRevision()), diffOpts);
  }

  /**
   * Full content exists when the revision resolves to an anchor file or is an addition, whose
   * patch holds every line.
   */
  public boolean hasFullContent(CrucibleRevision rev) throws IOException {
    return isAnchoredFRX(rev) || rev.isAdded();
  }

  /**
   * Goes through the anchor cache, so the anchor source is consulted at most once per revision.
   */
  public boolean isAnchoredFRX(CrucibleRevision fr) throws IOException {
    return getFileAnchor(contentManager, fr) != null;
  }

  public Blame getBlame(CrucibleRevision toRevision, int lineCount) {
    return null;  // blame is not supported for patches
  }

  /**
   * Rebuilds the patched file into a disposer-managed temporary file in UTF-16LE and returns a
   * reader over it. The known content is consumed strictly forward across all sections, so each
   * section's catch-up can only move ahead of where the previous section left off.
   */
  private IndexedLineReader applyPatchDiff(IndexedLineReader knownContent, DiffSectionViewsParser diff, Disposer disposer) throws IOException, PatchException {
    final File tmpFile = disposer.newDisposedTmpFile();
    Writer out = null;
    try {
      // UTF-16LE matches the Utf16ERandomAccessIoStream used to read the file back below.
      out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpFile),
              Utf16ERandomAccessIoStream.UTF_16LE));

      // read until the next diff, then pass all the diff lines
      // continue until we exhaust the diffs

      int toOffset = 0;
      for (final SectionView diffSectionView : diff.getSectionViews(-1)) {
        // Content lines before this section are copied unchanged. A nonzero from-start is the
        // first old line (1-based) of a section that has old lines, else the line it follows; a
        // zero from-start falls back to the to-start shifted by toOffset, the running sum of
        // from-length minus to-length, so after a section that turned 3 lines into 5 (toOffset -2)
        // a to-start of 20 maps to line 18.
        final Section section = diffSectionView.getSection();

        // catch up until we are at the start of this section in the "to" file
        final int catchUpLine = section.getFromStart() != 0 ? section.getFromStart() - (section.getFromLength() > 0 ? 1 : 0) : section.getToStart() + toOffset;

        // Lines are written exactly as read, with no terminator added; an early end of file stops
        // copying and leaves the mismatch check below to fail.
        while (knownContent.getLineNumber() < catchUpLine) {
          // read line from repository
          final String line = knownContent.readline();
          if (line == null) break;  // eof
          out.write(line);
        }

        // Each old line of the section must match the next repository line; these lines are
        // consumed rather than copied, since the section's to-lines replace them.
        for (int i = 0; i < section.getFromLength(); ++i) {
          // read the line from our repository
          String repositoryLine = StringUtils.chomp(knownContent.readline());

          // read the line from the patch file for comparison below
          // Note that we CANNOT just compare repositoryLine with the 'DiffToLine' for
          // this entry, because the diff may have normalised new line formatting which
          // means that the 'To' line may be slightly different to the 'From' line
          String patchLine = StringUtils.chomp(diffSectionView.getFromLine(section.getFromStart() + i).toString());

          // Strip keywords from both before checking to see if they are the same.
          String strippedRepositoryLine = KeywordSubstitutionFilter.filter(repositoryLine);
          String strippedPatchLine = KeywordSubstitutionFilter.filter(patchLine);

          // A null repository line means the anchor file ended inside the section. The null test
          // comes first so that equals is never called on the null that filter returns for it.
          if (repositoryLine == null || !strippedRepositoryLine.equals(strippedPatchLine)) {
            // The line number reported is the patch's old-file line, from-start plus the offset
            // inside the section.
            throw new PatchException(String.format("Patch did not apply cleanly at line %d. Repository at this line contains '%s', while the patch contains '%s'.",
                    section.getFromStart() + i, repositoryLine, patchLine));
          }
        }
        // insert the "to" lines
        out.write(diffSectionView.getToLines().toString());

        // adjust our catch up position
        toOffset += section.getFromLength() - section.getToLength();
      }

      // now catch up for the remaining lines to the end of the current content file
      String line = knownContent.readline();
      // Copies every line after the last section unchanged.
      while (line != null) {
        out.write(line);
        line = knownContent.readline();
      }
    } finally {
      // Closing flushes the buffered writer before the file is reopened for reading below.
      IOHelper.close(out);
    }

    BufferedRandomAccessInputStream ris = new BufferedRandomAccessInputStream(tmpFile);
    StreamIndexedLineReader reader = new StreamIndexedLineReader(new Utf16ERandomAccessIoStream(ris));
    // Registering the reader ties its lifetime to the caller's disposer.
    disposer.add(reader);
    return reader;
  }


  /**
   * For an anchored revision, the from side is read straight from the anchor source and the to
   * side is the anchor content with the patch replayed over it. An anchor whose source is missing
   * or unavailable falls through to the unanchored path below.
   */
  @Override
  public IndexedLineReader getFileContents(CrucibleRevision fr, String kopts, Disposer disposer) throws Exception {
    // If this source is anchored, then return the contents of the source at the appropriate revision
    CrucibleRevision anchorRev = getFileAnchor(contentManager, fr);
    if (anchorRev != null) {
      // The anchor source is looked up by name from the patch on every call; only the anchor
      // revision is cached.
      Source anchorSource = getAnchoredSource(fr);
      if (anchorSource != null && anchorSource.isAvailable()) {
        PatchRevision patchRevision = PatchRevision.fromCrucibleRevision(fr);

        if (patchRevision.isFrom) {
          // return the contents of the file from the anchor repository
          return anchorSource.getFileContents(anchorRev, kopts, disposer);
        } else {
          // apply the patch contents to the anchor repository
          IndexedLineReader anchorReader = anchorSource.getFileContents(anchorRev, kopts, disposer);
          // A PatchException from a mismatch propagates to the caller; getDiffPrinter catches it
          // and shows the raw patch instead.
          return applyPatchDiff(anchorReader, getDiff(fr), disposer);
        }
      }
    }

    // This source is not anchored to any repository, try to generate the "to" contents
    // todo: support reconstructing the "from" / added portions here
    DiffSectionViewsParser diff = getDiff(fr);
    // Without an anchor, only a single-section diff can be turned into content, and its to-lines
    // become the returned file; a patch with two hunks for this file throws here.
    List<SectionView> sects = diff.getSectionViews(-1);
    if (sects.size() != 1)
      throw new PatchException("Could not get contents for file.");  // todo: handle adds / deletes

    File tmpFile = disposer.newDisposedTmpFile();
    SectionView view = sects.get(0);
    IOHelper.copyCharSequenceToFile(view.getToLines(), Utf16ERandomAccessIoStream.UTF_16LE, tmpFile);
    StreamIndexedLineReader reader = new StreamIndexedLineReader(new Utf16ERandomAccessIoStream(new BufferedRandomAccessInputStream(tmpFile)));
    disposer.add(reader);
    return reader;
  }

  public Source getAnchoredSource(CrucibleRevision fr) {
    return getAnchoredSource(findPatch(fr));
  }

  /**
   * A null or empty anchor name means the patch is unanchored; otherwise the source is resolved by
   * name for the current effective user.
   */
  private Source getAnchoredSource(Patch p) {
    String anchorSource = p.getAnchorSource();
    return Strings.isNullOrEmpty(anchorSource)
            ? null : sourceFactory.getSource(anchorSource, effectiveUserProvider.getEffectivePrincipal());
  }

  /**
   * @return the original anchor, whether it is available or not
   */
  public CrucibleRevision getFileAnchor(ContentManager contentManager, CrucibleRevision fr) throws IOException {
    // Always resolves with from set to true, and stores null results as well, so an unanchored
    // revision is worked out only once per instance.
    if (!anchoredRevisions.containsKey(fr)) {
      anchoredRevisions.put(fr, getRevisionAnchor(contentManager, fr, true, getAnchoredSource(findPatch(fr))));
    }
    return anchoredRevisions.get(fr);
  }

  /**
   * Find the revision anchor of the given revision in the anchored source.
   */
  public CrucibleRevision getRevisionAnchor(ContentManager contentManager, CrucibleRevision fr, boolean from, Source anchorSource) throws IOException {
    try {
      Patch p = findPatch(fr);
      // Returns null when from is false, when there is no patch or anchor source, or when the
      // source is unavailable; later steps also return null if the diff has no from revision or
      // that revision lacks either anchored detail.
      if (!from || p == null || anchorSource == null || !anchorSource.isAvailable())
        return null;

      DiffRevisionInfo dri = p.getDiffRevisionInfo(fr);
      CrucibleRevision fromFr = dri == null ? null : p.getFromRevisionFromDRI(dri);
      if (fromFr == null) return null;

      String anchorRevisionString = fromFr.getDetail("ANCHORED_REV");
      String anchorPath = fromFr.getDetail("ANCHORED_PATH");
      if (anchorRevisionString == null || anchorPath == null)
        return null;

      // this is the source content this patch is anchored to
      CrucibleRevision anchorRevision = contentManager.getCrucibleRevision(anchorSource,
              anchorPath,
              anchorRevisionString);
      return anchorRevision;
    } catch (NumberFormatException e) {
      return null;
    }
  }


  /**
   * Test if this anchor is valid.
   *
   * @return the failure message if the patch does not apply, otherwise whether this anchor is valid
   */
  public Either<String, Boolean> validateAnchorContent(Source anchorSource, CrucibleRevision fr, CrucibleRevision candidateAnchor) throws Exception {
    // attempt to apply the patch to the content
    Disposer disposer = Disposer.threadInstance();
    if (candidateAnchor != null) {
      IndexedLineReader anchorReader = anchorSource.getFileContents(candidateAnchor, "", disposer);

      // test the patch to see if it is valid
      boolean valid;
      try {
        IndexedLineReader indexedLineReader = applyPatchDiff(anchorReader, getDiff(fr), disposer);
        // applyPatchDiff returns a new reader or throws, so valid is true whenever no
        // PatchException occurred.
        valid = indexedLineReader != null;
      } catch (PatchException ex) {
        // A mismatch becomes a Left whose message names the source, branch, path and revision,
        // followed by the mismatch text from the exception.
        String message = String.format("Validation failed for repository '%s', branch '%s', path '%s', revision '%s'. %s",
                anchorSource.getDisplayName(), candidateAnchor.getBranch(), candidateAnchor.getPath(), candidateAnchor.getRevision(), ex.getMessage());
        log.debug(message, ex);
        return Either.left(message);
      }
      return Either.right(valid);
    }

    // A missing candidate is reported as Right(false), not as a failure message.
    return Either.right(false);
  }

  private Patch findPatch(CrucibleRevision fr) {
    // The lookup is cached even when the manager returns null, so a revision without a patch is
    // not queried again.
    if (!filePatchCache.containsKey(fr)) {
      Patch p = patchManager.findPatch(fr);
      filePatchCache.put(fr, p);
    }

    return filePatchCache.get(fr);
  }

  public String getAnchoredSourceName(CrucibleRevision fr) {
    Patch p = findPatch(fr);
    return p.getAnchorSource();
  }

  @Override
  public void copyFile(CrucibleRevision revision, File file) throws Exception {
    // Copies the upload item file attached to the patch rather than a reconstructed revision; a
    // revision without a patch throws.
    Patch patch = findPatch(revision);
    if (patch != null) {
      UploadItem item = patch.getUploadItem();
      IOHelper.copy(item.getItemFile(), file);
      return;
    }

    throw new Exception("Could not get contents for file.");
  }


  /* ****************************************************************************
      Start of non-relevant methods
   ************************************************************************** */

  @Override
  public Linker getLinker() {
    return AppConfig.getsConfig().getDefaultLinker();
  }

  @Override
  public List<String> findAuthors(Path path) {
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
  public ChangelogExplorer getChangelogExplorer(Path path, WaybackSpec wbSpec, Review review) {
    return null;
  }

  @Override
  public FileHistoryExplorer getFileHistoryExplorer(RevInfoKey revInfoKey, WaybackSpec wb) {
    return null;
  }

  @Override
  public CrucibleChangeSet getChangeSet(String csid, boolean noSizeCheck) {
    return null;  // todo: attempt to reconstruct changesets here
  }

  @Override
  public boolean isAfter(RevInfoKey thisRevisionIdent, RevInfoKey thatRevisionIdent) {
    return false;
  }

  @Override
  public boolean isBefore(RevInfoKey thisRevisionIdent, RevInfoKey thatRevisionIdent) {
    return false;
  }

  @Override
  public boolean isOnAncestryLine(List<CrucibleRevision> existingRevisions,
                                  CrucibleRevision from, CrucibleRevision to) throws SourceException {
    return false;
  }

  @Override
  public int getInsertIndex(List<CrucibleRevision> existingRevisions, CrucibleRevision fr, CrucibleRevision knownMax)
          throws SourceException {
    throw new SourceException("getInsertIndex() method not supported");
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
  public RepositoryExplorer getRepositoryExplorer(Path lpath, WaybackSpec wbSpec, CookiePreferences userPreferences) {
    return null;
  }

  @Override
  public boolean isChangesetCapable() {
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
    // Revisions are found by this source's name together with the path and revision string.
    CrucibleRevision cruRev = FileRevisionManager.findRevision(getName(), path, revision);
    if (cruRev == null) {
      throw new FileRevisionException("Patch revision not found: " + path + " " + revision);
    }
    return getFileRevisionInfo(cruRev);
  }

  private FileRevisionInfo getFileRevisionInfo(CrucibleRevision cruRev) throws FileRevisionException {
    try {
      Patch p = findPatch(cruRev);
      DiffRevisionInfo dri = p.getDiffRevisionInfo(cruRev);
      // A revision string ending in F names the from side of the patch; any other ending is
      // treated as the to side.
      boolean from = cruRev.getRevision().endsWith("F");
      final Pair<Integer, Integer> lines = getLinesAddedRemoved(cruRev);
      return makeFileRevisionInfo(p, dri, from, lines.getFirst(), lines.getSecond());
    } catch (IOException e) {
      throw new FileRevisionException(e);
    }

  }

  /**
   * Builds metadata for one side of a patched file. The from side uses the diff's from path when
   * present and the from revision name. The to side uses the iteration-1 to-revision name and,
   * when a from revision name exists, points back to it as its diff revision. Change flags are set
   * only on the to side, from the diff's operation type.
   */
  public static FileRevisionInfo makeFileRevisionInfo(Patch p, DiffRevisionInfo dri, boolean from, Integer linesAdded, Integer linesRemoved) {
    Path path = from && dri.getFromPath() != null ? dri.getFromPath() : dri.getPath();
    // For the to side of a modified file whose from revision name is r10, this key is the from
    // path (or the path if there is none) paired with r10.
    RevInfoKey diffRevision = !from && dri.getFromRevisionName() != null
            ? new RevInfoKey(
            MoreObjects.firstNonNull(dri.getFromPath(), dri.getPath()),
            dri.getFromRevisionName())
            : null;

    return FileRevisionInfo.builder()
            .setPath(path.getPath())
            .setRevision(new PatchRevision(p, dri, from).toString())
            .setRevisionDisplayName(from ? dri.getFromRevisionName() : DiffRevisionInfo.getToRevisionName(1))
            .setDiffRevision(diffRevision)
            .setAuthor(p.getUploadItem().getUser().getUsername())
            .setCommitDate(p.getUploadItem().getCreateDate())
            .setCommitComment(p.getUploadItem().getDescription())
            .setBinary(false)
            .setDirectory(false)
            .setAnnotatable(true)
            .setAdded(!from && dri.getOperationType() == DiffRevisionInfo.OperationType.ADDITION)
            .setDeleted(!from && dri.getOperationType() == DiffRevisionInfo.OperationType.DELETION)
            .setModified(!from && dri.getOperationType() == DiffRevisionInfo.OperationType.MODIFICATION)
            .setMoved(!from && dri.getOperationType() == DiffRevisionInfo.OperationType.MOVE)
            .setCopied(!from && dri.getOperationType() == DiffRevisionInfo.OperationType.COPY)
            .setLinesAdded(linesAdded)
            .setLinesRemoved(linesRemoved)
            .setOversize(false)
            .build();
  }

  /**
   * Totals come from the cached parsed diff; a PatchException is rethrown as
   * FileRevisionException.
   */
  public Pair<Integer, Integer> getLinesAddedRemoved(CrucibleRevision cruRev) throws FileRevisionException {
    try {
      final DiffSectionViewsParser diff = getDiff(cruRev);
      return diff.getTotalLinesAddedRemoved();
    } catch (PatchException e) {
      throw new FileRevisionException(e);
    }
  }

  @Override
  public RevInfoKey searchAncestors(RevInfoKey revInfoKey, Predicate<RevInfoKey> predicate) throws FileRevisionException {
    return null;
  }

  @Override
  public Charset getTextEncoding(CrucibleRevision fr) throws SourceException {
    // The encoding is the charset name recorded on the upload; Charset.forName throws for an
    // unknown or illegal name.
    return Charset.forName(fr.getUploadItem().getCharset());
  }

  @Override
  public String getDisplayName() {
    Iterable<Patch> patchesForSource = patchManager.getActivePatchesForSource(getName());
    // Counting walks the patches once, and getFirst and getLast read them again, so the Iterable
    // has to be re-iterable.
    int patchCount = Iterables.size(patchesForSource);
    if (patchCount == 0) {
      log.warn("Found no patches for patch source " + getName());
      return "Patch";
    }

    // The name comes from the first patch and the age from the last. With three patches the result
    // is the first upload's original name, then " (<age> ago)", then " - 3 iterations"; a single
    // patch leaves out the count.
    Patch first = Iterables.getFirst(patchesForSource, null);
    Patch last = Iterables.getLast(patchesForSource, null);

    String firstPatchName = first.getUploadItem().getOriginalName();
    String lastPatchAge = " (" + DateHelper.age(last.getUploadItem().getCreateDateTime(), new Date().getTime()) + " ago)";
    String patchCountDesc = patchCount > 1 ? " - " + patchCount + " iterations" : "";

    return firstPatchName + lastPatchAge + patchCountDesc;
  }
}
