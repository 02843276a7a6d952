package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.Disposable;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog;

/**
 * Takes a dialog and shows/hides it.<br>
 * Handles the disposal of the dialog contents when the dialog is hidden.
 */
public abstract class AdminDialog implements Disposable {

    /**
     * Protected default constructor. May be used in case the ajsDialog must be constructed using a delayed initialization.
     */
    protected AdminDialog() {
        // make available for delayed initialization.
    }

    /**
     * Standard plain constructor.
     * @param ajsDialog the AJS dialog.
     */
    protected AdminDialog(final AJSDialog ajsDialog) {
        this.ajsDialog = ajsDialog;
    }

    /**
     * Shows the dialog.
     */
    public void show() {
        ajsDialog.show();
    }

    /**
     * Hides this dialog. Then calls {@link #dispose()}.
     */
    public void hide() {
        ajsDialog.hide();
        ajsDialog.remove();
        ajsDialog = null;
        dispose();
    }

    protected AJSDialog ajsDialog;
}
