package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * An extra tab of the repository admin pages: its id, label and HTML contents.
 */
public class RepositoryAdminTabData implements Serializable
{
    private String id;
    private String label;
    private String contents;

    public RepositoryAdminTabData()
    {
    }

    /**
     * The id, label and contents are stored as given and none is checked, so any of them may be
     * null.
     */
    public RepositoryAdminTabData(String id, String label, String contents)
    {
        this.id = id;
        this.label = label;
        this.contents = contents;
    }

    public String getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public String getContents()
    {
        return contents;
    }
}
