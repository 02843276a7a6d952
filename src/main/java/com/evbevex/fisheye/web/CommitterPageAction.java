/*
 * Renders the page for one committer in one repository, taking the committer name from the first
 * component of the local path. A normal request builds the committer's activity stream and gathers
 * file-revision, line-count, commit-date and changeset statistics into CommitterPageParams. It
 * then forwards to the RSS or the HTML JSP. A request with ajax=true only collects the other
 * committers mapped to the same user and forwards to a summary JSP. The params are stored as
 * request attribute "p" before any forward so that every JSP can read them.
 */
package com.evbevex.fisheye.web;

import com.atlassian.crucible.spi.services.GlobalPermissionService;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserProfile;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.ActivityStreamHandler;
import com.atlassian.fisheye.bucket.BucketDataCollectionTotalled;
import com.atlassian.fisheye.bucket.BucketDataElementTotalled;
import com.atlassian.fisheye.bucket.BucketDataTotalled;
import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.atlassian.fisheye.bucket.PeriodUnit;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.web.parameterbeans.BaseActionParams;
import com.evbevex.fisheye.web.parameterbeans.CommitterPageParams;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;
import it.unimi.dsi.fastutil.objects.ObjectBidirectionalIterator;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This action powers the page of a single committer in a repository.
 *
 */
public class CommitterPageAction extends BaseAction {
    @Resource
    private RepositoryManager repositoryManager;
    /**
     * Used only to build the ActivityStreamHandler for non-AJAX requests.
     */
    @Resource
    private GlobalPermissionService globalPermissionService;

    @Override
    public BaseAction handleRequest(final BaseActionParams baseParams) throws ServletException, IOException, DbException {
        CommitterPageParams params = new CommitterPageParams(baseParams);

        params.setRSS("true".equals(getRequest().getParameter("RSS")));

        getRequest().setAttribute("p", params);

        Path path = getPathInfo().getLocalPath();
        // A root path has no component to use as the committer name, so a 404 is sent.
        if (path.isRoot()) {
            ServletUtils.send404(getRequest(), getResponse(), "no user name specified");
            return null;
        }

        String committer = path.getComponent(0);
        params.setCommitter(committer);

        RepositoryHandle repository = repositoryManager.getRepository(baseParams.getRepname());

        // May be null when no user maps to this committer. The current-user flag is then false and
        // no popup data is built.
        FecruUser feuser = committerUserMappingManager.getUserForCommitter(baseParams.getRepname(), committer);

        // The mapping counts as implicit whenever no explicit mapping exists for this repository
        // and committer pair.
        params.setImplicitlyMapped(!committerUserMappingManager.explicitMappingExists(baseParams.getRepname(), committer));

        params.setUser(feuser);
        UserLogin currentUser = userManager.getCurrentUser(getRequest());
        params.setIsThisPageTheCurrentUser(currentUser != null && feuser != null && feuser.getUsername().equals(currentUser.getName()));

        final HttpServletRequest request = getRequest();
        final HttpServletResponse response = getResponse();

        if (!isAjax(getRequest())) {
            //give all the information about the committer...
            final ActivityStreamHandler activityHandler = new ActivityStreamHandler(
                    globalPermissionService, repositoryManager, null, null, null, false, false, committerUserMappingManager);
            params.setActivityStreamHandler(activityHandler);

            final String view = "fe";
            // Anonymous viewers get the page size from the default profile.
            UserProfile profile = currentUser != null ? userProfileManager.getProfile(currentUser.getUserName()) : userProfileManager.getDefaultProfile();
            final int numItems = profile.getChangesetsPerPage();

            // Starts from the general stream parameters in the request, then narrows them to this
            // committer and the page path within this repository.
            ActivityItemSearchParams activityParams = ActivityItemSearchParams.Builder.fromParams(ActivityStreamHandler.constructGeneralSearchParams(getRequest(), numItems, AppConfig.getUserTimeZone(request), view))
                .anyCommitter(repository.getName(), committer)
                .path(repository.getName(), params.getPath())
                .build();

            activityHandler.handleActivityStream(getRequest(), getResponse(), activityParams, currentUser, numItems, view, false);

            accumulateStats(params, committer);
			
			// isRSS comes from the RSS=true request parameter. The RSS JSP reads the handler from
			// the "activityStreamHandler" attribute.
			if(params.isRSS()){
                getRequest().setAttribute("activityStreamHandler", params.getActivityStreamHandler());
                getRequest().getRequestDispatcher("/WEB-INF/jsp/activityStreamRSS.jsp").forward(request, response);
			}
			else{
                getRequest().getRequestDispatcher("/WEB-INF/jsp/committer/committer.jsp").forward(request, response);
			}
        } else {

            if (feuser != null) {
                // Gathers both implicit and explicit committer mappings of the user for the popup
                // summary.
                Multimap<String,String> otherImplicitCommitters = committerUserMappingManager.getImplicitCommittersForUser(feuser);
                Multimap<String,String> otherExplicitCommitters = committerUserMappingManager.getExplicitCommittersForUser(feuser);

                params.setPopupSummaryData(new PopupSummaryData(feuser, otherImplicitCommitters, otherExplicitCommitters));
            }

            getRequest().getRequestDispatcher("/WEB-INF/jsp/committer/committerSummaryAjax.jsp").forward(request, response);
        }

        return null;
    }

    @Override
    public boolean requiresValidPath(FishEyePathInfo pi) {
        return false;
    }

    private boolean isAjax(HttpServletRequest request) {
        // Matches "true" in any letter case. A missing parameter means a non-AJAX request.
        return "true".equalsIgnoreCase(request.getParameter("ajax"));
    }

    /**
     * Accumulate some statistics about the committer.
     */
    private void accumulateStats(CommitterPageParams params, String committer) throws DbException {
        // Queries the bucket graph for the root path, the root branch constraint, all extensions
        // and this author. Only the first sub-branch of the first bucket set is read. When there
        // is no data, all four counts stay 0.
        String br = getBranchConstraint(Path.ROOT);
        String extn = "__ALL_EXTENSIONS__";
        int revisionsThisWeek = 0;
        int totalRevisions = 0;
        int loc = 0;
        int locThisWeek = 0;

        final RepositoryEngine engine = getPathInfo().getEngine();

        final BucketGraph graph = engine.getBucketGraph();
        // The "no_author" committer name is searched as the "__NO_AUTHOR__" key.
        final String searchForAuthor = "no_author".equals(committer) ? "__NO_AUTHOR__" : committer;
        final BucketDataCollectionTotalled data = graph.getBuckets(new ParameterSetQuery(Path.ROOT, br, extn, searchForAuthor));
        final TimeZone tz = graph.getTimeZone();
        BucketDataTotalled bucketData = data.getFirst();
        Int2ObjectSortedMap<BucketDataElementTotalled> subBranchData = null;
        long subBranchId = 0;
        if (bucketData != null) {
            if (!bucketData.getData().isEmpty()) {
                subBranchId = bucketData.getSubBranches().firstLong();
                subBranchData = bucketData.getData(subBranchId);
            }
        }
        if (subBranchData != null) {

            // Buckets are day numbers in the graph's time zone.
            int today = PeriodUnit.DAY.dateToBucket(System.currentTimeMillis(), tz);

            for (ObjectBidirectionalIterator iterator = subBranchData.int2ObjectEntrySet().iterator(); iterator.hasNext();) {
                Int2ObjectMap.Entry<BucketDataElementTotalled> e = (Int2ObjectMap.Entry<BucketDataElementTotalled>) iterator.next();
                final BucketDataElementTotalled bde = e.getValue();
                final int bucket = e.getIntKey();
                // For example, with today at 100 this counts buckets 94 to 100, which is seven
                // days including today.
                if (bucket > today - 7)
                    revisionsThisWeek += bde.getRevcount();
            }


            totalRevisions += bucketData.getCumulativeRevsAtBucket(subBranchId, today);

            loc = bucketData.getCumulativeLocAtBucket(subBranchId, today);
            // This is the change in cumulative lines over seven days. For example, 1200 at today
            // and 1000 at today-7 gives 200.
            locThisWeek = loc - bucketData.getCumulativeLocAtBucket(subBranchId, today - 7);
        }

        // Get the first commit date and the last commit date
        calculateCommitDates(params, engine, committer);

        params.setLoc(loc);
        params.setTotalFileRevisions(totalRevisions);
        params.setFileRevisionsThisWeek(revisionsThisWeek);
        params.setLocThisWeek(locThisWeek);

        // Uses the graph's time zone, so the weekly changeset window matches the bucket days.
        accumulateChangesetStats(params, committer, tz);
    }

    /**
     * Either date is null when the revision cache finds no changeset. The lookup uses the raw
     * committer name, not the "__NO_AUTHOR__" key.
     */
    private void calculateCommitDates(CommitterPageParams pageParams, RepositoryEngine engine, String committer) throws DbException {
        ChangeSet changeset = engine.getRevisionCache().findEarliestChangesetForCommitter(committer);
        pageParams.setDateFirstCommitted(changeset == null ? null : changeset.getDateValue());
        changeset = engine.getRevisionCache().findLatestChangesetForCommitter(committer);
        pageParams.setDateLastCommitted(changeset == null ? null : changeset.getDateValue());
    }

    private void accumulateChangesetStats(CommitterPageParams params, String committer, TimeZone tz) throws DbException {
        // One week back from now in the given zone becomes the lower date bound.
        Calendar calendar = Calendar.getInstance(tz);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);

        ActivityItemSearchParams lastWeekItems = ActivityItemSearchParams.Builder.fromParams(constructParams(params.getRepname(), committer, tz, params.getPath()))
                .minDate(calendar.getTime())
                .build();
        // The total count is keyed by path and committer, while the weekly count goes through the
        // search params with the minimum date.
        params.setTotalCommits(getRepositoryCache().countChangeSets(params.getPath(), committer));
        params.setTotalCommitsThisWeek(getRepositoryCache().countChangeSets(lastWeekItems));
    }


    private ActivityItemSearchParams constructParams(String rep, String committer, TimeZone tz, Path path) {
        // Builds FishEye-only params with a single item, requiring this committer and limited to
        // the given path in the repository.
        ActivityItemSearchParams.Builder builder = ActivityItemSearchParams.builder();
        builder.maxItems(1).includeFisheye().timeZone(tz);
        builder.repository(rep).setCompulsoryCommitter(committer).path(rep, path);
        return builder.build();
    }

    /**
     * Holds data for the AJAX popup. The getters return Guava asMap views, mapping each key to its
     * collection of committers.
     */
    public static class PopupSummaryData {
        private final FecruUser user;
        private final Multimap<String, String> otherImplicitCommitters;
        private final Multimap<String, String> otherExplicitCommitters;

        public PopupSummaryData(FecruUser user, Multimap<String,String> otherImplicitCommitters, Multimap<String,String> otherExplicitCommitters) {
            this.user = user;
            this.otherExplicitCommitters = otherExplicitCommitters;
            this.otherImplicitCommitters = otherImplicitCommitters;
        }

        public FecruUser getUser() {
            return user;
        }

        public Map<String, Collection<String>> getOtherImplicitCommitters() {
            return otherImplicitCommitters.asMap();
        }

        public Map<String, Collection<String>> getOtherExplicitCommitters() {
            return otherExplicitCommitters.asMap();
        }
    }
}
