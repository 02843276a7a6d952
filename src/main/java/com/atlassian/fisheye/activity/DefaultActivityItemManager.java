/*
 * Gathers the items of an activity stream from two sources and merges them. The first source is
 * the changesets of each repository the search covers, read from that repository's
 * cross-repository index. The second is the review events the activity item data service lists,
 * filtered here in memory. A repository that fails is logged and its exception returned with the
 * results, and the search goes on with the next one. A monitor whose time runs out stops the
 * repository loop and marks the result truncated. The merged list is then ordered by the search
 * direction and cut to maxItems.
 */
package com.atlassian.fisheye.activity;

import com.atlassian.fecru.activityitem.ActivityItemData;
import com.atlassian.fecru.activityitem.ActivityItemDataService;
import com.atlassian.fecru.activityitem.ActivityItemSearchCriteria;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.search.SearchSortOrder;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.UserActionManager;
import com.evbevex.crucible.model.managers.impl.DefaultReviewManager;
import com.evbevex.crucible.tags.ProjectUtil;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.csindex.ChangesetStatsCalculator;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.web.ChangeSetHolder;
import com.evbevex.fisheye.web.WaybackSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * Finds the items of an activity stream among what the program holds: the changesets of the
 * repositories the user may see, from their cross-repository index, and the events of reviews.
 * The activity item manager asked for by type.
 */
@Component("defaultActivityItemManager")
@Primary
public class DefaultActivityItemManager implements ActivityItemManager {
    /**
     * Collaborators injected by the container. Every method here assumes they are set.
     */
    @Resource
    private RepositoryManager repositoryManager;
    @Resource
    private UserManager userManager;
    @Resource
    private CommitterUserMappingManager committerUserMappingManager;
    @Resource
    private ActivityItemDataService activityItemDataService;
    @Resource
    private PermissionManager permissionManager;

    /**
     * Each repository adds at most maxItems changesets, so before sortAndTrim the list can hold up
     * to maxItems for each repository plus every matching review event.
     */
    public ActivityItemList findActivityItems(ActivityItemSearchParams params, Principal user, ActivitySearchMonitor monitor) {
        final List<ActivityItem> items = new ArrayList<ActivityItem>();
        final List<Exception> exceptions = new ArrayList<Exception>();
        if (params.isIncludeFisheye()) {
            for (String rep : repositories(params)) {
                // Checked before each repository, so repositories already searched keep their
                // items and the remaining ones are skipped.
                if (monitor != null && monitor.isTimeExceeded()) {
                    monitor.setSearchTruncated(true);
                    break;
                }
                try {
                    addChangesets(items, rep, params, user);
                } catch (DbException | RepositoryHandle.StateException e) {
                    Logs.APP_LOG.debug("Unable to search the activity of " + rep, e);
                    exceptions.add(e);
                }
            }
        }
        // Review events are added only for searches not limited to changesets or to one repository
        // by filter.
        if (params.isIncludeCrucible() && !params.isFESpecific() && params.getRepFilter() == null) {
            addReviewEvents(items, params, user);
        }
        sortAndTrim(items, params);
        return new ActivityItemList(items, exceptions, Collections.emptyMap());
    }

    /** Orders newest first towards the past, oldest first towards the future, and keeps maxItems. */
    static void sortAndTrim(List<ActivityItem> items, ActivityItemSearchParams params) {
        // Every item must be a BaseActivityItem, or the cast fails.
        Collections.sort(items, (a, b) -> ((BaseActivityItem) a).compareTo(b));
        if (params.getSearchDirection() == SearchSortOrder.TOWARDS_FUTURE) {
            Collections.reverse(items);
        }
        if (items.size() > params.getMaxItems()) {
            // The list is cut after ordering, so the items kept are the first maxItems in the
            // chosen direction. For example, 5 items with maxItems 2 lose indices 2 to 4.
            items.subList(params.getMaxItems(), items.size()).clear();
        }
    }

    /** The repositories the search covers: the one asked for, a project's, or all. */
    private Collection<String> repositories(ActivityItemSearchParams params) {
        // The first setting that is present decides the scope, in this order: a single changeset's
        // repository, the repository filter, the cross-repository constraint's repositories, the
        // project's repositories, and then every repository handle.
        if (params.getChangeset() != null) {
            return Collections.singletonList(params.getChangeset().getRepName());
        }
        if (params.getRepFilter() != null) {
            return Collections.singletonList(params.getRepFilter());
        }
        if (params.getCrossRepositoryConstraint() != null) {
            return params.getCrossRepositoryConstraint().getReps();
        }
        if (params.getProjectKey() != null) {
            return ProjectUtil.generateRepositoryConstraint(params.getProjectKey()).getReps();
        }
        // The LinkedHashSet keeps the manager's handle order and drops repeated names.
        final Set<String> names = new LinkedHashSet<String>();
        for (RepositoryHandle handle : repositoryManager.getHandles()) {
            names.add(handle.getName());
        }
        return names;
    }

    /**
     * Returns null for a repository that is unknown, not running, or not accessible to the user.
     * The caller treats null as nothing to add.
     */
    private RepositoryHandle visibleRunning(String rep, Principal user) {
        final RepositoryHandle handle = repositoryManager.getRepository(rep);
        return handle == null || !handle.isRunning() || !userManager.hasPermissionToAccess(user, handle) ? null : handle;
    }

    /**
     * The search narrowed to one repository: the committers of the user asked for, the committers
     * and path the cross-repository constraint names there; null when it can match nothing.
     */
    private ActivityItemSearchParams paramsForRepository(String rep, ActivityItemSearchParams params) throws DbException {
        final ActivityItemSearchParams.Builder builder = ActivityItemSearchParams.Builder.fromParams(params).repository(rep);
        if (params.getUser() != null) {
            // a user's commits are those of the committer names that map to them in this repository
            final FecruUser target = userManager.getUser(params.getUser());
            // An unknown user yields no committers, so the method returns null and the repository
            // adds nothing.
            final Collection<String> committers = target == null ? Collections.<String>emptyList()
                    : committerUserMappingManager.getAllCommittersForUser(target).get(rep);
            if (committers.isEmpty()) {
                return null;
            }
            builder.anyCommitters(committers, rep);
        }
        final RepositoryConstraints constraints = params.getCrossRepositoryConstraint();
        final RepositoryConstraints.RepositoryConstraint constraint = constraints == null ? null : constraints.getConstraintsForRep(rep);
        if (constraint != null) {
            builder.anyCommitters(constraint.getCommitters(), rep);
            // A constraint's path is used only when the constraint limits the repository and the
            // search gives no paths of its own. Only the first path of the constraint is taken.
            if (!constraint.isWholeRepository() && params.getPaths().isEmpty() && !constraint.getPaths().isEmpty()) {
                builder.path(rep, constraint.getPaths().iterator().next());
            }
        }
        return builder.build();
    }

    private void addChangesets(List<ActivityItem> items, String rep, ActivityItemSearchParams params, Principal user)
            throws DbException, RepositoryHandle.StateException {
        final RepositoryHandle handle = visibleRunning(rep, user);
        final ActivityItemSearchParams repParams = handle == null ? null : paramsForRepository(rep, params);
        if (repParams == null) {
            return;
        }
        final RepositoryEngine engine = handle.acquireEngine();
        final RevisionCache<?> cache = engine.getRevisionCache();
        // The context's path is the single search path when exactly one is given, and the
        // repository root otherwise.
        final ChangeSetHolder.Context context = new ChangeSetHolder.Context(new WaybackSpec(), cache.isCaseSensitive(), 5,
                params.getPaths().size() == 1 ? params.getPaths().get(0) : Path.ROOT, rep, cache.getRepositoryType(), cache.getDefaultBranch());
        // Maps index keys to changeset dates in milliseconds. The second part of each split key is
        // the changeset id.
        final Map<String, Long> found = new ChangesetStatsCalculator(repParams).findChangesetDates(engine.getCrossRepLuceneConnection());
        final List<Map.Entry<String, Long>> ordered = new ArrayList<Map.Entry<String, Long>>(found.entrySet());
        final boolean toFuture = params.getSearchDirection() == SearchSortOrder.TOWARDS_FUTURE;
        // Dates ascend towards the future and descend towards the past, so the per-repository cap
        // keeps the changesets nearest the starting point.
        ordered.sort((a, b) -> toFuture ? Long.compare(a.getValue(), b.getValue()) : Long.compare(b.getValue(), a.getValue()));
        int taken = 0;
        for (Map.Entry<String, Long> e : ordered) {
            // The counter grows only for changesets actually added. Ids skipped by the changeset
            // filter or missing from the cache don't use up the cap.
            if (taken >= params.getMaxItems()) {
                break;
            }
            final String csid = ChangesetStatsCalculator.splitKey(e.getKey())[1];
            // When one changeset is asked for, every other id found is skipped.
            if (params.getChangeset() != null && !params.getChangeset().getCsid().equals(csid)) {
                continue;
            }
            final ChangeSet cs = cache.getChangeSet(csid);
            if (cs != null) {
                items.add(new ChangeSetHolder(cs, context, handle.getCfg().isSupportsBranchFilter(), committerUserMappingManager));
                taken++;
            }
        }
    }

    private void addReviewEvents(List<ActivityItem> items, ActivityItemSearchParams params, Principal user) {
        // Caches each review's permission result by perma id, so each review is loaded and checked
        // once however many events it has.
        final Map<String, Boolean> visible = new HashMap<String, Boolean>();
        // The criteria pass no filter, so every stored event is listed. Date, user and project
        // filtering happen below.
        for (ActivityItemData data : activityItemDataService.listIterable(ActivityItemSearchCriteria.create(null))) {
            final Date date = data.getDate();
            if (date == null || !params.isInDateRange(date)) {
                continue;
            }
            // Both names are normalized before comparing. An event with no username never matches
            // a user filter.
            if (params.getUser() != null && !UserManager.USERNAME_NORMALIZATION.apply(params.getUser()).equals(
                    data.getUsername() == null ? null : UserManager.USERNAME_NORMALIZATION.apply(data.getUsername()))) {
                continue;
            }
            // Matches by perma id prefix. For example, project key CR accepts CR-12 but not CRX-3,
            // and an event with no perma id is skipped.
            if (params.getProjectKey() != null && (data.getReviewPermaId() == null
                    || !data.getReviewPermaId().startsWith(params.getProjectKey() + "-"))) {
                continue;
            }
            // a review's events share one permission check
            if (!visible.computeIfAbsent(data.getReviewPermaId(), permaId -> {
                final Review review = DefaultReviewManager.get().getReviewByPermaId(permaId);
                return permissionManager.canPrincipalDoAction(review.getProject().getPermissionScheme(), user, null, UserActionManager.ACTION_VIEW, review);
            })) {
                continue;
            }
            items.add(new ReviewActivityItem(data));
        }
    }
}
