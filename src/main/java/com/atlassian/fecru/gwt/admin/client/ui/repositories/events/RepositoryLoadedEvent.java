/*
 * GWT event handing a FullRepositoryInfo to RepositoryLoadedHandlers. Its fire takes
 * RepositoryAdminEventBus itself, where the deleted, re-index and restart events take a
 * HasRepository... source interface.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.FullRepositoryInfo;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells the parts of the view/edit dialog that the repository's information has loaded.
 */
public class RepositoryLoadedEvent extends GwtEvent<RepositoryLoadedHandler>
{
    /**
     * Shared key under which every handler of this event is registered and found.
     */
    public static final Type<RepositoryLoadedHandler> TYPE = new Type<RepositoryLoadedHandler>();

    private final FullRepositoryInfo fullRepositoryInfo;

    private RepositoryLoadedEvent(FullRepositoryInfo fullRepositoryInfo)
    {
        this.fullRepositoryInfo = fullRepositoryInfo;
    }

    public FullRepositoryInfo getFullRepositoryInfo()
    {
        return fullRepositoryInfo;
    }

    @Override
    public Type<RepositoryLoadedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryLoadedHandler handler)
    {
        handler.onRepositoryLoaded(this);
    }

    /**
     * The private constructor leaves this as the only way to build and send one; the info is
     * passed through unchanged.
     */
    public static void fire(RepositoryAdminEventBus source, FullRepositoryInfo fullRepositoryInfo)
    {
        source.fireEvent(new RepositoryLoadedEvent(fullRepositoryInfo));
    }
}
