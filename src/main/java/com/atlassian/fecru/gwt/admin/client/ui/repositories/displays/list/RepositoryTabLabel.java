/*
 * Tab label whose text is the repository type name followed by the count in parentheses; for
 * example "Git" and 3 give "Git (3)". Each setter re-renders the text.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.TabLabel;

public class RepositoryTabLabel extends TabLabel
{
    private String repoTypeName;
    private int numRepos;

    /**
     * Leaves the name null and the count 0, and sets no text until a setter runs.
     */
    public RepositoryTabLabel()
    {}

    public RepositoryTabLabel(String repoTypeName, int numRepos, String tabId)
    {
        this();
        this.repoTypeName = repoTypeName;
        this.numRepos = numRepos;
        setTabId(tabId);
        updateTabName();
    }

    public String getRepoTypeName()
    {
        return this.repoTypeName;
    }

    public int getNumRepositories()
    {
        return this.numRepos;
    }

    public void setRepoTypeName(String repoTypeName)
    {
        this.repoTypeName = repoTypeName;
        this.updateTabName();
    }

    public void setNumRepositories(int numRepos)
    {
        this.numRepos = numRepos;
        this.updateTabName();
    }

    /**
     * Runs from the three-argument constructor and from both setters; subclasses override it to
     * change the format.
     */
    protected void updateTabName()
    {
        this.setText(this.repoTypeName + " (" + this.numRepos + ")");
    }
}
