// Stand-in for the plugin framework (com.atlassian.plugin): the forms a base URL is given in.
package com.atlassian.plugin.webresource;

public enum UrlMode
{
    /** Scheme, host and path. */
    ABSOLUTE,
    /** The path only. */
    RELATIVE,
    /** Whichever suits the request. */
    AUTO
}
