/*
 * Supplies the element ids of the add-repository wizard: fixed strings for its fields and panels,
 * and per-page button ids built from a button prefix and a page name. The PageId enum gives the
 * pages' order and each page's index, so get depends on declaration order and buttonIdForPage
 * depends on the constant names.
 */
package com.atlassian.fecru.gwt.admin.shared.pagestructure;

/**
 * Element ids of the add-repository wizard.
 */
public class AddRepositoryNav
{
    /**
     * The wizard's pages, in order.
     */
    public enum PageId
    {
        /**
         * Reordering these changes each page's index from get but not the button ids; renaming one
         * changes its button ids, because those are built from the lower-cased name.
         */
        BASIC_DETAILS, CONNECTION_DETAILS, FINAL_SETTINGS;

        /**
         * The page's index in the dialog.
         */
        public int get()
        {
            // The index is the declaration position: BASIC_DETAILS is 0, CONNECTION_DETAILS is 1
            // and FINAL_SETTINGS is 2.
            return ordinal();
        }
    }

    /**
     * The four values ending in _BUTTON_PREFIX are not whole ids; passing one to buttonIdForPage
     * gives one button id per page.
     */
    public static final String ADD_REPO_BACK_BUTTON_PREFIX = "add-repository-back";
    public static final String ADD_REPO_NEXT_BUTTON_PREFIX = "add-repository-next";
    public static final String ADD_REPO_ADD_BUTTON_PREFIX = "add-repository-add";
    public static final String ADD_REPO_CANCEL_BUTTON_PREFIX = "add-repository-cancel";
    public static final String ADD_REPO_SHOW_ADVANCED_SETTINGS = "add-repository-show-advanced";
    public static final String ADD_REPO_BASIC_DETAILS_PREFIX = "add-repository-basic-details";
    public static final String ADD_REPO_BASIC_DETAILS_NAME = "add-repository-basic-details-name";
    public static final String ADD_REPO_BASIC_DETAILS_DESCRIPTION = "add-repository-basic-details-description";
    public static final String ADD_REPO_BASIC_DETAILS_REPO_TYPE = "add-repository-basic-details-type";
    public static final String ADD_REPO_CONNECTION_DETAILS_PASSWORD = "add-repository-connection-details-password";
    public static final String ADD_REPO_GIT_CONNECTION_DETAILS = "add-repository-git-connection-details";
    public static final String ADD_REPO_GIT_CONNECTION_DETAILS_LOCATION = "add-repository-git-connection-details-location";
    public static final String ADD_REPO_PERFORCE_CONNECTION_DETAILS = "add-repository-perforce-connection-details";
    public static final String ADD_REPO_PERFORCE_OPTIONS = "add-repository-perforce-options";
    public static final String ADD_REPO_PERFORCE_CONNECTION_DETAILS_HOST = "add-repository-perforce-connection-details-host";
    public static final String ADD_REPO_PERFORCE_CONNECTION_DETAILS_PATH = "add-repository-perforce-connection-details-path";
    public static final String ADD_REPO_PERFORCE_CONNECTION_DETAILS_PORT = "add-repository-perforce-connection-details-port";
    public static final String ADD_REPO_PERFORCE_CONNECTION_DETAILS_USERNAME = "add-repository-perforce-connection-details-username";
    public static final String ADD_REPO_FINAL_SETTINGS_PREFIX = "add-repository-final-settings";
    public static final String ADD_REPO_FINAL_SETTINGS_ENABLE_REPO_AFTER_ADDING = "add-repository-final-settings-enable";

    /**
     * The id of a button of one page of the wizard.
     */
    public static String buttonIdForPage(PageId page, String buttonPrefix)
    {
        // For example, (CONNECTION_DETAILS, ADD_REPO_NEXT_BUTTON_PREFIX) gives
        // "add-repository-next-connection_details"; the underscore stays, because only the case of
        // the name is changed.
        return AdminNav.concatIdParts(buttonPrefix, page.name().toLowerCase());
    }
}
