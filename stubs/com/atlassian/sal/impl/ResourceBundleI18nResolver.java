// Stand-in for the shared application layer (com.atlassian.sal): texts from the program's
// resource bundles.
package com.atlassian.sal.impl;

import com.atlassian.sal.api.message.I18nResolver;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads one resource bundle, by base name, from the class path.
 */
public class ResourceBundleI18nResolver implements I18nResolver
{
    private final String baseName;

    public ResourceBundleI18nResolver(String baseName)
    {
        this.baseName = baseName;
    }

    @Override
    public String getRawText(String key)
    {
        final String text = lookup(Locale.getDefault(), key);
        return text != null ? text : key;
    }

    @Override
    public String getText(Locale locale, String key)
    {
        final String text = lookup(locale, key);
        return text != null ? new MessageFormat(text, locale).format(new Object[0]) : key;
    }

    private String lookup(Locale locale, String key)
    {
        try
        {
            return ResourceBundle.getBundle(baseName, locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
