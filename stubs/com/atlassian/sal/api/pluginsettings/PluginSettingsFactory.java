// Stand-in for the shared application layer (com.atlassian.sal): hands out settings stores.
package com.atlassian.sal.api.pluginsettings;

public interface PluginSettingsFactory
{
    /**
     * The settings shared by the whole program.
     */
    PluginSettings createGlobalSettings();
}
