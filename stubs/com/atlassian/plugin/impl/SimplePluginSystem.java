// Stand-in for the plugin framework (com.atlassian.plugin): the host program's plugin system.
// There is no plugin container: a plugin here is a key with a state, which the program's start
// enables for the parts it carries (such as the application links) and which can be disabled.
package com.atlassian.plugin.impl;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginController;
import com.atlassian.plugin.PluginState;
import com.atlassian.plugin.event.PluginEventManager;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.plugin.webresource.WebResourceBatchingStateCounter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the installed plugins; each change of state moves the batching state counter on.
 */
public class SimplePluginSystem implements PluginAccessor, PluginController, WebResourceBatchingStateCounter
{
    private final PluginEventManager pluginEventManager;
    private final Map<String, SimplePlugin> plugins = new ConcurrentHashMap<String, SimplePlugin>();
    private final AtomicLong stateCounter = new AtomicLong();

    public SimplePluginSystem(PluginEventManager pluginEventManager)
    {
        this.pluginEventManager = pluginEventManager;
    }

    @Override
    public Plugin getPlugin(String key)
    {
        return plugins.get(key);
    }

    /**
     * Installs the plugin if it is not yet, enables it, and broadcasts a {@link PluginEnabledEvent}
     * when its state changed.
     */
    public Plugin enablePlugin(String key)
    {
        SimplePlugin plugin = plugins.computeIfAbsent(key, SimplePlugin::new);
        if (plugin.state != PluginState.ENABLED)
        {
            plugin.state = PluginState.ENABLED;
            stateCounter.incrementAndGet();
            pluginEventManager.broadcast(new PluginEnabledEvent(plugin));
        }
        return plugin;
    }

    @Override
    public void disablePlugin(String key)
    {
        final SimplePlugin plugin = plugins.get(key);
        if (plugin == null)
        {
            throw new IllegalArgumentException("No plugin with key " + key);
        }
        // Disabling broadcasts no event in this stub, unlike the plugin framework, which sends a
        // PluginDisabledEvent to its listeners.
        if (plugin.state != PluginState.DISABLED)
        {
            plugin.state = PluginState.DISABLED;
            stateCounter.incrementAndGet();
        }
    }

    @Override
    public long getBatchingStateCounter()
    {
        return stateCounter.get();
    }

    private static final class SimplePlugin implements Plugin
    {
        private final String key;
        private volatile PluginState state = PluginState.DISABLED;

        SimplePlugin(String key)
        {
            this.key = key;
        }

        @Override
        public String getKey()
        {
            return key;
        }

        @Override
        public PluginState getPluginState()
        {
            return state;
        }

        @Override
        public String toString()
        {
            return key + " (" + state + ")";
        }
    }
}
