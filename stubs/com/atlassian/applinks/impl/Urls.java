// Stand-in for the application links library (com.atlassian.applinks): URL helpers.
package com.atlassian.applinks.impl;

import java.net.URI;

final class Urls
{
    private Urls()
    {
    }

    static URI withoutTrailingSlash(URI url)
    {
        final String s = url.toString();
        return s.endsWith("/") ? URI.create(s.substring(0, s.length() - 1)) : url;
    }

    /**
     * An absolute URL as it is; a relative one below the base URL's path.
     */
    static URI resolve(URI base, String url)
    {
        final URI given = URI.create(url);
        if (given.isAbsolute())
        {
            return given;
        }
        final String relative = url.startsWith("/") ? url.substring(1) : url;
        return URI.create(withoutTrailingSlash(base).toString() + "/" + relative);
    }
}
