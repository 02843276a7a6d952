package com.atlassian.fecru.gwt.admin.client.ui.widgets;

/**
 * A text box that does not echo entered text. This class
 * ensures common styling of password text boxes across the
 * various pages of the Admin module.
 */
public class PasswordTextBox extends com.google.gwt.user.client.ui.PasswordTextBox {

    /**
     * Adds the shared "text" class so password inputs match other text boxes.
     */
    public PasswordTextBox() {
        super();
        addStyleName("text");
    }
}
