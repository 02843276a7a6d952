/*
 * Wraps one review item (a FileRevisionExtraInfo) for the view layer, joining its list of
 * revisions, the current user's read state and the content Source into the values a page renders.
 * The constructor picks the "from" and "to" revisions, may move "from" forward so the diff covers
 * only what arrived since the user last read the file, and then, if content fetching is allowed,
 * maps inline comments. Comment mapping builds tetris grids from hunk lists to carry each
 * comment's lines from the revision it was made on onto the from and to revisions. This yields
 * gutter comments, which are then grouped per comment into InlineCommentDetailDO objects that the
 * line lookup methods query. Many results are cached lazily in fields: the diff option setters
 * drop the cached DiffPrinter, and resetDiff drops the cached diff, lines and whole-file flag.
 */
package com.evbevex.crucible.view;

import com.atlassian.crucible.explorers.FileHistoryExplorer;
import com.atlassian.crucible.spi.data.FisheyeReviewItemData;
import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserProfile;
import com.atlassian.fecru.user.UserProfileManager;
import com.atlassian.fisheye.scm.SCMSource;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileReadStatus;
import com.evbevex.crucible.model.FileRevisionException;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.InlineCommentRevisionDetail;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.crucible.model.discussion.DiscussionClauses;
import com.evbevex.crucible.model.managers.DefaultCommentManager;
import com.evbevex.crucible.model.managers.UnreadFileManager;
import com.evbevex.crucible.model.managers.UnreadManager;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.PatchSource;
import com.evbevex.crucible.revision.source.RepositorySource;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.crucible.revision.source.UploadSource;
import com.evbevex.crucible.tetris.GutterComment;
import com.evbevex.crucible.tetris.TetrisGrid;
import com.evbevex.crucible.tetris.TetrisLine;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.DiffOpts;
import com.evbevex.fisheye.diff.HunkList;
import com.evbevex.fisheye.diff.view.DiffPrinter;
import com.evbevex.fisheye.diff.view.LinePair;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import it.unimi.dsi.fastutil.ints.IntAVLTreeSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import javax.annotation.Nullable;

public class FRXDO
{
    private final FileRevisionExtraInfo frx;
    private final CurrentUserPermissions currentUserPermissions;
    /**
     * Filled by mapInlineCommentsFromGutterComments with one InlineCommentDetailDO per Comment;
     * every line lookup method reads this map, so it is empty until mapInlineComments has run.
     */
    private final Map<Comment, InlineCommentDetailDO> icCommentMap = new HashMap<Comment, InlineCommentDetailDO>();
    /**
     * Rebuilt by mapGutterComments; each entry links one inline comment revision detail to the
     * from or to revision with its mapped line numbers.
     */
    private final List<GutterComment> gutterComments = new ArrayList<GutterComment>();
    private List<FRXCommentDO> frxComments;
    private final List<InlineCommentDetailDO> inlineCommentDetails = new ArrayList<InlineCommentDetailDO>();
    private AnnotatedFileHistory annotatedFileHistory = new AnnotatedFileHistory();
    private Integer commentCount;
    private Integer unreadCommentCount;

    /**
     * Lazily built by getLines from the DiffDO and cleared by resetDiff.
     */
    private LinkedList<LineDO> lines;
    private final FecruUser currentUser;
    private FRXRevision fromFrxRevision;
    private FRXRevision toFrxRevision;
    private int diffContext;
    /**
     * Defaults give blank lines ignored and significant whitespace ignored; see getDiffOption for
     * how ignore_b and ignore_w combine.
     */
    private boolean ignore_BL = true;
    private boolean ignore_w = false;
    private boolean ignore_b = true;
    private String keywordOpts;
    private String errorMsg;
    private final Source source;
    private DiffDO diffDO;
    /**
     * Cached printer; each diff option setter sets it to null so the next getDiffPrinter call
     * rebuilds it with the new options.
     */
    private DiffPrinter diffPrinterCache;
    private boolean sideBySide;
    private boolean softWrap;
    /**
     * Both flags are fixed at construction; when allowContentFetch is false, getDiffPrinter throws
     * and the constructor skips comment mapping.
     */
    private final boolean displayable;
    private final boolean allowContentFetch;
    private String latestRevIdent;
    private Integer latestCruRevId;
    private Boolean anySuccessorRevisions;
    /**
     * Tri-state cache for isWholeFile: null means not computed yet.
     */
    private Boolean wholeFile;
    private final ContentManager contentManager;
    private final UnreadManager unreadManager;
    private final UnreadFileManager unreadFileManager;
    private final UserProfileManager userProfileManager;
    private Principal currentPrincipal;
    private CrucibleRevision anchoredRevision;
    private Source anchorSource;
    private String anchoredSourceName;

    private ReviewParticipant currentParticipant;
    private Boolean markedLeaveUnread;
    
    private static final int MAX_TRUNCATED_PATH_LENGTH = 40;

    /**
     * Builds the RevInfoDO on first request and reuses it afterwards, so the file history explorer
     * is only asked for once per FRXDO.
     */
    private class AnnotatedFileHistory {
        private RevInfoDO revInfoDO = null;

        public RevInfoDO getRevInfoDO() {
            if (revInfoDO == null) {
                FileHistoryExplorer fhe = source.getFileHistoryExplorer(frx.getFileRevision().getRevInfoKey(), null);
                revInfoDO = new RevInfoDO(getReview(), source, frx.getFileRevision().getFePath(), frx.getFileRevision().getId(), fhe, contentManager);
            }
            return revInfoDO;
        }
    }

    /**
     * Leaves every collaborator null. currentUser is set to null before getUserProfile runs, so
     * that call returns the default profile without touching the null userProfileManager.
     */
    protected FRXDO() {
        frx = null;
        currentUser = null;
        source = null;
        displayable = false;
        allowContentFetch = false;
        contentManager = null;
        unreadManager = null;
        unreadFileManager = null;
        diffContext = getUserProfile().getContext();
        userProfileManager = null;
        currentUserPermissions = null;
    }

    /**
     * Order matters here: the revisions and source must be set before isSliderFixedMinimum and
     * isNewSinceComplete run, and keywordOpts must be set before mapInlineComments, which builds
     * hunk lists with the current diff options.
     */
    public FRXDO(ContentManager contentManager, UnreadManager unreadManager, UnreadFileManager unreadFileManager,
                 UserProfileManager userProfileManager,
                 FileRevisionExtraInfo frx, FecruUser currentUser, Principal principal, CurrentUserPermissions currentUserPermissions, String keywordOpts, boolean sideBySide, boolean softWrap, SourceFactory sourceFactory, boolean displayable, boolean allowContentFetch) {
        this.allowContentFetch = allowContentFetch;
        this.frx = frx;

        // When the item is shown as a diff, "from" starts at the diff base; otherwise from and to
        // are the same revision, which makes the view a whole-file view.
        if (frx.getShowAsDiff()) {
            fromFrxRevision = frx.getFromFRXRevision();
        } else {
            fromFrxRevision = frx.getFileFRXRevision();
        }
        toFrxRevision = frx.getFileFRXRevision();
        this.softWrap = softWrap;
        setSideBySide(sideBySide);
        this.displayable = displayable;
        this.contentManager = contentManager;
        this.unreadManager = unreadManager;
        this.unreadFileManager = unreadFileManager;
        this.userProfileManager = userProfileManager;
        this.currentUserPermissions = currentUserPermissions;
        this.currentUser = currentUser;
        this.currentPrincipal = principal;
        diffContext = getUserProfile().getContext();
        // The source is resolved from the to revision's source name for this principal; if it is
        // unavailable its reason becomes the error message while construction continues.
        source = sourceFactory.getSource(getToRevision().getSourceName(),principal);
        if (!source.isAvailable()) {
            errorMsg = source.getReason();
        }
        // Moves "from" to the last revision the user had already read, but only when every later
        // revision is new. Example: r1 and r2 were read and r3 and r4 are new, so from becomes r2.
        // If a read revision follows a new one, or every revision is new, the default from is
        // kept.
        if (!isSliderFixedMinimum() && isNewSinceComplete()) {
            FRXRevision newFromRev = null;
            boolean lastNew = false;
            for (FRXRevision rev : frx.getFrxRevisions()) {
                boolean thisNew = isNewSinceComplete(rev);
                if (!lastNew) {
                    if (thisNew) {
                        lastNew = true;
                    } else {
                        newFromRev = rev;
                    }
                } else {
                    // an already-read revision after a new one: keep the default from revision
                    if (!thisNew) {
                        newFromRev = null;
                        break;
                    }
                }
            }
            if (newFromRev != null) {
                fromFrxRevision = newFromRev;
            }
        }
        setKeywordOpts(keywordOpts);
        if (allowContentFetch) {
            mapInlineComments();
        }
    }

    /**
     * A patch that is not anchored to a repository, or whose anchoring failed, cannot be diffed
     * against other revisions, so the from revision is pinned and setFromFrxRevision ignores
     * changes.
     */
    public boolean isSliderFixedMinimum()
    {
        return isPatch() && (!isAnchoredPatch() || isAnchorFailure());
    }

    /**
     * Falls back to the default profile both when there is no current user and when the profile
     * lookup throws a DbException, which is logged as a warning.
     */
    public UserProfile getUserProfile() {
        try {
            if (getCurrentUser() == null) return UserProfileManager.DEFAULT_PROFILE;
            return userProfileManager.getProfile(getCurrentUser().getUsername());
        } catch (DbException e) {
            Logs.APP_LOG.warn("DbException: " + e.getMessage(), e);
            return UserProfileManager.DEFAULT_PROFILE;
        }
    }

    public Integer getId()
    {
        return getFrx().getId();
    }

    public FileRevisionExtraInfo getFrx()
    {
        return frx;
    }

    public Review getReview()
    {
        return frx.getReview();
    }

    public String getPermaId()
    {
        return frx.getPermaId();
    }

    /**
     * Builds a fresh list on each call, with one DO per revision in review order, each flagged
     * with whether it was added since the user last marked the file read.
     */
    public List<FRXRevisionDO> getFrxRevisionDOs()
    {
        List<FRXRevisionDO> dos = new ArrayList<FRXRevisionDO>();
        for (FRXRevision frxRevision : getFrxRevisions()) {
            dos.add(new FRXRevisionDO(frxRevision, currentUser, currentPrincipal, currentUserPermissions, isNewSinceComplete(frxRevision), contentManager, source));
        }
        return dos;
    }

    /**
     * Returns the "From" revision
     */
    public CrucibleRevision getFromRevision() {
        if (fromFrxRevision == null) {
            return null;
        } else {
            return fromFrxRevision.getRevision();
        }
    }

    public FRXRevision getFromFrxRevision() {
        return fromFrxRevision;
    }

    /**
     * Silently ignored when isSliderFixedMinimum is true. The change does not clear the cached
     * diff or whole-file flag; resetDiff does that.
     */
    public void setFromFrxRevision(FRXRevision fromFrxRevision) {
        if (isSliderFixedMinimum()) {
            return;
        }
        this.fromFrxRevision = fromFrxRevision;
    }

    /**
     * Returns the "To" revision
     */
    public CrucibleRevision getToRevision() {
        return toFrxRevision.getRevision();
    }

    public FRXRevision getToFrxRevision() {
        return toFrxRevision;
    }

    public void setToFrxRevision(FRXRevision toFrxRevision) {
        this.toFrxRevision = toFrxRevision;
    }

    /**
     * If the <code>from</code> and <code>to</code> on a file revision are equal.
     */
    public boolean areFromRevisionAndToRevisionEqual() {
        return getFromRevision() != null && getToRevision() != null &&
                getFromRevision().getPath().equals(getToRevision().getPath()) &&
                getFromRevision().getRevision().equals(getToRevision().getRevision());
    }

    /**
     * @return <code>String</code> representing the <code>FileRevision</code> ids in form <code>fromId-toId</code>
     */
    public String getVisibleFrxRevisionsStr() {
        String id = "";
        if (fromFrxRevision != null) {
            id += fromFrxRevision.getId();
        }
        id += "-" + toFrxRevision.getId();
        return id;
    }

    public int getDiffContext()
    {
        return diffContext;
    }

    /**
     * Each option setter below drops the cached DiffPrinter so the next getDiffPrinter call uses
     * the new setting.
     */
    public void setDiffContext(int diffContext)
    {
        this.diffContext = diffContext;
        diffPrinterCache = null;
    }

    public boolean isIgnore_BL()
    {
        return ignore_BL;
    }

    public void setIgnore_BL(boolean ignore_BL)
    {
        this.ignore_BL = ignore_BL;
        diffPrinterCache = null;
    }

    public boolean isIgnore_w()
    {
        return ignore_w;
    }

    public void setIgnore_w(boolean ignore_w)
    {
        this.ignore_w = ignore_w;
        diffPrinterCache = null;
    }

    public boolean isIgnore_b()
    {
        return ignore_b;
    }

    public void setIgnore_b(boolean ignore_b)
    {
        this.ignore_b = ignore_b;
        diffPrinterCache = null;
    }

    public boolean isSoftWrap()
    {
        return softWrap;
    }

    public void setSoftWrap(boolean softWrap)
    {
        this.softWrap = softWrap;
        diffPrinterCache = null;
    }

    /**
     * @noinspection ConstantConditions
     */
    public DiffOpts getDiffOption()
    {
        DiffOpts opts = new DiffOpts();
        opts.setSideBySide(sideBySide);
        opts.setSoftWrap(softWrap);
        opts.setIgnoreBlankLines(ignore_BL);
        if (ignore_b) {
            opts.setWhitespaceOpts(DiffOpts.WhitespaceOpts.IgnoreSignificant);
        } else if (ignore_w) {
            opts.setWhitespaceOpts(DiffOpts.WhitespaceOpts.IgnoreAll);
        }
        return opts;
    }

    public String getKeywordOpts()
    {
        return keywordOpts;
    }

    public void setKeywordOpts(String keywordOpts)
    {
        this.diffPrinterCache = null;
        this.keywordOpts = keywordOpts;
    }

    public Path getFePath() {
        return getToRevision().getFePath();
    }

    public String getPath()
    {
        return getToRevision().getPath();
    }

    /**
     * Builds the display path from the abbreviated parent plus the base name. A separator is added
     * before a non-root path and after a non-root prefix, and a trailing "/" marks a directory.
     */
    public String getPathTruncated() {
        Path     path     = getFePath();
        Path     prefix   = getTruncatedToRevisionParentPath();
        String   basename = path.getName();

        StringBuilder pathTruncated = new StringBuilder();
        if (!path.isRoot())   pathTruncated.append("/");
        pathTruncated.append(prefix.getPath());
        if (!prefix.isRoot()) pathTruncated.append("/");
        pathTruncated.append(basename);
        if (isDir())          pathTruncated.append("/");

        return pathTruncated.toString();
    }

    /**
     * Cached after the first successful lookup; stays null, and is looked up again on each call,
     * when the review is null or the user is not a participant.
     */
    public ReviewParticipant getParticipant()
    {
        if (currentParticipant == null) {
            Review review = getReview();
            if (review != null) {
                currentParticipant = review.getParticipant(getCurrentUser());
            }
        }
        return currentParticipant;
    }

    public FecruUser getCurrentUser()
    {
        return currentUser;
    }

    /**
     * False for anyone who is not a participant of the review.
     */
    public boolean isComplete()
    {
        ReviewParticipant p = getParticipant();
        return p != null && p.isRead(frx);
    }

    /**
     * Looked up once from the unread file manager and cached for the life of this object.
     */
    public boolean isMarkedLeaveUnread()
    {
        if (markedLeaveUnread == null) {
            ReviewParticipant p = getParticipant();
            markedLeaveUnread = unreadFileManager.isMarkedLeaveUnread(p, frx);
        }
        return markedLeaveUnread;
    }
    
    /**
     * "leaveUnread" is reported only when the user has auto-mark-read enabled; otherwise an unread
     * file is just "unread".
     */
    public String getReadStatusText()
    {
      if (isComplete()) return "read";

      if (isMarkedLeaveUnread() && getUserProfile().isAutoMarkFilesRead()) return "leaveUnread";
      return "unread";
    }
    

    /**
     * True when there is no participant or no read status. Unlike the per-revision overload, a
     * status with no last-unread time gives false here. Otherwise it compares the newest
     * revision's added time with that time: revisions added at 100 and 250 with last unread 200
     * give 250 >= 200, so true; a tie also counts as new.
     */
    public boolean isNewSinceComplete()
    {
        ReviewParticipant p = getParticipant();
        if (p == null) return true;
        FileReadStatus status = p.getReadStatus(frx);
        if (status == null) return true;
        Long unreadTime = status.getLastUnreadDateTime();
        if (unreadTime == null) return false;
        Long updatedTime = 0L;
        for (FRXRevision rev : getFrxRevisions()) {
            updatedTime = Math.max(rev.getDateTimeAdded(), updatedTime);
        }
        return updatedTime.compareTo(unreadTime) >= 0;
    }


    /**
     * Same test for a single revision; a missing last-unread time counts as new here, so every
     * revision is new for someone who never read the file.
     */
    public boolean isNewSinceComplete(FRXRevision rev)
    {
        ReviewParticipant p = getParticipant();
        if (p == null) return true;
        FileReadStatus status = p.getReadStatus(frx);
        if (status == null) return true;
        Long unreadTime = status.getLastUnreadDateTime();
        if (unreadTime == null) return true;
        Long updatedTime = rev.getDateTimeAdded();
        return updatedTime.compareTo(unreadTime) >= 0;
    }

    /**
     * True only once a read status with a last-unread time has been recorded for this participant.
     */
    public boolean getHasEverCompleted()
    {
        ReviewParticipant p = getParticipant();
        if (p == null) return false;
        FileReadStatus status = p.getReadStatus(frx);
        return status != null && status.getLastUnreadDateTime() != null;
    }

    public boolean isPatch()
    {
        return source instanceof PatchSource;
    }

    /**
     * True for a patch without full content for the to revision, when the view is whole-file (from
     * and to are the same object) or "from" is not the first revision in the list.
     */
    public boolean isMisalignedPatch() throws IOException {
        return isPatch() && !((PatchSource) source).hasFullContent(toFrxRevision.getRevision())
        && (fromFrxRevision == toFrxRevision || getFrxRevisions().indexOf(fromFrxRevision) != 0);
    }

    /**
     * Only patches have an anchored source name; the value is cached once it is non-null.
     */
    public String getAnchoredSourceName()
    {
        if (anchoredSourceName == null && isPatch()) {
            anchoredSourceName = ((PatchSource)source).getAnchoredSourceName(getToRevision());
        }
        return anchoredSourceName;
    }

    /**
     * Anchoring counts as failed when the patch has an anchor source name, yet the file was not
     * added and the first revision has no ANCHORED_REV detail. The && binds tighter than ||, so
     * isAdded alone makes the file anchored.
     */
    public boolean isAnchorFailure()
    {
        boolean isAnchoredPatch = isAnchoredPatch(); 
        boolean isAnchoredFile = isAdded() || isAnchoredPatch && isAnchoredRevision();
        return isAnchoredPatch && !isAnchoredFile;
    }
    
    public boolean isAnchoredPatch()
    {
        return isPatch() && !Strings.isNullOrEmpty(getAnchoredSourceName());
    }

    /**
     * Checks only the first revision's ANCHORED_REV detail; an empty revision list gives false.
     */
    private boolean isAnchoredRevision()
    {
        return !getFrxRevisions().isEmpty() ? getFrxRevisions().get(0).getRevision().getDetail("ANCHORED_REV") != null : false;
    }

    /**
     * Resolved once through the content manager using the anchored source name and the current
     * principal.
     */
    private Source getAnchorSource()
    {
        if (anchorSource == null) {
            anchorSource = contentManager.getSource(getAnchoredSourceName(), currentPrincipal);
        }
        return anchorSource;
    }

    public boolean isRepositorySource()
    {
        return source instanceof RepositorySource;
    }

    public boolean isSCMSource() {
        return source instanceof SCMSource;
    }

    /**
     * With content fetching, the DiffPrinter's own layout decides; without it the answer comes
     * from the requested option, and a whole-file view is never side by side.
     */
    public boolean isSideBySide() throws Exception
    {
        DiffPrinter diffPrinter = allowContentFetch ? getDiffPrinter() : null;
        return allowContentFetch ? isDisplayDiff() && diffPrinter != null && diffPrinter.isSideBySide() 
                                 : isSetToSideBySide() && !isWholeFile();
    }

    public boolean isSetToSideBySide() throws Exception
    {
        return isDisplayDiff() && getDiffOption().sideBySide();
    }

    /**
     * Only repository sources with a handle whose config stores diffs report true.
     */
    public boolean isStoreDiffs()
    {
        if (isRepositorySource()) {
            RepositoryHandle repositoryHandle = ((RepositorySource) source).getRepositoryHandle();
            return repositoryHandle != null && repositoryHandle.getCfg().isStoreDiffs();
        }
        return false;
    }

    /**
     * Example: a diff without blame gives 1 + 0 + 2 + 1 + 1 = 5 columns per side, so 10 side by
     * side, plus one column per plugin gutter. A whole file with blame gives 1 + 2 + 1 + 1 + 1 =
     * 6.
     */
    public int getDiffColumns() throws Exception
    {
        int tetris = 1;
        int blame = isShowBlame() ? 2 : 0;
        int lineNumbers = isWholeFile() ? 1 : 2;
        int content = 1;
        int navHandles = 1;
        int singleRevisionCols = tetris + blame + lineNumbers + content + navHandles;
        return singleRevisionCols * (isSideBySide() ?  2 : 1) + getPluginGuttersCount();
    }

    /**
     * Cached after the first call; false whenever the source is unavailable.
     */
    public boolean isAnySuccessorRevisions()
    {
        if (anySuccessorRevisions == null) {
            anySuccessorRevisions = source.isAvailable() && source.isAnySuccessorRevisions(frx.getFileRevision());
        }
        return anySuccessorRevisions;
    }

    /**
     * The latest ident is fetched once from the source; while it stays null, for example with an
     * unavailable source, each call tries again.
     */
    public String getLatestRevIdent()
    {
        initLatestRevs();
        return latestRevIdent;
    }

    public Integer getLatestCruRevId()
    {
        if (latestCruRevId == null) {
            initLatestRevs();
        }
        return latestCruRevId;
    }

    private void initLatestRevs()
    {
        if (latestRevIdent == null) {
            latestRevIdent = source.isAvailable() ? source.getLatestRevIdent(getToRevision()) : null;
        }
        // Maps the ident to a Crucible revision id; if none is found an error is logged and the id
        // stays null, so the next getLatestCruRevId call retries.
        if (latestCruRevId == null && latestRevIdent != null) {
            CrucibleRevision rev = contentManager.getCrucibleRevision(source, toFrxRevision.getRevision().getPath(), latestRevIdent);
            if (rev != null) {
                latestCruRevId = rev.getId();
            } else {
                Logs.APP_LOG.error("Could not find revision "+toFrxRevision.getRevision().getPath()+" "+latestRevIdent
                    +" in "+source.getDisplayName());
            }
        }
    }

    public String getLink()
    {
        return getToRevision().getDetail("revisionLink");
    }

    /**
     * Prefers the changeset stored on the to revision; otherwise asks the source, and any
     * exception is logged at debug level and gives null.
     */
    public String getChangeSetId()
    {
        String csid = getToRevision().getDetail("changeset");
        if (csid != null) {
            return csid;
        } else {
            try {
                return source.isAvailable() ? source.getChangeSetId(getToRevision()) : null;
            } catch (Exception e) {
                Logs.APP_LOG.debug("Exception getting Changeset Id", e);
                return null;
            }
        }
    }

    public String getErrorMessage()
    {
        return errorMsg;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    public boolean isUpToDate() {
        return !contentManager.needsUpdate(getToRevision());
    }

    public Source getSource() {
        return source;
    }

    @Nullable
    public CrucibleRevision getFirstRevision() {
        return Iterables.getFirst(frx.getCrucibleRevisions(), null);
    }

    private static boolean isTrue(@Nullable Boolean b) {
        return b != null && b;
    }

    public boolean isFromDeleted() {
        if (getFromRevision() == null) {
            return false;
        }
        Boolean d = getFromRevision().isDeletion();
        return d != null && d;
    }

    /**
     * Flags are checked in a fixed order: copied, then moved, deleted, added, modified, else
     * Unknown. Added applies only when the first revision was an add and the item is not shown as
     * a diff, so an added file viewed as a diff reports Modified if flagged so.
     */
    public FisheyeReviewItemData.CommitType getCommitType() {
        CrucibleRevision firstRevision = getFirstRevision();
        if (isTrue(getToRevision().isCopied())) {
            return FisheyeReviewItemData.CommitType.Copied;
        } else if (isTrue(getToRevision().isMoved())) {
            return FisheyeReviewItemData.CommitType.Moved;
        } else if (isTrue(getToRevision().isDeletion())) {
            return FisheyeReviewItemData.CommitType.Deleted;
        } else if (firstRevision != null && isTrue(firstRevision.isAdded()) && !frx.getShowAsDiff()) {
            return FisheyeReviewItemData.CommitType.Added;
        } else if (isTrue(getToRevision().isModified())) {
            return FisheyeReviewItemData.CommitType.Modified;
        } else {
            return FisheyeReviewItemData.CommitType.Unknown;
        }                
    }

    public boolean isAdded() {
        return getCommitType() == FisheyeReviewItemData.CommitType.Added;
    }

    public boolean isChanged() {
        return getCommitType() == FisheyeReviewItemData.CommitType.Modified;
    }

    public boolean isMoved() {
        return getCommitType() == FisheyeReviewItemData.CommitType.Moved;
    }

    public boolean isCopied() {
        return getCommitType() == FisheyeReviewItemData.CommitType.Copied;
    }

    public boolean isDeleted() {
        return getCommitType() == FisheyeReviewItemData.CommitType.Deleted;
    }

    /**
     * Text means neither binary, a directory nor oversize; isDisplayDiff relies on this.
     */
    public boolean isText() {
        return !isBinary() && !isDir() && !isOversize();
    }

    public boolean isDir()
    {
        return getFrx().isDir();
    }

    public boolean isAttachment() {
        return source instanceof UploadSource;
    }

    /**
     * For the to side, its stored binary flag is used unless the flag is null or the file was
     * deleted, in which case the file name decides. A deleted file takes the from side's flag when
     * known; otherwise either side being binary makes the item binary.
     */
    public boolean isBinary()
    {
        boolean deleted = isDeleted();

        CrucibleRevision toRevision = getToRevision();
        Boolean toBinary = toRevision.isBinary();
        boolean toIsBinary = toBinary != null && !deleted ? toBinary : guessIfBinary(toRevision.getFileName());

        CrucibleRevision fromRevision;
        Boolean fromBinary;
        fromRevision = getFromRevision();
        fromBinary = fromRevision == null ? null : fromRevision.isBinary();

        if (fromRevision != null && fromBinary != null) {
            if (deleted) {
                return fromBinary;
            } else {
                // From and To revisions
                return (toIsBinary || fromBinary);
            }
        } else {
            return toIsBinary;
        }
    }

    /**
     * Lower-cases with Locale.US so the MIME lookup does not depend on the server's default
     * locale.
     */
    private boolean guessIfBinary(String fileName)
    {
        return AppConfig.getsConfig().getRawMimeMap().isBinaryType(fileName.toLowerCase(Locale.US));
    }

    /**
     * Cached until resetDiff. With a missing from or to it is a whole file; an unanchored or
     * failed patch is never whole-file; otherwise it is whole-file only when from equals to.
     */
    public boolean isWholeFile()
    {
        if (wholeFile == null) {
            if (getFromFrxRevision() == null || getToFrxRevision() == null) {
                wholeFile = true;
            } else if (isPatch() && (!isAnchoredPatch() || isAnchorFailure())) {
                wholeFile = false;
            } else {
                wholeFile = getFromFrxRevision().equals(getToFrxRevision());
            }

        }
        return wholeFile;
    }

    public boolean isDisplayDiff() throws FileRevisionException
    {
        return isText();
    }

    /**
     * True when either side is flagged oversize; a null flag counts as false.
     */
    public boolean isOversize() {
        return Boolean.TRUE.equals(getToRevision().isOversize()) ||
                getFromRevision() != null && Boolean.TRUE.equals(getFromRevision().isOversize());
    }

    public boolean isDisplayBinary() {
        return (isBinary() || isOversize()) && !isDeleted() && ! isDir();
    }

    /**
     * Requires both the diffRevision and diffPath details on the to revision.
     */
    public boolean isDiffable() {
        return getToRevision().getDetail("diffRevision") != null &&
                getToRevision().getDetail("diffPath") != null;
    }

    /**
     * Returns a map of list of TetrisLines containing mappings of all revisions to the <code>currentRev</code>.
     *
     * <p>If <code>excludeRev</code> is passed in and is not equal to <code>currentRev</code> it will be excluded
     * from inclusion in the grid list. This is necessary to generate the gutter map.</p>
     *
     * @param currentRev Revision to map
     * @param excludeRev Revision to exclude from inclusion
     * @return Map of List of TetrisLines
     * @see GutterComment
     * @see TetrisGrid
     */
    private Map<FRXRevision, List<TetrisLine>> getTetrisGrid(FRXRevision currentRev, FRXRevision excludeRev) throws Exception {
        // Every revision except excludeRev is diffed against currentRev, so each grid entry maps
        // that revision's lines onto currentRev. currentRev itself is always included, even when
        // it equals excludeRev.
        if (Logs.isDebugMode()) {
            Logs.APP_LOG.debug("getting grid for "+currentRev+" excluding "+excludeRev);
        }
        TetrisGrid grid = new TetrisGrid();
        for (FRXRevision rev : frx.getFrxRevisions()) {
            if (!rev.equals(excludeRev) || rev.equals(currentRev)) {
                HunkList hunkList = getHunkList(rev, currentRev);
                grid.setHunkList(rev, hunkList);
            }
        }
        return grid.getTetrisGrid();
    }

    /**
     * Maps inline comments to InlineCommentDetailDO objects, based on GutterComments. Does nothing if the item
     * is not displayed as a diff.
     *
     * @see InlineCommentDetailDO
     * @see com.evbevex.crucible.tetris.GutterComment
     */
    public void mapInlineComments()
    {
        Map<FRXRevision, List<TetrisLine>> fromTetrisMap = null;
        Map<FRXRevision, List<TetrisLine>> toTetrisMap = null;
        try {
            if (!isDisplayDiff()) {
                return;
            }
            //Map comments to gutters. Each gutter should contain comments lines for the gutter comment detail.
            if (getFromFrxRevision() != null && !getFromFrxRevision().equals(getToFrxRevision())) {
                fromTetrisMap = getTetrisGrid(getFromFrxRevision(), getToFrxRevision());
            }

            if (getToFrxRevision() != null) {
                toTetrisMap = getTetrisGrid(getToFrxRevision(), getFromFrxRevision());
            }
        } catch (Exception e) {
            Logs.APP_LOG.error("Error mapping comments. Cannot display comments on review " +
                    getReview().getPermaId() + ". Error: " + e.getMessage(), e);
            return;
        }

        mapGutterComments(toTetrisMap, fromTetrisMap);
        mapInlineCommentsFromGutterComments(gutterComments);
    }

    /**
     * Groups gutter comments by their Comment. On the to side the detail from the latest revision
     * order wins (ties go to the later entry); on the from side the earliest wins. Entries without
     * a revision are skipped.
     */
    private void mapInlineCommentsFromGutterComments(List<GutterComment> gutterComments) 
    {
        icCommentMap.clear();
        inlineCommentDetails.clear();
        for (GutterComment gutterComment : gutterComments) {
            if (gutterComment.getFrxRevision() == null) {
                continue;
            }

            Comment comment = gutterComment.getCommentDetail().getInlineComment().getComment();
            InlineCommentDetailDO icDO = icCommentMap.get(comment);
            if (icDO == null) {
                icDO = new InlineCommentDetailDO(unreadManager, currentUser, currentUserPermissions);
                icCommentMap.put(comment, icDO);
            }

            FRXRevision gutterCommRev = gutterComment.getFrxRevision();
            if (gutterCommRev.equals(toFrxRevision)) {
                FRXRevision icdoRev = icDO.getToFrxRevision();
                if (icdoRev == null || gutterComment.getCommentDetail().getFrxRevision().getOrder() >= icdoRev.getOrder()) {
                    icDO.setToICRD(gutterComment.getCommentDetail());
                    icDO.addToLineRange(gutterComment.getLineRange());
                    icDO.setLastTo(gutterComment.getGutterLine());
                }
            } else if (gutterCommRev.equals(fromFrxRevision)) {
                FRXRevision icdoRev = icDO.getFromFrxRevision();
                if (icdoRev == null || gutterComment.getCommentDetail().getFrxRevision().getOrder() < icdoRev.getOrder()) {
                    icDO.setFromICRD(gutterComment.getCommentDetail());
                    icDO.addFromLineRange(gutterComment.getLineRange());
                    icDO.setLastFrom(gutterComment.getGutterLine());
                }
            }
            // A comment becomes visible when any of its gutter comments has a non-empty line
            // range.
            icDO.addVisible(!gutterComment.getLineRange().isEmpty());
        }
        inlineCommentDetails.addAll(icCommentMap.values());
        // Sorted by comment creation time, oldest first.
        Collections.sort(inlineCommentDetails, OldestFirstComparator.INSTANCE);
    }

    /**
     * For each revision, a comment is placed on the to side if a to grid exists and the revision
     * is not the from revision (unless it is also to); the from side follows the mirror rule.
     */
    private void mapGutterComments(Map<FRXRevision, List<TetrisLine>> toTetrisMap, Map<FRXRevision, List<TetrisLine>> fromTetrisMap)
    {
        gutterComments.clear();

        for (FRXRevision frxRev : getFrxRevisions()) {
            boolean checkToMap = toTetrisMap != null && (!frxRev.equals(getFromFrxRevision()) || frxRev.equals(getToFrxRevision()));
            boolean checkFromMap = fromTetrisMap != null && (!frxRev.equals(getToFrxRevision()) || frxRev.equals(getFromFrxRevision()));

            for (InlineCommentRevisionDetail icrd : frxRev.getInlineCommentRevisionDetails()) {
                // Drafts by other users and deleted comments are never mapped.
                if (icrd.getInlineComment().isDraft() && !icrd.getInlineComment().getComment().getUser().equals(currentUser) || icrd.getInlineComment().isDeleted()) {
                    continue;
                }

                SortedSet<Integer> newToLines = new IntAVLTreeSet();
                SortedSet<Integer> newFromLines = new IntAVLTreeSet();
                SortedSet<Integer> commentLines = icrd.getIndividualLines();

                // Unanchored or failed patches cannot be aligned, so comments on revisions other
                // than from and to get an empty line set and gutter line -1.
                if (isPatch() && (!isAnchoredPatch() || isAnchorFailure()) && !frxRev.equals(getToFrxRevision()) && !frxRev.equals(getFromFrxRevision())) {
                    // we display comments on incomparable patch revs, but not linked to any particular line number
                    gutterComments.add(new GutterComment(newToLines, toFrxRevision, icrd, -1));
                    continue;
                }

                for (Integer line : commentLines) {
                    if (checkToMap) {
                        List<TetrisLine> tetrisLines = toTetrisMap.get(frxRev);
                        if (tetrisLines == null) continue;
                        if (tetrisLines.isEmpty()) {
                            newToLines.add (line);
                        } else {
                            TetrisLine toTetrisLine = tetrisLines.get(line - 1);
                            if (toTetrisLine.isEqual()) {
                                newToLines.add(toTetrisLine.getStartLine()+1);
                            }
                        }
                    }

                    if (checkFromMap) {
                        List<TetrisLine> tetrisLines = fromTetrisMap.get(frxRev);
                        if (tetrisLines == null) continue;
                        if (tetrisLines.isEmpty()) {
                            newFromLines.add (line);
                        } else {
                            TetrisLine fromTetrisLine = tetrisLines.get(line - 1);
                            if (fromTetrisLine.isEqual()) {
                                newFromLines.add(fromTetrisLine.getStartLine()+1);
                            }
                        }
                    }
                }

                // The gutter line is the last mapped line. If no line survived, it is the line
                // after the end of the last commented line's tetris entry, so the comment appears
                // just past the changed region.
                int toGutterLine;
                GutterComment toGutterComment;
                if (checkToMap) {
                    toGutterLine = commentLines.last().intValue();
                    if (toTetrisMap.get(frxRev) != null) {
                        if (newToLines.isEmpty()) {
                            toGutterLine = toTetrisMap.get(frxRev).get(commentLines.last()-1).getEndLine()+1;
                        } else {
                            toGutterLine = newToLines.last().intValue();
                        }
                    }
                    toGutterComment = new GutterComment(newToLines, toFrxRevision, icrd, toGutterLine);
                    gutterComments.add(toGutterComment);
                    // Once a comment is placed on the to side, the from side is skipped, so each
                    // revision detail yields at most one gutter comment.
                    checkFromMap = false;
                }

                if (checkFromMap) {
                    int fromGutterLine = commentLines.last().intValue();
                    if (fromTetrisMap.get(frxRev) != null) {
                        if (newFromLines.isEmpty()) {
                            fromGutterLine = fromTetrisMap.get(frxRev).get(commentLines.last()-1).getEndLine()+1;
                        } else {
                            fromGutterLine = newFromLines.last().intValue();
                        }
                    }
                    GutterComment fromGutterComment = new GutterComment(newFromLines, fromFrxRevision, icrd, fromGutterLine);
                    gutterComments.add(fromGutterComment);
                }
            }
        }
    }

    public InlineCommentDetailDO getIcDOFromComment(Comment comment) {
        return icCommentMap.get(comment);
    }

    /**
     * Matches on the from side through isLastFromLine; returns an empty list before mapping has
     * run.
     */
    public List<InlineCommentDetailDO> getFromCommentsOnLine(int line) {
        List<InlineCommentDetailDO> commentDetails = new ArrayList();
        for (InlineCommentDetailDO rcdo : icCommentMap.values()) {
            if (rcdo.isLastFromLine(line)) {
                commentDetails.add(rcdo);
            }
        }
        return commentDetails;
    }

    public List<InlineCommentDetailDO> getToCommentsOnLine(int line) {
        List<InlineCommentDetailDO> commentDetails = new ArrayList();
        for (InlineCommentDetailDO rcdo : icCommentMap.values()) {
            if (rcdo.isLastToLine(line)) {
                commentDetails.add(rcdo);
            }
        }
        return commentDetails;
    }

    /**
     * Unlike getToCommentsOnLine, this compares the stored last to line directly for equality.
     */
    public List<InlineCommentDetailDO> getToCommentsOnLastLine(int line) {
        List<InlineCommentDetailDO> commentDetails = new ArrayList();
        for (InlineCommentDetailDO rcdo : icCommentMap.values()) {
            if (rcdo.getLastTo() == line) {
                commentDetails.add(rcdo);
            }
        }
        return commentDetails;
    }

    public List<InlineCommentDetailDO> getFromCommentsOnLastLine(int line) {
        List<InlineCommentDetailDO> commentDetails = new ArrayList();
        for (InlineCommentDetailDO rcdo : icCommentMap.values()) {
            if (rcdo.getLastFrom() == line) {
                commentDetails.add(rcdo);
            }
        }
        return commentDetails;
    }

    /**
     * Collects visible comments whose last to line or last from line falls strictly between the
     * given bounds, meaning inside a stretch of lines the diff does not display. Duplicates are
     * removed, first-seen order is kept, and the returned list is immutable.
     */
    public List<InlineCommentDetailDO> getAllCommentsBetweenLines(int startTo, int startFrom, int endTo, int endFrom) {
        List<InlineCommentDetailDO> commentDetails = new ArrayList();
        if (anySkippedCommonLines(startTo, endTo)) {
            for (InlineCommentDetailDO rcdo : icCommentMap.values()) {
                int lastTo = rcdo.getLastTo();
                if (lastTo != -1 && lastTo > startTo && lastTo < endTo && rcdo.isVisible()) {
                    commentDetails.add(rcdo);
                } else {
                    for (int i = startTo + 1; i < endTo; i++) {
                        rcdo.isLastToLine(i);
                    }
                    for (int i = startFrom + 1; i < endFrom; i++) {
                         rcdo.isLastFromLine(i);
                    }
                }
            }
        }

        if (anySkippedCommonLines(startFrom, endFrom)) {
            for (InlineCommentDetailDO rcdo : icCommentMap.values()) {
                int lastFrom = rcdo.getLastFrom();
                if (lastFrom != -1 && lastFrom > startFrom && lastFrom < endFrom && rcdo.isVisible()) {
                    commentDetails.add(rcdo);
                } else {
                    for (int i = startTo + 1; i < endTo; i++) {
                      rcdo.isLastToLine(i);
                    }
                    for (int i = startFrom + 1; i < endFrom; i++) {
                        rcdo.isLastFromLine(i);
                    }
                }
            }
        }
        return ImmutableSet.copyOf(commentDetails).asList();
    }

    private boolean anySkippedCommonLines(int start, int end) {
        return end-start > 1;
    }

    /**
     * Last lines are shifted down by one before being compared with the given line numbers; a null
     * to or from line disables that side's test.
     */
    private List<InlineCommentDetailDO> getCommentsAfterLine(LinePair.Line to, LinePair.Line from) {
        List<InlineCommentDetailDO> commentDetails = new ArrayList();

        for (InlineCommentDetailDO icdo : icCommentMap.values()) {

            int lastTo = icdo.getLastTo()-1;
            int lastFrom = icdo.getLastFrom()-1;
            if (lastTo != -1 && to != null && lastTo > to.getLineNumber() || lastFrom != -1 && from != null
                    && lastFrom > from.getLineNumber() && icdo.isVisible()) {
                commentDetails.add(icdo);
            }
        }
        return commentDetails;
    }

    public List<InlineCommentDetailDO> getInlineCommentDetails()
    {
        return inlineCommentDetails;
    }

    /**
     * Orders by the comment creation time in milliseconds, ascending.
     */
    public static class OldestFirstComparator implements Comparator<InlineCommentDetailDO> {
      public static final OldestFirstComparator INSTANCE = new OldestFirstComparator();
      @Override
      public int compare(InlineCommentDetailDO o1, InlineCommentDetailDO o2) {
            long time1 = o1.getCommentDO().getCreateDate().getTime();
            long time2 = o2.getCommentDO().getCreateDate().getTime();
            if (time1 > time2) {
                return 1;
            } else if (time1 < time2) {
                return -1;
            } else {
                return 0;
            }
      }
    }

    /**
     * Counts comments visible to all through the shared comment manager; cached after the first
     * call.
     */
    public int getTotalCommentCount() {
      if (commentCount == null) {
          commentCount = DefaultCommentManager.getInstance().comments(frx).where(DiscussionClauses.visibleToAll()).count();
      }
      return commentCount;
    }

    /**
     * Zero without a review or when the user cannot comment; otherwise counts comments that are
     * both visible to all and unread by the current user. Cached.
     */
    public int getTotalUnreadCommentCount() {
        if (unreadCommentCount == null) {
            if (getReview() != null && isCanCommentReview()) {
                unreadCommentCount = DefaultCommentManager.getInstance().comments(frx).where(DiscussionClauses.and(DiscussionClauses.visibleToAll(), DiscussionClauses.unread(currentUser))).count();
            } else {
                unreadCommentCount = 0;
            }
        }
        return unreadCommentCount;
    }

    /**
     * Built once and cached: drafts by other users and deleted comments are left out.
     */
    public List<FRXCommentDO> getFrxComments() {
        if (frxComments == null) {
            frxComments = new ArrayList<FRXCommentDO>();
            for (FRXComment rcomment : frx.getFrxComments()) {
                if (rcomment.isDraft() && !rcomment.getComment().getUser().equals(currentUser) || rcomment.isDeleted()) {
                    continue;
                }
                FRXCommentDO rcdo = new FRXCommentDO(unreadManager, currentUser, currentUserPermissions, rcomment);
                frxComments.add(rcdo);
            }
        }
        return frxComments;
    }

    public List<Comment> getUserVisibleComments() {
        return DefaultCommentManager.getInstance().comments(getFrx()).where(DiscussionClauses.visibleTo(getCurrentUser())).collect();
    }

    /**
     * Inline comments count only once mapInlineComments has filled the map.
     */
    public boolean isHasComments() {
        return !icCommentMap.isEmpty() || !getFrxComments().isEmpty();
    }

    public boolean getCanProvideAnnotatedFileHistory() {
        return source.isAvailable() && source.isDirectoryBrowseCapable();
    }

    public RevInfoDO getRevInfoDO() {
        return annotatedFileHistory.getRevInfoDO();
    }

    /**
     * Precondition: getLines must return a non-empty list, since getLast is called on it.
     */
    public List<InlineCommentDetailDO> getCommentsAfterLastLine() throws Exception {
        LinePair lastLinePair = getLines().getLast().getLinePair();
        return getCommentsAfterLine(lastLinePair.getTo(), lastLinePair.getFrom());
    }

    /**
     * A text item with no diff lines has no change to show.
     */
    public boolean isNoChange() throws Exception {
        return isDisplayDiff() && (getLines() == null || getLines().isEmpty());
    }

    public DiffDO getDiffDO()
    {
        if (diffDO == null) {
            diffDO = new DiffDO(this);
        }
        return diffDO;
    }

    /**
     * Clears the cached diff, lines and whole-file flag so they are rebuilt from the current from
     * and to revisions on next use.
     */
    public void resetDiff()
    {
        diffDO = null;
        lines = null;
        wholeFile = null;
    }

    public LinkedList<LineDO> getLines() throws Exception
    {
        if (lines == null) {
            lines = getDiffDO().mapCommentsToDiff();
        }
        return lines;
    }

    /**
     * Throws when content fetching is disabled and returns null for items that are not text. The
     * printer is cached until an option setter clears it.
     */
    public DiffPrinter getDiffPrinter() throws Exception
    {
        if (!allowContentFetch) {
            throw new UnsupportedOperationException("This FRXDO is not allowed to fetch it's content");
        }
        if (diffPrinterCache == null && isDisplayDiff()) {
            diffPrinterCache = source.getDiffPrinter(contentManager, frx, getFromRevision(), getToRevision(), getKeywordOpts(), getDiffOption(), getDiffContext());
        }
        return diffPrinterCache;
    }

    /**
     * Without content fetching, the gutters are computed statically from the revisions and options
     * instead of from a printer.
     */
    private int getPluginGuttersCount() throws Exception
    {
        if (allowContentFetch) {
            DiffPrinter diffPrinter = getDiffPrinter();
            return diffPrinter != null ? diffPrinter.getPluginGutters().size() : 0;
        } else {
            return DiffPrinter.getPluginGutters(getFromRevision(), getToRevision(), getDiffOption()).size();
        }
    }

    /**
     * Either revision may be null and is passed on as null to the source.
     */
    private HunkList getHunkList(FRXRevision from, FRXRevision to) throws Exception {
        CrucibleRevision fromRev = from == null ? null : from.getRevision();
        CrucibleRevision toRev = to == null ? null : to.getRevision();
        return source.getHunkList(contentManager, frx, fromRev, toRev, getKeywordOpts(), getDiffOption(), getDiffContext());
    }

    public void setSideBySide(boolean sideBySide)
    {
        this.sideBySide = sideBySide;
        diffPrinterCache = null;
    }

    public boolean isCanCommentReview() {
        return currentUserPermissions.canCommentReview(getReview());
    }
    
    public boolean isCanModifyReview() {
        return currentUserPermissions.canModifyReview(getReview());
    }

    public List<FRXRevision> getFrxRevisions() {
        return frx.getFrxRevisions();
    }

    public int getFrxRevisionsCount() {
        return getFrxRevisions().size();
    }

    /**
     * Blame needs a repository source that stores diffs.
     */
    public boolean isShowBlame() {
        return isRepositorySource() && isStoreDiffs();
    }

    /**
     * Returns the parent path of the "to" revision, abbreviated so that it and the file name
     * fit in MAX_TRUNCATED_PATH_LENGTH characters.
     */
    public Path getTruncatedToRevisionParentPath() {
        Path   path             = getToRevision().getFePath();
        String basename         = path.getName();
        Path   parent           = path.getParent();
        int    parentMaxLength  = MAX_TRUNCATED_PATH_LENGTH - basename.length();

        return parent.abbreviate(parentMaxLength);
    }

    /**
     * A set, so repeated authors appear once and order is not kept.
     */
    public Set<String> getAllAuthorNames() {
        Set<String> authors = new HashSet<String>();
        for (CrucibleRevision fr : getFrx().getCrucibleRevisions()) {
            authors.add(fr.getAuthorName());
        }
        return authors;
    }

    /**
     * Distinct revision strings of all Crucible revisions in the item, in no particular order.
     */
    public Set<String> getRevisionStrings() {
        Set<String> revisions = new HashSet<String>();
        for (CrucibleRevision fr : getFrx().getCrucibleRevisions()) {
            revisions.add(fr.getRevision());
        }
        return revisions;
    }
}
