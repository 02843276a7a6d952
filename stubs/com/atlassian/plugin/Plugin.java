// Stand-in for the plugin framework (com.atlassian.plugin): one installed plugin.
package com.atlassian.plugin;

public interface Plugin
{
    String getKey();

    PluginState getPluginState();
}
