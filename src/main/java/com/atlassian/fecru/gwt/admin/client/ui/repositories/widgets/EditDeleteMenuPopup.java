/*
 * Builds a small popup menu with an Edit link and a Delete link, sized and offset through inline
 * dialog options. It exposes both links so callers can attach their own click handlers.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSInlineDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.BaseMenuPopup;
import com.google.gwt.user.client.ui.Anchor;

public class EditDeleteMenuPopup extends BaseMenuPopup {

    private Anchor deleteAnchor;
    private Anchor editAnchor;

    public EditDeleteMenuPopup() {
        super(AJSInlineDialog.Options.newInstance()
                .width(75)
                .offsetX(-43)
                .offsetY(8),
                "linkers");
        // menuAsDialogContents comes from BaseMenuPopup. Menu appends each item to its list, so
        // Edit appears above Delete.
        Menu menu = menuAsDialogContents.get();
        editAnchor = menu.addMenuItem("Edit");
        deleteAnchor = menu.addMenuItem("Delete");
    }

    public Anchor getDeleteAnchor() {
        return deleteAnchor;
    }

    public Anchor getEditAnchor() {
        return editAnchor;
    }

}
