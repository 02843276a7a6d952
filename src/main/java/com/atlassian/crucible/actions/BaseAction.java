package com.atlassian.crucible.actions;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserPreferences;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.fisheye.web.CookiePreferences;
import com.evbevex.fisheye.web.PreferenceManager;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionSupport;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The base of the review actions: the acting user, the review database transaction of the
 * request, and the request's parameters. Its collaborators are wired in by the object factory
 * that makes the action.
 */
public class BaseAction extends ActionSupport {

    /**
     * Wired after construction, so these fields are still null in a constructor.
     */
    @Autowired
    protected ReviewManager reviewManager;

    @Autowired
    protected PermissionManager permissionManager;

    @Autowired
    protected ProjectManager projectManager;

    @Autowired
    protected EffectiveUserProvider effectiveUserProvider;

    /** The sources of review revisions; only the review actions use them. */
    @Autowired(required = false)
    protected SourceFactory sourceFactory;

    /**
     * @return the acting principal; the anonymous one when nobody is signed in
     */
    public Principal getPrincipal() {
        final Principal principal = effectiveUserProvider.getEffectivePrincipal();
        // Never null, so permission checks always get a principal.
        return principal == null ? Principal.Anonymous.ANON : principal;
    }

    /**
     * @return the acting user, or null when nobody is signed in
     */
    public FecruUser getCurrentUser() {
        return effectiveUserProvider.getEffectiveUser();
    }

    /**
     * The project the action works in; none here.
     */
    public Project getProject() {
        // Subclasses that work in a project override this; null means none.
        return null;
    }

    /**
     * @return the projects in which the acting principal may do the action
     */
    public List<Project> getProjectsCanDoActionIn(String actionName) {
        // Keeps the order of getAllProjects and is empty when no project allows the action.
        final List<Project> result = new ArrayList<Project>();
        for (Project project : projectManager.getAllProjects()) {
            if (permissionManager.canPrincipalDoAction(project.getPermissionScheme(), getPrincipal(), getCurrentUser(),
                    actionName, null)) {
                result.add(project);
            }
        }
        return result;
    }

    /**
     * Pair this with rollbackTxIfNotCommited in a finally block, so a failure before commitTx
     * leaves no transaction open.
     */
    protected void beginTx() {
        HibernateUtil.beginTransaction();
    }

    protected void commitTx() {
        HibernateUtil.commitTransaction();
    }

    /**
     * Rolls back the transaction begun by {@link #beginTx} unless it was committed.
     */
    protected void rollbackTxIfNotCommited() {
        HibernateUtil.rollbackTransactionIfNotCommitted();
    }

    protected HttpServletRequest getRequest() {
        // The accessors below treat a null request as having no parameters, no attributes and
        // default preferences.
        return ServletActionContext.getRequest();
    }

    /**
     * @return the request parameter, or null
     */
    public String getParameter(String name) {
        final HttpServletRequest request = getRequest();
        return request == null ? null : request.getParameter(name);
    }

    /**
     * @return the request attribute, or null
     */
    public Object getAttribute(String name) {
        final HttpServletRequest request = getRequest();
        return request == null ? null : request.getAttribute(name);
    }

    /**
     * @return how the acting user likes diffs shown, from the preferences the request carries:
     * side by side unless the diff mode is unified, wrapped when diff wrapping is on
     */
    public UserPreferences getUserPreferences() {
        final HttpServletRequest request = getRequest();
        final CookiePreferences preferences = request == null ? new CookiePreferences() : PreferenceManager.getPreferences(request);
        // The answers are read from the captured preferences on each call, not copied when this
        // object is made.
        return new UserPreferences() {
            public boolean isSideBySide() {
                // Any mode but "unified", null included, means side by side.
                return !"unified".equals(preferences.getDiffMode());
            }

            public boolean isSoftWrap() {
                return preferences.isDiffWrap();
            }
        };
    }
}
