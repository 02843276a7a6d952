// Stand-in for the shared application layer (com.atlassian.sal): plugin settings kept in a
// properties file, so they outlast a restart.
package com.atlassian.sal.impl;

import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The global settings live in one properties file, written again after every change; values are
 * Strings. Without a file they live in memory only.
 */
public class PropertiesPluginSettingsFactory implements PluginSettingsFactory
{
    private final File file;
    private final Properties properties = new Properties();
    private final PluginSettings globalSettings = new GlobalSettings();

    /**
     * @param file where the settings are kept, read now if it exists; null keeps them in memory
     */
    public PropertiesPluginSettingsFactory(File file) throws IOException
    {
        this.file = file;
        if (file != null && file.isFile())
        {
            try (InputStream in = new FileInputStream(file))
            {
                properties.load(in);
            }
        }
    }

    @Override
    public PluginSettings createGlobalSettings()
    {
        return globalSettings;
    }

    private void save() throws IOException
    {
        if (file == null)
        {
            return;
        }
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs())
        {
            throw new IOException("Cannot create " + parent);
        }
        final File tmp = new File(parent, file.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp))
        {
            properties.store(out, "plugin settings");
        }
        if (!tmp.renameTo(file))
        {
            file.delete();
            if (!tmp.renameTo(file))
            {
                throw new IOException("Cannot write " + file);
            }
        }
    }

    private final class GlobalSettings implements PluginSettings
    {
        @Override
        public Object get(String key)
        {
            synchronized (properties)
            {
                return properties.getProperty(key);
            }
        }

        @Override
        public Object put(String key, Object value)
        {
            // Only Strings are accepted in this stub, unlike SAL's PluginSettings, which also
            // stores a List of Strings, a Map of Strings to Strings, or Properties.
            if (value != null && !(value instanceof String))
            {
                throw new IllegalArgumentException("Only String values can be stored, not " + value.getClass().getName());
            }
            synchronized (properties)
            {
                final Object old = value == null ? properties.remove(key) : properties.setProperty(key, (String) value);
                try
                {
                    save();
                }
                catch (IOException e)
                {
                    throw new UncheckedIOException("Could not save plugin settings to " + file, e);
                }
                return old;
            }
        }
    }
}
