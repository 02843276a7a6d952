/*
 * A payload-free event. fire builds one and passes it to the source's fireEvent, which calls
 * dispatch, and so onRepositoryAddClicked, for each handler registered under TYPE.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.google.gwt.event.shared.GwtEvent;

public class RepositoryAddClickEvent extends GwtEvent<RepositoryAddClickHandler> {

    public static final Type<RepositoryAddClickHandler> TYPE = new Type<RepositoryAddClickHandler>();

    /**
     * Private and stateless, so instances only come from fire.
     */
    private RepositoryAddClickEvent() {
    }

    @Override
    public Type<RepositoryAddClickHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RepositoryAddClickHandler handler) {
        handler.onRepositoryAddClicked(this);
    }

    public static void fire(HasRepositoryAddClickHandlers source) {
        source.fireEvent(new RepositoryAddClickEvent());
    }

}
