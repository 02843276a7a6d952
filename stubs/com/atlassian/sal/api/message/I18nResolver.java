// Stand-in for the shared application layer (com.atlassian.sal): looks up translated texts by key.
package com.atlassian.sal.api.message;

import java.util.Locale;

public interface I18nResolver
{
    /**
     * The text as written for the key, unformatted; the key itself when there is none.
     */
    String getRawText(String key);

    /**
     * The formatted text for the key in the locale; the key itself when there is none.
     */
    String getText(Locale locale, String key);
}
