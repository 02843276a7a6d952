/*
 * Shared base for the repository tabs: it holds the ClearCase warning section and shows or hides
 * it, while each subclass binds its own template.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.ClearCaseWarningSection;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;

public abstract class BaseTabImpl extends Composite implements BaseTab {
    @UiField
    ClearCaseWarningSection clearCaseWarning;

    public void showClearCaseEditError(final boolean show) {
        clearCaseWarning.setVisible(show);
    }
}
