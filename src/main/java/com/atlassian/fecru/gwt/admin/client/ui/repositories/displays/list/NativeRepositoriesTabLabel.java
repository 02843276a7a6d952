package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;

/**
 * Tab title for a list of native SCM repositories. This class exists mainly so it's easy
 * to identify them in GWT UI Binder definitions.
 */
public class NativeRepositoriesTabLabel extends RepositoryTabLabel {

    /**
     * The no-argument form is the one UiBinder uses; it sets only the tab id and leaves title and
     * count to the template.
     */
    public NativeRepositoriesTabLabel() {
        setTabId(RepositoriesAdminNav.REPOS_NATIVE_TAB_ID);
    }

    public NativeRepositoriesTabLabel(String title, int numRepositories, String debugId) {
        super(title, numRepositories, debugId);
        // The tab id is set after the superclass constructor, so it replaces any id set there.
        setTabId(RepositoriesAdminNav.REPOS_NATIVE_TAB_ID);
    }

}
