/*
 * Serves pages and actions that work on one code review, which is resolved from either a numeric
 * id or a project key plus number, and then derives view objects, permission checks, metrics
 * fields, file lists and Jira subtask status from it. Most getters compute on first call and keep
 * the result in a field, so an instance reflects the review as it stood when each value was first
 * read. Either setReviewid or the perma-key setters must run before the getters, because most of
 * them dereference getReview() without a null check. The Jira lookups share one error flag, which
 * stops further remote calls once a connection fails.
 */
package com.atlassian.crucible.actions;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.crucible.configuration.metrics.FieldDefinition;
import com.atlassian.crucible.configuration.metrics.MetricsConfig;
import com.atlassian.crucible.configuration.metrics.MetricsManager;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fecru.activityitem.ActivityItemData;
import com.atlassian.fecru.activityitem.ActivityItemDataService;
import com.atlassian.fecru.activityitem.ActivityItemSearchCriteria;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.page.PagedResourceIterable;
import com.atlassian.fecru.security.CurrentUserPermissions;
import com.atlassian.fisheye.jira.JiraIssue;
import com.atlassian.fisheye.jira.JiraServer;
import com.atlassian.fisheye.jira.JiraServerService;
import com.atlassian.fisheye.jira.RemoteJiraException;
import com.atlassian.fisheye.jira.issue.JiraIssueService;
import com.atlassian.fisheye.jira.issue.QueryContext;
import com.atlassian.fisheye.jira.issue.QueryContextImpl;
import com.atlassian.fisheye.jira.issue.RemoteExceptionHandler;
import com.evbevex.crucible.model.Comment;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.CustomFieldList;
import com.evbevex.crucible.model.FRXComment;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.PermaIdKey;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.crucible.model.discussion.CommentOperator;
import com.evbevex.crucible.model.discussion.DiscussionClauses;
import com.evbevex.crucible.model.managers.CommentManager;
import com.evbevex.crucible.model.managers.FRXManager;
import com.evbevex.crucible.model.managers.FileRevisionManager;
import com.evbevex.crucible.model.managers.PatchManager;
import com.evbevex.crucible.model.managers.StateManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.revision.managers.ContentManager;
import com.evbevex.crucible.tags.ReviewUtil;
import com.evbevex.crucible.util.Wrapper;
import com.evbevex.crucible.util.WrappingIterator;
import com.evbevex.crucible.view.FRXDO;
import com.evbevex.crucible.view.FRXNavList;
import com.evbevex.crucible.view.ParticipantStats;
import com.evbevex.crucible.view.PatchListDO;
import com.evbevex.crucible.view.ReviewDO;
import com.evbevex.crucible.view.ReviewsToDo;
import com.evbevex.fisheye.rep.DbException;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for actions operating on Reviews
 */
public class ReviewBaseAction extends BaseAction {
    /**
     * Passed as the review limit to ReviewsToDo.forCurrentUser in getReviewsToDo.
     */
    public static final int TODO_PANEL_NUM_REVIEWS = 10;
    private Review review;
    private String permaKeyProject;
    private int permaKeyNumber;
    private MetricsConfig metricsConfig;
    private List<Patch> reviewPatches;
    private List<CrucibleRevision> uploadedCruRevs;
    private ReviewsToDo reviewsTodo;
    /**
     * Holds one FRXDO per file revision so makeFRXDO builds each view object once per instance;
     * lookups depend on FileRevisionExtraInfo equality and hashing.
     */
    private Map<FileRevisionExtraInfo, FRXDO> frxDOs = new HashMap<>();
    private ReviewDO reviewDO;

    @Resource(name = "contentManager")
    private ContentManager contentManager;

    @Resource(name = "eventPublisher")
    protected EventPublisher eventPublisher;

    @Autowired
    protected JiraIssueService jiraIssueService;

    @Autowired
    private JiraServerService jiraServerService;

    @Autowired
    protected CommentManager commentManager;

    @Autowired
    protected CurrentUserPermissions currentUserPermissions;

    @Autowired
    protected PatchManager patchManager;

    @Autowired
    private ActivityItemDataService activityItemDataService;

    /**
     * Set only by the exception handler in isResolvedOrUnreachable and never reset, so after the
     * first failed Jira call this instance makes no further issue lookups.
     */
    private boolean errorConnectingToJira = false;

    /**
     * Walks the comments visible to everyone and keeps those that carry a Jira issue key whose
     * issue was fetched and has no resolution. Once a lookup reports an exception, the remaining
     * comments are skipped, so the list can be partial; callers can tell this case apart through
     * isErrorConnectingToJiraServer.
     */
    public List<Comment> getCommentsWithUnresolvedSubtasks() {
        final List<Comment> commentsWithUnresolvedSubtasks = new ArrayList<Comment>();

        commentManager.comments(getReview()).where(DiscussionClauses.visibleToAll()).prune().visit(new CommentOperator() {
            @Override
            public void operate(Comment comment) {
                final String issueKey = comment.getJiraIssueKey();
                // The flag is tested first and empty keys second, so neither a known-failed
                // connection nor a comment without a key triggers a remote call.
                if (!errorConnectingToJira && !StringUtils.isEmpty(issueKey) && !isResolvedOrUnreachable(issueKey)) {
                    commentsWithUnresolvedSubtasks.add(comment);
                }
            }
        });

        return commentsWithUnresolvedSubtasks;
    }

    /**
     * Treats an issue as done when the lookup returns null or the issue has a resolution; a
     * missing-credentials report is ignored, while any other exception sets the shared error flag.
     */
    private boolean isResolvedOrUnreachable(final String issueKey) {
        final JiraIssue issue = jiraIssueService.getJiraIssue(issueKey, getQueryContext(), new RemoteExceptionHandler() {
            @Override
            public void acceptCredentialsRequired(JiraServer jiraServer, CredentialsRequiredException cre) {
                // we can do nothing about this - we'll just ignore it
            }

            @Override
            public void acceptException(JiraServer jiraServer, Exception e) {
                // this is not a critical error in this case
                errorConnectingToJira = true;
            }
        });

        // For example, an issue fetched with a null resolution gives false, which makes the caller
        // count its comment as unresolved.
        return (issue == null || issue.getResolution() != null);
    }

    public boolean isErrorConnectingToJiraServer() {
        return errorConnectingToJira;
    }

    /**
     * Loads by perma id only while no review is set and a project key was given, for example key
     * "CR" and number 12 give PermaIdKey("CR", 12). A null result is not remembered, so the lookup
     * is retried on the next call.
     */
    public Review getReview() {
        if (review == null && !StringUtils.isEmpty(permaKeyProject)) {
            setReview(reviewManager.getReviewByPermaId(new PermaIdKey(permaKeyProject, permaKeyNumber)));
        }
        return review;
    }

    /**
     * Built once from the review and principal of the first call; a later setReview does not
     * rebuild it.
     */
    public ReviewDO getReviewDO() {
        if (reviewDO == null)
            reviewDO = new ReviewDO(getReview(), getPrincipal(), currentUserPermissions, jiraIssueService);

        return reviewDO;
    }

    @Override
    public Project getProject() {
        return (getReview() != null) ? getReview().getProject() : null;
    }

    public String getRepoName() {
        if (getReview() != null) {
            // The review's own default source wins, and the project's default repository is used
            // only when that source is null.
            return (getReview().getDefaultSource() != null) ? getReview().getDefaultSource() : getReview().getProject().getDefaultRepositoryName();
        } else {
            // Without a review the result is an empty string, not null.
            return "";
        }
    }

    protected ContentManager getContentManager() {
        return contentManager;
    }

    /**
     * Stores the loaded review directly, so getReview then skips its perma-key lookup because the
     * field is no longer null.
     */
    public void setReviewid(Integer id) {
        setReview(reviewManager.getReviewById(id));
    }

    public Integer getReviewid() {
        // Reads the field rather than calling getReview, so this stays null until a review is set
        // or getReview has loaded one.
        if (review != null) {
            return review.getId();
        }
        return null;
    }


    public String getPermaKeyProject() {
        return permaKeyProject;
    }

    public void setPermaKeyProject(String permaKeyProject) {
        // The key is passed through Project.upperCaseProjectKey before it is stored, so later
        // perma-id lookups use that form.
        this.permaKeyProject = Project.upperCaseProjectKey(permaKeyProject);
    }

    public int getPermaKeyNumber() {
        return permaKeyNumber;
    }

    public void setPermaKeyNumber(int permaKeyNumber) {
        this.permaKeyNumber = permaKeyNumber;
    }

    @VisibleForTesting
    protected void setReview(Review review) {
        this.review = review;
    }

    public String getPermaId() {
        // Like getReviewid, this reads the field and does not trigger the lazy lookup.
        if (review != null) {
            return review.getPermaId();
        }
        return null;
    }

    private QueryContext queryContext;

    /**
     * Built once for the current project, which is null when no review resolves; later Jira
     * lookups reuse this context.
     */
    protected QueryContext getQueryContext() {
        if (queryContext == null) {
            QueryContextImpl.Builder builder = QueryContextImpl.Builder.newInstance(jiraServerService)
                    .project(getProject());
            queryContext = builder.build();
        }
        return queryContext;
    }

   /**
    * Runs the server's configured resolution transition on the subtask, with the "resolution"
    * parameter set to the configured resolution id. It throws IllegalStateException for an issue
    * that is not a subtask and NullPointerException carrying the given message when the server has
    * no subtask configuration; it returns the same object it was given.
    */
   protected JiraIssue resolveSubtask(JiraIssue subtask) throws CredentialsRequiredException, IOException, RemoteJiraException {
        if (!subtask.isSubTask()) {
            throw new IllegalStateException(String.format("%s is not a subtask", subtask.getKey()));
        }
        final JiraServer.SubtaskConfiguration subtaskConfiguration = Preconditions.checkNotNull(subtask.getJiraServer().getSubtaskConfiguration(), "Your Jira Application Link is not configured for subtask creation.");
        final long operationId = subtaskConfiguration.getSubtaskResolutionActionId();
        final ListMultimap<String, String> params = ArrayListMultimap.create();
        params.put(P_RESOLUTION, Long.toString(subtaskConfiguration.getSubtaskResolutionId()));
        // Remote call that can throw the checked exceptions declared by this method.
        subtask.transitionIssue(operationId, params);
        return subtask;
    }

    private static final String P_RESOLUTION = "resolution";


    /**
     * Adapter that lets WrappingIterator turn each file revision into its cached FRXDO, with the
     * content-fetch flag fixed when the wrapper is created.
     */
    public class FRXWrapper implements Wrapper<FileRevisionExtraInfo, FRXDO> {
        private final boolean allowContentFetch;

        public FRXWrapper(boolean allowContentFetch) {
            this.allowContentFetch = allowContentFetch;
        }

        @Override
        public FRXDO wrap(FileRevisionExtraInfo frx) {
            return makeFRXDO(frx, allowContentFetch);
        }
    }


    /**
     * Yields FRXDOs in nav-tree order without fetching content. The nulls are removed from the
     * cached sorted list itself, because getSortedFrxs returns that field.
     */
    public Iterator<FRXDO> getEmptyFRXs() {
        List<FileRevisionExtraInfo> frxs = getSortedFrxs();
        frxs.removeAll(Collections.singleton(null));
        return new WrappingIterator<>(frxs.iterator(), new FRXWrapper(false));
    }

    /**
     * Keeps the review's own order; it only seeds the nav list, which then supplies the tree
     * order.
     */
    private Iterator<FRXDO> getUnsortedEmptyFRXs() {
        return new WrappingIterator<>(getReview().getFrxs().iterator(), new FRXWrapper(false));
    }

    private List<FileRevisionExtraInfo> sortedFrxs;

    /**
     * Get our file list from an in-order traversal of the nav tree, so that
     * the frx list follows the nav-tree order.
     *
     * @return List of FileRevisionExtraInfo in file tree traversal order
     */
    protected List<FileRevisionExtraInfo> getSortedFrxs() {
        if (sortedFrxs == null) {
            // Depends on getFrxNavList, so the first call also builds and caches the nav list.
            sortedFrxs = FRXManager.filterNodesForFrxs(getFrxNavList().getNavList());
        }
        return sortedFrxs;
    }

    private FRXNavList navList;

    public FRXNavList getFrxNavList() {
        if (navList == null) {
            // Built from the unsorted, non-fetching FRXDOs.
            navList = new FRXNavList(getUnsortedEmptyFRXs(), sourceFactory, getPrincipal());
        }
        return navList;
    }

    private ReviewParticipant participant;

    public ReviewParticipant getParticipant() {
        // When the current user is not a participant the result is null, so the lookup runs again
        // on every call.
        if (participant == null) {
            participant = getReview().getParticipant(getCurrentUser());
        }
        return participant;
    }

    /**
     * Return the number of incomplete revisions for the current reviewer. This only counts
     * files, not folders.
     *
     * @return int - number of files to review, or 0 for non-reviewers
     */
    public int getIncompleteFileFrxCount() {
        ReviewParticipant participant = getParticipant();
        if (participant == null) {
            return 0;
        }
        Set<FileRevisionExtraInfo> incompleteFrxs = new HashSet<>();
        incompleteFrxs.addAll(getReview().getFrxs());
        incompleteFrxs.removeAll(participant.getCompletedFrxs());

        int incompleteCount = 0;

        for (FileRevisionExtraInfo incompleteFrx : incompleteFrxs) {
            if (!(incompleteFrx.isDir())) {
                incompleteCount++;
            }
        }
        return incompleteCount;
    }


    public MetricsConfig getMetricsConfig() {
        // A review without a metrics version yields null, and nothing is cached, so the check
        // repeats on later calls.
        if (metricsConfig == null) {
            Integer metricsVersion = getReview().getMetricsVersion();
            if (metricsVersion != null) {
                metricsConfig = MetricsManager.INSTANCE.getConfig(metricsVersion);
            }
        }
        return metricsConfig;
    }

    /**
     * Replaces every field in dest with one per definition whose request parameter, looked up by
     * the field's name, is non-empty. A blank or missing parameter drops that field instead of
     * storing an empty value.
     */
    protected void addFields(CustomFieldList dest, Map<String, FieldDefinition> fields) {
        dest.clearFields();

        Iterator<FieldDefinition> iter = fields.values().iterator();
        while (iter.hasNext()) {
            FieldDefinition fd = iter.next();
            String val = getParameter(fd.getName());
            if (!StringUtils.isEmpty(val)) {
                dest.addField(fd.makeCustomField(val));
            }
        }
    }

    public Collection<FieldDefinition> getCommentFields() {
        MetricsConfig mc = getMetricsConfig();
        // A missing or invalid metrics config gives an empty set rather than null, so callers can
        // iterate without checks.
        return (mc != null && mc.isValid())
                ? mc.getCommentFields().values()
                : new HashSet<FieldDefinition>();
    }

    public Collection<FieldDefinition> getReviewFields() {
        MetricsConfig mc = getMetricsConfig();
        return (mc != null && mc.isValid())
                ? mc.getReviewFields().values()
                : new HashSet<FieldDefinition>();
    }

    @SuppressWarnings({"unchecked"})
    public List getStates() {
        // Wrapped so callers cannot change the shared state list through this result.
        return Collections.unmodifiableList(StateManager.INSTANCE.getStates());
    }

    public boolean isWritable() {
        return getReview().checkWriteAccess(getCurrentUser());
    }

    public boolean isCommentingAllowed() {
        // Passes the field directly, so the perma-key lookup in getReview is not triggered here.
        return currentUserPermissions.canCommentReview(review);
    }

    public boolean isReviewer() throws DbException {
        return getReview().isReviewer(getCurrentUser());
    }

    public boolean isActiveReviewer() throws DbException {
        return getReview().isUncompletedParticipant(getCurrentUser());
    }

    public boolean isCompletedReviewer() throws DbException {
        return getReview().isCompletedParticipant(getCurrentUser());
    }

    public boolean isAuthor() throws DbException {
        return getReview().isAuthor(getCurrentUser());
    }

    public boolean isModerator() throws DbException {
        return getReview().isModerator(getCurrentUser());
    }

    public boolean isFileModifiable() {
        // Files can change only when the review is outside the closed meta state and the effective
        // principal holds the mod-files action.
        return !getReview().getState().isClosedMetaState()
                && canModFiles();
    }

    public boolean canSummarize() {
        // Both conditions are needed: the review must be in the summarize state and the summarize
        // action must be allowed on it.
        return (getReview().getState().getStateType() == StateManager.States.SUMMARIZE_STATE
                && ReviewUtil.canDoReviewAction(UserActionManager.ACTION_SUMMARIZE, getReview()));
    }

    protected boolean canModFiles() {
        return permissionManager.canEffectivePrincipalDoReviewAction(getReview(), UserActionManager.Action.ACTION_MOD_FILES);
    }

    public boolean isCreator() throws DbException {
        return getReview().isCreator(getCurrentUser());
    }

    public boolean isReviewsComplete() {
        // True once no reviewer remains active.
        return getReview().getCountActiveReviewers() == 0;
    }

    public boolean isClosed() {
        return getReview().getState().isClosedState();
    }

    public List<Comment> getViewableComments() {
        List<Comment> vc = new ArrayList<>();
        for (Comment comment : getReview().getComments()) {
            // Keeps only comments the current user may see; the same filter is applied to file
            // comments below.
            if (comment.isVisible(getCurrentUser())) {
                vc.add(comment);
            }
        }
        return vc;
    }


    public List<FRXComment> getFrxComments() {
        List<FRXComment> fcs = new ArrayList<FRXComment>();
        for (FRXComment fc : commentManager.getFrxComments(getReview())) {
            if (fc.isVisible(getCurrentUser())) {
                fcs.add(fc);
            }
        }
        return fcs;
    }

    public HashMap getParticipantStats() {
        return new ParticipantStats(getReview()).getParticipantStats();
    }

    public boolean isSideBySide() {
        return getUserPreferences().isSideBySide();
    }

    public boolean isSoftWrap() {
        return getUserPreferences().isSoftWrap();
    }

    /**
     * On a cache hit the allowContentFetch argument is ignored, so the flag from the first call
     * for a given revision decides whether content was fetched. For example, a call with false
     * followed by one with true returns the object built without content.
     */
    public FRXDO makeFRXDO(FileRevisionExtraInfo frx, boolean allowContentFetch) {
        FRXDO frxDO = frxDOs.get(frx);
        if (frxDO == null) {
            frxDO = getContentManager().makeFRXDO(frx, getCurrentUser(), getPrincipal(), currentUserPermissions, null, isSideBySide(), isSoftWrap(), allowContentFetch);
            frxDOs.put(frx, frxDO);
        }
        return frxDO;
    }


    /**
     * @return all patches of the review
     */
    public List<Patch> getPatches() {
        if (reviewPatches == null) {

            reviewPatches = patchManager.findReviewPatches(getReview());

        }
        return reviewPatches;
    }

    public PatchListDO getPatchDOs() {
        return new PatchListDO(getPatches(), getPrincipal(), sourceFactory);
    }

    public List<CrucibleRevision> getUploadFiles() {
        if (uploadedCruRevs == null) {
            // Pages through the revisions stored under "UPLOAD:" plus the review id, for example
            // "UPLOAD:42" for review 42, and collects every page into a list that is kept for
            // later calls.
            PagedResourceIterable<CrucibleRevision> iterable = new PagedResourceIterable<>(page -> FileRevisionManager.getRevisions("UPLOAD:"+ getReview().getId(), page), PageRequest.createDefault());
            uploadedCruRevs = Lists.newArrayList(iterable);
        }
        return uploadedCruRevs;
    }

    public TimeZone getTimeZoneForAction() {
        return effectiveUserProvider.getEffectiveTimezone();
    }

    public Iterable<ActivityItemData> getAllActivityItems() {
        // Dereferences the field, so the review must already be set or loaded; the perma id
        // selects that review's activity.
        return activityItemDataService.listIterable(ActivityItemSearchCriteria.create(review.getPermaId()));
    }

    @SuppressWarnings("unused")
    public ReviewsToDo getReviewsToDo() {
        if (reviewsTodo == null) {
            reviewsTodo = ReviewsToDo.forCurrentUser(effectiveUserProvider, currentUserPermissions, reviewManager, TODO_PANEL_NUM_REVIEWS);
        }
        return reviewsTodo;
    }

    protected boolean hasJiraLinkPermission() {
        // Linking Jira issues requires the same permission as modifying review files.
        return canModFiles();
    }

    public boolean getHasSeenSnippetRewrite () {
        // True only when the attribute holds Boolean.TRUE; a missing value or any other value
        // gives false.
        return Boolean.TRUE.equals(getAttribute("snippet-rewrite-pass"));
    }

    public CurrentUserPermissions getCurrentUserPermissions() {
        return currentUserPermissions;
    }
}
