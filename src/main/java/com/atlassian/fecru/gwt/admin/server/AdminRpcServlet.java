package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.AuthorizationException;
import com.atlassian.fecru.gwt.core.server.GwtRpcServlet;
import com.atlassian.fecru.user.EffectiveUserProvider;

/**
 * Base of the admin console's RPC servlets: every call is for administrators only.
 */
public abstract class AdminRpcServlet extends GwtRpcServlet
{
    protected final EffectiveUserProvider effectiveUserProvider;

    protected AdminRpcServlet(EffectiveUserProvider effectiveUserProvider)
    {
        this.effectiveUserProvider = effectiveUserProvider;
    }

    /**
     * @throws AuthorizationException unless the user the request acts for is an administrator
     */
    protected void checkAdmin() throws AuthorizationException
    {
        if (!effectiveUserProvider.isAdmin())
        {
            throw new AuthorizationException("Administrators only");
        }
    }
}
