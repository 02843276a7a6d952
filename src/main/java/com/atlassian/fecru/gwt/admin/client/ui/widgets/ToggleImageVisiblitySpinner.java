/*
 * AdminSpinner that shows or hides the spinner by toggling the visibility of an image supplied
 * once at construction.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.AdminSpinner;
import com.google.gwt.user.client.ui.Image;

public class ToggleImageVisiblitySpinner extends AdminSpinner {
    private final Image image;

    public ToggleImageVisiblitySpinner(Image image) {
        this.image = image;
    }

    @Override
    protected void doShowSpinner(boolean show) {
        image.setVisible(show);
    }
}
