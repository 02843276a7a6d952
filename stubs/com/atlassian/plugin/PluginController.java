// Stand-in for the plugin framework (com.atlassian.plugin): changes plugin states.
package com.atlassian.plugin;

public interface PluginController
{
    void disablePlugin(String key);
}
