/*
 * Holds the fixed element ids of the repositories list page: the three tabs and, for the native
 * tab, its refresh, add and filter controls, grid, paging controls and page blurb.
 */
package com.atlassian.fecru.gwt.admin.shared.pagestructure;

/**
 * Element ids of the repositories list page.
 */
public class RepositoriesAdminNav
{
    public static final String REPOS_NATIVE_TAB_ID = "repositories-native";
    public static final String REPOS_OTHER_TAB_ID = "repositories-other";
    public static final String REPOS_STASH_TAB_ID = "repositories-stash";
    public static final String REPOS_NATIVE_REFRESH_ID = "repositories-native-refresh";
    public static final String REPOS_NATIVE_ADD_ID = "repositories-native-add";
    public static final String REPOS_NATIVE_FILTER_ID = "repositories-native-filter";
    public static final String REPOS_NATIVE_GRID_ID = "repositories-native-grid";
    /**
     * By their names, this value and the popup-menu value below are prefixes for per-row ids, not
     * whole ids like the rest.
     */
    public static final String REPOS_NATIVE_ROW_ID_PREFIX = "repositories-native-row";
    public static final String REPOS_NATIVE_POPUP_MENU_PREFIX = "repositories-native-menu";
    public static final String REPOS_NATIVE_BACK_PAGE_ID = "repositories-native-back-page";
    public static final String REPOS_NATIVE_NEXT_PAGE_ID = "repositories-native-next-page";
    public static final String REPOS_NATIVE_PAGE_BLURB_ID = "repositories-native-page-blurb";
}
