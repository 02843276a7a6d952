// Stand-in for the plugin framework (com.atlassian.plugin): looks up installed plugins.
package com.atlassian.plugin;

public interface PluginAccessor
{
    /**
     * @return the installed plugin with this key, or null
     */
    Plugin getPlugin(String key);
}
