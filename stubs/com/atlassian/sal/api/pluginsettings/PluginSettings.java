// Stand-in for the shared application layer (com.atlassian.sal): a store of settings by key.
package com.atlassian.sal.api.pluginsettings;

public interface PluginSettings
{
    /**
     * @return the value stored under the key, or null
     */
    Object get(String key);

    /**
     * Stores the value (a String) under the key; null removes it.
     *
     * @return the value stored before, or null
     */
    Object put(String key, Object value);
}
