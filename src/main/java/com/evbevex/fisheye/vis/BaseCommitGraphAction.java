/*
 * Checks that a named repository can back a commit graph page and exposes its name, path and
 * revision cache to subclasses and the view. The request, repository name and path are injected
 * through the setters before execute runs. execute then goes through a fixed sequence:
 * Crucible-only mode, repository lookup, unsupported SCM type, engine startup, then user
 * permission. The first check that fails returns its result string. On success, repositoryHandle,
 * fullPath and revisionCache are filled in for later calls.
 */
package com.evbevex.fisheye.vis;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.google.common.base.Strings;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.xwork.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public class BaseCommitGraphAction extends ActionSupport implements ServletRequestAware {

    private static final String REPOSITORY_NOT_RUNNING = "repoNotRunning";
    private static final String REPOSITORY_NOT_SUPPORTED = "repoNotSupported";
    private static final String REPOSITORY_NOT_FOUND = "404";
    private static final String PERMISSION_DENIED = "403";

    private final RootConfig rootConfig;
    private final UserManager userManager;
    private final RepositoryManager repositoryManager;
    private final EffectiveUserProvider effectiveUserProvider;

    private String repoName;

    private RepositoryHandle repositoryHandle;
    /**
     * Defaults to the root, so a request without a path parameter graphs the whole repository.
     */
    private Path path = Path.ROOT;
    private Path fullPath;

    private HttpServletRequest request;

    private RevisionCache revisionCache;

    @Autowired
    public BaseCommitGraphAction(RepositoryManager repositoryManager, UserManager userManager,
                                    EffectiveUserProvider effectiveUserProvider, RootConfig rootConfig) {
        this.repositoryManager = repositoryManager;
        this.userManager = userManager;
        this.effectiveUserProvider = effectiveUserProvider;
        this.rootConfig = rootConfig;
    }

    public String execute() {

        if (rootConfig.isCrucibleOnly()) {
            return REPOSITORY_NOT_FOUND;
        }

        // The handle is normally still null here, so getRepositoryName yields the raw repoName
        // from the request.
        fullPath = new Path(getRepositoryName(), path);
        repositoryHandle = repositoryManager.getRepository(getRepositoryName());

        if (repositoryHandle == null) {
            return REPOSITORY_NOT_FOUND;
        }

        // The request must already be injected, and these attributes are set before the ClearCase
        // and not-running results so those pages can show the repository.
        request.setAttribute("repoName", getRepositoryName());
        request.setAttribute("isPipelined", repositoryHandle.isPipelined());

        if (repositoryHandle.getCfg().getRepositoryType() == ScmType.CLEARCASE) { // not supported
            request.setAttribute("scmType", repositoryHandle.getCfg().getRepositoryType().fullName);
            return REPOSITORY_NOT_SUPPORTED;
        }

        // A StateException from acquireEngine means the repository is not started, and
        // revisionCache stays null.
        try {
            revisionCache = repositoryHandle.acquireEngine().getRevisionCache();

        } catch (RepositoryHandle.StateException e) {
            request.setAttribute("state", repositoryHandle.getStateDescription());

            String msg = repositoryHandle.getStatus().getMessage();
            // The status message is added only when it is present, so an empty message leaves the
            // attribute unset.
            if (!Strings.isNullOrEmpty(msg)) {
                request.setAttribute("status", msg);
            }

            Logs.APP_LOG.error("Repository " + repositoryHandle.getName() + " is not running", e);
            return REPOSITORY_NOT_RUNNING;
        }

        // This runs after the engine is acquired, so a stopped repository reports not-running even
        // to a user without access.
        UserLogin user = effectiveUserProvider.getEffectiveUserLogin();
        if (!userManager.hasPermissionToAccess(user, repositoryHandle)) {
            // An anonymous user is sent to log in, while a logged-in user without access gets 403.
            if (user == null) {
                return LOGIN;
            }
            return PERMISSION_DENIED;
        }

        return SUCCESS;
    }

    public void setRepoName(String repoName) {
        this.repoName = repoName;
    }

    /**
     * Looks the handle up lazily from repoName if execute has not resolved it yet, and caches the
     * result in the field.
     */
    public RepositoryHandle getRepositoryHandle() {

        if (repositoryHandle == null) {
            repositoryHandle = repositoryManager.getRepository(repoName);
        }

        return repositoryHandle;
    }

    /**
     * Before resolution this echoes the request value; afterwards it is the repository's own name.
     */
    public String getRepositoryName() {
        return repositoryHandle != null ? repositoryHandle.getName() : repoName;
    }

    public String getRepositoryDisplayName() {
        return repositoryHandle != null ? repositoryHandle.getDisplayName() : repoName;
    }

    /**
     * This stays null unless execute got past engine acquisition.
     */
    protected RevisionCache getRevisionCache() {
        return revisionCache;
    }

    public Path getFullPath() {
        return fullPath;
    }

    public String getPath() {
        return path.getPath();
    }

    public void setPath(String path) {
        this.path = new Path(path);
    }

    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }
}
