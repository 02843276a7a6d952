package com.atlassian.fecru.gwt.admin.client.ui.widgets;

/**
 * An single-line text box.
 * This class ensures common styling of text boxes across the
 * various pages of the Admin module.
 */
public class TextBox extends com.google.gwt.user.client.ui.TextBox {

    /**
     * Adds the shared "text" class for consistent styling.
     */
    public TextBox() {
        super();
        addStyleName("text");
    }
}
