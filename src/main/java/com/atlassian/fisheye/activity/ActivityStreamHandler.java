package com.atlassian.fisheye.activity;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.crucible.spi.services.GlobalPermissionService;
import com.atlassian.fecru.applinks.CredentialsRequiredMessage;
import com.atlassian.fecru.applinks.RemoteErrorMessage;
import com.atlassian.fisheye.search.SearchSortOrder;
import com.atlassian.fisheye.user.permissions.GlobalPermissionType;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.tags.ProjectUtil;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.util.DateHelper;
import com.evbevex.fisheye.web.ChangeSetHolder;
import com.evbevex.fisheye.web.FishEyePathInfo;
import com.evbevex.fisheye.web.PreferenceManager;
import com.evbevex.fisheye.web.ServletUtils;
import com.evbevex.fisheye.web.WaybackSpec;
import com.evbevex.fisheye.web.changeset.ChangeSetDirTreeData;
import com.evbevex.fisheye.web.changeset.ChangeSetPageData;
import com.evbevex.fisheye.web.parameterbeans.ChangesetJspParams;
import com.evbevex.fisheye.web.util.ParamUtils;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The purpose of this class is to encapsulate all the setup needed to display the activity stream -
 * parsing the given query params into the ActivityItemSearchParams, running the items through the Activity item manager,
 * and putting them into the request, along with the JSP parameters for presentation of the stream.
 */
public class ActivityStreamHandler
{
    private static final String EXPAND = "expand";
    public static final int MAX_ITEMS_LIMIT = 10000;
    public static final String CHANGESET_PAGE_DATA = "changesetPage";

    private final String dispatchTo;
    private final String dispatchRSSTo;
    private final String dispatchAjaxTo;
    private final boolean shouldHandleNoResults;

    private boolean shouldRenderJsp;

    private ActivityItemList itemList;
    private ActivityStreamHandlerPagingParams pagingParams;
    private ActivityStreamTabViewParams tabViewParams;
    private boolean expand;
    private ActivitySearchMonitor activitySearchMonitor;

    private final GlobalPermissionService globalPermissionService;
    private RepositoryManager repositoryManager;
    private CommitterUserMappingManager commmitterUserMappingManager;

    public ActivityStreamHandler(GlobalPermissionService globalPermissionService, RepositoryManager repositoryManager, ActivitySearchMonitor activitySearchMonitor, CommitterUserMappingManager commmitterUserMappingManager) {
        this(globalPermissionService, repositoryManager, "/WEB-INF/jsp/activitystream.jsp", "/WEB-INF/jsp/activityStreamRSS.jsp", "/WEB-INF/jsp/activitystreamAjax.jsp",
            true, true, activitySearchMonitor, commmitterUserMappingManager);
    }
    
    public ActivityStreamHandler(GlobalPermissionService globalPermissionService, RepositoryManager repositoryManager,
            String dispatchTo, String dispatchRSSTo, String dispatchAjaxTo, boolean shouldHandleNoResults, boolean shouldRenderJsp, CommitterUserMappingManager commmitterUserMappingManager)
    {
        this(globalPermissionService, repositoryManager, dispatchTo, dispatchRSSTo, dispatchAjaxTo, shouldHandleNoResults, shouldRenderJsp, new ActivitySearchMonitor(), commmitterUserMappingManager);
    }

    public ActivityStreamHandler(GlobalPermissionService globalPermissionService, RepositoryManager repositoryManager,
            String dispatchTo, String dispatchRSSTo, String dispatchAjaxTo, boolean shouldHandleNoResults, boolean shouldRenderJsp, ActivitySearchMonitor activitySearchMonitor, CommitterUserMappingManager commmitterUserMappingManager)
    {
        this.globalPermissionService = globalPermissionService;
        this.repositoryManager = repositoryManager;
        this.dispatchTo = dispatchTo;
        this.dispatchRSSTo = dispatchRSSTo;
        this.dispatchAjaxTo = dispatchAjaxTo;
        this.shouldHandleNoResults = shouldHandleNoResults;
        this.shouldRenderJsp = shouldRenderJsp;
        this.activitySearchMonitor = activitySearchMonitor;
        this.commmitterUserMappingManager = commmitterUserMappingManager;
    }

    /**
     * Calls out to the correct manager to get the activity items, and dispatches the request in to the correct presentation JSP
     * @param request
     * @param response
     * @param user
     * @param params
     * @param itemsPerPage
     * @param view
     * @param isShowIdMode
     * @throws IOException
     * @throws ServletException
     */
    public void handleActivityStream(HttpServletRequest request, HttpServletResponse response, ActivityItemSearchParams params, Principal user,
                                       int itemsPerPage, String view, boolean isShowIdMode) throws IOException, ServletException
    {

        if (user == null)
        {
            user = Principal.Anonymous.ANON;
        }

        Map<String, String[]> cleanedParams = ServletUtils.copyParameterMap(request.getParameterMap());
        // Paging and view parameters are removed so every page link sets them fresh. Leftover
        // values would clash with the ones handlePaging adds.
        stripPagingParams(cleanedParams);

        if (params.getChangeset() != null)
        {
            // A changeset request is shown on its own page and skips the stream logic entirely.
            renderSingleChangeset(request, response, params.getChangeset(), params, user, cleanedParams);
            return;
        }

        boolean toFuture = params.getSearchDirection() == SearchSortOrder.TOWARDS_FUTURE;
        ActivityItemManager activityItemManager = getActivityManager(params);
        String prevAnchor = request.getParameter("prevPageAnchor");
        String nextAnchor = request.getParameter("nextPageAnchor");
        // A maxItems of 0 skips searching altogether and yields an empty list.
        if (params.getMaxItems() == 0)
        {
            itemList = new ActivityItemList(new ArrayList());
        }
        else if (toFuture && nextAnchor != null)
        {
            //We may not want to display all items between now and the first item on the current page
            itemList = getEnoughItemsForFuture(params, activityItemManager, nextAnchor, user, params.getMaxItems(), activitySearchMonitor);
        }
        else if (prevAnchor != null)
        {
            //Anchors and just going to past
            itemList = getEnoughItemsForPast(params, activityItemManager, prevAnchor, user, params.getMaxItems(), activitySearchMonitor);
        }
        else if (nextAnchor == null && request.getParameter("maxDate") != null)
        {
            ActivityItemSearchParams.Builder paramsForward = ActivityItemSearchParams.Builder.fromParams(params);
            // This build() result is thrown away. The builder itself carries the changes, and it
            // is built again on the next line.
            paramsForward
                    .searchDirection(SearchSortOrder.TOWARDS_FUTURE)
                    .minDate(params.getMaxDate())
                    .maxDate(null).build();
            // Finds the single item just after maxDate toward the future. Its id then serves as
            // the anchor for paging back into the past.
            List<ActivityItem> previtems = getEnoughItemsForFuture(paramsForward.build(), activityItemManager, nextAnchor, user, 1, activitySearchMonitor).getItems();

            //User has clicked on earlier items, so we gotta find the anchor based on the maxDate
            if (!previtems.isEmpty())
            {
                // Uses that item as the previous-page anchor, so the page starts right after it
                // and not at a raw timestamp.
                prevAnchor = previtems.get(0).getOpaqueId();
                itemList = getEnoughItemsForPast(params, activityItemManager, prevAnchor, user, params.getMaxItems(), activitySearchMonitor);
            }
            else
            {
                itemList = activityItemManager.findActivityItems(params, user, activitySearchMonitor);
            }
        }
        else
        {
            itemList = activityItemManager.findActivityItems(params, user, activitySearchMonitor);
        }

        if (isShowIdMode && params.isRepConstrained())
        {
            String showId = request.getParameter("showid");
            if (showId == null)
            {
                showId = request.getParameter("jumptoid");
            }
            String repName = params.getRepFilter();
            RepositoryHandle repHandle = repositoryManager.getRepository(params.getRepFilter());

            boolean changeSetExists = false;
            try
            {
                RepositoryEngine engine = repHandle == null ? null : repHandle.acquireEngine();
                if (engine != null)
                    changeSetExists = engine.getRevisionCache().existsChangeSet(showId);
            }
            catch (RepositoryHandle.StateException e)
            {
                // ignore - logic below is OK with an empty changeSetExists var
            }
            catch (DbException e)
            {
                Logs.APP_LOG.error("Error checking for existence of changeset", e);
            }

            boolean showIdChangeSetPossiblyFiltered = false;
            if (changeSetExists)
            {
                // if you removed a search criteria, then how do I know if the changeset displayed is filtered by this critiera?
                // (For example: "show me the first it comes by in this repository" criteria)
                boolean hasFilter = params.isFESpecific() || !params.getChangelogExplorer().getPath().isRoot();

                List<ActivityItem> changeSetHolders = itemList.getItems();
                if (changeSetHolders.size() == 0)
                {
                    // guess it must have been filtered out.
                    showIdChangeSetPossiblyFiltered = hasFilter;
                }
                else
                {
                    // Results toward the past are newest first, and the shown changeset is
                    // expected at the head. Toward the future, it is expected at the tail.
                    int expectedIndex = params.getSearchDirection() == SearchSortOrder.TOWARDS_PAST ? 0 : changeSetHolders.size() - 1;
                    ChangeSetHolder changeSetHolder = (ChangeSetHolder) changeSetHolders.get(expectedIndex);
                    // Uses a prefix match because showid may be a shortened changeset id.
                    showIdChangeSetPossiblyFiltered = hasFilter && !changeSetHolder.getChangeset().getId().startsWith(showId);
                }
            }

            request.setAttribute("showChangeSetParams",
                    new ActivityStreamShowChangeSetParams(repName, showId, changeSetExists,
                            repHandle != null && !repHandle.getStatus().isInitialCrucibleIndexingComplete(),
                            showIdChangeSetPossiblyFiltered));
        }

        boolean timedOut = activitySearchMonitor.isSearchTruncated();
        List<Exception> exceptions = itemList.getExceptions();
        for (Exception e : exceptions)
            Logs.APP_LOG.warn("Exception encountered while retrieving activity items: ", e);
        
        List<CredentialsRequiredMessage> credentialsMessages = new ArrayList<CredentialsRequiredMessage>();
        List<RemoteErrorMessage> remoteMessages = new ArrayList<RemoteErrorMessage>();
        for (Map.Entry<ApplicationLink, Exception> entry : itemList.getApplinkExceptions().entrySet())
        {
            Exception e = entry.getValue();
            if (e instanceof CredentialsRequiredException)
            {
                CredentialsRequiredMessage msg = new CredentialsRequiredMessage(entry.getKey(),
                    e.getMessage(), ((CredentialsRequiredException)e).getAuthorisationURI());
                credentialsMessages.add(msg);
            }
            else
            {
                RemoteErrorMessage msg = new RemoteErrorMessage(entry.getKey(), e.getMessage());
                remoteMessages.add(msg);
                Logs.APP_LOG.warn("Exception encountered while retrieving activity items: ", e);
            }
        }
        request.setAttribute("credentialsRequired", credentialsMessages);
        request.setAttribute("remoteErrors", remoteMessages);
        

        expand = PreferenceManager.getPreferences(request).isAlwaysExpandChangesets();
        request.setAttribute("activityItems", itemList.getItems());
        request.setAttribute(EXPAND, expand);

        // handleNoResults always returns true, so an empty result always ends here, either with a
        // redirect or with its own rendering.
        if (itemList.getItems().isEmpty() && handleNoResults(request, response, toFuture, cleanedParams, view, params))
        {
            return;
        }

        if (!itemList.getItems().isEmpty())
        {
            pagingParams = handlePaging(request, itemsPerPage, itemList, cleanedParams, view, isShowIdMode);
            tabViewParams = ActivityStreamTabViewParams.create(request, itemsPerPage, view,
                params, ("true".equals(request.getParameter("RSS"))));
            putPagingParams(request, pagingParams, tabViewParams);
        }

        // tabViewParams is only set by the non-empty branch above or by handleNoResults. Both run
        // before this line whenever this line is reached.
        if (tabViewParams.isRSS())
        {
            request.setAttribute("activityStreamHandler", this);
        }

        if (shouldRenderJsp)
        {
            renderJsp(request, response);
        }

        // Puts back the truncation flag read before rendering, so later readers of the monitor see
        // the state of the search and not anything changed during rendering.
        activitySearchMonitor.setSearchTruncated(timedOut);
    }

    static ActivityItemList getEnoughItemsForFuture(ActivityItemSearchParams params, ActivityItemManager manager,
                                                String anchor, Principal user, int actualMax, ActivitySearchMonitor activitySearchMonitor)
    {
        ActivityItemSearchParams.Builder extendedParamBuilder = extendParams(params);

        List<ActivityItem> itemList;
        int lastSize = 0;
        int numSearched = 0;
        boolean sizeChanged;
        do
        {
            ActivityItemSearchParams itemSearchParams = extendedParamBuilder.build();

            // Growth is capped here. Once the tripled size passes 10000, one plain search bounded
            // by actualMax is returned without any anchor trimming.
            if (itemSearchParams.getMaxItems() > MAX_ITEMS_LIMIT)
            {
                // too many items requested: fall back to a single bounded search
                extendedParamBuilder.maxItems(Math.min(actualMax, MAX_ITEMS_LIMIT));
                return manager.findActivityItems(extendedParamBuilder.build(), user, activitySearchMonitor);
            }

            ActivityItemList items = manager.findActivityItems(itemSearchParams, user, activitySearchMonitor).reverse();
            itemList = items.getItems();

            if (itemList.isEmpty())
            {
                // oh... no items at all
                break;
            }

            sizeChanged = lastSize != itemList.size();

            // Items are oldest first after the reverse, so the anchor is looked for from the
            // newest end; entries already checked in an earlier round are skipped. numSearched
            // counts how many of the newest items were checked without hitting the anchor.
            int searchStart = itemList.size() - numSearched;
            int index;
            for (index = searchStart - 1; index >= 0; index--)
            {
                ActivityItem item = itemList.get(index);

                // Without an anchor the first item whose date differs from the requested minDate
                // acts as the boundary, so items stamped exactly at minDate are treated as already
                // shown.
                if ((anchor == null && !item.getDate().equals(params.getMinDate())) || (anchor != null && item.getOpaqueId().equals(anchor)))
                {
                    // found the anchor item; only the items before it are kept
                    break;
                }
                // Records how far the scan reached so that the next, larger search resumes from
                // the same distance from the newest end instead of rescanning.
                numSearched = itemList.size() - index;
            }

            lastSize = itemList.size();


            // keep only the items before the anchor
            if (index >= 0)
            {
                // Keeps the items older than the anchor, that is, those between the search start
                // and the anchor. If the anchor is at index 0, nothing is kept.
                itemList = itemList.subList(0, index);
            }
            else
            {
                itemList = Collections.emptyList();
            }

            // Each round triples the requested size. For example, a page of 20 asks for 23 first,
            // then 69, then 207, until the MAX_ITEMS_LIMIT check ends the loop.
            extendedParamBuilder.maxItems(3 * itemSearchParams.getMaxItems());


        } while (itemList.size() < actualMax && sizeChanged && !activitySearchMonitor.isTimeExceeded());

        if (itemList.size() > actualMax)
        {
            // Keeps the actualMax items closest to the anchor, which sit at the end of the list.
            itemList = itemList.subList(itemList.size() - actualMax, itemList.size());
        }

        return new ActivityItemList(itemList);
    }

    private static ActivityItemSearchParams.Builder extendParams(ActivityItemSearchParams params)
    {
        ActivityItemSearchParams.Builder extendedParamBuilder = ActivityItemSearchParams.Builder.fromParams(params);
        // Asks for 15% more than a page so the anchor and the items around it are likely to fit in
        // the first search. For example, 20 becomes ceil(23.0) = 23.
        int extendedMaxItems = (int) Math.ceil((params.getMaxItems() * 1.15));
        extendedParamBuilder.maxItems(extendedMaxItems);
        return extendedParamBuilder;
    }

    static ActivityItemList getEnoughItemsForPast(ActivityItemSearchParams params, ActivityItemManager manager,
                                        String anchor, Principal user, int actualMax, ActivitySearchMonitor activitySearchMonitor)
    {
        ActivityItemSearchParams.Builder extendedParamBuilder = extendParams(params);

        List<ActivityItem> itemList;
        int lastSize = 0;
        boolean sizeChanged;
        int searchStart = 0;
        do
        {
            ActivityItemSearchParams itemSearchParams = extendedParamBuilder.build();
            if (itemSearchParams.getMaxItems() > MAX_ITEMS_LIMIT)
            {
                // too many items requested: fall back to a single bounded search
                extendedParamBuilder.maxItems(Math.min(actualMax, MAX_ITEMS_LIMIT));
                return manager.findActivityItems(extendedParamBuilder.build(), user, activitySearchMonitor);
            }
            ActivityItemList items = manager.findActivityItems(itemSearchParams, user, activitySearchMonitor);
            itemList = items.getItems();

            if (itemList.isEmpty())
            {
                // oh... no items at all
                break;
            }

            sizeChanged = lastSize != itemList.size();

            //Find the date of the last item which was included in the previous search. Same items would have fetched again
            //so we use the anchor to restrict the search to things which we did not previously pick up.
            int index;
            // Results run newest first, so the anchor is looked for from the front. searchStart
            // skips the positions already checked in earlier rounds.
            for (index = searchStart; index < itemList.size(); index++)
            {
                ActivityItem item = itemList.get(index);

                if ((anchor == null && !item.getDate().equals(params.getMinDate())) || (anchor != null && item.getOpaqueId().equals(anchor)))
                {
                    //This item is the last item from the previous page, so assume that the following items will be more recent.
                    break;
                }
                // Advances the resume point past each item that is not the anchor, so a larger
                // search only checks positions it has not seen before.
                searchStart = index + 1;
            }

            lastSize = itemList.size();

            if (index < itemList.size())
            {
                // Keeps only the items after the anchor, which are the next page toward the past.
                // The anchor itself is dropped.
                itemList = itemList.subList(index + 1, itemList.size());
            }
            // Without the anchor among them (it lies past maxDate, as the item found just after a
            // maxDate does) every item found is older than the anchor, and all are kept.

            extendedParamBuilder.maxItems(3 * itemSearchParams.getMaxItems());

        } while (itemList.size() < actualMax && sizeChanged && !activitySearchMonitor.isTimeExceeded());

        if(itemList.size() > actualMax)
        {
            // Trims from the front so the items nearest the anchor are kept.
            itemList = itemList.subList(0, actualMax);
        }

        return new ActivityItemList(itemList);
    }


    private ActivityItemManager getActivityManager(ActivityItemSearchParams params)
    {
        return SpringContext.getComponent(ActivityItemManager.class, params.isDownStream() ? "starDownStreamActivityItemManager" : "defaultActivityItemManager");
    }

    /**
     * Takes the raw query params from the request and transforms them in to an {@link ActivityItemSearchParams} object
     * that we can use to request an activity from the ActivityItemManager
     *
     * @param request the request
     * @param itemsPerPage The maximum number of items allowed per page
     * @param tz the current timezone (used in building the ActivityStreamParams to use)
     * @param view the current tab we're on: all, fe, cru or jira
     * @return activity item search
     */
    public static ActivityItemSearchParams constructGeneralSearchParams(HttpServletRequest request, int itemsPerPage, TimeZone tz, String view)
    {
        ActivityItemSearchParams.Builder paramBuilder = new ActivityItemSearchParams.Builder();

        if ((view == null) || (view.equals("all")))
        {
            paramBuilder.includeFisheye().includeCrucible();
            if (FishEyeSysProps.JIRA_ACTIVITY_ENABLED)
            {
                paramBuilder.includeExternals();
            }
        }
        else if (view.equals("fe"))
        {
            paramBuilder.includeFisheye();
        }
        else if (view.equals("cru"))
        {
            paramBuilder.includeCrucible();
        }
        else if (FishEyeSysProps.JIRA_ACTIVITY_ENABLED && view.equals("jira"))
        {
            paramBuilder.includeExternals();
        }
        else
        {
            Logs.APP_LOG.debug("Activity stream accessed with Jira activity cookie, but Jira activity is disabled globally. Defaulting to Commits and Review activity");
            paramBuilder.includeFisheye().includeCrucible();
        }


        String searchDirectionName = request.getParameter("direction");

        if (request.getParameter("star") != null)
        {
            paramBuilder.downstream();
        }

        if ("future".equals(searchDirectionName))
        {
            paramBuilder.searchDirection(SearchSortOrder.TOWARDS_FUTURE);
        }
        else
        {
            paramBuilder.searchDirection(SearchSortOrder.TOWARDS_PAST);
        }
        Long minDate = ServletUtils.parseLongFromRequest("minDate", request);

        //Only one of min or max date is set; minDate takes precedence
        if (minDate != null)
        {
            paramBuilder.minDate(new Date(minDate));
        }
        else
        {
            Long maxDate = ServletUtils.parseLongFromRequest("maxDate", request);
            if (maxDate != null)
            {
                paramBuilder.maxDate(new Date(maxDate));
            }
        }

        paramBuilder.timeZone(tz);
        paramBuilder.maxItems(itemsPerPage);

        return paramBuilder.build();
    }

    /**
     * Constructs search params from the request, adding the path, user, committer, project and changeset
     * constraints given in it.
     */
    public static ActivityItemSearchParams constructSearchParams(HttpServletRequest request, int itemsPerPage, TimeZone tz, String view)
    {
        ActivityItemSearchParams.Builder paramBuilder = ActivityItemSearchParams.Builder.fromParams(constructGeneralSearchParams(request, itemsPerPage, tz, view));

        FishEyePathInfo pi = new FishEyePathInfo(request);
        String repname = request.getParameter("repname");
        if (repname == null)
        {
            repname = pi.getRepname();
        }

        String p = request.getParameter("p");


        if (pi.isEmpty())
        {
            if (p != null && !Strings.isNullOrEmpty(repname))
            {
                paramBuilder.path(repname, new Path(p));
            }
        }
        else
        {
            paramBuilder.path(pi.getRepname(), pi.getLocalPath());
        }

        if (PreferenceManager.getPreferences(request).isIncludeUserOnHome())
        {
            paramBuilder.includeUserInDownStream();
        }

        String userName = request.getParameter("username");
        if (!Strings.isNullOrEmpty(userName))
        {
            paramBuilder.user(userName);
        }

        String committer = request.getParameter("committer");
        if (!Strings.isNullOrEmpty(committer) && !Strings.isNullOrEmpty(repname))
        {
            paramBuilder.anyCommitter(repname, committer);
        }

        String projectKey = request.getParameter("project");
        if (!Strings.isNullOrEmpty(projectKey))
        {
            paramBuilder.crossRepositoryConstraint(ProjectUtil.generateRepositoryConstraint(projectKey));
        }

        String csid = request.getParameter("cs");
        if (!Strings.isNullOrEmpty(csid))
        {
            // Accepts the form //repo/csid. Splitting on "/" gives "", "", repo and csid, so
            // indexes 2 and 3 hold the repository and the id.
            if (csid.matches("//[^/]+/[^/]+"))
            {
                String[] s = csid.split("/");
                paramBuilder.changeset(s[2], s[3]);
            }
            else if (!Strings.isNullOrEmpty(repname))
            {
                // A bare changeset id is only used when a repository is known. Otherwise it is
                // ignored.
                paramBuilder.changeset(repname, csid);
            }
        }

        return fromCommandString(paramBuilder, pi);
    }

    public static ActivityItemSearchParams fromCommandString(ActivityItemSearchParams.Builder paramBuilder, FishEyePathInfo pi)
    {
        ActivityItemSearchParams current = paramBuilder.build();
        WaybackSpec wb = WaybackSpec.fromCommandString(pi.getCommandString());

        // With no command string there is no wayback spec to apply, so the params from the request
        // are used as they are.
        if (pi.getCommandString() == null)
        {
            return paramBuilder.build();
        }

        if (!current.isRepConstrained())
        {
            paramBuilder.path(pi.getRepname(), pi.getLocalPath());
        }

        if (wb != null)
        {
            paramBuilder.setWbFilter(wb);
            //Look at wb spec, and if provided override the min/maxDate, and overwrite them if they are more restrictive than what was already provided
            String startDate = wb.getStartDateStr();

            if (!Strings.isNullOrEmpty(startDate))
            {
                paramBuilder.minDateString(startDate);
                long now = System.currentTimeMillis();
                TimeZone tz = AppConfig.getsConfig().getTimezone();

                Long startTime = DateHelper.parseDate(startDate, now, tz);

                if (startTime != null && current.getMinDate() == null)
                {
                    paramBuilder.minDate(new Date(startTime));
                }
                else if (startTime != null && startTime > current.getMinDate().getTime())
                {
                    paramBuilder.minDate(new Date(startTime));
                }
            }

            String endDate = wb.getEndDateStr();
            // Falls back to the single wayback date when no end date is given.
            if (Strings.isNullOrEmpty(endDate))
            {
                endDate = wb.getDateStr();
            }
            if (!Strings.isNullOrEmpty(endDate))
            {
                paramBuilder.maxDateString(endDate);
                long now = System.currentTimeMillis();
                TimeZone tz = AppConfig.getsConfig().getTimezone();

                Long endTime = DateHelper.parseDate(endDate, now, tz);

                if (endTime != null && current.getMaxDate() == null)
                {
                    paramBuilder.maxDate(new Date(endTime));
                }
                else if (endTime != null && endTime < current.getMaxDate().getTime())
                {
                    paramBuilder.maxDate(new Date(endTime));
                }
            }
        }

        return paramBuilder.build();
    }

    /**
     * Logic for when no results are present either because the params we've created don't match anything exactly, or
     * because we don't have an artifact to show.
     *
     * This is split off as a helper method as there are so many conditionals which we need to check before determining what to do
     * @param request the request
     * @param response the response connection
     * @param toFuture whether we're searching towards the future
     * @param cleanedParams The parameters which were supplied in the url
     * @param view The view, either fe or cru
     * @return always true
     * @throws ServletException Thrown by RequestDispatcher.forward
     * @throws IOException Thrown by RequestDispatcher.forward or the redirect
     */
    private boolean handleNoResults(HttpServletRequest request, HttpServletResponse response, boolean toFuture, Map<String, String[]> cleanedParams, String view, ActivityItemSearchParams itemParams) throws ServletException, IOException
    {

        // redirect=false marks a request that has already been redirected once. Rendering the
        // empty list here stops the redirect chain from looping.
        if ("false".equals(request.getParameter("redirect")) || !shouldHandleNoResults)
        {
            //User is interchanging between views, and we should show a real list of no results, so send them over to JSP
            //Or we're being called from somewhere else which wants to handle no results
            request.setAttribute("activityItems", Collections.emptyList());
            pagingParams = new ActivityStreamHandlerPagingParams(Collections.<String, String[]>emptyMap(), Collections.<String, String[]>emptyMap(), view, (Map<String, String[]>) request.getAttribute("pagingParams"));
            tabViewParams = ActivityStreamTabViewParams.create(request, itemParams.getMaxItems(), view, itemParams, "true".equals(request.getParameter("RSS")));
            if (tabViewParams.isRSS())
            {
                request.setAttribute("activityStreamHandler", this);
            }
            putPagingParams(request, pagingParams, tabViewParams);
            if (shouldRenderJsp)
                renderJsp(request, response);
        }
        else if (toFuture)
        {
            // The redirect carries redirect=false so that the target renders an empty result and
            // does not redirect again.
            cleanedParams.put("redirect", new String[]{"false"});
            cleanedParams.put("view", new String[]{view});
            response.sendRedirect(request.getContextPath() + "/changelog" + ServletUtils.toQueryString(cleanedParams));
        }
        else
        {
            //did not return any results, but we're searching going past
            //keep the minDate the user first specified and search towards the future instead
            Long rMinDate = ServletUtils.parseLongFromRequest("minDate", request);
            if (rMinDate != null)
            {
                cleanedParams.put("minDate", new String[]{rMinDate.toString()});
            }
            // An empty search toward the past is retried toward the future from the same minDate.
            cleanedParams.put("direction", new String[]{"future"});
            cleanedParams.put("view", new String[]{view});
            response.sendRedirect(request.getContextPath() + "/changelog" + ServletUtils.toQueryString(cleanedParams));
        }
        return true;
    }

    /**
     * Populate the param objects expected by the JSP for displaying paging, based on what we have in the current activity items
     * @param request provides the URL's query params
     * @param itemsPerPage user preference on the maximum items per page
     * @param itemList The items that were searched for and found
     * @param cleanedParams The query params originally supplied to the JSP
     * @param view fe or cru
     * @return object to let the JSP work out paging for us
     */
    private ActivityStreamHandlerPagingParams handlePaging(HttpServletRequest request, int itemsPerPage, ActivityItemList itemList, Map<String, String[]> cleanedParams, String view, boolean isShowIdMode)
    {
        cleanedParams.put("max", new String[]{String.valueOf(itemsPerPage)});

        Map<String, String[]> thisPageParams = ServletUtils.copyParameterMap(cleanedParams);
        addParamIfExists(request, "minDate", thisPageParams);
        addParamIfExists(request, "direction", thisPageParams);
        addParamIfExists(request, "maxDate", thisPageParams);
        addParamIfExists(request, "nextPageAnchor", thisPageParams);
        addParamIfExists(request, "prevPageAnchor", thisPageParams);

        Map<String, String[]> prevPageParams = ServletUtils.copyParameterMap(cleanedParams);
        // The previous (older) page starts from the last, oldest item. The next (newer) page
        // starts from the first item and goes toward the future.
        prevPageParams.put("maxDate", new String[]{String.valueOf(itemList.lastItem().getDate().getTime())});
        prevPageParams.put("prevPageAnchor", new String[]{itemList.lastItem().getOpaqueId()});

        Map<String, String[]> nextPageParams = ServletUtils.copyParameterMap(cleanedParams);
        nextPageParams.put("minDate", new String[]{String.valueOf(itemList.firstItem().getDate().getTime())});
        nextPageParams.put("direction", new String[]{"future"});
        nextPageParams.put("nextPageAnchor", new String[]{itemList.firstItem().getOpaqueId()});

        if (isShowIdMode)
        {
            // forced this item to be the max
            // We have to reset this in case its the next page link
            thisPageParams.put("maxDate", new String[]{String.valueOf(
                    itemList.firstItem().getDate().getTime())});
        }

        return new ActivityStreamHandlerPagingParams(prevPageParams, nextPageParams, view,thisPageParams);
    }

    /**
     *
     * @param request request
     * @param name name of the possible input parameter
     * @param params The request params which will be added to if this name parameter exists on the request
     */
    private void addParamIfExists(HttpServletRequest request, String name, Map<String, String[]> params)
    {
        String param = request.getParameter(name);
        if (param != null)
        {
            params.put(name, new String[] {param});
        }
    }

    /**
     * Puts on the request the objects the JSP needs to determine paging, and what view to show it in
     * @param request
     * @param params
     * @param tabParams
     */
    private void putPagingParams(HttpServletRequest request, ActivityStreamHandlerPagingParams params, ActivityStreamTabViewParams tabParams)
    {
        request.setAttribute("pagingParams", params);
        request.setAttribute("tabParams", tabParams);
    }

    /**
     * Decides what JSP to dispatch into based on parameter in the request
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void renderJsp(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        if ("true".equals(request.getParameter("activityAjax")))
        {
            request.getRequestDispatcher(dispatchAjaxTo).forward(request, response);
        }
        else if ("true".equals(request.getParameter("RSS")))
        {
            request.getRequestDispatcher(dispatchRSSTo).forward(request, response);
        }
        else
        {
            request.getRequestDispatcher(dispatchTo).forward(request, response);
        }
    }

    private void stripPagingParams(Map<String, String[]> params)
    {
        // removes the paging and view parameters, which are set anew for each page link
        params.remove("max");
        // cs is removed so page links stay in the stream and do not reopen the single changeset
        // view.
        params.remove("cs");
        params.remove("max");
        params.remove("minDate");
        params.remove("maxDate");
        params.remove("prevPageAnchor");
        params.remove("nextPageAnchor");
        params.remove("direction");
        params.remove("redirect");
        params.remove("view");
        params.remove("type");
        params.remove("showid");
    }

    /**
     * If the user has requested information on a single changeset, we want to display that in a different JSP
     * @param request
     * @param response
     * @param csRef The changeset that the user requested
     */
    private void renderSingleChangeset(HttpServletRequest request, HttpServletResponse response, ActivityItemSearchParams.ChangeSetRef csRef, ActivityItemSearchParams params, Principal user, Map<String, String[]> cleanedParams) throws IOException, ServletException
    {
        RepositoryHandle rep = repositoryManager.getRepository(csRef.getRepName());
        if (rep == null)
        {
            ServletUtils.send404(request, response, "Repository " + csRef.getRepName() + " doesn't exist");
            return;
        }
        RevisionCache revCache;
        ChangeSet cs;
        try
        {
            // The repository handle is known to be non-null here; a repository that is not
            // running throws a StateException.
            RepositoryEngine eng = rep.acquireEngine();
            revCache = eng.getRevisionCache();
            cs = revCache.getChangeSet(csRef.getCsid());
        }
        catch (RepositoryHandle.StateException e)
        {
            ServletUtils.sendRepositoryNotRunning(request, response, rep);
            return;
        }
        ChangesetJspParams jspParams = new ChangesetJspParams(csRef.getRepName(), PreferenceManager.getPreferences(request), csRef, globalPermissionService.hasUserPermissions(user, GlobalPermissionType.CRUCIBLE_USER));

        // do a partial match if we didn't find one
        if (cs == null)
        {
            List<String> partialIds = revCache.findSimilarPartialChangeSetIds(csRef.getCsid());
            if (!partialIds.isEmpty())
            {
                jspParams.setPartialMatch(true);
                List<ChangeSet> partialChangesets = new ArrayList<ChangeSet>(partialIds.size());

                for (Object partialId : partialIds)
                {
                    String id = (String) partialId;
                    partialChangesets.add(revCache.getChangeSet(id));
                }

                // A single partial match is shown directly. Several matches are listed for the
                // user to choose from.
                if (partialChangesets.size() == 1)
                {
                    cs = partialChangesets.get(0);
                }
                else
                {
                    jspParams.setPartialChangeSetMatches(partialChangesets);
                }
            }
        }

        if (cs != null)
        {
            List<String> similarIds = revCache.getSimilarChangeSetIds(cs.getId());
            // Ids are listed only when more than one similar id exists, meaning the changeset
            // itself is not the only one.
            if (similarIds.size() > 1)
            {
                jspParams.setSimilarChangeSetIds(similarIds);
            }
            jspParams.setNextChangeSet(revCache.getNextChangeSet(cs));
            jspParams.setPreviousChangeSet(revCache.getPreviousChangeSet(cs));


            String defaultBranch = revCache.getDefaultBranch();
            ChangeSetHolder.Context c = new ChangeSetHolder.Context(new WaybackSpec(), revCache.isCaseSensitive(), 5, params.getPaths().size() == 1 ? params.getPaths().get(0) : Path.ROOT, revCache.getRepositoryName(), revCache.getRepositoryType(), defaultBranch);

            jspParams.setChangeset(new ChangeSetHolder(cs, c, rep.getCfg().isSupportsBranchFilter(), commmitterUserMappingManager));
            jspParams.setWbSpec(c.getWbSpec());

            // page data and directory tree for the changeset page
            try
            {
                ChangeSetPageData cspd = new ChangeSetPageData(
                        new WaybackSpec(),
                        cs,
                        request.getParameter("revPagePath"),
                        getParameterWithDefault(request, "pageNum", 1),
                        getParameterWithDefault(request, "index", 0),
                        revCache,
                        PreferenceManager.getPreferences(request));
                request.setAttribute(CHANGESET_PAGE_DATA, cspd);
                request.setAttribute("directoryTree", new ChangeSetDirTreeData("", null, cs, cspd));
            }
            catch (DbException e)
            {
                throw new RuntimeException("Error getting changeset data", e);
            }
        }

        boolean isPathConstrained = params.getPaths().size() == 1;
        jspParams.setPathConstrained(isPathConstrained);
        jspParams.setFpath(isPathConstrained ? new Path(revCache.getRepositoryName(), params.getPaths().get(0)) : Path.ROOT);
        jspParams.setPath(isPathConstrained ? params.getPaths().get(0) : Path.ROOT);
        jspParams.setStreamQueryString(ServletUtils.toQueryString(cleanedParams));
        request.setAttribute("p", jspParams);

        if (shouldRenderJsp)
        {
            // Shows the no-changeset page only when there is neither an exact match nor a list of
            // partial matches.
            if (cs == null && (jspParams.getPartialChangeSetMatches() == null || jspParams.getPartialChangeSetMatches().size() == 0))
            {
                request.getRequestDispatcher("/WEB-INF/jsp/nochangeset.jsp").forward(request, response);
            }
            else
            {
                request.getRequestDispatcher("/WEB-INF/jsp/changeset.jsp").forward(request, response);
            }
        }
    }

    private int getParameterWithDefault(HttpServletRequest request, String name, int defaultValue)
    {
        return ParamUtils.parseInt(request.getParameter(name), defaultValue);
    }

    private ChangeSetHolder findPrev(ActivityItemSearchParams params, Principal user, ChangeSet cs)
    {
        ActivityItemSearchParams.Builder prevCs = ActivityItemSearchParams.Builder.fromParams(params)
                .searchDirection(SearchSortOrder.TOWARDS_PAST).minDate(null)
                .excludeCrucible().excludeExternals().includeFisheye()
                .maxDate(cs.getDateValue())
                .maxItems(5);
        return searchFromChangeset(prevCs, user, cs, false);
    }

    private ChangeSetHolder searchFromChangeset(ActivityItemSearchParams.Builder builder, Principal user, ChangeSet cs, boolean toFuture)
    {
        ActivityItemManager manager = getActivityManager(builder.build());

        int maxLoops = 10000;
        int loopCount = 0;
        boolean pastCurrentItem = false;
        ActivityItem identicalResultsSentinel = null;
        List<ActivityItem> list;
        do
        {
            // Guards against endless searching. After 10000 rounds, null is returned.
            if (loopCount++ > maxLoops)
            {
                Logs.APP_LOG.error("Performed " + maxLoops + " searches without finding changeset " + (toFuture ? "after " : "before ") + cs.getId() + " - returning null.");
                return null;
            }
            ActivityItemSearchParams params = builder.build();

            list = Lists.newLinkedList(manager.findActivityItems(params, user, activitySearchMonitor).getItems());
            boolean outOfItems = list.size() < params.getMaxItems();

            boolean found = false;
            if (!list.isEmpty())
            {
                ActivityItem lastElement = list.get(list.size() - 1);
                // If the last item repeats from the previous round, the date window did not move
                // because many items share a timestamp. The page grows by 5 to get past them.
                if (identicalResultsSentinel != null && identicalResultsSentinel.getOpaqueId().equals(lastElement.getOpaqueId()))
                {
                    builder.maxItems(builder.build().getMaxItems() + 5);
                }
                else
                {
                    identicalResultsSentinel = lastElement;
                }
            }

            if (toFuture)
            {
                Collections.reverse(list);
            }
            for (Iterator<ActivityItem> it = list.iterator(); it.hasNext(); )
            {
                ActivityItem item = it.next();
                if (!"changeset".equals(item.getType()))
                {
                    it.remove();
                    continue;
                }
                // Items up to and including the current changeset are dropped. Each one pulls the
                // date bound forward so the next search starts after it.
                if (!pastCurrentItem)
                {
                    it.remove();
                    if (toFuture)
                    {
                        builder.minDate(item.getDate());
                    }
                    else
                    {
                        builder.maxDate(item.getDate());
                    }
                }
                else
                {
                    found = true;
                }
                // Set after the checks above, so the current changeset itself is removed and only
                // items past it count as found.
                pastCurrentItem = pastCurrentItem || ((ChangeSetHolder) item).getChangeset().getId().equals(cs.getId());
            }
            // Break out of our method, returning null if there are no more items.
            if (!found && outOfItems)
            {
                return null;
            }
        } while (list.isEmpty());

        return (ChangeSetHolder) list.get(0);
    }

    public ActivityStreamHandlerPagingParams getPagingParams()
    {
        return pagingParams;
    }

    public ActivityItemList getItemList()
    {
        return itemList;
    }

    public ActivityStreamTabViewParams getTabViewParams()
    {
        return tabViewParams;
    }

    public boolean isExpand()
    {
        return expand;
    }
}
