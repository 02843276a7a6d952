/*
 * Holds a single value of type T and notifies registered ValueChangeHandlers through a
 * HandlerManager whenever setValue changes it.
 */
package com.atlassian.fecru.gwt.admin.client.ui;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.HasValue;

/**
 * A value that tells its handlers when it changes; the events name the given source.
 */
public class ObservedValue<T> implements HasValue<T>
{
    private final HandlerManager handlers;
    private T value;

    public ObservedValue(Object source, T value)
    {
        this.handlers = new HandlerManager(source);
        this.value = value;
    }

    public T getValue()
    {
        return value;
    }

    public void setValue(T value)
    {
        setValue(value, true);
    }

    /**
     * The field changes first, so handlers see the new value through getValue. fireIfNotEqual then
     * fires only when old and new differ, so setting 5 over 5, or null over null, is silent, and
     * fireEvents false skips the event altogether.
     */
    public void setValue(T value, boolean fireEvents)
    {
        T old = this.value;
        this.value = value;
        if (fireEvents)
        {
            ValueChangeEvent.fireIfNotEqual(this, old, value);
        }
    }

    public HandlerRegistration addValueChangeHandler(ValueChangeHandler<T> handler)
    {
        return handlers.addHandler(ValueChangeEvent.getType(), handler);
    }

    public void fireEvent(GwtEvent<?> event)
    {
        // Events fired on this object, including those from setValue, reach only the handlers
        // added through addValueChangeHandler.
        handlers.fireEvent(event);
    }
}
