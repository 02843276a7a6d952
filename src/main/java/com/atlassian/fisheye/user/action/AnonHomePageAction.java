/*
 * Serves the home page to anonymous visitors. Any signed-in principal is sent to the "loggedIn"
 * result before any activity work is done. For anonymous visitors, a successful default execute
 * can turn into the RSS or Ajax result, depending on request parameters, and in that case the
 * activity stream is built first. The stream handler is built once per action instance. It always
 * uses the anonymous principal and the default profile's page size, together with a search monitor
 * whose timeout comes from setTimeout. The framework injects the request and response before
 * execute runs.
 */
package com.atlassian.fisheye.user.action;

import com.atlassian.crucible.spi.services.GlobalPermissionService;
import com.atlassian.fecru.user.UserProfileManager;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.ActivityRequestConstants;
import com.atlassian.fisheye.activity.ActivitySearchMonitor;
import com.atlassian.fisheye.activity.ActivityStreamHandler;
import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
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

import org.springframework.beans.factory.annotation.Autowired;

public class AnonHomePageAction extends ActionSupport implements ServletResponseAware, ServletRequestAware
{
    private HttpServletRequest request;
    private HttpServletResponse response;
    private ActivityStreamHandler activityHandler;
    private ActivitySearchMonitor activitySearchMonitor;
    /**
     * Starts at the short default timeout and is read only when the search monitor is first
     * created.
     */
    private long timeout = ActivityRequestConstants.DEFAULT_TIMEOUT_SHORT;

    @Autowired
    protected TxTemplate txTemplate;
    
    @Resource
    private UserManager userManager;

    @Resource
    private RepositoryManager repositoryManager;

    @Resource
    private CommitterUserMappingManager commmitterUserMappingManager;

    @Resource
    private GlobalPermissionService globalPermissionService;

    @RequireSecurityToken(false)
    public String execute() throws Exception
    {
        
        // Any effective principal that isn't anonymous gets "loggedIn" at once.
        if (!Principal.Anonymous.isAnon(txTemplate.getEffectivePrincipal()))
        {
            return "loggedIn";
        }
        // The special results are picked only when the base ActionSupport execute returns
        // "success".
        String result = super.execute();
        // The parameter must equal "true" exactly. RSS is checked first, so a request with both
        // RSS=true and activityAjax=true gets "success-rss".
        if ("success".equals(result) && "true".equals(getRequest().getParameter("RSS")))
        {
            // The return value is ignored. The call builds and runs the handler now, before the
            // result renders, and caches it for later getActivityHandler calls from the view.
            getActivityHandler();
            return "success-rss";
        }
        if ("success".equals(result) && "true".equals(getRequest().getParameter("activityAjax")))
        {
            getActivityHandler();
            return "activity-ajax";
        }
        return result;
    }

    /** {@inheritDoc} */
    public void setServletResponse(HttpServletResponse httpServletResponse)
    {
        this.response = httpServletResponse;
    }

    /** {@inheritDoc} */
    public void setServletRequest(HttpServletRequest httpServletRequest)
    {
        this.request = httpServletRequest;
    }

    public HttpServletRequest getRequest()
    {
        return request;
    }

    public HttpServletResponse getResponse()
    {
        return response;
    }
    
    /**
     * Memoized: the stream is searched once per action instance, and later calls return the same
     * handler.
     */
    public ActivityStreamHandler getActivityHandler() throws IOException, ServletException
    {
        if (activityHandler == null)
        {
            activityHandler = computeActivityStream();
        }
        return activityHandler;
    }

    private ActivityStreamHandler computeActivityStream() throws IOException, ServletException
    {
        // The handler shares the search monitor, so its timeout is the one in effect when the
        // monitor was first created.
        ActivityStreamHandler handler = new ActivityStreamHandler(globalPermissionService, repositoryManager, null, null, null, false, false, getActivitySearchMonitor(), commmitterUserMappingManager);
        String view = getRequest().getParameter("view");
        // An explicit view parameter wins. For example, ?view=x gives x, while a missing parameter
        // falls back to the stored "activityStreamView" preference.
        view = (view == null) ? PreferenceManager.getPreference(request, "activityStreamView") : view;
        
        // The anonymous principal and the default profile's page size are used whatever the
        // request says about the user.
        handler.handleActivityStream(getRequest(), getResponse(), getActivityItemSearchParam(view), Principal.Anonymous.ANON, UserProfileManager.DEFAULT_PROFILE.getChangesetsPerPage(), view, false);
        
        return handler;
    }

    /**
     * Protected so subclasses can change the search; it combines the request with the configured
     * server time zone and the default profile's page size.
     */
    protected ActivityItemSearchParams getActivityItemSearchParam(String view)
    {
        TimeZone timezone = AppConfig.getsConfig().getTimezone();
        return ActivityStreamHandler.constructSearchParams(getRequest(), UserProfileManager.DEFAULT_PROFILE.getChangesetsPerPage(), timezone, view);
    }


    /**
     * Created lazily with the timeout current at that moment; calling setTimeout afterwards does
     * not change an existing monitor.
     */
    public ActivitySearchMonitor getActivitySearchMonitor()
    {
        if (activitySearchMonitor == null)
        {
            activitySearchMonitor = new ActivitySearchMonitor(Long.valueOf(timeout));
        }
        return activitySearchMonitor;
    }


    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }
}
