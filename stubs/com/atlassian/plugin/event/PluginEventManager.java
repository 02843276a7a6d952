// Stand-in for the plugin framework (com.atlassian.plugin): delivers plugin events to
// registered listeners.
package com.atlassian.plugin.event;

public interface PluginEventManager
{
    /**
     * Registers an object whose {@link PluginEventListener} methods then receive events.
     */
    void register(Object listener);

    /**
     * Delivers the event to every matching listener method, in the calling thread.
     */
    void broadcast(Object event);
}
