package com.atlassian.crucible.actions.snippet;

import com.atlassian.crucible.actions.AjaxRedirect;
import com.atlassian.crucible.actions.AjaxResponse;
import com.atlassian.crucible.actions.BaseAction;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.crucible.model.managers.UserActionManager;

/**
 * An action that redirects to the Snippet creation page.
 *
 * The action checks if the currently logged user has permission to create a Snippet
 * in at least one project and, if so, redirects to the Snippet create page.
 */
public class CreateSnippetAjaxAction extends BaseAction implements AjaxResponse, AjaxRedirect
{
    @RequireSecurityToken(false)
    public String execute() throws Exception
    {
        try
        {
            // The permission lookup runs inside a transaction; the finally block commits on every
            // path, including when the lookup throws.
            beginTx();

            boolean hasProjects = !getProjectsCanDoActionIn(UserActionManager.Action.ACTION_CREATE).isEmpty();

            // "ajaxRedirect" sends the client to getPath(); "ajaxError" reports getErrorMsg().
            return hasProjects ? "ajaxRedirect" : "ajaxError";
        }
        finally
        {
            commitTx();
        }        
    }

    public String getPath()
    {
        return "/snippet/create";
    }

    public String getErrorMsg()
    {
        return "You do not have permission to create snippets in any project.";
    }

    public boolean isWorked()
    {
        return false;
    }
}
