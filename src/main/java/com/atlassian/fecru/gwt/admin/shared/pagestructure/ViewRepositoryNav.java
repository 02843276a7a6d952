/*
 * Holds the element ids of the view/edit repository dialog: prefixes for its test-connection, save
 * and close buttons, and ids for the updates panel and its polling and CVS full-scan fields.
 */
package com.atlassian.fecru.gwt.admin.shared.pagestructure;

/**
 * Element ids of the view/edit repository dialog.
 */
public class ViewRepositoryNav
{
    public static final String VIEW_REPO_TEST_CONNECTION_BUTTON_PREFIX = "view-repository-test-connection";
    public static final String VIEW_REPO_SAVE_BUTTON_PREFIX = "view-repository-save";
    public static final String VIEW_REPO_CLOSE_BUTTON_PREFIX = "view-repository-close";
    /**
     * Each of the three field ids below begins with this panel id followed by a '-'.
     */
    public static final String UPDATES_PANEL = "view-repository-updates";
    public static final String UPDATES_PANEL_DISABLE_POLLING = "view-repository-updates-disable-polling";
    public static final String UPDATES_PANEL_POLLING_INTERVAL = "view-repository-updates-polling-interval";
    public static final String UPDATES_PANEL_CVS_FULLSCAN_INTERVAL = "view-repository-updates-cvs-fullscan-interval";
}
