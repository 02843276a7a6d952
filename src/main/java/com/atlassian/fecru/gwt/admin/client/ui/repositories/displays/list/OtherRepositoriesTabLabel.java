package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;

/**
 * Tab title for a list of plugin SCM repositories. This class exists mainly so it's easy
 * to identify them in GWT UI Binder definitions.
 */
public class OtherRepositoriesTabLabel extends RepositoryTabLabel {

    public OtherRepositoriesTabLabel() {
        // Id set for UiBinder-created labels; see the three-argument constructor for the same
        // rule.
        setTabId(RepositoriesAdminNav.REPOS_OTHER_TAB_ID);
    }

    public OtherRepositoriesTabLabel(String title, int numRepositories, String debugId) {
        super(title, numRepositories, debugId);
        setTabId(RepositoriesAdminNav.REPOS_OTHER_TAB_ID);
    }

}
