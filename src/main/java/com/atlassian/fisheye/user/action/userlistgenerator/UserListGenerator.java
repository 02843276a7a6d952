/*
 * Builds a list of PersonDO entries and fills each user's data with commit, line-of-code and
 * review counts. getEveryone runs the subclass hook initUsersAndCommitters before getAllPeople, so
 * the subclass lists must be filled before they are read. completeUserData resets the shared users
 * map and lets the subclass refill it from the given people. It then runs the commit step, the
 * optional line-of-code step and the review-count step in that order, and the review step reads
 * that same map. Subclasses also supply the path and repository name that scope the line-of-code
 * and review queries.
 */
package com.atlassian.fisheye.user.action.userlistgenerator;

import com.atlassian.fisheye.activity.ActivitySearchMonitor;
import com.atlassian.fisheye.bucket.BreakdownOption;
import com.atlassian.fisheye.bucket.BucketDataCollectionTotalled;
import com.atlassian.fisheye.bucket.BucketDataTotalled;
import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.atlassian.fisheye.user.action.UserData;
import com.atlassian.fisheye.user.action.view.PersonDO;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.util.Timer;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UserListGenerator is an abstract class and includes all of the necessary
 * information and methods needed for getting a list of PersonDOs.
 */
public abstract class UserListGenerator {
    private static final Logger log = LoggerFactory.getLogger(UserListGenerator.class);

    // Objects set during initialization.
    private final UserManager userManager;
    private final Principal currentUser;
    private final List<RepositoryHandle> reps;
    private final ReviewManager reviewManager;
    private final ActivitySearchMonitor monitor;
    private final CommitterUserMappingManager committerMappingManager;
    /**
     * Keyed by username; emptied at the start of every completeUserData call and then filled by
     * the subclass, and getUsers hands out this same live instance.
     */
    private final HashMap<String, UserData> users = new HashMap<String, UserData>();
    /**
     * Read from the global config when the object is built; getCrossRepLuceneConnection asks this
     * index for a connection on each call.
     */
    private CrossRepLuceneIndex crossRepLuceneIndex = AppConfig.getsConfig().getCrossRepLuceneIndex();
    private final boolean addLocToPeople;

    public UserListGenerator(final ReviewManager reviewManager,
                             final UserManager userManager,
                             final CommitterUserMappingManager committerMappingManager,
                             final ActivitySearchMonitor monitor,
                             final Principal currentUser,
                             final List<RepositoryHandle> reps,
                             final boolean addLocToPeople) {
        this.reviewManager = reviewManager;
        this.monitor = monitor;
        this.currentUser = currentUser;
        this.reps = reps;
        this.committerMappingManager = committerMappingManager;
        this.userManager = userManager;
        this.addLocToPeople = addLocToPeople;
    }

    /**
     * Order matters: getAllPeople reads the user and committer lists that initUsersAndCommitters
     * builds.
     */
    public List<PersonDO> getEveryone() throws RepositoryHandle.StateException {
        initUsersAndCommitters();
        return getAllPeople();
    }

    // Sub-objects should return either the users or all people.
    abstract List<PersonDO> getAllPeople();

    // Initialize the user and committer lists.
    abstract void initUsersAndCommitters() throws DbException;

    public void completeUserData(List<PersonDO> people) throws Exception {
        // Clearing first keeps entries from an earlier call out of this run; when people is empty
        // the map stays empty and the review step then receives no usernames.
        users.clear();
        if (!people.isEmpty()) {
            updateUsersAndCommitters(people);
        }

        // add commits to people
        this.addCommitsToPeople();

        // Only this step is optional; the line-of-code step may run the per-repository bucket
        // queries in getLocDataForCommittersByRep.
        if (addLocToPeople)
            this.addLocToPeople();

        this.addReviewCountToPeople(users);
    }

    protected abstract void updateUsersAndCommitters(List<PersonDO> people);

    Map<String, Object2IntMap<String>> getLocDataForCommittersByRep()
            throws RepositoryHandle.StateException, DbException {
        // A null branch leaves the query unfiltered by branch, since the overload sets a branch
        // only for a non-empty value.
        return getLocDataForCommittersByRep(null);
    }

    /**
     * Returns repository name to committer name to total lines of code. Repositories the current
     * user cannot access are skipped without a time check, and once the monitor reports the time
     * limit the loop stops and flags the search as truncated, so later repositories are absent
     * from the result.
     */
    Map<String, Object2IntMap<String>> getLocDataForCommittersByRep(final String branch)
            throws RepositoryHandle.StateException, DbException {
        Map<String, Object2IntMap<String>> rep2CommitterLoc = new HashMap<String, Object2IntMap<String>>();
        for (RepositoryHandle rep : reps) {
            if (!userManager.hasPermissionToAccess(currentUser, rep)) continue;
            if (monitor.isTimeExceeded()) {
                monitor.setSearchTruncated(true);
                break;
            }

            final Object2IntMap<String> repCommitterLoc = new Object2IntOpenHashMap<String>();
            // Put in before any query, so a stopped repository or one with author LOC disabled
            // still appears, with an empty inner map.
            rep2CommitterLoc.put(rep.getName(), repCommitterLoc);

            if (rep.isRunning() && rep.getCfg().isAuthorLocEnabled()) {
                // get the statistics list for that repository
                rep.withEngine(new Function<RepositoryEngine, Void>() {
                    public Void apply(RepositoryEngine engine) {
                        BucketGraph bucketGraph = engine.getBucketGraph();
                        ParameterSetQuery params = new ParameterSetQuery();
                        params.setBreakdown(BreakdownOption.AUTHOR);

                        // Results are broken down by author within the subclass path; a null or
                        // empty branch leaves the branch unset.
                        params.setPath(getPath());
                        if (!Strings.isNullOrEmpty(branch)) {
                            params.setBranch(branch);
                        }

                        BucketDataCollectionTotalled buckets = bucketGraph.getBuckets(params);
                        for (Map.Entry<String, BucketDataTotalled> e : buckets.entrySet()) {
                            String name = e.getKey();
                            // Each bucket key is an author name and its value that author's total.
                            // For example, buckets alice=120 and bob=30 give the inner map
                            // {alice=120, bob=30}.
                            repCommitterLoc.put(name, e.getValue().getTotalLoc());
                        }
                        return null;
                    }
                });
            }
        }
        return rep2CommitterLoc;
    }

    /**
     * Returns a set of <b>names of Committer objects</b> which do not
     * have a user object mapped to them.
     */
    protected abstract Set<String> getUnmappedCommitters();

    /**
     * for users or all people
     */
    abstract void addCommitsToPeople() throws DbException;

    abstract void addLocToPeople() throws RepositoryHandle.StateException, DbException;

    /**
     * for users or all people
     */
    void addReviewCountToPeople(Map<String, UserData> userDataByUserName) throws DbException {
        Timer timer = new Timer(getClass().getName() + ".addReviewCountToPeople");

        // Counts are filled only in Crucible mode and only for a Crucible-enabled current user, or
        // for the anonymous principal (an identity comparison) when anonymous access is allowed.
        // Otherwise numReviews is left untouched.
        if (AppConfig.isCrucible()
                && (userManager.isCrucibleEnabled(currentUser.getUserName())
                || ((currentUser == Principal.Anonymous.ANON) && AppConfig.getsConfig().isCruAnonAccessAllowed()))) {
            // Maps each normalized name back to the original name. If two usernames normalize to
            // the same key, the later one wins here, but both still get the shared count below.
            Map<String, String> userNamesByNormalizedUserNames = Maps.newHashMap();
            for (String username : userDataByUserName.keySet()) {
                userNamesByNormalizedUserNames.put(UserManager.USERNAME_NORMALIZATION.apply(username), username);
            }

            Object2LongMap<String> reviewCountByUserNormalized =
                    reviewManager.getReviewCountForUsers(getPath(), getRepositoryName(), userNamesByNormalizedUserNames.keySet());

            for (Map.Entry<String, UserData> entry : userDataByUserName.entrySet()) {
                String username = entry.getKey();
                UserData userData = entry.getValue();
                if (userData != null) {
                    // The lookup uses the normalized name, so a user with no reviews gets the
                    // result map's default return value. Entries whose UserData is null are
                    // skipped.
                    userData.setNumReviews(reviewCountByUserNormalized.get(UserManager.USERNAME_NORMALIZATION.apply(username)));
                }
            }
        }

        // Reached whether or not the review step ran, but not when the query throws.
        timer.end();
    }

    abstract Path getPath();

    abstract String getRepositoryName();

    public UserManager getUserManager() {
        return userManager;
    }

    public Principal getCurrentUser() {
        return currentUser;
    }

    public List<RepositoryHandle> getReps() {
        return reps;
    }

    public ActivitySearchMonitor getMonitor() {
        return monitor;
    }

    /**
     * Returns the live map, so callers see and can change the same entries that the steps fill.
     */
    public HashMap<String, UserData> getUsers() {
        return users;
    }

    public CommitterUserMappingManager getCommitterUserMappingManager() {
        return committerMappingManager;
    }

    public LuceneConnection<CrossRepLuceneIndexes> getCrossRepLuceneConnection()
    {
        // Uses the index captured at construction, not a fresh config lookup.
        return crossRepLuceneIndex.getConnection();
    }
}
