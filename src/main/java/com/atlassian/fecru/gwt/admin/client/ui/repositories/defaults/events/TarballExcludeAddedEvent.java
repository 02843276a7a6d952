/*
 * GWT event announcing that one tarball exclude was added; it carries that exclude, and the static
 * fire method builds the event and hands it to the source's fireEvent, which routes it by TYPE to
 * each registered handler's onTarballExcludeAdded.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;
import com.google.gwt.event.shared.GwtEvent;

public class TarballExcludeAddedEvent extends GwtEvent<TarballExcludeAddedHandler>
{
    public static final Type<TarballExcludeAddedHandler> TYPE = new Type<TarballExcludeAddedHandler>();

    private final TarballSettings.Exclude exclude;

    /**
     * Private, so instances are created only through fire.
     */
    private TarballExcludeAddedEvent(TarballSettings.Exclude exclude)
    {

        this.exclude = exclude;
    }

    public TarballSettings.Exclude getExclude()
    {
        return exclude;
    }

    @Override
    public Type<TarballExcludeAddedHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(TarballExcludeAddedHandler handler)
    {
        handler.onTarballExcludeAdded(this);
    }

    public static void fire(HasTarballExcludeAddedHandlers source, TarballSettings.Exclude exclude)
    {
        source.fireEvent(new TarballExcludeAddedEvent(exclude));
    }
}
