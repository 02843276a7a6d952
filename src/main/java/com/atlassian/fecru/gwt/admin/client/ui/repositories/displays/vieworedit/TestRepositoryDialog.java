/*
 * A choice dialog for repository connection tests; it passes its size, texts and close handler
 * unchanged to AdminChoiceDialog and only adds a repository-specific style to the dialog body.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryResources;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminChoiceDialog;
import com.google.gwt.event.logical.shared.CloseHandler;

public class TestRepositoryDialog extends AdminChoiceDialog {

    public TestRepositoryDialog(int width, int height, String titleText, String bodyText, CloseHandler<? extends AdminChoicePresenter.Display> closeHandler)
    {
        super(width, height, titleText, bodyText, closeHandler);
        // Runs after the superclass constructor, so the style is added to the body that
        // AdminChoiceDialog built.
        getBody().addStyleName(RepositoryResources.INSTANCE.style().repoTestConnectionText());
    }
}
