/*
 * Lists the character sets offered for repositories together with a default for each of CVS,
 * Perforce and Subversion; there is no default field for the other kinds. Every value is set once
 * through the constructor and read through getters.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * The character sets a repository can be read in, and the default of each kind.
 */
public class RepositoryCharsets implements Serializable
{
    /**
     * Stored as given; nothing here checks that each default charset appears in this list.
     */
    private List<String> charsets;
    private String defaultCvsCharset;
    private String defaultPerforceCharset;
    private String defaultSvnCharset;

    public RepositoryCharsets()
    {
    }

    public RepositoryCharsets(List<String> charsets, String defaultCvsCharset, String defaultPerforceCharset, String defaultSvnCharset)
    {
        this.charsets = charsets;
        this.defaultCvsCharset = defaultCvsCharset;
        this.defaultPerforceCharset = defaultPerforceCharset;
        this.defaultSvnCharset = defaultSvnCharset;
    }

    public List<String> getCharsets()
    {
        return charsets;
    }

    public String getDefaultCvsCharset()
    {
        return defaultCvsCharset;
    }

    public String getDefaultPerforceCharset()
    {
        return defaultPerforceCharset;
    }

    public String getDefaultSvnCharset()
    {
        return defaultSvnCharset;
    }
}
