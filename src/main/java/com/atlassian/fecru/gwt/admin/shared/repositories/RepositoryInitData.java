package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * What the repository dialogs need first: the character sets and whether checkout URLs show by default.
 */
public class RepositoryInitData implements Serializable
{
    private RepositoryCharsets charsets;
    /**
     * Primitive, so an empty instance reports false. The showCheckoutURLs of one repository is a
     * Boolean and may be null instead.
     */
    private boolean defaultShowCheckoutURLs;

    public RepositoryInitData()
    {
    }

    public RepositoryInitData(RepositoryCharsets charsets, boolean defaultShowCheckoutURLs)
    {
        this.charsets = charsets;
        this.defaultShowCheckoutURLs = defaultShowCheckoutURLs;
    }

    public RepositoryCharsets getCharsets()
    {
        return charsets;
    }

    public boolean isDefaultShowCheckoutURLs()
    {
        return defaultShowCheckoutURLs;
    }
}
