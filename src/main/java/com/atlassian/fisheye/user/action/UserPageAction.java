/*
 * Builds a user's profile page: it maps the user to committer ids per repository, sums commit,
 * file-revision and lines-of-code statistics over the repositories the viewer may access, and
 * counts Crucible reviews. initThenExecute resolves the target user, fills the explicit and
 * implicit committer maps (limited to visible repositories), counts mappings and repositories,
 * then calls execute. execute sends a 404 for an unknown user, fills review counts, and returns
 * early for ajax requests. Otherwise it runs collectAllStats before the base execute and picks an
 * RSS or activity-ajax result, recording a recent visit only on the plain path. The statistic
 * fields are added to rather than assigned, so they must start at zero before collectAllStats
 * runs.
 */
package com.atlassian.fisheye.user.action;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.ActivitySearchMonitor;
import com.atlassian.fisheye.bucket.BreakdownOption;
import com.atlassian.fisheye.bucket.BucketDataCollectionTotalled;
import com.atlassian.fisheye.bucket.BucketDataElement;
import com.atlassian.fisheye.bucket.BucketDataElementTotalled;
import com.atlassian.fisheye.bucket.BucketDataTotalled;
import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.atlassian.fisheye.bucket.PeriodUnit;
import com.atlassian.fisheye.user.RecentlyVisitedManager;
import com.atlassian.fisheye.user.model.RecentlyVisitedItem;
import com.atlassian.fisheye.user.permissions.GlobalPermissionType;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.view.reviewfilters.ReviewFilterDef;
import com.evbevex.crucible.view.reviewfilters.ReviewFilters;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.csindex.ChangesetStatsCalculator;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.web.ServletUtils;
import com.evbevex.fisheye.web.util.RepositoryUtil;
import com.google.common.base.Strings;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectSortedMap;
import it.unimi.dsi.fastutil.objects.ObjectBidirectionalIterator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Resource;

public class UserPageAction extends BaseUserPageAction
{

    @Resource
    private ReviewManager reviewManager;

    @Resource
    private RecentlyVisitedManager recentlyVisitedManager;

    private String name;
    private Date userFirstCommit;
    private Date userLastCommit;
    /**
     * Summed over every accessible repository by accumulateStats.
     */
    private long loc = 0; // cumulative lines of code by this user
    private long totalFileRevisions = 0;
    private long fileRevisionsThisWeek = 0;
    private long locThisWeek = 0; // change in lines of code over the last week
    private long totalCommits;
    private long totalCommitsThisWeek;
    private boolean ajax;

    private int toReview;
    private int outForReview;
    private int toSummarize;
    private int open;
    private int closed;
    private int total;

    /**
     * Explicit committer ids keyed by repository name; initThenExecute replaces this empty default
     * with a copy limited to repositories the viewer may see.
     */
    private Multimap<String, String> committers = ArrayListMultimap.create();
    private Multimap<String, String> implicitCommitters = ArrayListMultimap.create();

    private int numMappings;
    private int numReps;

    /**
     * Null means not yet computed; getHasVisibleCommitters fills it once and reuses it.
     */
    private Boolean hasVisibleCommitters = null;
    private boolean isLocEnabled;
    private FecruUser cruUser;

    /**
     * Handles an unknown user with a 404 and the result "none", so no review counts or statistics
     * are gathered for it.
     */
    @Override
    public String execute() throws Exception
    {
        final FecruUser user = getFeUser();

        if (user == null)
        {
            ServletUtils.send404(getRequest(), getResponse(), "user " + getUserName() + " not found");
            return "none";
        }

        // Review counts are filled only in Crucible mode for users holding the Crucible
        // permission; otherwise they stay at zero.
        if (isCrucibleUser())
        {
            //Determine the number for Crucible statistics here
            ReviewFilters filter = new ReviewFilters(getCruUser());
            toReview = getCountForFilter(filter.getFilterDefByKey(ReviewFilters.FilterKey.TO_REVIEW));
            outForReview = getCountForFilter(filter.getFilterDefByKey(ReviewFilters.FilterKey.OUT_FOR_REVIEW));
            toSummarize = getCountForFilter(filter.getFilterDefByKey(ReviewFilters.FilterKey.TO_SUMMARIZE));
            open = getCountForFilter(filter.getFilterDefByKey(ReviewFilters.FilterKey.MY_COMPLETED));
            closed = getCountForFilter(filter.getFilterDefByKey(ReviewFilters.FilterKey.MY_CLOSED));

            // Only to-review, to-summarize and out-for-review make up the total; open and closed
            // are left out, e.g. 3 + 1 + 2 gives 6.
            total = getToReview() + getToSummarize() + getOutForReview();
        }

        // The ajax result returns before collectAllStats, so commit, revision and LOC fields stay
        // zero or null there while review counts are already set.
        if (isAjax())
        {
            return "ajax";
        }

        // Statistics are gathered before the base class execute so they are already in place when
        // it runs.
        collectAllStats();

        //
        // this is the execute from the base class
        String result = super.execute();

        //
        // invoked via an RSS reader?
        if ("success".equals(result) && "true".equals(getRequest().getParameter("RSS")))
        {
            // load the activity results before rendering
            getActivityHandler();
            return "success-rss";
        }

        //
        // invoked via ajax?
        if ("success".equals(result) && "true".equals(getRequest().getParameter("activityAjax")))
        {
            // Called for its side effect of loading activity results before the view renders.
            getActivityHandler();
            return "activity-ajax";
        }

        // Reached for the plain page and for any non-"success" result, but never for the RSS or
        // activity-ajax results.
        updateRecentlyViewedUsers();
        return result;
    }

    /**
     * Adds the viewed username to the history of the logged-in viewer; anonymous viewers get no
     * history entry.
     */
    private void updateRecentlyViewedUsers()
    {
        final Principal currentPrincipal = getCurrentPrincipal();
        if (!Principal.Anonymous.isAnon(currentPrincipal))
        {
            FecruUser loggedInUser = userManager.getUserFor(currentPrincipal);
            recentlyVisitedManager.addItemToHistory(RecentlyVisitedItem.Type.USER, loggedInUser, getUserName());
        }
    }

    /**
     * Gets the count of Reviews for the given filter and user.
     *
     * @param filterDef The filter definition
     * @return The count of Reviews as an int.
     */
    protected int getCountForFilter(ReviewFilterDef filterDef)
    {
        // The filter definitions come from a ReviewFilters built for getCruUser, so each count is
        // scoped to that user.
        return reviewManager.getMatchingReviewCount(filterDef);
    }

    /**
     * Returns the number of reviews to be reviewed.
     *
     * @return number of reviews to be reviewed.
     */
    public int getToReview()
    {
        return toReview;
    }

    /**
     * Returns the number of out for reviews
     *
     * @return Number of out for reviews
     */
    public int getOutForReview()
    {
        return outForReview;
    }

    /**
     * Returns the number of reviews to be summarized
     *
     * @return Number of reviews to be summarized
     */
    public int getToSummarize()
    {
        return toSummarize;
    }

    /**
     * Returns the number of open reviews
     *
     * @return Number of open reviews
     */
    public int getOpen()
    {
        return open;
    }

    /**
     * Returns the number of closed reviews
     *
     * @return Number of closed reviews
     */
    public int getClosed()
    {
        return closed;
    }

    /**
     * Returns the total number of reviews in the current user's dashboard
     *
     * @return Total number of reviews in the current user's dashboard.
     */
    public int getTotal()
    {
        return total;
    }

    @Override
    protected String resolveTargetUser()
    {
        // The URL-decoded value from setName; null until setName is called.
        return name;
    }

    @Override
    protected ActivityItemSearchParams getActivityItemSearchParam(String view)
    {
        // Starts from the base class parameters and overrides only the user, so the activity
        // stream shows the profile owner rather than the viewer.
        return ActivityItemSearchParams.Builder.fromParams(super.getActivityItemSearchParam(view))
                .user(resolveTargetUser())
                .build();
    }

    /**
     * @param data (summary) bucket data for user in <em>some</em> repository. Note that the user's
     *             committer id may differ from the user's username (e.g. if the scm identifier usually
     *             corresponds to an email address)
     * @param tz   the repository's time zone
     */
    private void accumulateStats(BucketDataCollectionTotalled data, TimeZone tz)
    {
        // Works in local ints and then adds them to the long fields, so stats from several
        // repositories add up.
        int revisionsThisWeek = 0;
        int totalRevisions = 0;
        int loc = 0;
        int locThisWeek = 0;

        // Only the first bucket series in the collection is read, and within it only the first
        // sub-branch.
        final BucketDataTotalled bucketData = data.getFirst();

        Int2ObjectSortedMap<BucketDataElementTotalled> subBranchData = null;
        long subBranchId = 0;
        if (bucketData != null && !bucketData.getData().isEmpty())
        {
            subBranchId = bucketData.getSubBranches().firstLong();
            subBranchData = bucketData.getData(subBranchId);
        }
        // With no bucket data the locals stay zero and the fields below are unchanged.
        if (subBranchData != null)
        {
            // Today's day-bucket index, computed in the repository's time zone so the week
            // boundary follows that zone.
            final int today = PeriodUnit.DAY.dateToBucket(System.currentTimeMillis(), tz);
            for (ObjectBidirectionalIterator<Int2ObjectMap.Entry<BucketDataElementTotalled>> iterator = subBranchData.int2ObjectEntrySet().iterator(); iterator.hasNext(); )
            {
                Int2ObjectMap.Entry<BucketDataElementTotalled> e = iterator.next();
                final BucketDataElement bde = e.getValue();
                final int bucket = e.getIntKey();
                // Counts the seven day buckets today-6 through today as this week; for today =
                // 1000 that is buckets 994 to 1000.
                if (bucket > today - 7)
                    revisionsThisWeek += bde.getRevcount();
                totalRevisions += bde.getRevcount();
            }

            //Determine the number of lines this user has changed in last week
            loc = bucketData.getCumulativeLocAtBucket(subBranchId, today);
            // A week's LOC change is the cumulative total now minus the total seven days ago, e.g.
            // 1200 - 1150 = 50.
            locThisWeek = loc - bucketData.getCumulativeLocAtBucket(subBranchId, today - 7);
        }
        // The locals shadow the fields of the same names, so the qualifier is needed to reach the
        // fields.
        this.loc += loc;
        this.locThisWeek += locThisWeek;
        this.fileRevisionsThisWeek += revisionsThisWeek;
        this.totalFileRevisions += totalRevisions;
    }

    /**
     * Go through the repository index to calculate the user stats
     *
     * @throws DbException if something goes wrong
     */
    private void collectAllStats() throws DbException
    {
        // Permission checks below use the viewer, not the profile owner.
        final Principal currentUser = getCurrentPrincipal();

        List<ChangeSet> latestCommits = new ArrayList<ChangeSet>();
        List<ChangeSet> earliestCommits = new ArrayList<ChangeSet>();
        // The merged map from getRep2CommittersMap joins explicit and implicit ids, so a
        // repository in both maps is queried once with all its ids.
        for (Map.Entry<String, Collection<String>> e : getRep2CommittersMap().asMap().entrySet())
        {
            final String rep = e.getKey();
            final List<String> committers = ImmutableList.copyOf(e.getValue());
            final RepositoryHandle repHandle = repositoryManager.getRepository(rep);

            // Repositories that are missing, stopped or not accessible to the viewer are skipped
            // silently and add nothing to the totals.
            if (repHandle != null && repHandle.isRunning() && userManager.hasPermissionToAccess(currentUser, repHandle))
            {
                try
                {
                    final RepositoryEngine engine = repHandle.acquireEngine();

                    final BucketGraph bucketGraph = engine.getBucketGraph();
                    ParameterSetQuery queryParams = new ParameterSetQuery();
                    queryParams.setAuthors(committers);
                    queryParams.setBreakdown(BreakdownOption.AUTHOR);

                    final BucketDataCollectionTotalled repData = bucketGraph.getBuckets(queryParams);
                    // Bucket stats are skipped for an empty collection, but commit counts and
                    // commit dates are still gathered.
                    if (repData.collectionCount() > 0)
                    {
                        accumulateStats(repData, bucketGraph.getTimeZone());
                    }
                    accumulateChangesetStats(rep, engine, committers, bucketGraph.getTimeZone());
                    accumulateCommitDateStats(latestCommits, earliestCommits, committers, engine);
                }
                catch (RepositoryHandle.StateException e1)
                {
                    // Only this repository is skipped; totals already added from it and from
                    // earlier repositories are kept.
                    Logs.APP_LOG.warn("invalid repository handle state in UserPageAction for user " + getUserName(), e1);
                }
            }
        }
        // Both lists collect one changeset per committer per repository; after sorting, element 0
        // of each gives the first and last commit dates, which stay null when no commit is found.
        if (!latestCommits.isEmpty())
        {
            Collections.sort(latestCommits, ChangeSet.COMPARE_TOWARDS_PAST);
            Collections.sort(earliestCommits, ChangeSet.COMPARE_TOWARDS_FUTURE);
            userFirstCommit = earliestCommits.get(0).getDateValue();
            userLastCommit = latestCommits.get(0).getDateValue();
        }
    }

    /**
     * Looks up each committer's earliest and latest changeset under the root path and appends them
     * to the lists shared across all repositories.
     */
    private void accumulateCommitDateStats(List<ChangeSet> latestCommits, List<ChangeSet> earliestCommits, List<String> committers, RepositoryEngine engine) throws DbException
    {
        final RevisionCache cache = engine.getRevisionCache();
        final Map<String, ChangeSet> latestChangesByAuthor = cache.findLatestChangesByAuthor(Path.ROOT, committers);
        final Map<String, ChangeSet> earlestChangeByAuthor = cache.findEarliestChangesByAuthor(Path.ROOT, committers);
        for (String committer : committers)
        {
            addIfFound(earliestCommits, earlestChangeByAuthor, committer);
            addIfFound(latestCommits, latestChangesByAuthor, committer);
        }
    }

    private void addIfFound(List<ChangeSet> commits, Map<String, ChangeSet> committerToCommits, String committer)
    {
        // Committers with no changeset in the map are skipped, so the lists never receive a null
        // from this method.
        if (committerToCommits.containsKey(committer))
        {
            commits.add(committerToCommits.get(committer));
        }
    }

    /**
     * Adds two counts: all commits by these committers under the root path, and commits since one
     * week ago found through an activity search.
     */
    private void accumulateChangesetStats(String repName, RepositoryEngine engine, List<String> committers, TimeZone tz) throws DbException
    {
        ChangesetStatsCalculator calculator =
                new ChangesetStatsCalculator(engine.getName(), null, committers, Path.ROOT);
        LuceneConnection<CrossRepLuceneIndexes> luceneConnection = engine.getCrossRepLuceneConnection();
        totalCommits += calculator.count(luceneConnection);

        // The current time in the repository's zone, moved back one week, becomes the lower date
        // bound of the weekly search.
        final Calendar calendar = Calendar.getInstance(tz);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);

        final ActivityItemSearchParams.Builder builder = ActivityItemSearchParams.builder();
        builder.includeFisheye();
        builder.anyCommitters(new HashSet<String>(committers), repName);
        builder.timeZone(tz);
        builder.minDate(calendar.getTime());
        builder.maxItems(1);

        calculator = new ChangesetStatsCalculator(builder.build());
        totalCommitsThisWeek += calculator.count(luceneConnection);
    }

    /**
     * URL-decodes the target name, so "j%20doe" becomes "j doe"; if UTF-8 were unavailable the raw
     * value is kept.
     */
    public void setName(String name)
    {
        try
        {
            this.name = URLDecoder.decode(name, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Logs.APP_LOG.error("UTF-8 encode is not supported", e);
            this.name = name;
        }
    }

    public Date getUserFirstCommit()
    {
        return userFirstCommit;
    }

    public Date getUserLastCommit()
    {
        return userLastCommit;
    }

    public long getLoc()
    {
        return loc;
    }

    public long getTotalFileRevisions()
    {
        return totalFileRevisions;
    }

    public long getFileRevisionsThisWeek()
    {
        return fileRevisionsThisWeek;
    }

    public long getLocThisWeek()
    {
        return locThisWeek;
    }

    /**
     * Overwrites the value, but collectAllStats later adds its counts onto whatever is stored
     * here.
     */
    public void setTotalCommits(long totalCommits)
    {
        this.totalCommits = totalCommits;
    }

    public void setTotalCommitsThisWeek(long totalCommitsThisWeek)
    {
        this.totalCommitsThisWeek = totalCommitsThisWeek;
    }

    public long getTotalCommits()
    {
        return totalCommits;
    }

    public long getTotalCommitsThisWeek()
    {
        return totalCommitsThisWeek;
    }

    public void setAjax(String ajax)
    {
        // Any non-empty value, even "false", turns the ajax flag on.
        this.ajax = !Strings.isNullOrEmpty(ajax);
    }

    public boolean isAjax()
    {
        return ajax;
    }

    @Override
    public ActivitySearchMonitor getActivitySearchMonitor()
    {
        // Returns a new monitor on each call, so no search state is shared between calls.
        return new ActivitySearchMonitor();
    }

    public boolean getUseGraphael()
    {
        return false;
    }

    /**
     * Entry point that prepares the committer mappings before delegating to execute; the
     * annotation marks it as not requiring a security token.
     */
    @RequireSecurityToken(false)
    public String initThenExecute() throws Exception
    {
        // The base username field is set from the decoded name so getFeUser resolves the profile
        // owner.
        username = resolveTargetUser();
        if (username != null && getFeUser() != null)
        {
            final FecruUser user = getFeUser();
            committers = retainRepositoryMappings(committerUserMappingManager.getExplicitCommittersForUser(user));
            implicitCommitters = retainRepositoryMappings(committerUserMappingManager.getImplicitCommittersForUser(user));

            // numMappings counts every committer id in both maps and numReps counts distinct
            // repositories; repo A with two explicit and one implicit id plus repo B with one
            // gives 4 and 2.
            numMappings = 0;
            final Set<String> fromReps = new HashSet<String>();
            for (Map.Entry<String, Collection<String>> entry : implicitCommitters.asMap().entrySet())
            {
                numMappings += entry.getValue().size();
                fromReps.add(entry.getKey());
            }
            for (Map.Entry<String, Collection<String>> entry : committers.asMap().entrySet())
            {
                numMappings += entry.getValue().size();
                fromReps.add(entry.getKey());
            }
            numReps = fromReps.size();
            // LOC display is enabled when at least one mapped repository has it.
            isLocEnabled = calcIsLocEnabled(fromReps);
        }
        return execute();
    }

    private Multimap<String, String> retainRepositoryMappings(Multimap<String, String> mappings)
    {
        // A HashMultimap drops duplicate ids within a repository, and only repositories that exist
        // and that the viewer may access are copied.
        Multimap<String, String> active = HashMultimap.create();
        for (Map.Entry<String, Collection<String>> mapping : mappings.asMap().entrySet())
        {
            final String repoName = mapping.getKey();
            final RepositoryHandle repositoryHandle = repositoryManager.getRepository(repoName);
            if (repositoryHandle != null && RepositoryUtil.hasPermission(getCurrentPrincipal(), repositoryHandle))
            {
                active.putAll(repoName, mapping.getValue());
            }
        }
        return active;
    }

    public Multimap<String, String> getRep2CommittersMap()
    {
        // Builds a new merged multimap on every call; ids present in both maps appear twice
        // because ArrayListMultimap keeps duplicates.
        Multimap<String, String> allCommitters = ArrayListMultimap.create();
        allCommitters.putAll(committers);
        allCommitters.putAll(implicitCommitters);
        return allCommitters;
    }

    public Map<String, Collection<String>> getCommitters()
    {
        return committers.asMap();
    }

    public Map<String, Collection<String>> getImplicitCommitters()
    {
        return implicitCommitters.asMap();
    }

    public boolean getHasVisibleCommitters()
    {
        // Computed once per action: visits the accessible repositories and stops at the first
        // whose name appears in either committer map.
        if (hasVisibleCommitters == null)
        {
            final Set<String> reps = new HashSet<String>(committers.size() + implicitCommitters.size());
            reps.addAll(committers.keySet());
            reps.addAll(implicitCommitters.keySet());
            final AtomicReference<Boolean> hasMappedRepo = new AtomicReference<Boolean>(false);
            repositoryManager.visitAccessibleRepositories(new StoppableVisitor<RepositoryHandle>()
            {
                @Override
                public boolean visit(RepositoryHandle repositoryHandle)
                {
                    if (reps.contains(repositoryHandle.getName()))
                    {
                        hasMappedRepo.set(true);
                        // Returning false stops the visit; returning true moves on to the next
                        // repository.
                        return false;
                    }
                    return true;
                }
            });
            hasVisibleCommitters = hasMappedRepo.get();
        }
        return hasVisibleCommitters;
    }

    public void setNumMappings(int numMappings)
    {
        this.numMappings = numMappings;
    }

    public int getNumMappings()
    {
        return numMappings;
    }

    public void setNumReps(int numReps)
    {
        this.numReps = numReps;
    }

    public int getNumReps()
    {
        return numReps;
    }

    public boolean calcIsLocEnabled(Set<String> fromReps)
    {
        // Returns true at the first running repository with LOC enabled; an empty set gives false.
        for (String repName : fromReps)
        {
            final RepositoryHandle rep = repositoryManager.getRepository(repName);
            if (rep.isRunning() && rep.getCfg().isLocEnabled())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isLocEnabled()
    {
        return isLocEnabled;
    }

    protected boolean isCrucibleUser() throws DbException
    {
        final String userName = getUserName();
        // Requires Crucible mode, a non-null user name and the Crucible user permission; the
        // permission lookup runs only if the first two hold.
        return AppConfig.isCrucible() && userName != null && globalPermissionService.hasUserPermissions(userName, GlobalPermissionType.CRUCIBLE_USER);
    }

    public FecruUser getCruUser()
    {
        // On a DbException the field stays null and the error is logged, so the next call tries
        // the lookup again.
        if (cruUser == null)
        {
            try
            {
                cruUser = crucibleUserManager.findUserByName(getUserName());
            }
            catch (DbException e)
            {
                Logs.APP_LOG.error("Error retrieving Crucible user", e);
            }
        }
        return cruUser;
    }
}
