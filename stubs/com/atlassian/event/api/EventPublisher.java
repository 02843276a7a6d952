// Stand-in for the platform event library (com.atlassian.event): the publisher that listeners
// register with. SimpleEventPublisher in com.atlassian.event.internal does the work.
package com.atlassian.event.api;

/**
 * Delivers events to the {@link EventListener} methods of registered objects.
 */
public interface EventPublisher
{
    /**
     * Delivers the event to every listener method of a registered object whose parameter type
     * the event is an instance of.
     */
    void publish(Object event);

    /**
     * Registers an object whose {@link EventListener} methods then receive events.
     */
    void register(Object listener);

    /**
     * Unlike the library's interface, this stub has no unregisterAll().
     */
    void unregister(Object listener);
}
