/*
 * Implements the review service API as a Spring component: reviews are created from request data,
 * patches, snippets or changesets, then their file items, comments, reviewers and workflow state
 * are edited, and model objects are converted back into API data types. Many write paths run
 * inside txTemplate.execute. Checked exceptions thrown in that callback are wrapped in
 * RuntimeWrappedException and unwrapped by type after it, so callers still see the declared
 * exceptions. Entry points resolve their review, item or comment by perm id and check the
 * effective principal's permission. Bulk content changes also hold the per-review lock.
 * buildReviewData and the build* helpers produce the returned review, item and comment views.
 */
package com.atlassian.crucible.spi.impl;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.crucible.configuration.metrics.FieldDefinition;
import com.atlassian.crucible.configuration.metrics.MetricsConfig;
import com.atlassian.crucible.configuration.metrics.MetricsManager;
import com.atlassian.crucible.event.ReviewItemRevisionDataChangedEventImpl;
import com.atlassian.crucible.event.ReviewStateChangedEvent;
import com.atlassian.crucible.event.ReviewStateChangedEventImpl;
import com.atlassian.crucible.explorers.ChangeSetPair;
import com.atlassian.crucible.explorers.CrucibleChangeSet;
import com.atlassian.crucible.explorers.CrucibleChangeSetsHelper;
import com.atlassian.crucible.explorers.CrucibleChangeSetsHelperFactory;
import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.ReviewServiceInternal;
import com.atlassian.crucible.spi.data.ActionData;
import com.atlassian.crucible.spi.data.Actions;
import com.atlassian.crucible.spi.data.AnchorData;
import com.atlassian.crucible.spi.data.ChangesetData;
import com.atlassian.crucible.spi.data.CommentData;
import com.atlassian.crucible.spi.data.CommentResolutionData;
import com.atlassian.crucible.spi.data.CommentResolutionStatus;
import com.atlassian.crucible.spi.data.CommentStats;
import com.atlassian.crucible.spi.data.CrucibleRevisionData;
import com.atlassian.crucible.spi.data.CustomFieldData;
import com.atlassian.crucible.spi.data.CustomFieldDefData;
import com.atlassian.crucible.spi.data.CustomFilterData;
import com.atlassian.crucible.spi.data.DetailedReviewData;
import com.atlassian.crucible.spi.data.FisheyeReviewItemAttibutes;
import com.atlassian.crucible.spi.data.FisheyeReviewItemData;
import com.atlassian.crucible.spi.data.GeneralCommentData;
import com.atlassian.crucible.spi.data.GeneralComments;
import com.atlassian.crucible.spi.data.PatchData;
import com.atlassian.crucible.spi.data.PatchGroupData;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.ReviewItemData;
import com.atlassian.crucible.spi.data.ReviewItemRevisionData;
import com.atlassian.crucible.spi.data.ReviewItems;
import com.atlassian.crucible.spi.data.ReviewerData;
import com.atlassian.crucible.spi.data.Reviewers;
import com.atlassian.crucible.spi.data.Transitions;
import com.atlassian.crucible.spi.data.UserData;
import com.atlassian.crucible.spi.data.VersionInfo;
import com.atlassian.crucible.spi.data.VersionedComments;
import com.atlassian.crucible.spi.data.VersionedLineCommentData;
import com.atlassian.crucible.spi.rpc.util.FileDataBuilder;
import com.atlassian.crucible.spi.rpc.util.MetricsUtil;
import com.atlassian.crucible.spi.services.ChangeSetContentTooLargeException;
import com.atlassian.crucible.spi.services.FileData;
import com.atlassian.crucible.spi.services.NotFoundException;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.crucible.spi.services.PatchAnchorFailedException;
import com.atlassian.crucible.spi.services.ReviewContentTooLargeException;
import com.atlassian.crucible.spi.services.ReviewService;
import com.atlassian.crucible.wikirenderer.CrucibleRenderContext;
import com.atlassian.crucible.workflow.api.WorkflowConditionValidator;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fecru.review.ReviewLockManager;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.RuntimeWrappedException;
import com.atlassian.fisheye.jira.JiraIssue;
import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.JiraServerService;
import com.atlassian.fisheye.jira.RemoteJiraException;
import com.atlassian.fisheye.jira.issue.JiraIssueService;
import com.atlassian.fisheye.jira.issue.QueryContext;
import com.atlassian.fisheye.jira.issue.QueryContextImpl;
import com.atlassian.fisheye.jira.issue.RemoteExceptionHandler;
import com.atlassian.fisheye.plugin.web.helpers.WikiRenderer;
import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.fisheye.user.RecentlyVisitedManager;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.crucible.CrucibleSysProps;
import com.evbevex.crucible.CrucibleVersionInfo;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.CommentReadStatus;
import com.evbevex.crucible.model.CommentResolution;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.CustomField;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.InlineComment;
import com.evbevex.crucible.model.InlineCommentRevisionDetail;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.PermaIdFormatException;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.crucible.model.State;
import com.evbevex.crucible.model.StateTransition;
import com.evbevex.crucible.model.discussion.DiscussionClauses;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.model.managers.FRXCommentManager;
import com.evbevex.crucible.model.managers.FRXManager;
import com.evbevex.crucible.model.managers.FRXRevisionManager;
import com.evbevex.crucible.model.managers.FileRevisionManager;
import com.evbevex.crucible.model.managers.InlineCommentManager;
import com.evbevex.crucible.model.managers.LogItemBuilder;
import com.evbevex.crucible.model.managers.LogItemManager;
import com.evbevex.crucible.model.managers.PatchManager;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.model.managers.SnippetManager;
import com.evbevex.crucible.model.managers.StateManager;
import com.evbevex.crucible.model.managers.UnreadManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.notification.NotificationManager;
import com.evbevex.crucible.notification.ReviewReminderNotificationEvent;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.diff.PatchException;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.revision.source.PatchRevision;
import com.evbevex.crucible.revision.source.PatchSource;
import com.evbevex.crucible.revision.source.RepositorySource;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceException;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.crucible.tags.ReviewUtil;
import com.evbevex.crucible.upload.UploadItem;
import com.evbevex.crucible.upload.UploadManager;
import com.evbevex.crucible.util.PatchAnchorHelper;
import com.evbevex.crucible.util.PatchReviewCreationHelper;
import com.evbevex.crucible.util.ReviewCreationHelper;
import com.evbevex.crucible.view.reviewfilters.ReviewFilterDef;
import com.evbevex.crucible.view.reviewfilters.ReviewFilters;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.util.Pair;
import com.evbevex.fisheye.util.Timer;
import com.evbevex.fisheye.util.WithDisposer;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("reviewService")
@AvailableToPlugins(interfaces = {ReviewService.class, ReviewServiceInternal.class})
@WithDisposer
public class DefaultReviewService implements ReviewService, ReviewServiceInternal
{
    // Wraps each write in a transaction. The work is passed as a lambda, which cannot throw
    // checked exceptions, hence the RuntimeWrappedException wrapping used throughout.
    private final TxTemplate txTemplate;
    // Gives the calling user and principal at call time. The service keeps no per-caller state, so
    // one shared instance serves every request.
    private final EffectiveUserProvider effectiveUserProvider;
    private final ProjectManager projectManager;
    private final UserManager userManager;
    private final UnreadManager unreadManager;
    private final SourceFactory sourceFactory;
    private final ContentManager contentManager;
    private final SnippetManager snippetManager;
    private final NotificationManager notificationManager;
    private final WikiRenderer renderer;
    private final SPIUtils spiUtils;
    private final SPIUserUtils spiUserUtils;
    private final ReviewManager reviewManager;
    private final JiraIssueService issueService;
    private final JiraServerService jiraServerService;
    // Helper that searches a repository for where a patch applies; it is built in the constructor
    // rather than injected.
    private final PatchAnchorHelper patchAnchorHelper;
    private final CommitterUserMappingManager committerUserMappingManager;
    private final CommentManager commentManager;
    private final EventPublisher eventPublisher;
    private final CrucibleChangeSetsHelperFactory crucibleChangeSetsHelperFactory;
    // Per-review lock. withReviewLock runs the given callback while holding it and returns the
    // callback's result, which here becomes the transaction's result.
    private final ReviewLockManager reviewLockManager;
    private final LogItemManager logManager;
    private final PermissionManager permissionManager;
    private final PatchManager patchManager;
    private final WorkflowConditionValidator workflowConditionValidator;

    // Maps a model resolution to its API form, or to null for a null resolution, so callers can
    // pass comment.getLastResolution() without a null check. Status, resolving user and creation
    // date are copied.
    public static final Function<CommentResolution, CommentResolutionData> COMMENT_RESOLUTION_TO_DATA_FUNCTION = commentResolution ->
            commentResolution != null
                    ?
                    new CommentResolutionData(
                            commentResolution.getStatus(),
                            DefaultSPIUserUtils.USER_TO_USERDATA_FUNCTION.apply(commentResolution.getFecruUser()),
                            commentResolution.getCreatedDate()
                    )
                    :
                    null;

    // Spring injects every collaborator. recentlyVisitedManager is not stored and only reaches the
    // anchor helper built at the end.
    @Autowired
    public DefaultReviewService(
            TxTemplate txTemplate,
            EffectiveUserProvider effectiveUserProvider,
            ProjectManager projectManager,
            UserManager userManager,
            UnreadManager unreadManager,
            SourceFactory sourceFactory,
            ContentManager contentManager,
            SnippetManager snippetManager,
            NotificationManager notificationManager,
            WikiRenderer renderer,
            SPIUtils spiUtils,
            SPIUserUtils spiUserUtils,
            ReviewManager reviewManager,
            JiraIssueService issueService,
            JiraServerService jiraServerService,
            CommitterUserMappingManager committerUserMappingManager,
            final CommentManager commentManager, EventPublisher eventPublisher,
            CrucibleChangeSetsHelperFactory crucibleChangeSetsHelperFactory, ReviewLockManager reviewLockManager,
            final LogItemManager logManager, final PermissionManager permissionManager, final PatchManager patchManager,
            final WorkflowConditionValidator workflowConditionValidator, RecentlyVisitedManager recentlyVisitedManager
    )
    {
        this.txTemplate = txTemplate;
        this.effectiveUserProvider = effectiveUserProvider;
        this.projectManager = projectManager;
        this.userManager = userManager;
        this.unreadManager = unreadManager;
        this.sourceFactory = sourceFactory;
        this.contentManager = contentManager;
        this.snippetManager = snippetManager;
        this.notificationManager = notificationManager;
        this.renderer = renderer;
        this.spiUtils = spiUtils;
        this.spiUserUtils = spiUserUtils;
        this.reviewManager = reviewManager;
        this.issueService = issueService;
        this.jiraServerService = jiraServerService;
        this.committerUserMappingManager = committerUserMappingManager;
        this.commentManager = commentManager;
        this.eventPublisher = eventPublisher;
        this.crucibleChangeSetsHelperFactory = crucibleChangeSetsHelperFactory;
        this.reviewLockManager = reviewLockManager;
        this.permissionManager = permissionManager;
        this.patchManager = patchManager;
        this.logManager = logManager;
        this.workflowConditionValidator = workflowConditionValidator;

        this.patchAnchorHelper = new PatchAnchorHelper(contentManager, effectiveUserProvider, recentlyVisitedManager);
    }

    // The user is read on every call and never cached. Callers test it for null: ensureNotNull,
    // deleteReview and the filter queries all handle a caller who is not a known user.
    private FecruUser getEffectiveUser()
    {
        return this.effectiveUserProvider.getEffectiveUser();
    }

    // Principal form of the caller, used for permission checks and source lookups. deleteReview
    // reads its user name even when getEffectiveUser returned null.
    private Principal getEffectivePrincipal()
    {
        return this.effectiveUserProvider.getEffectivePrincipal();
    }

    // Creation and conversion share one transaction. The result carries summary fields only, with
    // no actions, comments or items.
    public ReviewData createReview(final ReviewData reviewData)
    {
        return txTemplate.execute(status -> {
            Review review = createReviewFromReviewData(reviewData);
            return buildReviewData(review, false, false);
        });
    }

    // Adds the listed reviewers on top of createReview's steps. Returns the detailed view
    // (reviewers, comments, actions, transitions, stats) but not the items, since
    // includeReviewItems is false. The cast relies on buildReviewData choosing the detailed
    // builder when details is true.
    public DetailedReviewData createDetailedReview(final DetailedReviewData detailedReviewData)
    {
        return txTemplate.execute(status -> {
            Review review = createReviewFromDetailedReviewData(detailedReviewData);
            return (DetailedReviewData) buildReviewData(review, true, false);
        });
    }

    // Overload without anchoring. Null anchorData makes tryAnchorPatch return at once, so
    // PatchAnchorFailedException is not expected; if it does appear, it is logged and rethrown
    // unchecked.
    public ReviewData createReviewFromPatch(ReviewData reviewData, String patch) throws ChangeSetContentTooLargeException
    {
        try
        {
            return createReviewFromPatch(reviewData, patch, null);
        }
        catch (PatchAnchorFailedException e)
        {
            Logs.APP_LOG.error("should not throw PatchAnchorFailedException when not anchoring", e);
            throw new RuntimeException("should not throw PatchAnchorFailedException when not anchoring", e);
        }
    }

    // Creates the review and stores the patch text as an upload item named '<permaId>-patch.txt'.
    // Parses it into a Patch tied to the review and adds the patch's revisions through
    // PatchReviewCreationHelper. Then publishes one revisions-added event and, last of all,
    // anchors the patch when anchorData names a repository. All of this runs in one transaction
    // callback, and anchoring happens after the event.
    public ReviewData createReviewFromPatch(final ReviewData reviewData, final String patch, final AnchorData anchorData)
            throws PatchAnchorFailedException, ChangeSetContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {
                final Review review = createReviewFromReviewData(reviewData);
                try
                {
                    final UploadItem ui = UploadManager.createUploadItem(getEffectiveUser(),
                            review.getPermaId() + "-patch.txt", patch, "text/plain",
                            "patch for review " + review.getPermaId());
                    final Patch p = patchManager.createPatch(review, ui);

                    final List<FRXRevision> frxRevisions = PatchReviewCreationHelper
                            .addAllPatchRevsToReview(p, review, getEffectiveUser(), notificationManager);

                    final ReviewItemRevisionDataChangedEventImpl event = new ReviewItemRevisionDataChangedEventImpl(
                            review.getPermId(), spiUserUtils.createUserData(effectiveUserProvider.getEffectiveUser()), spiUtils);
                    event.addAddedRevisions(frxRevisions);
                    eventPublisher.publish(event);
                    tryAnchorPatch(p, anchorData);
                }
                catch (SourceException | IOException | PatchException | PatchAnchorFailedException | ChangeSetContentTooLargeException e)
                {
                    // Checked exceptions cannot leave the lambda, so they are wrapped here and
                    // unwrapped by the outer catch.
                    throw new RuntimeWrappedException(e);
                }
                catch (ReviewContentTooLargeException e)
                {
                    //This can't happen, as it's a fresh review, so no issues adding this many revisions
                    throw new RuntimeException(
                            "Unexpected ReviewContentTooLargeException, shouldn't happen for newly created review", e);
                }
                return buildReviewData(review, false, false);
            });

        }
        catch (RuntimeWrappedException rwe)
        {
            // Unwraps by type. The two declared checked exceptions are rethrown as themselves,
            // then a wrapped RuntimeException is rethrown unchanged. Any other cause, such as
            // SourceException, IOException or PatchException, falls through to the last line and
            // is wrapped in a plain RuntimeException.
            rwe.rethrowCause(PatchAnchorFailedException.class);
            rwe.rethrowCause(ChangeSetContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException(rwe.getCause());
        }
    }

    // Does nothing unless anchorData names a repository. With an explicit anchor path, the
    // repository, path and strip count are stored on the patch as given and it is marked anchored,
    // with no lookup. With no path, doSearchAndSetAnchor searches the repository. Example:
    // repository set and path null -> search; repository null -> the patch stays unanchored.
    private void tryAnchorPatch(Patch p, AnchorData anchorData)
            throws DbException, IOException, PatchAnchorFailedException
    {
        if (anchorData != null && anchorData.getAnchorRepository() != null)
        {
            if (anchorData.getAnchorPath() == null)
            {
                doSearchAndSetAnchor(p, anchorData);
            }
            else
            {
                p.setAnchored(true);
                p.setAnchorPath(anchorData.getAnchorPath());
                p.setAnchorSource(anchorData.getAnchorRepository());
                p.setStripCount(anchorData.getStripCount());
            }
        }
    }

    // The anchor target must resolve to a RepositorySource; any other source type fails with
    // PatchAnchorFailedException carrying the request's anchorData. A missing or unavailable
    // source already fails inside tryGetSource with IllegalArgumentException. The patch's contents
    // are read back through its own patch source. The helper's result decides the outcome, and on
    // failure its error message is added to the exception text.
    private void doSearchAndSetAnchor(Patch p, AnchorData anchorData)
            throws DbException, IOException, PatchAnchorFailedException
    {
        Source source = tryGetSource(anchorData.getAnchorRepository());

        if (!(source instanceof RepositorySource))
        {
            throw new PatchAnchorFailedException(
                    String.format("Incorrect repository type [%s] for patch anchoring. " +
                                          "Patches can only be anchored to Fisheye repositories.", source.getClass().getSimpleName()),
                    anchorData);
        }

        // Patch sources are named 'PATCH:' followed by the patch id; getReviewPatches relies on
        // the same prefix.
        PatchSource patchSource = (PatchSource) tryGetSource("PATCH:" + p.getId());
        PatchAnchorHelper.PatchAnchorResult anchorResult = patchAnchorHelper.anchorPatch(p, patchSource, source);
        if (!anchorResult.worked)
        {
            throw new PatchAnchorFailedException(
                    String.format("Unable to anchor patch [%s] to repository [%s]: " + anchorResult.errorMsg,
                            p.getUploadItem().getOriginalName(), anchorData.getAnchorRepository()),
                    anchorData);
        }
    }

    // Snippet reviews hold one uploaded text file, and its name always ends up with an extension.
    // Null or empty -> 'filename.txt'. A value with no dot is taken as an extension, so 'java' ->
    // 'filename.java'. 'Foo.java' is kept as is. addFileToSnippet returns the review to use
    // afterwards, hence the reassignment.
    public ReviewData createSnippetReview(final ReviewData reviewData, final String snippet, final String filename)
    {
        return txTemplate.execute(status -> {
            Review review = createSnippetFromReviewData(reviewData);
            String newFilename;
            try
            {
                if (StringUtils.isEmpty(filename))
                {
                    newFilename = "filename.txt";
                }
                else if (filename.indexOf('.') == -1)
                {
                    newFilename = "filename." + filename;
                }
                else
                {
                    newFilename = filename;
                }
                review = snippetManager.addFileToSnippet(review, newFilename, snippet, "text/plain", contentManager, null);
            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }
            return buildReviewData(review, false, false);
        });
    }

    // The changesets are resolved before the review is created, so an unknown or oversized set
    // fails before anything is made. Under the review lock, each changeset's revisions are added
    // as an iteration. The first usable changeset comment supplies the review name, and the first
    // committer that maps to a user supplies the author, but only when the request left name or
    // author unset.
    public ReviewData createReviewFromChangeSets(final ReviewData reviewData, final String repository, final List<ChangesetData> changesets)
            throws ChangeSetContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {

                try
                {
                    List<CrucibleChangeSet> changeSets = createCCSHelperForChangeSets(changesets, repository)
                            .createChangeSets(true);

                    Review review = createReviewFromReviewData(reviewData);
                    return reviewLockManager.withReviewLock(review, () -> {
                        Source s = tryGetSource(repository);
                        ReviewCreationHelper ch = makeReviewCreationHelper(s, review);

                        String title = null;
                        FecruUser author = null;

                        // The filter depends on the request's count: exactly one changeset ->
                        // ALL_AND_FAIL; two or more -> ALL.
                        ReviewCreationHelper.MetadataFilter filter =
                                changesets.size() == 1 ? ReviewCreationHelper.MetadataFilter.ALL_AND_FAIL : ReviewCreationHelper.MetadataFilter.ALL;
                        for (CrucibleChangeSet cs : changeSets)
                        {
                            ch.addRevisions(getEffectiveUser(), cs.getRevisions(), Review.AttachMethod.ITERATION,
                                    null, filter);

                            // A title is taken from the first non-blank comment whose extracted
                            // title is not blank. Later changesets are consulted only while no
                            // title has been found.
                            if (StringUtils.isBlank(title) && !StringUtils.isBlank(cs.getComment()))
                            {
                                title = ReviewUtil.extractReviewTitle(cs.getComment());
                            }
                            // Committer mapping is tried only for repository sources, and only
                            // while no author is known and none was requested. A committer with no
                            // mapped user leaves author null, so the next changeset is tried.
                            if (s instanceof RepositorySource && author == null && reviewData.getAuthor() == null)
                            {
                                author = committerUserMappingManager.getUserForCommitter(s.getName(), cs.getAuthor());
                            }
                        }

                        // The request's name wins. An extracted title applies only when
                        // reviewData.getName() is null, so even an empty requested name keeps the
                        // title out.
                        if (!StringUtils.isBlank(title) && reviewData.getName() == null)
                        {
                            review.setName(title);
                        }

                        if (author != null && reviewData.getAuthor() == null)
                        {
                            review.setAuthor(author);
                        }
                        return buildReviewData(review, false, false);
                    });
                }
                catch (SourceException se)
                {
                    // Wrapped in a plain RuntimeException, not RuntimeWrappedException, so it
                    // passes the outer catch and reaches the caller as is.
                    throw new RuntimeException(se);
                }
                catch (ChangeSetContentTooLargeException e)
                {
                    throw new RuntimeWrappedException(e);
                }
                catch (ReviewContentTooLargeException e)
                {
                    //This can't happen, as it's a fresh review, so no issues adding this many revisions
                    throw new RuntimeException(
                            "Unexpected ReviewContentTooLargeException, shouldn't happen for newly created review");
                }
            });
        }
        catch (RuntimeWrappedException rwe)
        {
            // Same unwrapping as createReviewFromPatch, minus the anchoring exception.
            rwe.rethrowCause(ChangeSetContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException((rwe.getCause()));
        }


    }

    // Runs only the size check of createReviewFromChangeSets, without creating a review or opening
    // a transaction. Source errors become RuntimeException.
    @Override
    public void checkChangesetSizeAcceptable(List<ChangesetData> changesets, String repository) throws ChangeSetContentTooLargeException
    {
        try
        {
            createCCSHelperForChangeSets(changesets, repository).checkSize();
        }
        catch (SourceException e)
        {
            throw new RuntimeException(e);
        }
    }

    // A fresh helper is made per call, and every changeset id is registered against the single
    // given repository.
    private CrucibleChangeSetsHelper createCCSHelperForChangeSets(List<ChangesetData> changesets, String repository) throws ChangeSetContentTooLargeException
    {
        CrucibleChangeSetsHelper crucibleChangeSetsHelper = createCCSHelper();
        for (ChangesetData csd : changesets)
        {
            crucibleChangeSetsHelper.addCrucibleChangeSet(ChangeSetPair.newInstance(repository, csd.getId()));
        }
        return crucibleChangeSetsHelper;
    }

    private CrucibleChangeSetsHelper createCCSHelper()
    {
        return crucibleChangeSetsHelperFactory.createCrucibleChangeSetsHelper();
    }

    // getLicensedUser already throws for unknown names, so this catches the case where no user was
    // named and the effective user is null.
    private void ensureNotNull(FecruUser user, String participantType)
    {
        if (user == null)
        {
            throw new IllegalArgumentException("Review " + participantType + " has to be specified.");
        }
    }

    // Builds a review from request data in a fixed order: project lookup and create permission;
    // creator (named licensed user, else the caller); defaults from the manager; description if
    // not blank; author (named, else the creator); moderator; parent; join flag; linked issues;
    // due and reminder dates. Explicitly listed issue keys are checked strictly, so one unknown
    // key fails the whole request. With none listed, keys suggested from name and description are
    // linked only if they resolve, and the rest are skipped.
    private Review createReviewFromReviewData(final ReviewData reviewData)
    {
        final Project project = projectManager.getProjectByKey(reviewData.getProjectKey());
        if (project == null)
        {
            throw new IllegalArgumentException("No project found with key " + reviewData.getProjectKey());
        }
        requirePermission(UserActionManager.ACTION_CREATE, project);
        final FecruUser creator;
        if (reviewData.getCreator() != null)
        {
            creator = getLicensedUser(reviewData.getCreator().getUserName());
        }
        else
        {
            creator = getEffectiveUser();
        }
        ensureNotNull(creator, "creator");
        final Review review = reviewManager
                .createReviewWithDefaults(projectManager, project, reviewData.getName(), creator);

        if (!StringUtils.isBlank(reviewData.getDescription()))
        {
            review.setDescription(reviewData.getDescription());
        }
        final FecruUser author;
        if (reviewData.getAuthor() != null)
        {
            author = getLicensedUser(reviewData.getAuthor().getUserName());
        }
        else
        {
            author = creator;
        }
        ensureNotNull(author, "author");
        review.setAuthor(author);
        // A requested moderator is ignored when the project has moderators disabled.
        if (project.isModeratorEnabled() && reviewData.getModerator() != null)
        {
            final FecruUser moderator = getLicensedUser(reviewData.getModerator().getUserName());
            review.setModerator(moderator);
        }
        if (reviewData.getParentReview() != null)
        {
            final String parentId = reviewData.getParentReview().getId();
            final Review parentReview = reviewManager.getReviewByPermaId(parentId);
            // A parent that exists but is not viewable gets the same message as an unknown one.
            if (parentReview == null || !hasReviewPermission(UserActionManager.ACTION_VIEW, parentReview))
            {
                throw new IllegalArgumentException("Unknown parent review specified: " + parentId);
            }
            review.setParentReview(parentReview);

        }
        review.setCreator(creator);

        // Null keeps whatever createReviewWithDefaults set; only an explicit true or false
        // overrides it.
        if (reviewData.isAllowReviewersToJoin() != null)
        {
            review.setAllowReviewerToJoin(reviewData.isAllowReviewersToJoin());
        }

        // A non-null but empty list links nothing and also suppresses the suggestion path below.
        if (reviewData.getLinkedIssues() != null)
        {
            reviewData.getLinkedIssues().stream()
                    .filter(this::validateIssue).forEach(review::addLinkedIssue);
        }
        else
        {
            Review.getSuggestedIssuesForLinking(reviewData.getName(), reviewData.getDescription(), Collections.emptySet()).stream()
                    .filter(this::validateIssueCatchExceptions).forEach(review::addLinkedIssue);
        }

        // Dates are copied only when given, so null leaves the values the review was created with.
        if (reviewData.getDueDate() != null)
        {
            review.setDueDate(reviewData.getDueDate());
        }
        if (reviewData.getReminderDate() != null)
        {
            review.setReminderDate(reviewData.getReminderDate());
        }
        return review;
    }

    // Returns true or throws; it never returns false. A failed lookup is logged, with the trace at
    // debug level and one line at warn, and turned into IllegalArgumentException. Used as the
    // stream filter above, that exception aborts review creation.
    private boolean validateIssue(String issueKey)
    {
        try
        {
            issueService.getJiraIssueAggregateExceptions(issueKey);
            return true;
        }
        catch (RemoteJiraException e)
        {
            Logs.APP_LOG.debug(e.getMessage(), e);
            Logs.APP_LOG.warn("Could not find issue key: '" + issueKey + "' due to: " + e.getMessage());
            throw new IllegalArgumentException(e);
        }
    }

    // Lenient form for suggested keys. The IllegalArgumentException from validateIssue becomes
    // false, so one unresolvable suggestion is dropped instead of failing creation.
    private boolean validateIssueCatchExceptions(String issueKey)
    {
        try
        {
            return validateIssue(issueKey);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }

    // Shares the project, permission and creator steps with createReviewFromReviewData, but does
    // not read the request's author, moderator, parent, issues or dates. The creator is also the
    // author, and the default source is set to the 'UPLOAD:' prefix. Description, name and summary
    // are copied even when null.
    private Review createSnippetFromReviewData(final ReviewData reviewData)
    {
        final Project project = projectManager.getProjectByKey(reviewData.getProjectKey());
        if (project == null)
        {
            throw new IllegalArgumentException("No project found with key " + reviewData.getProjectKey());
        }
        requirePermission(UserActionManager.ACTION_CREATE, project);
        final FecruUser creator;
        if (reviewData.getCreator() != null)
        {
            creator = getLicensedUser(reviewData.getCreator().getUserName());
        }
        else
        {
            creator = getEffectiveUser();
        }
        ensureNotNull(creator, "creator");
        Review review = reviewManager.createSnippetReviewWithDefaults(projectManager, project, reviewData.getName(), creator);
        review.setDescription(reviewData.getDescription());
        review.setAuthor(creator);
        review.setCreator(creator);
        review.setDefaultSource("UPLOAD:");
        review.setName(reviewData.getName());
        review.setSummary(reviewData.getSummary());
        return review;
    }

    // After the base review is built, each listed reviewer is added through the manager. An
    // unknown or unlicensed name throws NotFoundException from getLicensedUser.
    private Review createReviewFromDetailedReviewData(final DetailedReviewData detailedReviewData) throws DbException
    {
        final Review review = createReviewFromReviewData(detailedReviewData);
        if (detailedReviewData.getReviewers() != null)
        {
            for (ReviewerData reviewer : detailedReviewData.getReviewers().reviewer)
            {
                reviewManager.addReviewer(review, getLicensedUser(reviewer.getUserName()));
            }
        }
        return review;
    }

    // Only existence is checked here, not permission, so each caller makes its own permission
    // check after this lookup.
    private Review getRequiredReview(PermId<ReviewData> id) throws PermaIdFormatException
    {
        Review review = reviewManager.getReviewByPermaId(id.getId());
        if (review == null)
        {
            throw new NotFoundException("No review exists with permId '" + id.getId() + "'", id);
        }
        return review;
    }

    // Soft-deleted comments count as missing. The numeric id comes from getCommentId, so a perm id
    // whose number part does not parse throws NumberFormatException before the lookup.
    private Comment getRequiredComment(PermId<CommentData> id)
    {
        Comment comment = commentManager.getById(getCommentId(id));
        if (comment == null || comment.isDeleted())
        {
            throw new NotFoundException(String.format("No comment exists with permId '%s'", id.getId()), id);
        }
        return comment;
    }

    // Looks the item up by its perm id alone, independent of any review id. Callers reach the
    // owning review through frx.getReview().
    private FileRevisionExtraInfo getRequiredFileRevisionExtraInfo(PermId<ReviewItemData> id)
    {
        FileRevisionExtraInfo frx = FRXManager.getByPermaId(id.getId());
        if (frx == null)
        {
            throw new NotFoundException(String.format("No file revision info exists with permId '%s'", id.getId()), id);
        }
        return frx;
    }

    // Under the review lock, requires an open review that permits file changes. Builds the summary
    // returned to the caller, then resolves the changesets and adds each as an iteration. The
    // summary is built before the revisions are added. The metadata filter depends on the number
    // of loaded changesets, with exactly one giving ALL_AND_FAIL.
    public ReviewData addChangesetsToReview(PermId<ReviewData> id, final String repository, final List<ChangesetData> changesets)
            throws ChangeSetContentTooLargeException, ReviewContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {
                final Review review = getRequiredReview(id);
                return reviewLockManager.withReviewLock(review, () -> {
                    requireOpenReviewPermission(UserActionManager.ACTION_MOD_FILES, review);
                    ReviewData reviewData = buildReviewData(review, false, false);
                    Source s = tryGetSource(repository);
                    ReviewCreationHelper ch = makeReviewCreationHelper(s, review);
                    try
                    {
                        List<CrucibleChangeSet> changeSets = createCCSHelperForChangeSets(changesets, repository)
                                .createChangeSets(true);

                        for (CrucibleChangeSet cs : changeSets)
                        {
                            ch.addRevisions(getEffectiveUser(), cs.getRevisions(), Review.AttachMethod.ITERATION,
                                    null, changeSets.size() == 1 ? ReviewCreationHelper.MetadataFilter.ALL_AND_FAIL : ReviewCreationHelper.MetadataFilter.ALL);
                        }
                    }
                    catch (ChangeSetContentTooLargeException | ReviewContentTooLargeException e)
                    {
                        throw new RuntimeWrappedException(e);
                    }
                    return reviewData;
                });
            });
        }
        catch (RuntimeWrappedException rwe)
        {
            rwe.rethrowCause(ChangeSetContentTooLargeException.class);
            rwe.rethrowCause(ReviewContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException((rwe.getCause()));
        }
    }

    // No anchor and no target source, so the patch's revisions are added under its own patch
    // source. With null anchorData, PatchAnchorFailedException is not expected and is rethrown
    // unchecked if seen.
    @Transactional
    public ReviewData addPatchToReview(final PermId<ReviewData> id, final String patch)
            throws ReviewContentTooLargeException, ChangeSetContentTooLargeException
    {
        try
        {
            return addPatchToReviewImpl(id, patch, null, null);
        }
        catch (PatchAnchorFailedException e)
        {
            Logs.APP_LOG.error("should not throw PatchAnchorFailedException when not anchoring", e);
            throw new RuntimeException("should not throw PatchAnchorFailedException when not anchoring", e);
        }
    }

    // Anchors when anchorData names a repository; the patch is not appended to any existing
    // source.
    @Transactional
    public ReviewData addPatchToReview(final PermId<ReviewData> id, final String patch, final AnchorData anchorData)
            throws PatchAnchorFailedException
    {
        return addPatchToReviewImpl(id, patch, anchorData, null);
    }

    // Full form. A non-empty source names an existing patch source that the new patch joins as an
    // iteration; null or empty keeps the patch as its own source.
    @Transactional
    public ReviewData addPatchToReview(PermId<ReviewData> id, String patch, AnchorData anchorData, String source)
            throws PatchAnchorFailedException, ChangeSetContentTooLargeException,
            ReviewContentTooLargeException
    {
        return addPatchToReviewImpl(id, patch, anchorData, source);
    }

    // Patch files are numbered by the count of patches the review already has, taken before the
    // new one is created. Example: two existing patches -> '<permaId>-patch-2.txt'; with none, the
    // suffix is '-patch-0.txt'.
    private String generatePatchName(Review review)
    {
        final int numPatches = patchManager.findReviewPatches(review).size();
        return String.format("%s-patch-%d.txt", review.getPermaId(), numPatches);
    }

    // Runs the three public steps in order: upload (open state, permission, room and parse
    // checks), anchor, then attach the revisions to the review. The final read returns the summary
    // without details. An IOException from the upload is rethrown unchecked through
    // Throwables.propagate.
    private ReviewData addPatchToReviewImpl(
            final PermId<ReviewData> id,
            final String patch,
            final AnchorData anchorData,
            final String source
    )
            throws PatchAnchorFailedException, ChangeSetContentTooLargeException,
            ReviewContentTooLargeException
    {
        try
        {
            PatchData patchData = uploadPatchToReview(id, patch);
            anchorPatch(patchData.getId(), anchorData);
            completeUploadPatchToReview(id, patchData.getId(), source, true);
            return getReviewData(id, false);
        }
        catch (IOException e)
        {
            throw Throwables.propagate(e);
        }
    }

    // Checks open state, permission and room once to name the patch; the FileData overload checks
    // them again before storing. The generated name serves as both name and description.
    @Override
    @Transactional
    public PatchData uploadPatchToReview(final PermId<ReviewData> id, final String content) throws IOException
    {

        Review review = getReviewCheckOpenReviewPermissionAndRoomForNewContent(id);
        final String name = generatePatchName(review);
        FileData uploadData = FileDataBuilder.create(content).name(name).description(name).build();
        return uploadPatchToReview(id, uploadData);
    }

    // Stores the upload and parses it into a Patch tied to the review, but does not add its
    // revisions to the review; completeUploadPatchToReview does that. An upload that yields no
    // file revisions is rejected as not being a patch. The returned PatchData has no anchor and no
    // URL yet.
    @Override
    @Transactional
    public PatchData uploadPatchToReview(final PermId<ReviewData> id, final FileData uploadData) throws IOException
    {
        try
        {
            Review review = getReviewCheckOpenReviewPermissionAndRoomForNewContent(id);

            final UploadItem ui = UploadManager
                    .createUploadItem(getEffectiveUser(), uploadData);
            final Patch patch = patchManager.createPatch(review, ui);
            if (patch.getFileRevisions().size() == 0)
            {
                throw new IllegalArgumentException(
                        "No files found in patch. If it is not a valid patch file, upload it as an attachment.");
            }
            return new PatchData(patch.getId(), patch.getUploadItem().getOriginalName(),
                    patch.getUploadItem().getCreateDate(), null, null);
        }
        catch (PatchException e)
        {
            throw Throwables.propagate(e);
        }
    }

    // addPatchToReviewImpl calls this between upload and completion. Null anchorData leaves the
    // patch as it is.
    @Override
    @Transactional
    public void anchorPatch(int patchId, AnchorData anchorData) throws IOException, PatchAnchorFailedException
    {
        tryAnchorPatch(patchManager.getPatchById(patchId), anchorData);
    }

    // With addAsIteration and a source name, the patch is first moved into that existing patch
    // source, so its revisions join that source as a new iteration. A source that is not a patch
    // source is rejected. Then the patch's revisions are added to the review for the caller, and
    // one revisions-added event is published for them.
    @Override
    @Transactional
    public void completeUploadPatchToReview(PermId<ReviewData> reviewId, int patchId, String source, boolean addAsIteration)
    {
        try
        {
            final Patch patch = patchManager.getPatchById(patchId);

            // Add the patch to the source iteration
            if (addAsIteration && !Strings.isNullOrEmpty(source))
            {
                Source patchSource = tryGetSource(source);
                if (patchSource instanceof PatchSource && patchSource.isAvailable())
                {
                    patchManager.transferPatchToExistingSource(patch, (PatchSource) patchSource);
                }
                else
                {
                    throw new IllegalArgumentException("Cannot append patch to a non patch source.");
                }
            }

            final List<FRXRevision> addedFrxes = PatchReviewCreationHelper
                    .addAllPatchRevsToReview(patch, getRequiredReview(reviewId), getEffectiveUser(), notificationManager);

            final ReviewItemRevisionDataChangedEventImpl event = new ReviewItemRevisionDataChangedEventImpl(
                    reviewId, spiUserUtils.createUserData(effectiveUserProvider.getEffectiveUser()), spiUtils);
            event.addAddedRevisions(addedFrxes);
            eventPublisher.publish(event);

        }
        catch (SourceException | PatchException e)
        {
            throw Throwables.propagate(e);
        }
    }

    // Withdraws a patch. The patch must exist, still be available for adding and belong to this
    // review; otherwise checkArgument throws IllegalArgumentException. Each revision on the 'to'
    // side of the patch that has an item in the review is removed by the patch manager, while
    // 'from' revisions are skipped. The patch is then marked unavailable, and the review's patch
    // groups are returned. Only the permission is checked here, not the open state that
    // requireOpenReviewPermission tests.
    @Transactional
    public List<PatchGroupData> removePatchFromReview(final PermId<ReviewData> id, final int patchId)
    {
        final Review review = getRequiredReview(id);
        requireReviewPermission(UserActionManager.ACTION_MOD_FILES, review);
        final Patch patch = patchManager.getPatchById(patchId);

        Preconditions.checkArgument(patch != null && patch.isAvailableForAdding()
                && Objects.equals(patch.getReview().getId(), review.getId()), "No patch with id %s found in review %s", patchId,
                id);

        final PatchSource patchSource = sourceFactory.getPatchSource(patchId);

        List<CrucibleRevision> patchRevisions = patch.getFileRevisions();

        patchRevisions.stream()
                .filter(rev -> !PatchRevision.fromCrucibleRevision(rev).isFrom)
                .forEach(rev -> {
                    FileRevisionExtraInfo frx = review.getFRX(rev);
                    if (frx != null)
                    {
                        patchManager.removePatchRevision(patchSource, frx, rev);
                    }
                });
        patch.setAvailableForAdding(false);
        return getReviewPatches(id);
    }

    // Rejects a null list, and more entries than the configured limit, before touching the review.
    // The limit counts entries, not revisions, so one entry with fifty revisions counts as one.
    // Under the lock, each entry's revisions are looked up in its own source and added one by one
    // as single revisions with no metadata. The first revision that does not exist throws. Returns
    // the detailed view with items.
    public DetailedReviewData addReviewRevisions(final PermId<ReviewData> reviewId,
                                                 final List<CrucibleRevisionData> reviewItems)
            throws IllegalArgumentException, NotFoundException, NotPermittedException, ChangeSetContentTooLargeException, ReviewContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {
                try
                {
                    if (null == reviewItems)
                    {
                        throw new IllegalArgumentException("Null reviewItems");
                    }
                    ensureChangeSetSizeAcceptable(reviewItems.size());

                    final Review review = getReviewCheckOpenReviewPermissionAndRoomForNewContent(reviewId);
                    return reviewLockManager.withReviewLock(review, () -> {
                        for (CrucibleRevisionData revision : reviewItems)
                        {
                            final Source s = tryGetSource(revision.getSource());
                            // A helper per entry, because entries may name different sources.
                            final ReviewCreationHelper helper = makeReviewCreationHelper(s, review);
                            for (String revStr : revision.getRevisions())
                            {

                                final CrucibleRevision fileRevision = getFileRevision(s, revision.getPath(), revStr);
                                if (fileRevision != null)
                                {
                                    helper.addRevisions(getEffectiveUser(), Collections
                                            .singletonList(fileRevision), Review.AttachMethod.SINGLE_REVISION, null, ReviewCreationHelper.MetadataFilter.NONE);
                                }
                                else
                                {
                                    throw new IllegalArgumentException(
                                            revision.getPath() + " at revision " + revStr + " does not exist in source " + revision
                                                    .getSource());
                                }
                            }
                        }
                        return (DetailedReviewData) buildReviewData(review, true, true);
                    });
                }
                catch (ChangeSetContentTooLargeException | ReviewContentTooLargeException e)
                {
                    throw new RuntimeWrappedException(e);
                }
            });
        }
        catch (RuntimeWrappedException rwe)
        {
            rwe.rethrowCause(ChangeSetContentTooLargeException.class);
            rwe.rethrowCause(ReviewContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException((rwe.getCause()));
        }

    }

    // Shared precondition for adding content: the review exists, is in a draft, open or trash meta
    // state, permits file changes, and has room for more content. The room check throws
    // ReviewContentTooLargeException.
    private Review getReviewCheckOpenReviewPermissionAndRoomForNewContent(PermId<ReviewData> reviewId)
            throws ReviewContentTooLargeException
    {
        Review review = getRequiredReview(reviewId);
        requireOpenReviewPermission(UserActionManager.ACTION_MOD_FILES, review);
        review.checkRoomForMoreContentExists();
        return review;
    }

    // Creates one new item from explicit revisions of a single file. The revisions are looked up
    // in the named source and grouped by it, and exactly one group must result. The first revision
    // of the sorted group creates the item. The rest are inserted at the index the source computes
    // against the item's current list.
    public FisheyeReviewItemData addReviewItem(final PermId<ReviewData> reviewId,
                                               final FisheyeReviewItemData reviewItem)
            throws IllegalArgumentException, NotFoundException, NotPermittedException, ChangeSetContentTooLargeException,
            ReviewContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {
                if (reviewItem.getExpandedRevisions() == null)
                {
                    throw new IllegalArgumentException("the given review item is not valid. There are no revisions.");
                }


                try
                {
                    ensureChangeSetSizeAcceptable(reviewItem.getExpandedRevisions().size());
                    final Review review = getReviewCheckOpenReviewPermissionAndRoomForNewContent(reviewId);
                    final Source s = tryGetSource(reviewItem.getRepositoryName());
                    List<CrucibleRevision> revisions = new ArrayList<>(reviewItem.getExpandedRevisions().size());
                    for (ReviewItemRevisionData revision : reviewItem.getExpandedRevisions())
                    {
                        revisions.add(getFileRevision(s, revision.getPath(),
                                revision.getRevision()));
                    }
                    final List<Pair<Path, List<CrucibleRevision>>> groupedRevisions =
                            s.groupFileRevisions(revisions);

                    // Revisions of more than one file, or input that produces no group, are
                    // rejected.
                    if (groupedRevisions.size() != 1)
                    {
                        throw new IllegalArgumentException("the given review item is not valid.");
                    }

                    final List<CrucibleRevision> sortedRevisions = groupedRevisions.get(0).getSecond();

                    FileRevisionExtraInfo frx = FRXManager.createAndAddFRX(sortedRevisions.get(0), review);

                    // Index 0 created the item, so the loop starts at 1; each insert index is
                    // computed against the item's list as it grows.
                    for (int i = 1; i < sortedRevisions.size(); i++)
                    {
                        CrucibleRevision fr = sortedRevisions.get(i);
                        frx.addRevision(s.getInsertIndex(frx.getCrucibleRevisions(), fr, null), fr);
                    }
                    return buildReviewItemData(frx, null);
                }
                catch (ChangeSetContentTooLargeException | ReviewContentTooLargeException e)
                {
                    throw new RuntimeWrappedException(e);
                }
            });
        }
        catch (RuntimeWrappedException rwe)
        {
            rwe.rethrowCause(ChangeSetContentTooLargeException.class);
            rwe.rethrowCause(ReviewContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException((rwe.getCause()));
        }

    }

    // Compares a count with the configured limit; equal passes. Example: limit 100 -> 100 passes,
    // while 101 throws with the limit in the exception.
    private void ensureChangeSetSizeAcceptable(int size) throws ChangeSetContentTooLargeException
    {
        int limit = CrucibleSysProps.REVIEW_CONTENT_SIZE_LIMIT;
        if (size > limit)
        {
            throw new ChangeSetContentTooLargeException(limit);
        }
    }

    // Resolves a source by name for the caller's principal. A null result and an unavailable
    // source both give IllegalArgumentException. For an unavailable source, its own stored
    // exception becomes the cause.
    private Source tryGetSource(String name)
    {
        Source s = sourceFactory.getSource(name, getEffectivePrincipal());
        if (s == null || !s.isAvailable())
        {
            throw new IllegalArgumentException("the given source " + name + " is not available",
                    s == null ? null : s.getException());
        }
        return s;
    }

    // Replaces the item's revisions with the requested ones for a single file. The current list is
    // read first. Each requested revision is struck off it and inserted at the index the source
    // computes, then every revision left on the list is removed. Example: item holds r1 and r2,
    // request gives r2 and r3 -> r2 and r3 are inserted, r1 is removed. reviewId serves only the
    // open-state, permission and room checks. The item is found by itemId alone, and
    // NotFoundException is thrown if it is missing.
    public FisheyeReviewItemData setReviewItem(final PermId<ReviewData> reviewId, final PermId<ReviewItemData> itemId,
                                               final FisheyeReviewItemData reviewItem)
            throws IllegalArgumentException, NotFoundException, NotPermittedException,
            ChangeSetContentTooLargeException, ReviewContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {
                if (null == reviewItem)
                {
                    throw new IllegalArgumentException("The given review item is null.");
                }
                Collection<ReviewItemRevisionData> revisionDataList = reviewItem.getExpandedRevisions();
                if (revisionDataList == null)
                {
                    throw new IllegalArgumentException("The given review item is not valid. There are no revisions.");
                }
                try
                {
                    ensureChangeSetSizeAcceptable(revisionDataList.size());
                    getReviewCheckOpenReviewPermissionAndRoomForNewContent(reviewId);
                    final Source s = tryGetSource(reviewItem.getRepositoryName());
                    List<CrucibleRevision> revisions = new ArrayList<>(revisionDataList.size());
                    for (ReviewItemRevisionData revision : reviewItem.getExpandedRevisions())
                    {
                        revisions.add(getFileRevision(s, revision.getPath(),
                                revision.getRevision()));
                    }
                    final List<Pair<Path, List<CrucibleRevision>>> groupedRevisions =
                            s.groupFileRevisions(revisions);

                    if (groupedRevisions.size() != 1)
                    {
                        throw new IllegalArgumentException("the given review item is not valid.");
                    }

                    final List<CrucibleRevision> sortedRevisions = groupedRevisions.get(0).getSecond();

                    FileRevisionExtraInfo frx = FRXManager.getByPermaId(itemId.getId());
                    if (frx == null)
                    {
                        throw new NotFoundException("FRX with id '" + itemId.getId() + "' not found.");
                    }
                    List<CrucibleRevision> revisionsToRemove = frx.getCrucibleRevisions();
                    //add new
                    for (CrucibleRevision fr : sortedRevisions)
                    {
                        revisionsToRemove.remove(fr);
                        frx.addRevision(s.getInsertIndex(frx.getCrucibleRevisions(), fr, null), fr);
                    }
                    //remove old
                    for (CrucibleRevision oldFr : revisionsToRemove)
                    {
                        frx.removeRevision(oldFr);
                    }
                    // The diff flag is taken from the request on every call, replacing the item's
                    // setting.
                    frx.setShowAsDiff(reviewItem.isShowAsDiff());
                    return buildReviewItemData(frx, null);
                }
                catch (ChangeSetContentTooLargeException | ReviewContentTooLargeException e)
                {
                    throw new RuntimeWrappedException(e);
                }
            });
        }
        catch (RuntimeWrappedException rwe)
        {
            rwe.rethrowCause(ChangeSetContentTooLargeException.class);
            rwe.rethrowCause(ReviewContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException((rwe.getCause()));
        }

    }

    // Adds more revisions of the item's own file. Source and path come from the item's current
    // file revision, so only revision strings are needed. Each is added as a single revision with
    // no metadata; a string that does not resolve throws and stops the loop.
    public ReviewItemData addReviewItemRevisions(final PermId<ReviewData> reviewId,
                                                 final PermId<ReviewItemData> itemId,
                                                 final List<String> revisions)
            throws IllegalArgumentException, NotFoundException, NotPermittedException, ReviewContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {
                try
                {
                    final Review review = getReviewCheckOpenReviewPermissionAndRoomForNewContent(reviewId);
                    return reviewLockManager.withReviewLock(review, () -> {
                        final FileRevisionExtraInfo frx = getRequiredFileRevisionExtraInfo(itemId);
                        final CrucibleRevision crucibleRevision = frx.getFileRevision();
                        final Source s = tryGetSource(crucibleRevision.getSourceName());
                        final ReviewCreationHelper rch = makeReviewCreationHelper(s, review);
                        for (String revStr : revisions)
                        {

                            final CrucibleRevision cruFileRevision = getFileRevision(
                                    s, crucibleRevision.getPath(), revStr);
                            if (cruFileRevision != null)
                            {
                                rch.addRevisions(getEffectiveUser(), Collections
                                                .singletonList(cruFileRevision), Review.AttachMethod.SINGLE_REVISION, null,
                                        ReviewCreationHelper.MetadataFilter.NONE);
                            }
                            else
                            {
                                throw new IllegalArgumentException("the revision " + revStr +
                                        " for path " + crucibleRevision.getPath() +
                                        " does not exist in source " + crucibleRevision.getSourceName());
                            }

                        }
                        return buildReviewItemData(frx, null);
                    });
                }
                catch (ReviewContentTooLargeException e)
                {
                    throw new RuntimeWrappedException(e);
                }
            });
        }
        catch (RuntimeWrappedException rwe)
        {
            rwe.rethrowCause(ReviewContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException((rwe.getCause()));
        }

    }

    // A source error from the helper's constructor is reported with the same message tryGetSource
    // uses for an unavailable source.
    private ReviewCreationHelper makeReviewCreationHelper(Source s, Review review)
    {
        try
        {
            return new ReviewCreationHelper(s, review, contentManager, notificationManager,
                    spiUtils, commentManager, eventPublisher);
        }
        catch (SourceException e)
        {
            throw new IllegalArgumentException("the given source " + s.getName() + " is not available", e);
        }
    }

    // Works in two passes. First every revision string is resolved, so an unknown one fails before
    // anything is removed. Then each revision is removed through the review, and removeRevision
    // returning false (not in the review, or has comments, per the message) throws. Removal is
    // review-wide, not limited to the item named by itemId.
    public void removeReviewItemRevisions(final PermId<ReviewData> reviewId,
                                          final PermId<ReviewItemData> itemId,
                                          final List<String> revisions)
            throws IllegalArgumentException, NotFoundException, NotPermittedException
    {
        txTemplate.execute(status -> {
            final Review review = getRequiredReview(reviewId);
            requireOpenReviewPermission(UserActionManager.ACTION_MOD_FILES, review);
            final CrucibleRevision crucibleRevision = getRequiredFileRevisionExtraInfo(itemId)
                    .getFileRevision();
            final Source s = tryGetSource(crucibleRevision.getSourceName());
            List<CrucibleRevision> toRemove = new ArrayList<>(revisions.size());
            for (String revStr : revisions)
            {

                final CrucibleRevision revision = getFileRevision(s, crucibleRevision.getPath(), revStr);
                if (revision != null)
                {
                    toRemove.add(revision);
                }
                else
                {
                    throw new IllegalArgumentException("the revision " + revStr +
                            " for path " + crucibleRevision.getPath() +
                            " does not exist in source " + crucibleRevision.getSourceName());
                }

            }
            for (CrucibleRevision revision : toRemove)
            {
                if (!review.removeRevision(revision))
                {
                    throw new IllegalArgumentException("cannot remove " +
                            revision.getPath() + " revision " +
                            revision.getRevision() + " because it is either not in the review, or it has comments and cannot be deleted.");
                }
            }
            return null;
        });
    }

    // Uploads a file into the review's upload source, 'UPLOAD:' plus the review id, optionally
    // with an earlier version to diff against. If an item already exists for the file name, the
    // uploads are appended to it as new revisions. Otherwise a new item is created from the file:
    // the diff file is inserted at position 0 as its 'from' side, or, with no diff file, the item
    // is set not to show as a diff. In both cases a log item, an added-revision notification and a
    // revisions-added event follow.
    @Override
    public FisheyeReviewItemData addFileToReview(final PermId<ReviewData> id, final FileData file, final FileData diff)
            throws ReviewContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {
                try
                {
                    final Review review = getReviewCheckOpenReviewPermissionAndRoomForNewContent(id);
                    final FecruUser author = getEffectiveUser();
                    final String sourceName = "UPLOAD:" + review.getId();
                    CrucibleRevision fromRev = null;
                    if (file == null)
                    {
                        throw new IllegalArgumentException("fileToReview cannot be be null");
                    }
                    FileRevisionExtraInfo frx = UploadManager.getFrxForPath(review, file.getName());
                    if (diff != null)
                    {
                        UploadItem fromUi = UploadManager.createUploadItem(author, diff);
                        FileRevisionInfo fromFri = UploadManager.getFromFRI(fromUi, author.getUsername(), diff.getName(),
                                diff.getDescription(), diff.getContentType(), frx);
                        fromRev = contentManager.makeCrucibleRevision(sourceName, fromFri);
                        fromRev.setUploadItem(fromUi);
                    }
                    final UploadItem toUi = UploadManager.createUploadItem(author, file);

                    // The new revision is described against the explicit diff file, else against
                    // the existing item's current file revision, else against nothing for a new
                    // item without a diff.
                    CrucibleRevision diffRevision = fromRev;
                    if (fromRev == null && frx != null)
                    {
                        diffRevision = frx.getFileRevision();
                    }

                    final FileRevisionInfo toFri = UploadManager.getToFRI(toUi, diffRevision, author.getUsername(), file
                            .getName(), file.getDescription(), file.getContentType(), frx);
                    CrucibleRevision toRev = contentManager.makeCrucibleRevision(sourceName, toFri);
                    toRev.setUploadItem(toUi);

                    if (frx == null)
                    {
                        // review.addRevision creates the item from the new file revision.
                        frx = review.addRevision(toRev);

                        if (fromRev != null)
                        {
                            frx.addRevision(0, fromRev);
                        }
                        else
                        {
                            // With no earlier version to compare, the item is set not to show as a
                            // diff.
                            frx.setShowAsDiff(false);
                        }
                        logManager.addLogItem(LogItemBuilder.buildReviewFrxAdded(review, author, frx));
                    }
                    else
                    {
                        FRXRevisionManager frxRevManager = new FRXRevisionManager();

                        if (fromRev != null)
                        {
                            // Appended at the end: each index passed is the current revision
                            // count, so the diff file lands before the new file. Example: item
                            // with 2 revisions -> diff file at index 2, new file at index 3.
                            frxRevManager.createFRXRevisionAndUnread(frx, frx.getFrxRevisions().size(), fromRev);
                        }
                        frxRevManager.createFRXRevisionAndUnread(frx, frx.getFrxRevisions().size(), toRev);
                        logManager.addLogItem(LogItemBuilder.buildReviewRevisionAdded(review, author, frx.getFileFRXRevision()));
                    }
                    // Only the new file's revision is notified and reported, even when a diff file
                    // was added too.
                    FRXRevision frxRev = frx.getFRXRevision(toRev);
                    notificationManager.noteFRXRevisionAdded(review, frxRev, getEffectiveUser());

                    final ReviewItemRevisionDataChangedEventImpl event = new ReviewItemRevisionDataChangedEventImpl(
                            id, spiUserUtils.createUserData(effectiveUserProvider.getEffectiveUser()), spiUtils);
                    event.addAddedRevisions(ImmutableList.of(frxRev));
                    eventPublisher.publish(event);

                    return buildReviewItemData(frx, null);
                }
                catch (ReviewContentTooLargeException e)
                {
                    throw new RuntimeWrappedException(e);
                }
            });
        }
        catch (RuntimeWrappedException rwe)
        {
            rwe.rethrowCause(ReviewContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException((rwe.getCause()));
        }
    }

    // Loads every review and keeps those the caller may view. The three caches are created per
    // call and shared by every check in the loop, so they never outlive the request.
    public List<ReviewData> getAllReviews(final boolean details) {
        final List<ReviewData> reviewDataList = new ArrayList<>();
        Collection<Review> reviews = reviewManager.getReviews();

        final ReviewUtil.AllowedActionsCache permissionCache = new ReviewUtil.AllowedActionsCache();
        final ReviewUtil.AllowedTransitionsCache transitionCache = new ReviewUtil.AllowedTransitionsCache();
        final ReviewUtil.ActionAllowedCache actionPermissionCache = new ReviewUtil.ActionAllowedCache();

        for (Review r : reviews)
        {
            if (hasReviewPermission(UserActionManager.ACTION_VIEW, r, actionPermissionCache))
            {
                reviewDataList.add(buildReviewData(r, details, false, permissionCache, transitionCache));
            }
        }

        return reviewDataList;
    }

    public ReviewData getReview(PermId<ReviewData> id, boolean details)
    {
        return getReviewData(id, details);
    }

    @Override
    public ReviewData getReview(PermId<ReviewData> id)
    {
        return getReviewData(id, false);
    }

    // Detailed view with items; the cast relies on details being true.
    @Override
    public DetailedReviewData getReviewDetails(PermId<ReviewData> id)
    {
        return (DetailedReviewData) getReviewData(id, true);
    }

    // With details, the items are included too, since includeReviewItems is true here. Existence
    // and view permission are checked before anything is built, and the Timer records the time the
    // build takes.
    private ReviewData getReviewData(PermId<ReviewData> id, boolean details)
    {
        final Timer t = new Timer("getReviewData, with details: " + details);
        final Review review = getRequiredReview(id);
        requireReviewPermission(UserActionManager.ACTION_VIEW, review);
        final ReviewData reviewData = buildReviewData(review, details, true);
        t.end();
        return reviewData;
    }

    // Allowed actions for the caller's principal, evaluated without a cache. The list may be
    // empty.
    public List<ActionData> getAllowedActionsForReview(final PermId<ReviewData> id) {
        final Review review = getRequiredReview(id);
        return prepareAllowedActions(review, null);
    }

    private List<ActionData> prepareAllowedActions(Review review, ReviewUtil.AllowedActionsCache permissionCache)
    {
        final List<ActionData> actionData = new ArrayList<>();
        final Collection<UserActionManager.Action> actions = UserActionManager.getInstance().getAllowedActions(getEffectivePrincipal(), review, permissionCache);
        for (UserActionManager.Action action : actions)
        {
            actionData.add(new ActionData(action.getName(), action.getDisplayName()));
        }
        return actionData;
    }

    public List<ActionData> getAllowedTransitionsForReview(final PermId<ReviewData> id) {
        final Review review = getRequiredReview(id);
        return prepareAllowedTransitions(getEffectivePrincipal(), review, null);
    }

    // Transitions whose action names UserActionManager does not know are dropped rather than
    // reported.
    private List<ActionData> prepareAllowedTransitions(Principal principal, Review review, ReviewUtil.AllowedTransitionsCache cache)
    {
        final List<ActionData> transitionData = new ArrayList<>();

        for (final StateTransition stateTransition : ReviewUtil.getStateActions(principal, review, cache))
        {
            final UserActionManager.Action action = UserActionManager.getInstance().getAction(stateTransition.getActionName());
            if (action != null)
            {
                transitionData.add(new ActionData(action.getName(), action.getDisplayName()));
            }
        }
        return transitionData;
    }

    // Converts each requested state to its toString name for the manager query, then filters by
    // view permission as getAllReviews does.
    public List<ReviewData> getReviewsInStates(final ReviewData.State[] states, final boolean details) {
        final List<ReviewData> reviewDataList = new ArrayList<ReviewData>();
        final String[] statesAsStrings =  new String[states.length];
        int i =0;
        for(ReviewData.State s : states)
        {
            statesAsStrings[i++] = s.toString();
        }
        Collection<Review> reviews = reviewManager.getReviewsInStates(statesAsStrings);

        final ReviewUtil.AllowedActionsCache permissionCache = new ReviewUtil.AllowedActionsCache();
        final ReviewUtil.AllowedTransitionsCache transitionCache = new ReviewUtil.AllowedTransitionsCache();
        final ReviewUtil.ActionAllowedCache actionPermissionCache = new ReviewUtil.ActionAllowedCache();

        for (Review r : reviews)
        {
            if (hasReviewPermission(UserActionManager.ACTION_VIEW, r, actionPermissionCache))
            {
                reviewDataList.add(buildReviewData(r, details, false, permissionCache, transitionCache));
            }
        }

        return reviewDataList;
    }

    // Uncached form, used for single-review results.
    private ReviewData buildReviewData(Review r, boolean details, boolean includeReviewItems)
    {
        return buildReviewData(r, details, includeReviewItems, null, null);
    }

    // Summary data uses the plain builder. With details, the detailed builder also gets allowed
    // actions, transitions, all reviewers, general and versioned comments, comment stats and, if
    // asked, the items. spiUtils then applies the common review fields to either builder. The
    // comment lists receive details as their render-HTML flag, so detailed views always carry
    // rendered HTML.
    private ReviewData buildReviewData(final Review review,
                                       final boolean details,
                                       final boolean includeReviewItems,
                                       final ReviewUtil.AllowedActionsCache permissionCache,
                                       final ReviewUtil.AllowedTransitionsCache transitionCache)
    {
        final ReviewData.Builder detailedReviewBuilder;
        if (details)
        {
            final List<ActionData> actionData = prepareAllowedActions(review, permissionCache);
            final List<ActionData> transitionData = prepareAllowedTransitions(getEffectivePrincipal(), review, transitionCache);

            final ReviewItems reviewItems = includeReviewItems ? new ReviewItems(prepareReviewItemsForReview(review)) : null;

            detailedReviewBuilder = new DetailedReviewData.Builder()
                    .setReviewers(new Reviewers(prepareReviewersData(review, ReviewerStatus.ALL)))
                    .setGeneralComments(new GeneralComments(prepareGeneralComments(review, details)))
                    .setVersionedComments(new VersionedComments(prepareAllRevisionComments(review, details)))
                    .setReviewItems(reviewItems)
                    .setTransitions(new Transitions(transitionData))
                    .setActions(new Actions(actionData))
                    .setCommentStats(buildReviewStats(review));
        }
        else
        {
            detailedReviewBuilder = new ReviewData.Builder();
        }
        return spiUtils.applyToReviewBuilder(detailedReviewBuilder, review).build();
    }

    // Keeps per-author tallies over non-deleted comments: drafts versus published, defects raised,
    // and read status as the caller sees it, not the author. No visibility filter is applied, so
    // other users' drafts are counted. Example: author A with one published defect and one draft,
    // both read by the caller -> published 1, drafts 1, defects 1, read 2, unread 0.
    private Collection<CommentStats> buildReviewStats(Review review)
    {
        Map<FecruUser, CommentStats> stats = new HashMap<>();
        final FecruUser currentUser = getEffectiveUser();
        for (Comment comment : this.commentManager.comments(review).where(DiscussionClauses.not(DiscussionClauses.deleted())).collect())
        {
            CommentStats stat = stats.get(comment.getUser());
            if (stat == null)
            {
                stat = new CommentStats(comment.getUser().getUsername(), 0, 0, 0, 0, 0, 0);
                stats.put(comment.getUser(), stat);
            }

            if (comment.isDraft())
            {
                stat.drafts ++;
            }
            else
            {
                stat.published ++;
            }
            if (comment.isDefectRaised())
            {
                stat.defects ++;
            }
            CommentReadStatus.Status readStatus = comment.getReadStatusValue(currentUser);
            switch(readStatus)
            {
                case LEAVE_UNREAD:
                    stat.leaveUnread ++;
                    break;
                case READ:
                    stat.read ++;
                    break;
                case UNREAD:
                    stat.unread ++;
                    break;
            }
        }
        return stats.values();
    }


    // Adds the 'to' revision as an item. If a from path is given, inserts the 'from' revision at
    // position 0 and removes the item's previous from revision unless it is the same one. With no
    // from path, the item keeps whatever from revision addRevision gave it. Both revisions come
    // from the one named repository.
    public ReviewItemData addFisheyeDiff(final PermId<ReviewData> id,
                                         final String repositoryName,
                                         final String fromPath,
                                         final String fromRevision,
                                         final String toPath,
                                         final String toRevision)
            throws ReviewContentTooLargeException
    {
        try
        {
            return txTemplate.execute(status -> {
                try
                {
                    final Review review = getReviewCheckOpenReviewPermissionAndRoomForNewContent(id);
                    final Source source = tryGetSource(repositoryName);
                    CrucibleRevision to = getFileRevision(source, toPath, toRevision);
                    final FileRevisionExtraInfo frxInfo = review.addRevision(to);
                    // Null and empty fromPath both skip the from side.
                    if (fromPath != null && !"".equals(fromPath))
                    {
                        final CrucibleRevision from = getFileRevision(source, fromPath, fromRevision);
                        final CrucibleRevision revToRemove = frxInfo.getFromRevision();
                        frxInfo.addRevision(0, from);
                        if (!from.equals(revToRemove))
                        {
                            frxInfo.removeRevision(revToRemove);
                        }
                    }

                    return buildReviewItemData(frxInfo, null);
                }
                catch (ReviewContentTooLargeException e)
                {
                    throw new RuntimeWrappedException(e);
                }

            });
        }
        catch (RuntimeWrappedException rwe)
        {
            rwe.rethrowCause(ReviewContentTooLargeException.class);
            rwe.rethrowCause(RuntimeException.class);
            throw new RuntimeException((rwe.getCause()));
        }


    }

    // Returns the content manager's answer as is; callers that report missing revisions test it
    // for null.
    private CrucibleRevision getFileRevision(Source source, final String path, final String revision)
    {
        final RevInfoKey key = new RevInfoKey(new Path(path), revision);
        return contentManager.getCrucibleRevision(source, key);
    }

    // Requires an open review with file-change permission. The item is found by its own perm id.
    public void removeReviewItem(final PermId<ReviewData> reviewId, final PermId<ReviewItemData> itemId)
    {

        txTemplate.execute(status -> {
            final Review review = getRequiredReview(reviewId);
            requireOpenReviewPermission(UserActionManager.ACTION_MOD_FILES, review);
            final FileRevisionExtraInfo frx = getRequiredFileRevisionExtraInfo(itemId);
            review.removeFRX(frx);
            return null;
        });

    }

    // Searches only this review's items, so an item of another review is reported as not found.
    // The patch, if any, is found from the item's file revision, so patch items get their patch
    // URL and anchor.
    @Override
    public FisheyeReviewItemData getReviewItem(PermId<ReviewData> reviewDataPermId, PermId<ReviewItemData> reviewItemDataPermId)
    {
        final Review review = getRequiredReview(reviewDataPermId);
        requireReviewPermission(UserActionManager.ACTION_VIEW, review);
        for (FileRevisionExtraInfo frx : review.getFrxs())
        {
            if (frx.getPermaId().equals(reviewItemDataPermId.getId()))
            {
                final Patch patch = patchManager.findPatch(frx.getFileRevision());
                return buildReviewItemData(frx, patch);
            }
        }
        throw new NotFoundException(String.format("%s not found under %s", reviewItemDataPermId.getId(), reviewDataPermId.getId()));
    }

    public List<ReviewItemData> getReviewItemsForReview(PermId<ReviewData> id)
    {
        final Review review = getRequiredReview(id);
        requireReviewPermission(UserActionManager.ACTION_VIEW, review);
        return prepareReviewItemsForReview(review);
    }

    // One patch lookup per item. Items not from a patch get null and so carry content URLs
    // instead.
    private List<ReviewItemData> prepareReviewItemsForReview(Review review)
    {
        final Collection<FileRevisionExtraInfo> frxs = review.getFrxs();
        List<ReviewItemData> data = new ArrayList<ReviewItemData>(frxs.size());
        for (FileRevisionExtraInfo frx : frxs)
        {
            final Patch patch = patchManager.findPatch(frx.getFileRevision());
            data.add(buildReviewItemData(frx, patch));
        }

        return data;
    }

    // The path query returns rows of objects, and only rows whose first element is a Review are
    // used. There is no de-duplication, so a review appearing in several rows is added once per
    // row.
    public List<ReviewData> getAllReviewsForItem(final String path, final String repositoryName, final boolean details) {
        final Source s = tryGetSource(repositoryName);
        final List<Object[]> r = FileRevisionManager.getReviewsAndRevisionsForPath(s, path);

        final List<ReviewData> reviews = new ArrayList<>();

        final ReviewUtil.AllowedActionsCache permissionCache = new ReviewUtil.AllowedActionsCache();
        final ReviewUtil.AllowedTransitionsCache transitionCache = new ReviewUtil.AllowedTransitionsCache();
        for (final Object[] objects : r)
        {
            if (objects[0] instanceof Review)
            {
                Review review = (Review) objects[0];
                if (hasReviewPermission(UserActionManager.ACTION_VIEW, review))
                {
                    reviews.add(buildReviewData((Review) objects[0], details, false, permissionCache, transitionCache));
                }
            }
        }
        return reviews;
    }

    // Assembles the API item from the item's current file revision (the 'to' side) and its from
    // revision. Patch items get a patch URL suffix and, when anchored, anchor data, but no content
    // URLs. Other items get a content URL for each side that exists. Missing revisions give empty
    // strings for source, paths and revisions, and a null commit date. Stale revision details are
    // refreshed synchronously first.
    private FisheyeReviewItemData buildReviewItemData(final FileRevisionExtraInfo frx, final Patch patch)
    {
        final boolean isPatch = patch != null;
        String urlSuffix = null;
        if (isPatch)
        {
            urlSuffix = spiUtils.createPatchContentUrlFromPatch(patch);
        }
        String toContentUrl = null;
        String fromContentUrl = null;

        CrucibleRevision fileRevision = frx.getFileRevision();
        final FisheyeReviewItemAttibutes attrs;
        if (fileRevision != null)
        {
            // Exactly one attribute flag is true when the commit type is one of the five; any
            // other type leaves all false.
            final FisheyeReviewItemData.CommitType ct = spiUtils
                    .asCommitType(fileRevision);
            attrs = new FisheyeReviewItemAttibutes(
                    ct == FisheyeReviewItemData.CommitType.Added,
                    ct == FisheyeReviewItemData.CommitType.Deleted,
                    ct == FisheyeReviewItemData.CommitType.Modified,
                    ct == FisheyeReviewItemData.CommitType.Moved,
                    ct == FisheyeReviewItemData.CommitType.Copied);
            if (!isPatch)
            {
                toContentUrl = spiUtils.createRevisionContentUrlFromFRX(frx.getFileFRXRevision());
            }
        }
        else
        {
            attrs = new FisheyeReviewItemAttibutes();
        }
        retrieveRevisionDetailsIfMissing(frx);
        final CrucibleRevision fromRevision = frx.getFromRevision();
        if (fromRevision != null && !isPatch)
        {
            fromContentUrl = spiUtils.createRevisionContentUrlFromFRX(frx.getFromFRXRevision());
        }

        final List<ReviewItemRevisionData> revs = new ArrayList<>();
        for (final FRXRevision frxrev : frx.getFrxRevisions())
        {
            revs.add(
                    spiUtils.createRevisionData(frxrev, sourceFactory.isPatchSource(frxrev.getRevision().getSourceName())));
        }

        return new FisheyeReviewItemData(
                fileRevision != null && fileRevision.getSourceName() != null ? fileRevision.getSourceName() : "",
                fromRevision != null ? fromRevision.getPath() : "",
                fromRevision != null ? fromRevision.getRevision() : "", fromContentUrl,
                fileRevision != null ? fileRevision.getPath() : "",
                fileRevision != null ? fileRevision.getRevision() : "", toContentUrl,
                attrs, frx.getPermaId(), urlSuffix,
                patch != null && patch.isAnchored() ? makeAnchordPatchData(patch, fileRevision) : null,
                spiUtils.asFileType(fileRevision != null ? fileRevision.getFileType() : ""),
                StringUtils.defaultString(fileRevision != null ? fileRevision.getAuthorName() : ""),
                fileRevision != null ? fileRevision.getCommitDate() : null,
                frx.getShowAsDiff(),
                getParticipants(frx),
                revs);
    }

    // Refreshes details for both sides when either is stale, using one source lookup for both.
    // tryGetSource throws if that source is unavailable, so building the item then fails too.
    private void retrieveRevisionDetailsIfMissing(final FileRevisionExtraInfo frx)
    {
        final CrucibleRevision cr = frx.getFileRevision();
        //this could be a newly uploaded file without details - i.e. not a changeset or patch
        if (null == cr)
        {
            return;
        }

        final CrucibleRevision fromRevision = frx.getFromRevision();
        if (contentManager.needsUpdate(cr) || (fromRevision != null && contentManager.needsUpdate(fromRevision)))
        {
            final Source source = tryGetSource(cr.getSourceName());
            contentManager.checkRevisionDetailsSynchronously(cr, source);
            if (null != fromRevision)
            {
                contentManager.checkRevisionDetailsSynchronously(fromRevision, source);
            }
        }
    }

    // The anchored path is derived per file from the revision's path, so each item reports its own
    // location.
    private AnchorData makeAnchordPatchData(Patch patch, CrucibleRevision fileRevision)
    {
        return new AnchorData(patch.getAnchorSource(),
                patch.getAnchoredPath(fileRevision.getPath()),
                patch.getStripCount());
    }

    // One entry per review participant, with whether that participant has read this item.
    private Set<ReviewItemData.ParticipantStatus> getParticipants(final FileRevisionExtraInfo frx)
    {
        Set<ReviewItemData.ParticipantStatus> statuses = new HashSet<>();
        for (ReviewParticipant rp : frx.getReview().getParticipants())
        {
            statuses.add(new ReviewItemData.ParticipantStatus(spiUtils.createUserData(rp.getUser()), rp.isRead(frx)));
        }
        return statuses;
    }

    // Adds a comment on an item. Without line ranges, it is an item-level comment. With ranges,
    // each must name a revision the item holds, matched by revision string, and at most two
    // distinct revisions may be referenced. Example: ranges on r1 and r3 of an item holding r1 to
    // r3 are accepted; a third revision is rejected; two ranges on r1 keep only the later one.
    public VersionedLineCommentData addComment(PermId<ReviewItemData> id, final VersionedLineCommentData comment)
    {
        return txTemplate.execute(status -> {
            final FileRevisionExtraInfo frx = getRequiredFileRevisionExtraInfo(id);
            requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, frx.getReview());
            final Comment c = createComment(frx.getReview(), comment);

            final VersionedLineCommentData result;
            boolean isFrxRevision = comment.getLineRanges() == null
                    || comment.getLineRanges().isEmpty();
            if (isFrxRevision)
            {
                FRXComment rc = FRXCommentManager.createAndAddFrxComment(c, frx);
                result = buildVersionedLineCommentData(rc, true);
            }
            else
            {
                Map<FRXRevision, String> revisionLineRanges = new HashMap<>();
                List<VersionedLineCommentData.LineRangeDetail> ranges = comment.getLineRanges() == null
                        ? new ArrayList<>()
                        : comment.getLineRanges();

                for (VersionedLineCommentData.LineRangeDetail range : ranges)
                {
                    boolean validRevision = false;
                    for (FRXRevision rev : frx.getFrxRevisions())
                    {
                        if (rev.getRevision().getRevision().equals(range.getRevision()))
                        {
                            revisionLineRanges.put(rev, range.getRange());
                            validRevision = true;
                            break;
                        }
                    }

                    if (!validRevision)
                    {
                        throw new IllegalArgumentException("Invalid revision specified: " + range.getRevision());
                    }
                }

                if (revisionLineRanges.size() > 2)
                {
                    throw new IllegalArgumentException(
                            "An inline comment cannot refer to " + revisionLineRanges.size() + " revisions. " +
                                    "Restrict lines range to 2 revisions max."
                    );
                }

                InlineComment rc = InlineCommentManager.createInlineComment(frx, c, revisionLineRanges);
                result = buildVersionedLineCommentData(rc, true);
            }
            // Creation is announced only once the comment is attached.
            commentManager.announceCommentCreation(c);
            return result;
        });
    }

    // Review-level comment, returned without rendered HTML.
    public GeneralCommentData addGeneralComment(PermId<ReviewData> id, final GeneralCommentData comment)
    {
        return txTemplate.execute(status -> {
            final Review review = getRequiredReview(id);
            requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, review);
            final Comment c = createComment(review, comment);
            review.addComment(c);
            commentManager.announceCommentCreation(c);
            return buildGeneralCommentData(c, false);
        });

    }

    @Override
    public CommentData getComment(final PermId<CommentData> id)
    {
        return getComment(id, false);
    }

    // Drafts can be read only by their author; other users get NotPermittedException rather than
    // NotFoundException.
    public CommentData getComment(final PermId<CommentData> id, boolean withHtmlMessage)
    {
        final Comment c = getRequiredComment(id);
        requireReviewPermission(UserActionManager.ACTION_VIEW, c.getReview());
        if (c.isDraft())
        {
            ensureCommentAuthoredBy(c, getEffectiveUser());
        }
        return buildCommentData(c, withHtmlMessage);
    }

    // The item-level link is tested before the inline one, so a comment with both is reported as
    // item-level.
    private CommentData buildCommentData(Comment c, final boolean withHtml)
    {
        if (c.getFrxComment() != null)
        {
            // Version line comment
            return buildVersionedLineCommentData(c.getFrxComment(), withHtml);
        }
        else if (c.getInlineComment() != null)
        {
            // Inline comment
            return buildVersionedLineCommentData(c.getInlineComment(), withHtml);
        }
        else
        {
            // General comment (including replies to line comments)
            return buildGeneralCommentData(c, withHtml);
        }
    }

    // Accepts a prefixed id or a bare number: the second ':'-separated token is used when there is
    // more than one. Example: 'x:42' -> 42; '42' -> 42; 'a:b:7' -> parses 'b' and throws
    // NumberFormatException.
    private Integer getCommentId(final PermId<CommentData> commentId)
    {
        String[] cIdTokens = commentId.getId().split(":");
        String id = cIdTokens.length > 1 ? cIdTokens[1] : cIdTokens[0];
        return Integer.parseInt(id);
    }

    // Old text, draft flag and resolution are captured before the edit so the update announcement
    // can compare them. Only the author may edit, and only while the review is in a draft, open or
    // trash meta state.
    public void updateComment(final PermId<CommentData> commentId, final GeneralCommentData newContent)
    {
        txTemplate.execute(status ->
        {
            final Comment comment = getRequiredComment(commentId);
            final String oldCommentText = comment.getMessage();
            final boolean wasDraft = comment.isDraft();
            final CommentResolutionStatus oldResolutionStatus = comment.getLastResolutionStatus();

            requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, comment.getReview());
            ensureCommentAuthoredBy(comment, getEffectiveUser());
            updateComment(newContent, comment);

            commentManager.announceCommentUpdate(comment, oldCommentText, wasDraft, oldResolutionStatus);
            return null;
        });
    }

    // Any user with comment permission on an open review may resolve, not only the author. A null
    // effective user is passed on as a null user name.
    @Override
    @Transactional
    public void setCommentResolution(PermId<CommentData> commentId, CommentResolutionStatus commentResolutionStatus)
    {
        final Comment comment = getRequiredComment(commentId);
        requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, comment.getReview());

        final FecruUser user = getEffectiveUser();
        commentManager.resolveComment(comment.getId(), user != null ? user.getUsername() : null, commentResolutionStatus);
    }

    // Returns null when the comment has no resolution. Needs comment permission, but not the open
    // state.
    @Transactional
    public CommentResolutionData getCommentResolution(PermId<CommentData> commentId)
    {
        final Comment comment = getRequiredComment(commentId);
        requireReviewPermission(UserActionManager.ACTION_COMMENT, comment.getReview());
        return COMMENT_RESOLUTION_TO_DATA_FUNCTION.apply(comment.getLastResolution());
    }

    // Compares the comment's user with the given user through FecruUser.equals.
    private static void ensureCommentAuthoredBy(Comment comment, FecruUser user)
    {
        FecruUser author = comment.getUser();
        if (!author.equals(user))
        {
            throw new NotPermittedException(String.format("Comment %s is authored by %s, not %s",
                    comment.getPermaId(), author.getUsername(), user.getUsername()));
        }
    }

    // Publishes one of the caller's drafts and announces it.
    public void postComment(PermId<CommentData> commentId)
    {
        txTemplate.execute(status -> {
            final Comment c = getRequiredComment(commentId);
            requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, c.getReview());
            ensureCommentAuthoredBy(c, getEffectiveUser());
            commentManager.publishCommentAndAnnounce(c);
            return null;
        });
    }

    // Publishes the caller's drafts in this review in one call.
    public void postComments(PermId<ReviewData> id) {
        txTemplate.execute(status -> {
            final Review review = getRequiredReview(id);
            requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, review);
            commentManager.publishDraftCommentsAndAnnounce(review, getEffectiveUser());
            return null;
        });
    }

    // Marks review-level comments, then each item's comments, as read for the caller, and rebuilds
    // the detailed view. Then forces READ on each returned comment and its direct replies, so the
    // response matches the update.
    public DetailedReviewData markAllCommentsAsRead(final PermId<ReviewData> id)
    {
        return txTemplate.execute(status -> {
            Review review = getRequiredReview(id);
            requireMarkAsReadPermission(review);
            unreadManager.markReviewCommentsAsRead(getEffectiveUser(), review);
            for (FileRevisionExtraInfo frx: review.getFrxs())
            {
                unreadManager.markFRXCommentsAsRead(getEffectiveUser(), frx);
            }

            DetailedReviewData data = (DetailedReviewData) buildReviewData(review, true, true);
            List<CommentData> comments = new ArrayList<>();
            comments.addAll(data.getGeneralComments().comments);
            comments.addAll(data.getVersionedComments().comments);
            for (final CommentData c : comments)
            {
                c.setReadStatus(CommentData.Status.READ);
                for (final CommentData r : c.getReplies())
                {
                    r.setReadStatus(CommentData.Status.READ);
                }
            }
            return data;
        });

    }

    // Uses a new UnreadManager rather than the injected one. The returned data's status is set to
    // READ explicitly.
    public CommentData markCommentAsRead(final PermId<CommentData> commentId)
    {
        return txTemplate.execute(status -> {
            Comment c = getRequiredComment(commentId);
            requireMarkAsReadPermission(c.getReview());
            FecruUser user = getEffectiveUser();
            UnreadManager unread = new UnreadManager();
            unread.markAsRead(user, c);
            CommentData data = buildCommentData(c, false);
            data.setReadStatus(CommentData.Status.READ);
            return data;
        });
    }

    // Same flow as markCommentAsRead, with LEAVE_UNREAD instead.
    public CommentData markCommentAsLeaveUnread(PermId<CommentData> commentId)
    {
        return txTemplate.execute(status -> {
            Comment c = getRequiredComment(commentId);
            requireMarkAsReadPermission(c.getReview());
            UnreadManager unread = new UnreadManager();
            unread.markAsLeaveUnread(getEffectiveUser(), c);
            CommentData data = buildCommentData(c, false);
            data.setReadStatus(CommentData.Status.LEAVE_UNREAD);
            return data;
        });

    }

    // Needs the open state and comment permission, then hasMarkAsReadPermission, which also
    // rejects a closed review and passes the caller's user to the permission check.
    private void requireMarkAsReadPermission(final Review review) throws NotPermittedException
    {
        requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, review);
        if (!hasMarkAsReadPermission(review))
        {
            throw new NotPermittedException(
                    "You do not have permission to change a comment status in the review " + review.getPermaId());
        }
    }

    // Deletes the comment first, then tries to delete its linked issue. A failed issue deletion is
    // logged and ignored, and the key is cleared on the comment either way.
    public void removeComment(PermId<CommentData> commentId)
    {
        txTemplate.execute(status -> {
            final Comment comment = getRequiredComment(commentId);
            requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, comment.getReview());
            ensureCommentAuthoredBy(comment, getEffectiveUser());

            commentManager.deleteComment(comment);
            if (!StringUtils.isEmpty(comment.getJiraIssueKey()))
            {
                deleteLinkedIssue(comment);
                comment.setJiraIssueKey(null);
            }
            return null;
        });
    }

    // The handlers given to the lookup ignore credential and remote errors. Any failure of the
    // delete, including a null lookup result, lands in the catch below.
    private void deleteLinkedIssue(Comment comment)
    {
        final JiraIssue jiraIssue = this.issueService.getJiraIssue(comment.getJiraIssueKey(),
                QueryContextImpl.Builder.newInstance(jiraServerService).project(comment.getReview().getProject()).build(), new RemoteExceptionHandler()
                {
                    @Override
                    public void acceptCredentialsRequired(final JiraServer jiraServer,
                                                          final CredentialsRequiredException cre)
                    {
                    }

                    @Override
                    public void acceptException(final JiraServer jiraServer, final Exception e)
                    {
                    }
                });

        try
        {
            jiraIssue.delete();
        }
        catch (Exception je)
        {
            //we don't want to throw an exception just because a Jira issue was linked and the deletion fails.
            logJiraIssueDeleteFailed(comment, je);
        }
    }

    private void logJiraIssueDeleteFailed(final Comment comment, final Exception e)
    {
        Logs.APP_LOG.warn(String.format("Deleting linked Jira issue %s failed (%s). Deleting comment regardless.",
                comment.getJiraIssueKey(), e.getMessage()), e);
    }

    // A published reply needs a parent that is visible to all; a draft reply has no such limit.
    // Replies are general comments attached beneath the parent.
    public GeneralCommentData addReply(PermId<CommentData> commentId, final GeneralCommentData comment)
    {
        return txTemplate.execute(status -> {
            final Comment parent = getRequiredComment(commentId);
            requireOpenReviewPermission(UserActionManager.ACTION_COMMENT, parent.getReview());

            if (!comment.isDraft() && !parent.isVisibleToAll())
            {
                throw new IllegalArgumentException("Can't post replies to drafts.");
            }

            Comment reply = createComment(parent.getReview(), comment);
            parent.addComment(reply);
            commentManager.announceCommentCreation(reply);
            return buildGeneralCommentData(reply, false);
        });
    }

    // The manager creates the comment for the caller. updateComment then applies the request's
    // flags and metrics and rejects any replies.
    private Comment createComment(final Review review, final CommentData newContent)
    {
        final Comment comment = commentManager
                .createComment(newContent.getMessage(), review, getEffectiveUser());
        updateComment(newContent, comment);
        return comment;
    }

    // Overwrites message, update time, and the defect, draft and deleted flags from the request,
    // all before the replies check. Each metric in the request replaces the old field of that
    // name. The new value is built from the field definition of the config version the request
    // names, so a key that version does not define removes the old field and adds nothing.
    private Comment updateComment(final CommentData newContent, final Comment comment)
    {
        comment.setMessage(newContent.getMessage());
        comment.setUpdatedDateTime(System.currentTimeMillis());
        comment.setDefectApproved(newContent.isDefectApproved());
        comment.setDefectRaised(newContent.isDefectRaised());
        comment.setDraft(newContent.isDraft());
        comment.setDeleted(newContent.isDeleted());

        if (newContent.getReplies() != null && newContent.getReplies().size() > 0)
        {
            throw new IllegalArgumentException("You cannot specify replies when creating a comment via the API");
        }

        final Map<String, CustomFieldData> metrics = newContent.getMetrics();
        if (metrics != null)
        {
            for (Map.Entry<String, CustomFieldData> metric : metrics.entrySet())
            {
                CustomField oldField = comment.getFieldByName(metric.getKey());
                if (oldField != null)
                {
                    comment.removeField(oldField);
                }
                CustomFieldData fieldData = metric.getValue();
                Map<String, FieldDefinition> commentFields =
                        MetricsManager.INSTANCE.getConfig(fieldData.getConfigVersion()).getCommentFields();

                if (commentFields != null)
                {
                    FieldDefinition fd = commentFields.get(metric.getKey());
                    if (fd != null)
                    {
                        String value = fieldData.getValue();
                        CustomField f = fd.makeCustomField(value);
                        comment.addField(f);
                    }
                }
            }
        }

        return comment;
    }

    // Unknown versions give NotFoundException; known ones are converted to API definitions.
    public List<CustomFieldDefData> getMetrics(int metricsVersion)
    {
        MetricsConfig config = MetricsManager.INSTANCE.getConfig(metricsVersion);
        if (config == null)
        {
            throw new NotFoundException("Unknown metrics version: " + metricsVersion);
        }

        return MetricsUtil.toSPI(config, metricsVersion);
    }

    public List<GeneralCommentData> getGeneralComments(final PermId<ReviewData> id)
    {
        return getGeneralComments(id, false);
    }

    public List<GeneralCommentData> getGeneralComments(final PermId<ReviewData> id, final boolean withHtml)
    {
        final Review review = getRequiredReview(id);
        requireReviewPermission(UserActionManager.ACTION_VIEW, review);
        return prepareGeneralComments(review, withHtml);

    }

    // Keeps only review-level comments the model reports as visible to the caller.
    private List<GeneralCommentData> prepareGeneralComments(Review review, final boolean renderHtml)
    {

        final List<Comment> comments = review.getComments();
        final List<GeneralCommentData> commentDatas = new ArrayList<GeneralCommentData>(comments.size());
        for (Comment c : comments)
        {
            if (c.isVisible(getEffectiveUser()))
            {
                commentDatas.add(buildGeneralCommentData(c, renderHtml));
            }
        }
        return commentDatas;
    }

    public List<VersionedLineCommentData> getVersionedComments(PermId<ReviewItemData> id)
    {
        return getVersionedComments(id, false);
    }

    public List<VersionedLineCommentData> getVersionedComments(final PermId<ReviewItemData> id, boolean withHtml)
    {
        final FileRevisionExtraInfo frx = getRequiredFileRevisionExtraInfo(id);
        requireReviewPermission(UserActionManager.ACTION_VIEW, frx.getReview());
        List<VersionedLineCommentData> data = new ArrayList<VersionedLineCommentData>();
        prepareVersionedComments(data, frx, withHtml);
        return data;
    }

    // Item-level comments come first, then inline ones, each filtered by visibility to the caller.
    // Results are appended to the given list, so several items can share it.
    private void prepareVersionedComments(List<VersionedLineCommentData> data, FileRevisionExtraInfo frx, boolean renderHtml)
    {
        for (FRXComment frxComment : frx.getFrxComments())
        {
            if (frxComment.getComment().isVisible(getEffectiveUser()))
            {
                data.add(buildVersionedLineCommentData(frxComment, renderHtml));
            }
        }
        for (InlineComment inlineComment : frx.getInlineComments())
        {
            if (inlineComment.getComment().isVisible(getEffectiveUser()))
            {
                data.add(buildVersionedLineCommentData(inlineComment, renderHtml));
            }
        }
    }

    public List<VersionedLineCommentData> getAllRevisionComments(PermId<ReviewData> id)
    {
        return getAllRevisionComments(id, false);
    }

    public List<VersionedLineCommentData> getAllRevisionComments(PermId<ReviewData> id, boolean withHtml) {
        final Review review = getRequiredReview(id);
        requireReviewPermission(UserActionManager.ACTION_VIEW, review);
        return prepareAllRevisionComments(review, withHtml);
    }

    // Concatenates the versioned comments of every item, in the order getFrxs returns them.
    private List<VersionedLineCommentData> prepareAllRevisionComments(Review review, final boolean renderHtml)
    {
        final List<VersionedLineCommentData> data = new ArrayList<>();
        for (FileRevisionExtraInfo frx : review.getFrxs())
        {
            prepareVersionedComments(data, frx, renderHtml);
        }
        return data;
    }

    public List<GeneralCommentData> getReplies(PermId<CommentData> commentId)
    {
        return getReplies(commentId, false);
    }

    // Applies the same draft rule as getComment before listing replies.
    public List<GeneralCommentData> getReplies(PermId<CommentData> commentId, boolean withHtml)
    {
        Comment c = getRequiredComment(commentId);
        requireReviewPermission(UserActionManager.ACTION_VIEW, c.getReview());
        if (c.isDraft())
        {
            ensureCommentAuthoredBy(c, getEffectiveUser());
        }
        return buildRepliesList(c, withHtml);
    }

    // Uses the named user's to-review filter, but checks view permission for the caller, not for
    // that user. Unknown names throw NotFoundException.
    public List<ReviewData> getUncompletedReviewsForUser(final String username) {
        final List<ReviewData> reviewDataList = new ArrayList<ReviewData>();
        ReviewFilters reviewFilters = new ReviewFilters(getUser(username));
        Collection<Review> reviews = reviewManager.getMatchingReviews(reviewFilters.getFilterDefByKey(ReviewFilters.FilterKey.TO_REVIEW), null);
        final ReviewUtil.AllowedActionsCache permissionCache = new ReviewUtil.AllowedActionsCache();
        final ReviewUtil.AllowedTransitionsCache transitionCache = new ReviewUtil.AllowedTransitionsCache();

        for (Review r : reviews)
        {
            if (hasReviewPermission(UserActionManager.ACTION_VIEW, r))
            {
                reviewDataList.add(buildReviewData(r, false, false, permissionCache, transitionCache));
            }
        }

        return reviewDataList;
    }

    // Callers with no user get an empty list. An unknown filter id gives IllegalArgumentException;
    // a known key without a definition gives a plain RuntimeException. Results pass through a
    // HashSet, so duplicates are dropped and order is not kept.
    public List<ReviewData> getFilteredReviews(final String filter, final boolean details) {
        final List<ReviewData> reviewDataList = new ArrayList<>();
        final FecruUser user = getEffectiveUser();
        if (user != null)
        {
            final ReviewFilters reviewFilters = new ReviewFilters(user);
            final ReviewFilters.FilterKey filterKey = ReviewFilters.FilterKey.fromId(filter);
            if (filterKey == null)
            {
                throw new IllegalArgumentException("The filter '" + filter + "' is not defined");
            }

            final ReviewFilterDef filterDef = reviewFilters.getFilterDefByKey(filterKey);
            if (filterDef == null)
            {
                throw new RuntimeException("Filter '" + filter + "' not defined");
            }

            final Collection<Review> reviews = new HashSet<>(reviewManager.getMatchingReviews(filterDef, null));

            final ReviewUtil.AllowedActionsCache permissionCache = new ReviewUtil.AllowedActionsCache();
            final ReviewUtil.AllowedTransitionsCache transitionCache = new ReviewUtil.AllowedTransitionsCache();
            final ReviewUtil.ActionAllowedCache actionPermissionCache = new ReviewUtil.ActionAllowedCache();

            for (final Review r : reviews)
            {
                if (hasReviewPermission(UserActionManager.ACTION_VIEW, r, actionPermissionCache))
                {
                    reviewDataList.add(buildReviewData(r, details, false, permissionCache, transitionCache));
                }
            }
        }
        return reviewDataList;
    }

    // Starts from the caller's custom filter definition, overlays the request's criteria, and
    // queries with the request title. Callers with no user get an empty list.
    public List<ReviewData> getCustomFilterReviews(final CustomFilterData filter, final boolean details) {
        final List<ReviewData> reviewDataList = new ArrayList<ReviewData>();
        final FecruUser user = getEffectiveUser();
        if (user != null)
        {
            final ReviewFilters reviewFilters = new ReviewFilters(user);
            ReviewFilterDef filterDef = reviewFilters.getCustomFilterDef();
            adjustCustomFilter(filter, filterDef);

            Collection<Review> reviews = reviewManager.getMatchingReviews(filterDef, filter.getTitle());

            final ReviewUtil.AllowedActionsCache permissionCache = new ReviewUtil.AllowedActionsCache();
            final ReviewUtil.AllowedTransitionsCache transitionCache = new ReviewUtil.AllowedTransitionsCache();
            final ReviewUtil.ActionAllowedCache actionPermissionCache = new ReviewUtil.ActionAllowedCache();

            for (Review r : reviews)
            {
                if (hasReviewPermission(UserActionManager.ACTION_VIEW, r, actionPermissionCache))
                {
                    reviewDataList.add(buildReviewData(r, details, false, permissionCache, transitionCache));
                }
            }
        }
        return reviewDataList;
    }

    // Only criteria given in the request overwrite the definition: project (must exist and be
    // viewable), comma-separated states, and user names for author, creator, moderator and
    // reviewer. The boolean flags are always copied. Dates are copied only when positive, so 0
    // means no bound.
    private void adjustCustomFilter(final CustomFilterData filter, ReviewFilterDef filterDef)
    {
        if (filter.getProject() != null && !"".equals(filter.getProject()))
        {
            final Project project = projectManager.getProjectByKey(filter.getProject());
            if (project == null)
            {
                throw new NotFoundException("No project found with key " + filter.getProject());
            }
            filterDef.project = project;
            requirePermission(UserActionManager.ACTION_VIEW, project);
        }
        if (filter.getState() != null)
        {
            // Split on commas with no trimming. Example: 'A,B' -> 'A' and 'B', while 'A, B' gives
            // ' B' as the second name.
            filterDef.state = filter.getState().split(",");
        }
        if (!StringUtils.isBlank(filter.getAuthor()))
        {
            filterDef.author = getUser(filter.getAuthor());
        }
        if (!StringUtils.isBlank(filter.getCreator()))
        {
            filterDef.creator = getUser(filter.getCreator());
        }
        if (!StringUtils.isBlank(filter.getModerator()))
        {
            filterDef.moderator = getUser(filter.getModerator());
        }
        if (!StringUtils.isBlank(filter.getReviewer()))
        {
            filterDef.reviewer = getUser(filter.getReviewer());
        }
        filterDef.orRoles = filter.isOrRoles();

        filterDef.complete = filter.isComplete();
        filterDef.allReviewersComplete = filter.isAllReviewersComplete();
        if (filter.getFromDate() > 0)
        {
            filterDef.fromDate = filter.getFromDate();
        }
        if (filter.getToDate() > 0)
        {
            filterDef.toDate = filter.getToDate();
        }
    }

    public VersionInfo getVersionInfo()
    {
        return new VersionInfo(CrucibleVersionInfo.RELEASE_NUM, FisheyeVersionInfo.BUILD_DATE);
    }

    // Checks in order: the review exists, its state allows deletion, the caller is a known user,
    // and the caller has delete permission. A false result from the manager becomes
    // RuntimeException. No txTemplate is used here.
    @Override
    public void deleteReview(PermId<ReviewData> id) {
        final Review review = getRequiredReview(id);
        if (!review.getState().isDeletable())
        {
            throw new IllegalArgumentException("The review " + id + " in the " +
                    review.getState() + " is not deletable. ");
        }
        final String action = UserActionManager.ACTION_DELETE;
        final FecruUser user = getEffectiveUser();
        if (user == null)
        {
            throw new IllegalArgumentException("The user '" + getEffectivePrincipal().getUserName() +
                    "' is not a Crucible user.");
        }
        requireReviewPermission(action, review);

        if (!reviewManager.deleteReview(review, user))
        {
            throw new RuntimeException("Failed to delete review " + id);
        }
    }

    // Skips workflow warnings by default.
    public ReviewData changeState(final PermId<ReviewData> id, final String action)
    {
        return changeState(id, action, true);
    }

    // Sets the state directly, without the manager's state change or a state-changed event. A name
    // StateManager does not know is rejected. If the caller can perform no transition from the
    // current state to the target, ACTION_MOD_FILES permission is required instead.
    public ReviewData setState(final PermId<ReviewData> id, final String stateName)
    {
        return txTemplate.execute(status -> {
            Review review = getRequiredReview(id);
            final FecruUser user = getEffectiveUser();
            State state = StateManager.INSTANCE.getStateByName(stateName);
            if (state == null)
            {
                throw new IllegalArgumentException("State named '" + stateName + "' is not a valid state");
            }
            // A step the workflow offers needs the permission of its action, as in changeState.
            String action = UserActionManager.ACTION_MOD_FILES;
            // Among matching transitions, the last one the caller may perform sets the action, and
            // states are compared by identity. Example: a transition to the target whose action
            // the caller holds makes that action the requirement, which then passes.
            for (StateTransition transition : review.getState().getTransitions())
            {
                if (transition.getTo() == state && hasReviewPermission(transition.getActionName(), review))
                {
                    action = transition.getActionName();
                }
            }
            requireReviewPermission(action, review);
            review.setState(state);
            return buildReviewData(review, false, false);
        });
    }

    // Validates the action name and checks its permission. Lets the workflow validator veto the
    // transition, with skipWarnings passed as force. Then changes state without a second
    // permission check and publishes an event with the old and new states.
    @Override
    public ReviewData changeState(final PermId<ReviewData> id, final String action, final boolean skipWarnings)
    {
        return txTemplate.execute(status -> {
            Review review = getRequiredReview(id);
            final State oldState = review.getState();
            final FecruUser user = getEffectiveUser();
            UserActionManager.Action act = UserActionManager.getInstance().getAction(action);
            if (act == null)
            {
                throw new IllegalArgumentException("Action named '" + action + "' is not a valid review action");
            }
            requireReviewPermission(act.getName(), review);

            verifyStateConditions(review, action, user, skipWarnings);

            reviewManager.changeStateWithoutPermissionsCheck(review, act.getName(), user);
            // publish state changed event
            eventPublisher.publish(createReviewStateChangedEvent(review, oldState, user, action));
            return buildReviewData(review, false, false);
        });
    }

    // Must run after the change: the new state is read from the review, and the old one is passed
    // in.
    private ReviewStateChangedEvent createReviewStateChangedEvent(final Review review,
                                                                  final State oldState,
                                                                  final FecruUser user,
                                                                  final String action)
    {
        return new ReviewStateChangedEventImpl(new PermId<ReviewData>(review.getPermaId()),
                spiUtils.modelStateToDataState(oldState), spiUtils.modelStateToDataState(review.getState()),
                action, spiUserUtils.createUserData(user));
    }

    public ReviewData changeState(PermId<ReviewData> id, ReviewService.Action action)
    {
        return changeState(id, action, true);
    }

    // Maps the enum to its action string.
    public ReviewData changeState(final PermId<ReviewData> id, final ReviewService.Action action, final boolean skipWarnings)
    {
        return changeState(id, action.getActionString(), skipWarnings);
    }

    public ReviewData closeReviewWithSummary(final PermId<ReviewData> id, final String message)
    {
        return closeReviewWithSummary(id, message, true);
    }

    // Same steps as changeState with the Close action. The summary is set after the state change
    // and before the event is published.
    public ReviewData closeReviewWithSummary(final PermId<ReviewData> id, final String message, final boolean skipWarnings)
    {
        return txTemplate.execute(status -> {
            Review review = getRequiredReview(id);
            final FecruUser user = getEffectiveUser();
            final String action = ReviewService.Action.Close.getActionString();

            final State oldState = review.getState();

            requireReviewPermission(action, review);

            verifyStateConditions(review, action, user, skipWarnings);

            reviewManager.changeStateWithoutPermissionsCheck(review, action, user);
            review.setSummary(message);

            // publish state changed event
            eventPublisher.publish(createReviewStateChangedEvent(review, oldState, user, action));
            return buildReviewData(review, false, false);
        });
    }

    // force is the caller's skipWarnings flag.
    private void verifyStateConditions(Review review, String action, FecruUser user, final boolean force)
    {
        workflowConditionValidator.validateTransition(review, action, user, force);
    }

    public void completeReview(PermId<ReviewData> id, boolean complete)
    {
        completeReview(id, complete, true);
    }

    // The flag picks the complete or uncomplete action for both the permission and the workflow
    // check. Completion is recorded for the caller, and no event is published here.
    @Override
    public void completeReview(final PermId<ReviewData> id, final boolean complete, final boolean skipWarnings)
    {
        txTemplate.execute(status -> {
            Review review = getRequiredReview(id);
            final FecruUser user = getEffectiveUser();

            final String requiredAction =
                    complete ? UserActionManager.ACTION_COMPLETE : UserActionManager.ACTION_UNCOMPLETE;

            requireReviewPermission(requiredAction, review);
            verifyStateConditions(review, requiredAction, user, skipWarnings);

            reviewManager.completeReview(review, user, complete);
            return null;
        });
    }

    public List<ReviewData> getChildReviews(final PermId<ReviewData> id)
    {
        return getChildReviews(id, false);
    }

    // The parent needs view permission; each child is then filtered by its own.
    public List<ReviewData> getChildReviews(final PermId<ReviewData> id, boolean details)
    {
        final Review review = getRequiredReview(id);
        requireReviewPermission(UserActionManager.ACTION_VIEW, review);
        final List<ReviewData> reviewDataList = new ArrayList<ReviewData>();
        final Collection<Review> reviews = review.getChildReviews();
        for (final Review r : reviews)
        {
            if (hasReviewPermission(UserActionManager.ACTION_VIEW, r))
            {
                reviewDataList.add(buildReviewData(r, details, false));
            }
        }

        return reviewDataList;
    }

    // Links each suggested key that the issue service finds in the context of the review's
    // project. Lookup errors are logged and that key is skipped, so the remaining keys are still
    // tried.
    @Override
    public void tryAutomaticJiraLinking(final PermId<ReviewData> id)
    {
        txTemplate.execute(status -> {
            final Review review = getRequiredReview(id);
            review.getSuggestedIssuesForLinking().forEach(jiraIssueKey -> {
                try
                {
                    QueryContext queryContext = QueryContextImpl.Builder.newInstance(jiraServerService).project(review.getProject()).build();
                    if (issueService.getJiraIssueAggregateExceptions(jiraIssueKey, queryContext) != null)
                    {
                        review.addLinkedIssue(jiraIssueKey);
                    }
                }
                catch (RemoteJiraException e)
                {
                    Logs.APP_LOG.debug(e.getMessage(), e);
                    Logs.APP_LOG.warn("Could not link issue key: '" + jiraIssueKey + "' to review: '" + review.getPermaId() + "' due to: " + e.getMessage());
                }
            });

            return null;
        });
    }

    // Groups patches by patch source. Walks the review's revisions, visits each 'PATCH:'-prefixed
    // source name once, and lists the active patches of each available patch source. Anchor data
    // for every patch in a group is built from the revision through which that source was first
    // met.
    public List<PatchGroupData> getReviewPatches(final PermId<ReviewData> id)
    {
        return txTemplate.execute(status -> {
            Review review = getRequiredReview(id);
            requireReviewPermission(UserActionManager.ACTION_VIEW, review);

            Set<String> parsedSources = Sets.newHashSet();
            List<PatchGroupData> patchGroups = new ArrayList<>();
            for (CrucibleRevision revision : review.getRevisions())
            {
                String sourceName = revision.getSourceName();
                // The name is recorded only after tryGetSource succeeds.
                if (!sourceName.startsWith("PATCH:") || parsedSources.contains(sourceName))
                {
                    continue;
                }
                Source source = tryGetSource(sourceName);

                parsedSources.add(sourceName);

                if (!(source instanceof PatchSource && source.isAvailable()))
                {
                    continue;
                }
                List<PatchData> patchData = new ArrayList<>();
                for (Patch patch : patchManager.getActivePatchesForSource(source.getName()))
                {
                    final UploadItem ui = patch.getUploadItem();
                    final AnchorData anchor = patch.isAnchored() ? makeAnchordPatchData(patch, revision) : null;
                    String patchUrl = spiUtils.createPatchContentUrlFromPatch(patch);
                    patchData.add(
                            new PatchData(patch.getId().intValue(), ui.getOriginalName(), ui.getCreateDate(), anchor, patchUrl)
                    );
                }
                patchGroups.add(new PatchGroupData(patchData, sourceName, source.getDisplayName()));
            }
            return patchGroups;
        });
    }

    // Includes only fields defined for the comment that are actually set, with their
    // human-readable value and the config version they were stored under.
    private Map<String, CustomFieldData> buildMetrics(Comment c)
    {
        Map<String, CustomFieldData> metrics = new HashMap<>();
        for (String name : c.getFieldDefinitions().keySet())
        {
            CustomField cf = c.getFieldByName(name);
            if (cf != null)
            {
                metrics.put(name, new CustomFieldData(cf.getConfigVersion(), cf.getHrValue()));
            }
        }
        return metrics;
    }

    // Unlike hasReviewPermission, passes the caller's user as well as the principal, and fails at
    // once for a closed review.
    private boolean hasMarkAsReadPermission(Review review)
    {
        return review.isNotClosed()
                && permissionManager.canPrincipalDoAction(
                review.getProject().getPermissionScheme(),
                effectiveUserProvider.getEffectivePrincipal(),
                effectiveUserProvider.getEffectiveUser(),
                UserActionManager.ACTION_COMMENT,
                review
        );
    }

    private CommentData.Status getReadStatus(FecruUser user, Comment comment)
    {
        //Match read rather than leave_unread if the user doesn't have permission to change the status of this
        // comment.
        if (!hasMarkAsReadPermission(comment.getReview()))
        {
            return CommentData.Status.READ;
        }

        // Only the three known statuses map; any other value throws.
        CommentReadStatus.Status status = comment.getReadStatusValue(user);
        switch (status)
        {
            case LEAVE_UNREAD:
                return CommentData.Status.LEAVE_UNREAD;
            case READ:
                return CommentData.Status.READ;
            case UNREAD:
                return CommentData.Status.UNREAD;
            default:
                throw new IllegalArgumentException("Comment status " + status + " cannot be mapped to an API comment status");
        }
    }

    // Item-level comment view, so no line ranges are set. HTML is rendered only when withHtml is
    // true; replies, metrics and read status are built on each call.
    private VersionedLineCommentData buildVersionedLineCommentData(FRXComment frxComment, boolean withHtml)
    {
        final FileRevisionExtraInfo frx = frxComment.getFrx();
        final Comment comment = frxComment.getComment();
        final FecruUser user = comment.getUser();
        return VersionedLineCommentData.builder()
                .reviewItemId(new PermId<ReviewItemData>(frx.getPermaId()))
                .setMessage(comment.getMessage())
                .setMessageAsHtml(withHtml ? renderer.render(comment.getMessage(), makeContext(comment)) : null)
                .setDraft(comment.isDraft())
                .setDeleted(comment.isDeleted())
                .setDefectRaised(comment.isDefectRaised())
                .setDefectApproved(comment.isDefectApproved())
                .setReadStatus(getReadStatus(getEffectiveUser(), comment))
                .setUser(spiUtils.createUserData(user))
                .setCreateDate(comment.getCreateDate())
                .setPermaId(comment.getPermaId())
                .setReplies(buildRepliesList(comment, withHtml))
                .setMetrics(buildMetrics(comment))
                .setParentCommentPermId(getReplyToCommentPermId(comment))
                .build();
    }

    // Inline comment view, with one line range per revision the comment covers.
    private VersionedLineCommentData buildVersionedLineCommentData(InlineComment inlineComment, boolean withHtml)
    {
        final FileRevisionExtraInfo frx = inlineComment.getFrx();
        final Comment comment = inlineComment.getComment();
        final FecruUser user = comment.getUser();

        //copy into an ArrayList so we can sort it
        List<InlineCommentRevisionDetail> revDetails = new ArrayList<>(inlineComment.getDetails());
        // Ranges follow the item's revision order, not the stored order. Example: details for
        // orders 3 and 1 are listed as 1, then 3.
        revDetails.sort(Comparator.comparingInt(d -> d.getFrxRevision().getOrder()));

        final List<VersionedLineCommentData.LineRangeDetail> details = new ArrayList<>();
        for (InlineCommentRevisionDetail detail : revDetails)
        {
            details.add(new VersionedLineCommentData.LineRangeDetail(
                    detail.getFrxRevision().getRevision().getRevision(),
                    detail.getLineRange()));
        }
        VersionedLineCommentData vlcd = VersionedLineCommentData.builder()
                .reviewItemId(new PermId<ReviewItemData>(frx.getPermaId()))
                .setMessage(comment.getMessage())
                .setMessageAsHtml(withHtml ? renderer.render(comment.getMessage(), makeContext(comment)) : null)
                .setDraft(comment.isDraft())
                .setDeleted(comment.isDeleted())
                .setDefectRaised(comment.isDefectRaised())
                .setDefectApproved(comment.isDefectApproved())
                .setReadStatus(getReadStatus(getEffectiveUser(), comment))
                .setUser(spiUtils.createUserData(user))
                .setCreateDate(comment.getCreateDate())
                .setPermaId(comment.getPermaId())
                .setReplies(buildRepliesList(comment, withHtml))
                .setMetrics(buildMetrics(comment))
                .setParentCommentPermId(getReplyToCommentPermId(comment))
                .build();
        // Line ranges are set on the built object, after build.
        vlcd.setLineRanges(details);

        return vlcd;
    }

    // Used for review-level comments and every reply. Nested replies are built recursively through
    // buildRepliesList.
    private GeneralCommentData buildGeneralCommentData(Comment c, boolean withHtml)
    {
        final FecruUser user = c.getUser();

        return GeneralCommentData.builder()
                .setMessage(c.getMessage())
                .setMessageAsHtml(withHtml ? renderer.render(c.getMessage(), makeContext(c)) : null)
                .setDraft(c.isDraft())
                .setDeleted(c.isDeleted())
                .setDefectRaised(c.isDefectRaised())
                .setDefectApproved(c.isDefectApproved())
                .setReadStatus(getReadStatus(getEffectiveUser(), c))
                .setUser(spiUtils.createUserData(user))
                .setCreateDate(c.getCreateDate())
                .setPermaId(c.getPermaId())
                .setReplies(buildRepliesList(c, withHtml))
                .setMetrics(buildMetrics(c))
                .setParentCommentPermId(getReplyToCommentPermId(c))
                .build();
    }

    // Rendering context bound to the comment's review and the repository name its project
    // supplies; the renderer then fills in its own properties.
    private CrucibleRenderContext makeContext(Comment c)
    {
        String repo = c.getReview().getProject().getDefaultRepositoryNameIfFisheyeRepository();
        return (CrucibleRenderContext)
                renderer.setupRenderContextProperties(new CrucibleRenderContext(c.getReview(), " ", null, repo));
    }

    private String getReplyToCommentPermId(Comment c) {
        Comment replyTo = c.getReplyToComment();
        return replyTo == null ? null : replyTo.getPermaId();
    }

    // Skips deleted replies and other users' drafts, keeping the caller's own drafts. With a null
    // effective user, every draft reply is dropped.
    private List<GeneralCommentData> buildRepliesList(Comment comment, boolean withHtml)
    {
        Set<Comment> replies = comment.getComments();
        final List<GeneralCommentData> repliesData = new ArrayList<GeneralCommentData>(replies.size());
        for (Comment c : replies)
        {
            if (!c.isDeleted() && (!c.getDraft() || c.getUser().equals(getEffectiveUser())))
            {
                repliesData.add(buildGeneralCommentData(c, withHtml));
            }
        }
        return repliesData;
    }

    // Selects which reviewers prepareReviewersData returns.
    private enum ReviewerStatus
    {
        ALL, COMPLETED, UNCOMPLETED
    }

    // Shared by the three public reviewer queries. Runs in a transaction and needs view
    // permission.
    private Set<ReviewerData> getReviewers(PermId<ReviewData> id, final ReviewerStatus reviewerStatus)
    {
        return txTemplate.execute(status -> {
                    Review review = getRequiredReview(id);
                    requireReviewPermission(UserActionManager.ACTION_VIEW, review);
                    return prepareReviewersData(review, reviewerStatus);

                }
        );
    }

    // Participants that are not reviewers are skipped. COMPLETED and UNCOMPLETED split the rest on
    // isAllComplete.
    private Set<ReviewerData> prepareReviewersData(final Review review, final ReviewerStatus reviewerStatus)
    {
        Set<ReviewerData> reviewers = new HashSet<ReviewerData>();
        for (ReviewParticipant u : review.getParticipants())
        {
            if (u.isReviewer()){
                switch(reviewerStatus)
                {
                    case ALL:
                        reviewers.add(spiUtils.createReviewerData(u));
                        break;
                    case COMPLETED:
                        if (u.isAllComplete())
                        {
                            reviewers.add(spiUtils.createReviewerData(u));
                        }
                        break;
                    case UNCOMPLETED:
                        if (!u.isAllComplete())
                        {
                            reviewers.add(spiUtils.createReviewerData(u));
                        }
                        break;
                }
            }
        }
        return reviewers;
    }

    public Set<ReviewerData> getAllReviewers(PermId<ReviewData> id)
    {
        return getReviewers(id, ReviewerStatus.ALL);
    }


    public Set<ReviewerData> getCompletedReviewers(PermId<ReviewData> id)
    {
        return getReviewers(id, ReviewerStatus.COMPLETED);
    }


    public Set<ReviewerData> getUncompletedReviewers(PermId<ReviewData> id)
    {
        return getReviewers(id, ReviewerStatus.UNCOMPLETED);
    }

    // Two paths. With file-change permission, the caller may add anyone: each user must be
    // licensed and allowed by the project, and a user who ends up only as author or moderator is
    // an error. Newly added reviewers are notified while the review is in a review state. Without
    // that permission, only self-join is allowed: exactly one name, equal to the caller's, on a
    // review that allows joining, in a project that allows the caller.
    public void addReviewers(PermId<ReviewData> id, final String[] userNames)
    {
        txTemplate.execute(status -> {
            Review review = getRequiredReview(id);
            if (hasReviewPermission(UserActionManager.ACTION_MOD_FILES, review))
            {
                for(String userName : userNames)
                {
                    final FecruUser user = getLicensedUser(userName);
                    if (!projectManager.isAllowedReviewer(review.getProject(), user))
                    {
                        throw new NotPermittedException(String.format("User %s is not in the list of allowed reviewers for project %s" +
                                        " and therefore cannot be added to review %s. No reviewers added.",
                                user.getUsername(), review.getProject().getProjKey(), review.getPermaId()));
                    }
                    // Captured before adding, so someone who already was a reviewer is not
                    // notified again.
                    boolean existingReviewer = review.isReviewer(user);
                    ReviewParticipant reviewParticipant = reviewManager.addReviewer(review, user);
                    if (!reviewParticipant.isReviewer())
                    {
                        throw new IllegalArgumentException("Could not add reviewer '" + userName + "' as they are already the author and/or moderator.");
                    }
                    if (review.getState().isReviewState() && !existingReviewer)
                    {
                        notificationManager.noteGeneralMsg(review, effectiveUserProvider.getEffectiveUser(), user,
                                "You have been added as a reviewer in " + review.getPermaId());
                    }
                }
            }
            else
            {
                // Checked first, since the self-join test below reads the caller's user name.
                if (getEffectiveUser() == null)
                {
                    throw new NotPermittedException("Anonymous user cannot add reviewers to a review.");
                }
                if (userNames.length != 1
                        || (!getEffectiveUser().getUsername().equals(userNames[0]))
                        || !review.isAllowReviewerToJoin()
                        || !projectManager.isAllowedReviewer(review.getProject(), getEffectiveUser()))
                {
                    throw new NotPermittedException("You do not have permission to join this review.");
                }
                final ReviewParticipant reviewParticipant = reviewManager.addReviewer(review, getEffectiveUser());
                if (!reviewParticipant.isReviewer())
                {
                    throw new IllegalArgumentException("Could not add reviewer '" + userNames[0] + "' as they are already the author and/or moderator.");
                }
            }
            return null;
        });
    }

    // For people who take part in a review. getUser below accepts any existing user and is used
    // for filters and removal.
    private FecruUser getLicensedUser(final String username) throws DbException
    {
        FecruUser user = userManager.getLicensedUser(username);
        if (user == null)
        {
            throw new NotFoundException("The user named '" + username + "' is not a Crucible user.");
        }
        return user;
    }

    private FecruUser getUser(final String username) throws DbException
    {
        FecruUser user = userManager.getUser(username);
        if (user == null)
        {
            throw new NotFoundException("The user named '" + username + "' does not exist.");
        }
        return user;
    }

    // Unknown names throw NotFoundException; a known user who is not a reviewer is ignored.
    // Removal is notified only while the review is in a review state.
    public void removeReviewer(PermId<ReviewData> id, final String userName)
    {
        txTemplate.execute(status -> {
            final Review review = getRequiredReview(id);
            requireOpenReviewPermission(UserActionManager.ACTION_MOD_FILES, review);
            final FecruUser user = getUser(userName);
            if (review.isReviewer(user))
            {
                review.removeReviewer(user);
                if (review.getState().isReviewState())
                {
                    notificationManager.noteGeneralMsg(review, effectiveUserProvider.getEffectiveUser(), user,
                            "You have been removed as a reviewer in " + review.getPermaId());
                }
            }
            return null;
        });
    }

    // The reminder event is saved in the current Hibernate session before notifying. Recipients
    // are those the event chooses by default, and their user data is returned.
    public List<UserData> remindIncompleteReviewers(PermId<ReviewData> id)
    {
        return txTemplate.execute(status -> {
            final Review review = getRequiredReview(id);
            requireOpenReviewPermission(UserActionManager.ACTION_MOD_FILES, review);
            final FecruUser currentUser = effectiveUserProvider.getEffectiveUser();

            ReviewReminderNotificationEvent notification = new ReviewReminderNotificationEvent(currentUser, review);
            HibernateUtil.currentSession().save(notification);
            final Collection<FecruUser> recipients = notification.getDefaultRecipients();
            notification.doNotify(recipients);

            List<UserData> recipientData = new ArrayList<UserData>(recipients.size());
            for(FecruUser user : recipients)
            {
                recipientData.add(spiUserUtils.createUserData(user));
            }
            return recipientData;
        });
    }

    // Only licensed users who take part in the review are notified and returned; other names are
    // skipped silently. The message is set before the event is saved.
    public List<UserData> remindIncompleteReviewers(final PermId<ReviewData> id,
                                                    final List<String> recipients,
                                                    final String message)
    {
        return txTemplate.execute(status -> {
            final Review review = getRequiredReview(id);
            requireOpenReviewPermission(UserActionManager.ACTION_MOD_FILES, review);
            final FecruUser currentUser = effectiveUserProvider.getEffectiveUser();

            final ReviewReminderNotificationEvent notification = new ReviewReminderNotificationEvent(currentUser, review);
            notification.setMessage(message);
            HibernateUtil.currentSession().save(notification);
            final List<FecruUser> recipientUsers = new ArrayList<FecruUser>(recipients.size());
            final List<UserData> recipientData = new ArrayList<UserData>(recipients.size());
            for(final String username : recipients)
            {
                final FecruUser user = userManager.getLicensedUser(username);
                if (user != null && review.getParticipant(user) != null)
                {
                    recipientUsers.add(user);
                    recipientData.add(spiUserUtils.createUserData(user));
                }
            }
            notification.doNotify(recipientUsers);
            return recipientData;
        });
    }

    // Checks permission only; the review's state is not checked.
    @Override
    public boolean hasPermission(PermId<ReviewData> id, String actionName) throws NotFoundException
    {
        final Review r = getRequiredReview(id);
        return hasReviewPermission(actionName, r);
    }

    public String extractReviewTitle(String text)
    {
        return ReviewUtil.extractReviewTitle(text);
    }

    // Project-level check with neither user nor review, used for creation and custom filters.
    private boolean hasReviewPermission(String actionName, Project project)
    {
        PermissionScheme ps = project.getPermissionScheme();
        return permissionManager.canPrincipalDoAction(ps, getEffectivePrincipal(), null, actionName, null);
    }

    // Review-level check against the review's project scheme, using the caller's principal.
    private boolean hasReviewPermission(String actionName, Review r)
    {
        PermissionScheme ps = r.getProject().getPermissionScheme();
        return permissionManager.canPrincipalDoAction(ps, getEffectivePrincipal(), null, actionName, r);
    }

    // Cached variant, used when many reviews are checked in one request.
    private boolean hasReviewPermission(String actionName, Review r, final ReviewUtil.ActionAllowedCache permissionsCache)
    {
        return ReviewUtil.principalCanDoReviewAction(getEffectivePrincipal(), actionName, r, permissionsCache);
    }
    
    // The message names the action by its display name and the project by its name.
    private void requirePermission(String actionName, Project project)
    {
        if (!hasReviewPermission(actionName, project))
        {
            UserActionManager.Action a = UserActionManager.getInstance().getAction(actionName);
            throw new NotPermittedException("You do not have permission to " + a.getDisplayName() + 
                    " in project " + project.getName());
        }
    }

    private void requireReviewPermission(String actionName, Review r)
    {
        if (!hasReviewPermission(actionName, r))
        {
            UserActionManager.Action a = UserActionManager.getInstance().getAction(actionName);
            throw new NotPermittedException("You do not have permission to " + a.getDisplayName() + 
                    " the review " + r.getPermaId());
        }
    }

    // The state is checked before permission, so a review outside the draft, open and trash meta
    // states gives IllegalStateException even to a caller without permission. The message calls
    // the trash state 'abandoned'.
    private void requireOpenReviewPermission(String actionName, Review r)
    {
        if (!r.getState().isDraftMetaState()
                && !r.getState().isOpenMetaState()
                && !r.getState().isTrashMetaState())
        {
            throw new IllegalStateException(String.format(
                    "Review %s must be in draft, open or abandoned to perform action %s.",
                    r.getPermaId(), actionName));
        }
        requireReviewPermission(actionName, r);
    }
}
