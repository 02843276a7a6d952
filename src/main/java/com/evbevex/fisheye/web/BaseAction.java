package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.UserProfileManager;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.web.parameterbeans.BaseActionParams;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A page of one repository, reached as <code>/prefix/repname/path/~command</code> through
 * {@link BaseActionServlet}, which finds the repository's engine, checks access and hands the
 * request on. The page answers by itself, usually by forwarding to its view.
 */
public abstract class BaseAction {
    @Resource
    protected UserManager userManager;
    @Resource
    protected UserProfileManager userProfileManager;
    @Resource
    protected CommitterUserMappingManager committerUserMappingManager;

    private HttpServletRequest request;
    private HttpServletResponse response;
    private FishEyePathInfo pathInfo;

    /**
     * Answers the request.
     *
     * @return the action that answers next, or null when the answer is complete
     */
    public abstract BaseAction handleRequest(BaseActionParams params) throws ServletException, IOException, DbException;

    /** Whether the local path must name a file or directory of the repository. */
    public boolean requiresValidPath(FishEyePathInfo pi) {
        // A page that returns false is run even when its path names nothing in the repository.
        return true;
    }

    /**
     * Called by the servlet before each handleRequest of the chain, so the getters below return
     * null before that.
     */
    void init(HttpServletRequest request, HttpServletResponse response, FishEyePathInfo pathInfo) {
        this.request = request;
        this.response = response;
        this.pathInfo = pathInfo;
    }

    protected HttpServletRequest getRequest() {
        return request;
    }

    protected HttpServletResponse getResponse() {
        return response;
    }

    protected FishEyePathInfo getPathInfo() {
        return pathInfo;
    }

    protected RevisionCache<?> getRepositoryCache() {
        // Needs the engine the servlet puts into the path info before running the page.
        return pathInfo.getEngine().getRevisionCache();
    }

    /**
     * The branch the page is constrained to: the wayback spec's, else the one the path lies on,
     * else none (null).
     */
    protected String getBranchConstraint(Path path) throws DbException {
        // The wayback spec's branch wins over the branch the path implies, e.g. "~br=trunk" gives
        // "trunk" whatever the path lies on.
        final WaybackSpec wb = WaybackSpec.fromCommandString(pathInfo.getCommandString());
        if (wb != null && wb.getBranch() != null) {
            return wb.getBranch();
        }
        return getRepositoryCache().getImpliedBranch(path);
    }
}
