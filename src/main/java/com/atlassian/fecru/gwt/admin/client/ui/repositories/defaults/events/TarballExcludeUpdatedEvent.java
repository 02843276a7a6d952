/*
 * GWT event announcing that a tarball exclude was changed, carrying the exclude both before and
 * after the edit; fire builds it and passes it to the source's fireEvent, and dispatch forwards it
 * to onTarballExcludeUpdated.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;
import com.google.gwt.event.shared.GwtEvent;

public class TarballExcludeUpdatedEvent extends GwtEvent<TarballExcludeUpdatedHandler>
{
    public static final Type<TarballExcludeUpdatedHandler> TYPE = new Type<TarballExcludeUpdatedHandler>();

    /**
     * Both values are kept so a handler can tell which existing entry changed and what it became.
     */
    private final TarballSettings.Exclude original;
    private final TarballSettings.Exclude updated;

    private TarballExcludeUpdatedEvent(TarballSettings.Exclude original, TarballSettings.Exclude updated)
    {

        this.original = original;
        this.updated = updated;
    }

    public TarballSettings.Exclude getOriginal()
    {
        return original;
    }

    public TarballSettings.Exclude getUpdated()
    {
        return updated;
    }

    @Override
    public Type<TarballExcludeUpdatedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(TarballExcludeUpdatedHandler handler)
    {
        handler.onTarballExcludeUpdated(this);
    }

    public static void fire(HasTarballExcludeUpdatedHandlers source, TarballSettings.Exclude original, TarballSettings.Exclude updated)
    {
        source.fireEvent(new TarballExcludeUpdatedEvent(original, updated));
    }
}
