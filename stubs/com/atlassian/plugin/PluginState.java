// Stand-in for the plugin framework (com.atlassian.plugin): the states a plugin is in.
package com.atlassian.plugin;

public enum PluginState
{
    ENABLING,
    ENABLED,
    DISABLED
}
