// Stand-in for the plugin framework (com.atlassian.plugin): the plugin event manager.
package com.atlassian.plugin.impl;

import com.atlassian.event.internal.AnnotatedListenerRegistry;
import com.atlassian.plugin.event.PluginEventListener;
import com.atlassian.plugin.event.PluginEventManager;

/**
 * Calls the {@link PluginEventListener} methods of registered objects synchronously.
 */
public class SimplePluginEventManager implements PluginEventManager
{
    private final AnnotatedListenerRegistry listeners = new AnnotatedListenerRegistry(PluginEventListener.class);

    @Override
    public void register(Object listener)
    {
        listeners.register(listener);
    }

    @Override
    public void broadcast(Object event)
    {
        listeners.publish(event);
    }
}
