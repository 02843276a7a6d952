/*
 * Runs one request through a fixed order of checks, each of which may answer and stop: the
 * repository named by the path info must be known (404), the current user must have access to it
 * (403), and it must be running. Only then is its engine acquired and put on the path info, a
 * fresh action built, and the local path checked. The action, and any actions it hands on to, then
 * run with the same request, response, path info and parameters.
 */
package com.evbevex.fisheye.web;

import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.web.parameterbeans.BaseActionParams;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs the {@link BaseAction} named by the servlet's "action" init parameter for each request:
 * a new one each time, given its collaborators by Spring. The repository of the path info must
 * exist, be visible to the user and be running.
 */
public class BaseActionServlet extends HttpServlet {
    private Class<? extends BaseAction> actionClass;

    @Override
    public void init() throws ServletException {
        try {
            // The init parameter must name a BaseAction subclass; asSubclass throws
            // ClassCastException for any other class, and that exception is not wrapped here.
            actionClass = Class.forName(getInitParameter("action")).asSubclass(BaseAction.class);
        } catch (ClassNotFoundException e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        final FishEyePathInfo pi = new FishEyePathInfo(request);
        // An empty path info gives no handle, so a request without a repository name gets the same
        // 404 as an unknown name.
        final RepositoryHandle handle = pi.isEmpty() ? null
                : SpringContext.getComponentByClass(RepositoryManager.class).getRepository(pi.getRepname());
        if (handle == null) {
            ServletUtils.send404(request, response, "Repository " + pi.getRepname() + " doesn't exist");
            return;
        }
        final UserManager userManager = SpringContext.getComponentByClass(UserManager.class);
        if (!userManager.hasPermissionToAccess(userManager.getCurrentUser(request), handle)) {
            ServletUtils.send403(request, response, "You are not allowed to access the repository " + pi.getRepname());
            return;
        }
        try {
            // If the repository stops after this check, acquireEngine or later calls throw
            // StateException, which the catch below answers the same way.
            if (!handle.isRunning()) {
                ServletUtils.sendRepositoryNotRunning(request, response, handle);
                return;
            }
            final RepositoryEngine engine = handle.acquireEngine();
            pi.setEngine(engine);
            // Built per request through Spring so the @Resource fields of BaseAction are filled;
            // the class needs a constructor Spring can call.
            BaseAction action = SpringContext.getContext().getAutowireCapableBeanFactory().createBean(actionClass);
            // The root path always passes; otherwise the path must be a directory or a file in the
            // revision cache.
            if (action.requiresValidPath(pi) && !pi.getLocalPath().isRoot()
                    && !engine.getRevisionCache().isDir(pi.getLocalPath()) && !engine.getRevisionCache().isFile(pi.getLocalPath())) {
                ServletUtils.send404(request, response, pi.getLocalPath() + " doesn't exist in " + pi.getRepname());
                return;
            }
            final BaseActionParams params = new BaseActionParams(pi);
            // Each action returns the next one to run, or null when done; init is called again
            // before each so a chained action sees this request, response and path info.
            while (action != null) {
                action.init(request, response, pi);
                action = action.handleRequest(params);
            }
        } catch (RepositoryHandle.StateException e) {
            ServletUtils.sendRepositoryNotRunning(request, response, handle);
        } catch (DbException e) {
            throw new ServletException(e);
        }
    }
}
