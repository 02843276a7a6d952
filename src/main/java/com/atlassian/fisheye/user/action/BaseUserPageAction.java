/*
 * Shared base for actions that show a user's page with an activity stream. It holds injected
 * services, the servlet request and response, and the user being shown. Subclasses supply
 * resolveTargetUser and set the shown user through setFeUser or the username field. getFeUser
 * loads the licensed user by that name when needed. The activity stream is built once per instance
 * for the effective principal. Its page size comes from the effective user's profile, or from the
 * default profile when there is no effective user. The view comes from the request parameter or
 * the stored preference.
 */
package com.atlassian.fisheye.user.action;

import com.atlassian.crucible.spi.services.GlobalPermissionService;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserProfile;
import com.atlassian.fecru.user.UserProfileManager;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.ActivityRequestConstants;
import com.atlassian.fisheye.activity.ActivitySearchMonitor;
import com.atlassian.fisheye.activity.ActivityStreamHandler;
import com.atlassian.fisheye.activity.ActivityStreamTabViewParams;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.managers.CrucibleUserManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.web.PreferenceManager;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.webwork.interceptor.ServletResponseAware;
import com.opensymphony.xwork.ActionSupport;

import java.io.IOException;
import java.util.TimeZone;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseUserPageAction extends ActionSupport implements ServletResponseAware, ServletRequestAware
{
    @Resource
    protected CrucibleUserManager crucibleUserManager;
    @Resource
    protected UserManager userManager;
    @Resource
    protected EffectiveUserProvider effectiveUserProvider;
    @Resource
    protected CommitterUserMappingManager committerUserMappingManager;
    @Resource
    protected RepositoryManager repositoryManager;
    @Resource
    protected EventPublisher eventPublisher;
    @Resource
    protected GlobalPermissionService globalPermissionService;

    /**
     * Name of the user the page shows; getFeUser looks it up, and setFeUser keeps it matching the
     * loaded user.
     */
    protected String username;

    private HttpServletResponse response;
    private HttpServletRequest request;
    private ActivityStreamHandler activityHandler;
    /**
     * Bound from the request through setRSS and exposed to views through isRSS.
     */
    private boolean RSS = false;
    /**
     * Read only when the search monitor is first created, so setTimeout must come before the first
     * getActivitySearchMonitor call to have effect.
     */
    private long timeout = ActivityRequestConstants.DEFAULT_TIMEOUT_SHORT;
    private ActivitySearchMonitor activitySearchMonitor;

    @Resource
    private CommitterUserMappingManager commmitterUserMappingManager;
    private FecruUser feUser;

    public boolean isRSS()
    {
        return RSS;
    }

    public void setRSS(boolean RSS)
    {
        this.RSS = RSS;
    }

    /**
     * Returns whatever ActionSupport.execute returns; subclasses build their own outcomes on top
     * of it.
     */
    public String execute() throws Exception
    {
        String outcome;
        outcome = super.execute();

        return outcome;
    }

    /**
     * Each subclass implements this; the methods of this class do not call it.
     */
    protected abstract String resolveTargetUser();

    /**
     * Same construction as for anonymous pages, but with the effective principal and that user's
     * profile page size.
     */
    private ActivityStreamHandler computeActivityStream() throws IOException, ServletException
    {
        ActivityStreamHandler handler = new ActivityStreamHandler(globalPermissionService, repositoryManager, null, null,
                                                                  null, false, false, getActivitySearchMonitor(), commmitterUserMappingManager);

        String view = getView();

        handler.handleActivityStream(getRequest(), getResponse(), getActivityItemSearchParam(view),
                                     getCurrentPrincipal(), getUserProfile().getChangesetsPerPage(), view, false);
        return handler;
    }

    private String getView()
    {
        // An explicit view parameter wins over the stored "activityStreamView" preference.
        String view = getRequest().getParameter("view");
        view = (view == null) ? PreferenceManager.getPreference(request, "activityStreamView") : view;
        return view;
    }

    private UserProfile getUserProfile()
    {
        // With no effective user, the default profile is used, so there is always a page size.
        FecruUser user = effectiveUserProvider.getEffectiveUser();
        return user != null ? user.getUserProfile() : UserProfileManager.DEFAULT_PROFILE;
    }

    protected ActivityItemSearchParams getActivityItemSearchParam(String view)
    {
        TimeZone timezone = AppConfig.getsConfig().getTimezone();
        return ActivityStreamHandler.constructSearchParams(getRequest(), getUserProfile().getChangesetsPerPage(),
                                                           timezone, view);
    }

    /**
     * Protected so subclasses can supply a different principal for the stream.
     */
    protected Principal getCurrentPrincipal()
    {
        return effectiveUserProvider.getEffectivePrincipal();
    }

    /**
     * The handler is computed once. The request attribute is set again on every call, so views
     * reading "activityStreamHandler" find it even when the cached handler is returned.
     */
    public ActivityStreamHandler getActivityHandler() throws IOException, ServletException
    {
        if (activityHandler == null)
        {
            activityHandler = computeActivityStream();
        }
        request.setAttribute("activityStreamHandler", activityHandler);
        return activityHandler;
    }

    public void setServletResponse(HttpServletResponse httpServletResponse)
    {
        this.response = httpServletResponse;
    }

    public void setServletRequest(HttpServletRequest httpServletRequest)
    {
        this.request = httpServletRequest;
    }

    public HttpServletResponse getResponse()
    {
        return response;
    }

    public HttpServletRequest getRequest()
    {
        return request;
    }

    public long getTimeout()
    {
        return timeout;
    }

    /**
     * The int is widened to long; like the field, it only matters before the monitor is created.
     */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public ActivitySearchMonitor getActivitySearchMonitor()
    {
        if (activitySearchMonitor == null)
        {
            activitySearchMonitor = new ActivitySearchMonitor(Long.valueOf(timeout));
        }
        return activitySearchMonitor;
    }

    /**
     * Uses the same view and page size as the activity stream, so the tabs match the stream that
     * was shown.
     */
    public ActivityStreamTabViewParams getTabViewParams() throws ServletException
    {
        String view = getView();

        return ActivityStreamTabViewParams.create(request, getUserProfile().getChangesetsPerPage(), getView(), getActivityItemSearchParam(view), false);
    }

    public String getUserName()
    {
        return username;
    }

    /**
     * Loads lazily by username. On DbException the error is logged and null is returned, and
     * because the field stays null the next call tries the lookup again.
     */
    public FecruUser getFeUser()
    {
        if (feUser == null)
        {
            try
            {
                feUser = userManager.getLicensedUser(getUserName());
            }
            catch (DbException e)
            {
                Logs.APP_LOG.error("Error retrieving Fisheye user", e);
            }
        }
        return feUser;
    }

    protected void setFeUser(FecruUser user)
    {
        // The user must be non-null. Setting both fields keeps getUserName and getFeUser in
        // agreement and stops getFeUser from looking the user up again.
        this.feUser = user;
        this.username = user.getUsername();
    }
}
