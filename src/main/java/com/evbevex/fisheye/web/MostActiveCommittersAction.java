/*
 * Serves the most-active-committers list for one repository and path over a span of numDays, with
 * at most maxCommitters entries. The setters receive the servlet request, the response and the
 * query parameters before execute runs. execute resolves the repository and answers 404 or 403
 * when it can't be used. Otherwise it fills activeCommitters from ChangesetStatsCalculator, which
 * the view reads through getActiveCommitters.
 */
package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.utils.HttpUtils;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.csindex.ChangesetStatsCalculator;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.webwork.interceptor.ServletResponseAware;
import com.opensymphony.xwork.ActionSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MostActiveCommittersAction extends ActionSupport implements ServletResponseAware, ServletRequestAware {
    private HttpServletResponse response;
    private HttpServletRequest request;
    private Path path = Path.ROOT;
    private int numDays = 0;
    private String repname;
    /**
     * Used when the request gives no maxCommitters value.
     */
    private int maxCommitters = 9;
    /**
     * Starts empty, so the page still renders an empty list when the repository is stopped or in
     * the wrong state.
     */
    private List<ChangesetStatsCalculator.VolumeData> activeCommitters = new ArrayList<ChangesetStatsCalculator.VolumeData>();
    @Resource
    private RepositoryManager repositoryManager;
    @Resource
    private EffectiveUserProvider effectiveUserProvider;
    @Resource
    private UserManager userManager;

    @RequireSecurityToken(false)
    @Override
    public String execute() throws DbException, IOException {
        RepositoryHandle handle = repositoryManager.getRepository(repname);
        UserLogin user = effectiveUserProvider.getEffectiveUserLogin();
        // A missing repository is reported as 404 only to admins; for other users the next check
        // turns it into a 403.
        if (handle == null && effectiveUserProvider.isAdmin()) {
            ServletUtils.send404(request, response, "Repository " + repname + " doesn't exist");
            return ERROR;
        }

        // Because && binds tighter than ||, this reads (missing and not admin) or no permission. A
        // missing handle for a non-admin short-circuits, so hasPermissionToAccess is only ever
        // called with a non-null handle.
        if (handle == null && !effectiveUserProvider.isAdmin() || !userManager.hasPermissionToAccess(user, handle)) {
            ServletUtils.send403(request, response, "You are not allowed to access the repository " + repname);
            return ERROR;
        }

        // A stopped repository skips the calculation but still returns SUCCESS with the empty
        // list.
        if (handle != null && handle.isRunning()) {
            try {
                activeCommitters = ChangesetStatsCalculator.calculateMostActiveCommitters(
                        handle.acquireEngine(), path, AppConfig.getUserTimeZone(request), numDays, maxCommitters);
            } catch (RepositoryHandle.StateException e) {
                // A state error during engine acquisition is only logged, and the page falls back
                // to the empty list.
                Logs.APP_LOG.debug("Repository in incorrect state", e);
            }
        }
        // Only successful responses get the one-hour cache headers; the error paths return before
        // this line.
        HttpUtils.addCacheHeadersOneHour(response);
        return SUCCESS;
    }

    public void setServletResponse(HttpServletResponse httpServletResponse) {
        this.response = httpServletResponse;
    }

    public void setServletRequest(HttpServletRequest httpServletRequest) {
        this.request = httpServletRequest;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = new Path(path);
    }

    public int getNumDays() {
        return numDays;
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public void setRepname(String repname) {
        this.repname = repname;
    }

    public void setMaxCommitters(int maxCommitters) {
        this.maxCommitters = maxCommitters;
    }

    public List<ChangesetStatsCalculator.VolumeData> getActiveCommitters() {
        return activeCommitters;
    }

    public String getRepname() {
        return repname;
    }
}
