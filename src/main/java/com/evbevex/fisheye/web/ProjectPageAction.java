/*
 * Builds the project page. validate looks up the project from projectKey. It drops the project
 * when the key is unknown or when a logged-in user may not view it. execute then returns 404 or
 * "login" as needed, records the visit, and keeps only the content roots in permitted
 * repositories. It then sums line-count and commit statistics over every permitted repository and
 * path that the project's constraints name. The RSS and activityAjax request parameters switch the
 * result to views backed by an activity stream handler. That handler is built lazily and only
 * once.
 */
package com.evbevex.fisheye.web;

import com.atlassian.crucible.spi.services.GlobalPermissionService;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserProfile;
import com.atlassian.fecru.user.UserProfileManager;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.ActivityStreamHandler;
import com.atlassian.fisheye.activity.RepositoryConstraints;
import com.atlassian.fisheye.bucket.BucketData;
import com.atlassian.fisheye.bucket.BucketDataCollectionTotalled;
import com.atlassian.fisheye.bucket.BucketDataElementTotalled;
import com.atlassian.fisheye.bucket.BucketDataTotalled;
import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.atlassian.fisheye.bucket.PeriodUnit;
import com.atlassian.fisheye.user.RecentlyVisitedManager;
import com.atlassian.fisheye.user.model.RecentlyVisitedItem;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.crucible.tags.ProjectUtil;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.csindex.ChangesetStatsCalculator;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.model.ContentRoot;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.web.util.RepositoryUtil;
import com.google.common.base.Strings;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.webwork.interceptor.ServletResponseAware;
import com.opensymphony.xwork.ActionSupport;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Action for the project page
 */
public class ProjectPageAction extends ActionSupport implements ServletResponseAware, ServletRequestAware {
	@Resource
	private ProjectManager manager;
	@Resource
	private UserManager userManager;
	@Resource
	private RepositoryManager repositoryManager;
	@Resource
	private UserProfileManager userProfileManager;
	@Resource
	private PermissionManager permissionManager;
	@Resource
	private CommitterUserMappingManager committerUserMappingManager;
	@Resource
	private GlobalPermissionService globalPermissionService;

	/**
	 * Taken from global config when the action is created; used to count commits through its
	 * Lucene connection.
	 */
	private CrossRepLuceneIndex crossRepLuceneIndex = AppConfig.getsConfig().getCrossRepLuceneIndex();

	private Project project;
	private int loc;
	private String projectKey;
	private Set<ContentRoot> paths;
	private HttpServletResponse response;
	private HttpServletRequest request;
	private ActivityStreamHandler activityHandler;
	private String view = "all";

	private RepositoryHandle defaultRep = null;
	private int commitsThisWeek = 0;
	private int totalCommits = 0;
	private int locThisWeek = 0;
	/**
	 * Starts at the epoch and is only ever moved later. It stays at the epoch when no running
	 * repository returns a latest revision.
	 */
	private Date lastCommit = new Date(0);
	/**
	 * Being a set, it holds each status once even when a repository appears as both the default
	 * and a constrained repository.
	 */
	private Set<RepositoryStatus> slurpWarningReps = new HashSet<RepositoryStatus>();
	/**
	 * Becomes true as soon as any permitted repository is running with LOC enabled; nothing sets
	 * it back to false.
	 */
	private Boolean locEnabled = false;

	@Override
	public void validate() {
		// A null or unknown key leaves project null, which execute turns into a 404.
		if (projectKey != null) {
			project = manager.getProjectByKey(projectKey);
			if (project == null) {
				Logs.APP_LOG.debug("could not find " + projectKey);
				projectKey = null;
				return;
			}
			UserLogin userLogin = userManager.getCurrentUser(request);
			if (!canUserViewProject(userLogin)) {
				// An anonymous user who can't view keeps the project set, so execute can send them
				// to login. A logged-in user loses it and gets the 404 instead.
				if (userLogin != null) {
					Logs.APP_LOG.debug("permission denied for " + projectKey);
					projectKey = null;
					project = null;
					return;
				}
			}
		}
	}

	private boolean canUserViewProject(UserLogin userLogin) {
		return permissionManager.isProjectVisible(userLogin, project);
	}

	@RequireSecurityToken(false)
	@Override
	public String execute() throws Exception {
		if (projectKey == null || project == null) {
			ServletUtils.send404(request, response, "No such project");
			return "none";
		}

		UserLogin userLogin = userManager.getCurrentUser(request);
		// A logged-in user without access was already cleared in validate, so only anonymous users
		// reach the login result here.
		if (!canUserViewProject(userLogin) && userLogin == null) {
			return "login";
		}

		updateRecentProjects();

		// With a Crucible-only license the page lists no content roots.
		if (!AppConfig.getsConfig().getLicense().isCrucibleOnly()) {
			paths = filterOnPermission(project.getContentRoots());
		} else {
			paths = Collections.emptySet();
		}
		collectAllStats();
		String result = super.execute();
		// ActionSupport.execute returns "success". If both RSS and activityAjax are "true", RSS
		// wins.
		if ("success".equals(result) && "true".equals(request.getParameter("RSS"))) {
			// this is a request for the activity stream

			request.setAttribute("activityStreamRSS", getActivityHandler());
			return "success-rss";
		} else if ("success".equals(result) && "true".equals(request.getParameter("activityAjax"))) {
			// this is a request for the activity stream (called by AJAX)

			getActivityHandler();
			return "activity-ajax";
		}

		return result;
	}

	private void updateRecentProjects() {
		FecruUser user = userManager.getUserFor(getCurrentUser());
		if (user != null) {
			RecentlyVisitedManager recentlyVisitedManager = SpringContext.getComponentByClass(RecentlyVisitedManager.class);
			recentlyVisitedManager.addItemToHistory(RecentlyVisitedItem.Type.PROJECT, user, project.getProjKey());
		}
	}

	private Set<ContentRoot> filterOnPermission(Set<ContentRoot> contentRoots) {
		// Drops content roots that have no repository handle, and those whose repository the
		// current user may not access.
		Set<ContentRoot> filtered = new HashSet<ContentRoot>(contentRoots.size());
		for (ContentRoot contentRoot : contentRoots) {
			RepositoryHandle repHandle = contentRoot.getRepHandle();
			if (repHandle == null) {
				// dont add
			} else if (RepositoryUtil.hasPermission(getCurrentUser(), repHandle)) {
				filtered.add(contentRoot);
			}
		}
		return filtered;
	}

	private void accumulateStats(BucketDataCollectionTotalled data, TimeZone tz) {
		// Locals shadow the fields and are added to them at the end, so each call adds to totals
		// from earlier paths and repositories.
		int loc = 0;
		int locThisWeek = 0;
		BucketData lastBucket = data.getLast();
		if (lastBucket != null) {
			// Buckets are compared as indices: if today's DAY bucket is 100, oneWeekAgo is 93.
			// Only buckets 94 to 100 then count toward locThisWeek, while loc sums every bucket of
			// every series.
			int oneWeekAgo = PeriodUnit.DAY.dateToBucket(System.currentTimeMillis(), tz) - 7;
			for (Map.Entry<String, BucketDataTotalled> entry : data.entrySet()) {
				for (Int2ObjectMap.Entry<BucketDataElementTotalled> e : entry.getValue().getData().int2ObjectEntrySet()) {
					BucketDataElementTotalled bde = e.getValue();
					int bucket = e.getIntKey();
					if (bucket > oneWeekAgo) {
						locThisWeek += bde.getLinecountChange();
					}
					loc += bde.getLinecountChange();
				}
			}
		}
		this.loc += loc;
		this.locThisWeek += locThisWeek;
	}

	private void collectAllStats() throws RepositoryHandle.StateException, DbException {
		// Resets only loc; the other counters start from their field initializers.
		clearAll();

		final String defaultRepositoryName = project.getDefaultRepositoryNameIfFisheyeRepository();
		// The default repository is set only when it is named, exists and is permitted. Its
		// statistics come only from the constraint loop below.
		if (!Strings.isNullOrEmpty(defaultRepositoryName)) {
			final RepositoryHandle defaultRepHandle = repositoryManager.getRepository(defaultRepositoryName);
			if (defaultRepHandle != null && RepositoryUtil.hasPermission(getCurrentUser(), defaultRepHandle)) {
				defaultRep = defaultRepHandle;
				slurpWarningReps.add(defaultRep.getStatus());
			}
		}


        RepositoryConstraints repositoryConstraints = ProjectUtil.generateRepositoryConstraint(project);


		// Repositories that don't exist or that the user may not access are skipped entirely.
		for (String rep : repositoryConstraints.getReps()) {
			final RepositoryHandle repHandle = repositoryManager.getRepository(rep);
			if (repHandle != null && RepositoryUtil.hasPermission(getCurrentUser(), repHandle)) {
				slurpWarningReps.add(repHandle.getStatus());
				// A whole-repository constraint counts once from the root; otherwise each
				// constrained path adds its own line and commit totals.
				if (repositoryConstraints.isIncludeWholeRepository(rep)) {
					getStatsForPath(Path.ROOT, repHandle);
					accumulateChangesetStats(repHandle, Path.ROOT, AppConfig.getUserTimeZone(request));
				} else {
					for (Path path : repositoryConstraints.getConstraintsForRep(rep).getPaths()) {
						getStatsForPath(path, repHandle);
						accumulateChangesetStats(repHandle, path, AppConfig.getUserTimeZone(request));	
					}
				}
				if (repHandle.isRunning() && repHandle.getCfg().isLocEnabled()) {
					locEnabled = true;
				}
			}
		}
	}

	/**
	 * Failures are logged at debug level and this path adds nothing, while other paths and
	 * repositories are still counted.
	 */
	private void getStatsForPath(Path path, RepositoryHandle repHandle) {
		try {
			BucketGraph bucketGraph = repHandle.acquireEngine().getBucketGraph();
			ParameterSetQuery queryParams = new ParameterSetQuery();
			queryParams.setPath(path);

			BucketDataCollectionTotalled repData = bucketGraph.getBuckets(queryParams);
			// An empty bucket collection is skipped rather than passed to accumulateStats.
			if (repData.collectionCount() > 0) {
				accumulateStats(repData, bucketGraph.getTimeZone());
			}
		} catch (DbException e) {
			Logs.APP_LOG.debug("DbException", e);
		} catch (RepositoryHandle.StateException e) {
			Logs.APP_LOG.debug("Repository State Exception", e);
		}
	}

	public Set<ContentRoot> getPaths() {
		return paths;
	}

	public void setPaths(Set<ContentRoot> paths) {
		this.paths = paths;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public int getLoc() {
		return loc;
	}

	public void setLoc(int loc) {
		this.loc = loc;
	}

	public void clearAll() {
		loc = 0;
	}

	public void setProjectKey(String projectKey) {
		// The key is stored through Project.upperCaseProjectKey before validate uses it for
		// lookup.
		this.projectKey = Project.upperCaseProjectKey(projectKey);
	}

	public String getProjectKey() {
		return projectKey;
	}

	public void setServletResponse(HttpServletResponse httpServletResponse) {
		response = httpServletResponse;
	}

	public void setServletRequest(HttpServletRequest httpServletRequest) {
		request = httpServletRequest;
	}

	public ActivityStreamHandler getActivityHandler() throws IOException, ServletException {
		// The first call builds the handler and streams the activity into the response. It uses
		// the user's changesets per page, the server timezone, the current view and this project
		// as filter. Later calls return the same handler without streaming again.
		if (activityHandler == null) {
			activityHandler = new ActivityStreamHandler(globalPermissionService,
					repositoryManager,
					null,
					null,
					null,
					false,
					false,
                    committerUserMappingManager);

			int numItems = getUserProfile().getChangesetsPerPage();
			TimeZone tz = AppConfig.getsConfig().getTimezone();
			ActivityItemSearchParams searchParams = ActivityItemSearchParams.Builder.fromParams(
					ActivityStreamHandler.constructSearchParams(request, numItems, tz, view)
			)
					.project(project)
					.build();

			activityHandler.handleActivityStream(request,
					response,
					searchParams,
					getCurrentUser(),
					numItems,
					view,
					false);
		}
		return activityHandler;
	}

	public void setActivityHandler(ActivityStreamHandler activityHandler) {
		this.activityHandler = activityHandler;
	}

	private UserProfile getUserProfile() {
		// Falls back to DEFAULT_PROFILE for anonymous users or when the profile lookup fails.
		UserProfile profile = UserProfileManager.DEFAULT_PROFILE;
		if (getCurrentUser() != null) {
			try {
				profile = userProfileManager.getProfile(getCurrentUser().getUserName());
			} catch (DbException e) {
				Logs.APP_LOG.warn("unable to get user profile for principal '" + getCurrentUser() + "'", e);
			}
		}
		return profile;
	}

	private Principal getCurrentUser() {
		return userManager.getCurrentUser(request);
	}

	public RepositoryHandle getDefaultRep() {
		return defaultRep;
	}

	public int getCommitsThisWeek() {
		return commitsThisWeek;
	}

	public int getTotalCommits() {
		return totalCommits;
	}

	public int getLocThisWeek() {
		return locThisWeek;
	}

	private void accumulateChangesetStats(RepositoryHandle handle, Path path, TimeZone tz) throws DbException, RepositoryHandle.StateException {
		// A stopped repository adds nothing to lastCommit or to either commit count.
		if (handle.isRunning()) {
			FileRevision latestFileRevision = handle.acquireEngine().getRevisionCache().getLatestFileRevision(path);
			// lastCommit only moves forward, so it ends as the newest revision date across all
			// counted paths.
			if (latestFileRevision != null && latestFileRevision.getDate() > lastCommit.getTime()) {
				lastCommit = new Date(latestFileRevision.getDate());
			}
			// Counts every changeset on this repository and path for totalCommits.
			ChangesetStatsCalculator calculator = new ChangesetStatsCalculator(handle.getName(), null, Collections.emptyList(), path);
			LuceneConnection<CrossRepLuceneIndexes> luceneConnection = crossRepLuceneIndex.getConnection();
			totalCommits += calculator.count(luceneConnection);
			// The lower bound is one week before now in the given timezone, so the second count
			// covers only changesets on this path since then.
			Calendar calendar = Calendar.getInstance(tz);
			calendar.add(Calendar.WEEK_OF_YEAR, -1);
			ActivityItemSearchParams.Builder builder = ActivityItemSearchParams.builder().minDate(calendar.getTime());
			builder
					.maxItems(1)
					.includeFisheye()
					.timeZone(tz);
			builder.path(handle.getName(), path);
			calculator = new ChangesetStatsCalculator(builder.build());
			int weekCommits = (int) calculator.count(luceneConnection);

			this.commitsThisWeek += weekCommits;
		}
	}

	public Set<RepositoryStatus> getSlurpStatuses() {
		return slurpWarningReps;
	}

	public Date getLastCommit() {
		return lastCommit;
	}

	public Boolean getLocEnabled() {
		return locEnabled;
	}
}
