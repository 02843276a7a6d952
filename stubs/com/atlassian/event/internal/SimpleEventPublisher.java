// Stand-in for the platform event library (com.atlassian.event): the program's event publisher.
package com.atlassian.event.internal;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;

/**
 * Calls the {@link EventListener} methods of registered objects synchronously, in the thread that
 * publishes.
 */
public class SimpleEventPublisher implements EventPublisher
{
    private final AnnotatedListenerRegistry listeners = new AnnotatedListenerRegistry(EventListener.class);

    @Override
    public void publish(Object event)
    {
        listeners.publish(event);
    }

    @Override
    public void register(Object listener)
    {
        listeners.register(listener);
    }

    @Override
    public void unregister(Object listener)
    {
        listeners.unregister(listener);
    }
}
