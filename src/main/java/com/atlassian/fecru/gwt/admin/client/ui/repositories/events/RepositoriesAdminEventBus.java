/*
 * A single event bus for the repository admin screens. Components register typed handlers through
 * the add methods, and each method stores the handler under the matching event class's static
 * TYPE. The events' static fire methods pass a new event to fireEvent, which calls only the
 * handlers stored under that event's TYPE. Constructing a bus also makes it the static target of a
 * global addRepository function defined on the host page window. Page JavaScript outside GWT can
 * therefore fire a RepositoryAddedEvent on the most recently built bus.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;

public class RepositoriesAdminEventBus extends HandlerManager implements HasRepositoryAddedHandlers,
        HasRepositoryDeletedHandlers,
        HasRepositoryUpdatedHandlers,
        HasRepositoryStateChangedHandlers,
        HasRepositoriesListedHandlers,
        HasRepositoryAddClickHandlers,
        HasScmModuleConfigureClickHandlers,
        HasRepositoryDeleteClickHandlers,
        HasRepositoryViewEditStartedHandlers,
        HasRepositoryViewEditFinishedHandlers,
        HasRepositoryAddStartedHandlers,
        HasRepositoryAddFinishedHandlers, HasRepositoryReindexEventHandler, HasRepositoryRestartEventHandler {

    /**
     * Holds the most recently constructed bus. Each constructor overwrites it, and it stays null
     * until the first bus is built.
     */
    private static RepositoriesAdminEventBus INSTANCE;

    /**
     * Delegates with fireInReverseOrder false, so the handlers of one type run in the order they
     * were added.
     */
    public RepositoriesAdminEventBus(Object source) {
        this(source, false);
        INSTANCE = this;
        registerJSMethods();
    }

    /**
     * JSNI body that defines addRepository on $wnd, the host page window, as a call to the static
     * fireRepositoryAddedEvent. Running it again only replaces the function with an identical one.
     */
    private static native void registerJSMethods() /*-{
        $wnd.addRepository = function(){
            @com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus::fireRepositoryAddedEvent()();
        }
    }-*/;

    /**
     * Fires a RepositoryAddedEvent on INSTANCE, carrying a RepositoryDetails built by its
     * no-argument constructor. A bus must have been constructed before this is called.
     * RepositoryAddedEvent.fire takes the details first and the source second.
     */
    public static void fireRepositoryAddedEvent() {
        RepositoryAddedEvent.fire(new RepositoryDetails(), INSTANCE);
    }

    /**
     * Passes both arguments to HandlerManager. With fireInReverseOrder true, if handlers A then B
     * are added for one type, B is called before A.
     */
    public RepositoriesAdminEventBus(Object source, boolean fireInReverseOrder) {
        super(source, fireInReverseOrder);
        INSTANCE = this;
        registerJSMethods();
    }

    @Override
    public HandlerRegistration addRepositoryRestartedEventHandler(RepositoryRestartEventHandler handler) {
        // Each add method returns the HandlerManager registration; calling removeHandler on it
        // detaches only that one handler from that one TYPE.
        return addHandler(RepositoryRestartEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryReindexEventHandler(RepositoryReindexEventHandler handler) {
        return addHandler(RepositoryReindexEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryAddedHandler(RepositoryAddedHandler handler) {
        return addHandler(RepositoryAddedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryUpdatedHandler(RepositoryConfigUpdatedHandler handler) {
        // Stores the handler under RepositoryConfigUpdatedEvent.TYPE, so it receives events raised
        // through RepositoryConfigUpdatedEvent.fire on this bus.
        return addHandler(RepositoryConfigUpdatedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryStateChangedHandler(RepositoryStateChangedHandler handler) {
        return addHandler(RepositoryStateChangedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryDeletedHandler(RepositoryDeletedHandler handler) {
        return addHandler(RepositoryDeletedEvent.TYPE, handler);
    }


    @Override
    public HandlerRegistration addRepositoriesListedHandler(RepositoriesListedHandler handler) {
        return addHandler(RepositoriesListedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryAddClickHandler(RepositoryAddClickHandler handler) {
        return addHandler(RepositoryAddClickEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addScmModuleConfigureClickHandler(ScmModuleConfigureClickHandler handler) {
        return addHandler(ScmModuleConfigureClickEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryDeleteClickHandler(RepositoryDeleteClickHandler handler) {
        return addHandler(RepositoryDeleteClickEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryViewEditStartedHandler(RepositoryViewEditStartedHandler handler) {
        return addHandler(RepositoryViewEditStartedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryViewEditFinishedHandler(RepositoryViewEditFinishedHandler handler) {
        return addHandler(RepositoryViewEditFinishedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryAddStartedHandler(RepositoryAddStartedHandler handler) {
        return addHandler(RepositoryAddStartedEvent.TYPE, handler);
    }

    @Override
    public HandlerRegistration addRepositoryAddFinishedHandler(RepositoryAddFinishedHandler handler) {
        return addHandler(RepositoryAddFinishedEvent.TYPE, handler);
    }
}
