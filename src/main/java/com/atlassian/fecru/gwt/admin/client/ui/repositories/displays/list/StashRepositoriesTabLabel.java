/*
 * Tab label variant whose text is only the type name, with no count. Its tab id is always the
 * fixed stash tab id, which replaces any tabId argument.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;

public class StashRepositoriesTabLabel extends RepositoryTabLabel
{
    public StashRepositoriesTabLabel()
    {
        setTabId(RepositoriesAdminNav.REPOS_STASH_TAB_ID);
    }

    public StashRepositoriesTabLabel(String repoTypeName, int numRepos, String tabId)
    {
        super(repoTypeName, numRepos, tabId);
        setTabId(RepositoriesAdminNav.REPOS_STASH_TAB_ID);
    }

    @Override
    protected void updateTabName()
    {
        setText(getRepoTypeName());
    }
}
