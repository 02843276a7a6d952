/*
 * Declares a GWT client bundle for the repository admin screens' stylesheet. INSTANCE is created
 * once through GWT.create, and style() returns the CssResource backed by style.css. Each method on
 * Style returns the class name GWT assigns to the matching CSS class, so widgets should apply
 * these names instead of literal class strings.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;

public interface RepositoryResources extends ClientBundle {

    /**
     * Shared bundle instance, created once for every caller in the client.
     */
    public static final RepositoryResources INSTANCE =  GWT.create(RepositoryResources.class);

    /**
     * The file is resolved relative to this interface's package.
     */
    @Source("style.css")
    public Style style();

    /**
     * Each method name must match a class selector in style.css; the returned string is the name
     * to apply to an element.
     */
    public interface Style extends CssResource {
        String repoSummaryMenuAction();

        String dialogActionsMenu();

        String repoStateInfo();

        String repoStateInfoPopup();

        String repoIcon();

        String repoActivityLogBody();

        String repoSvnSymbolicRulePatternPanel();

        String repoSvnSymbolicTestPathPanel();

        String repoSvnSymbolicRules();

        String repoTabContents();

        String repoRefreshImage();

        String repoStatusMessage();

        String repoListStatusMessage();

        String repoRefreshContainer();

        String repoClearcaseTable();

        String repoTestConnectionText();

        String repoAddAdvancedButton();

        String browseLink();

        String svnSymbolicHeadingVisible();

        String svnSymbolicHeadingGreyedOut();

        String repoProgress();

        String repoSuccessful();

        String repoError();

        String repoUrl();

        String panelSeparator();

        String repoInstructions();

        String repoConfirmDelete();

        String reparenting();

        String noManagedConfigList();

        String noManagedConfigItem();

        String helpAnchor();

        String showLessAnchor();

        String indexingStatusMessage();

        String repoActivityCommand();
    }
}
