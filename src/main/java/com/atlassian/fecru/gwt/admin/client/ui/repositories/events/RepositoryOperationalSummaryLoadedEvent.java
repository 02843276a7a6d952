/*
 * GWT event handing a RepositoryOperationalSummary to RepositoryOperationalSummaryLoadedHandlers.
 * Like RepositoryLoadedEvent, it is sent straight through RepositoryAdminEventBus rather than
 * through a HasRepository... source.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells the parts of the view/edit dialog that a fresh operational summary of the repository has loaded.
 */
public class RepositoryOperationalSummaryLoadedEvent extends GwtEvent<RepositoryOperationalSummaryLoadedHandler>
{
    /**
     * Shared key; dispatch calls onRepositoryOperationalSummaryLoaded on every handler registered
     * under it.
     */
    public static final Type<RepositoryOperationalSummaryLoadedHandler> TYPE = new Type<RepositoryOperationalSummaryLoadedHandler>();

    /**
     * Whatever summary fire was given, null included, reaches the handlers as is.
     */
    private final RepositoryOperationalSummary operationalSummary;

    private RepositoryOperationalSummaryLoadedEvent(RepositoryOperationalSummary operationalSummary)
    {
        this.operationalSummary = operationalSummary;
    }

    public RepositoryOperationalSummary getOperationalSummary()
    {
        return operationalSummary;
    }

    @Override
    public Type<RepositoryOperationalSummaryLoadedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryOperationalSummaryLoadedHandler handler)
    {
        handler.onRepositoryOperationalSummaryLoaded(this);
    }

    /**
     * The only way to build and send one, since the constructor is private.
     */
    public static void fire(RepositoryAdminEventBus source, RepositoryOperationalSummary operationalSummary)
    {
        source.fireEvent(new RepositoryOperationalSummaryLoadedEvent(operationalSummary));
    }
}
