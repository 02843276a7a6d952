package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

/**
 * A tab that can show a ClearCase edit error.
 */
public interface BaseTab {

    /**
     * Shows or hides the ClearCase edit error.
     *
     * @param show true to show, or false to hide
     */
    void showClearCaseEditError(boolean show);

}
