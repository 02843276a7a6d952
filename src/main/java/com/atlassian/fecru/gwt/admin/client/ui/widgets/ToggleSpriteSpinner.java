/*
 * AdminSpinner that switches a supplied image between two external sprites: showSprite while
 * spinning, hideSprite otherwise. Only hideSprite can be replaced after construction.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.AdminSpinner;
import com.google.gwt.user.client.ui.Image;

public class ToggleSpriteSpinner extends AdminSpinner {

    protected final AdminResources.ExternalSprite showSprite;
    protected AdminResources.ExternalSprite hideSprite;
    protected final Image image;

    public ToggleSpriteSpinner(AdminResources.ExternalSprite showSprite, AdminResources.ExternalSprite hideSprite,
            Image image) {
        this.showSprite = showSprite;
        this.hideSprite = hideSprite;
        this.image = image;
    }

    @Override
    public void doShowSpinner(boolean show) {
        if (show) {
            showSprite.applyTo(image);
        } else {
            hideSprite.applyTo(image);
        }
    }

    /**
     * Does not touch the image; the new sprite applies from the next doShowSpinner(false).
     */
    public void setHideSprite(AdminResources.ExternalSprite sprite) {
        this.hideSprite = sprite;
    }
}
