/*
 * A single HandlerManager through which the repository options admin events in this package pass.
 * Each add method registers a handler under the matching event class's static TYPE. The events'
 * static fire helpers accept this bus as their source, so firing an event on it reaches only the
 * handlers registered for that TYPE. One instance serves linker, allow-process entry, hidden
 * directory, tarball exclude and options load or save traffic.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events;

import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;

public class RepositoryOptionsAdminEventBus extends HandlerManager implements
        HasLinkerAddedHandlers,
        HasLinkerUpdatedHandlers,
        HasAllowProcessEntriesChangedHandlers,
        HasHiddenDirAddedHandlers,
        HasHiddenDirUpdatedHandlers,
        HasTarballExcludeAddedHandlers,
        HasTarballExcludeUpdatedHandlers,
        HasRepositoryOptionsLoadedHandlers,
        HasRepositoryOptionsSavedHandlers {
    /**
     * The given object goes to HandlerManager, which sets it as the source of every event fired
     * through this bus.
     */
    public RepositoryOptionsAdminEventBus(Object source) {
        super(source);
    }

    @Override
    public HandlerRegistration addLinkerAddedHandler(LinkerAddedHandler handler) {
        return addHandler(LinkerAddedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addLinkerUpdatedHandler(LinkerUpdatedHandler handler) {
        return addHandler(LinkerUpdatedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addAllowProcessEntriesChangedHandler(AllowProcessEntriesChangedHandler handler) {
        return addHandler(AllowProcessEntriesChangedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addHiddenDirAddedHandler(HiddenDirAddedHandler handler) {
        return addHandler(HiddenDirAddedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addHiddenDirUpdatedHandler(HiddenDirUpdatedHandler handler) {
        return addHandler(HiddenDirUpdatedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addTarballExcludeAddedHandler(TarballExcludeAddedHandler handler) {
        return addHandler(TarballExcludeAddedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addTarballExcludeUpdatedHandler(TarballExcludeUpdatedHandler handler) {
        return addHandler(TarballExcludeUpdatedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryOptionsLoadedHandler(RepositoryOptionsLoadedHandler handler) {
        return addHandler(RepositoryOptionsLoadedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryOptionsSavedHandler(RepositoryOptionsSavedHandler handler) {
        return addHandler(RepositoryOptionsSavedEvent.TYPE, handler);
    }
}
