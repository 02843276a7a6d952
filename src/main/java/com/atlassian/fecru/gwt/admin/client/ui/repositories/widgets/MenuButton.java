/*
 * Wraps a templated image that acts as the trigger for a menu popup. setPopup registers the image
 * as that popup's trigger. The popup is disposed when this button unloads, which ties a popup set
 * here to the button's lifetime.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.BaseMenuPopup;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/** Shows an image link ... when clicked shows contents from a popup (dialog) */
public class MenuButton<P extends BaseMenuPopup> extends SimplePanel {
    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

    @UiField Image image;
    private P popup;

    public MenuButton() {
        setWidget(binder.createAndBindUi(this));
    }

    public MenuButton(P popup) {
        this();
        setPopup(popup);
    }

    public Image getImage() {
        return image;
    }
    
    public P getPopup() {
        return popup;
    }

    /**
     * The popup must not be null, since setTrigger is called on it directly. Setting a new popup
     * does not dispose the previous one.
     */
    public void setPopup(P popup) {
        this.popup = popup;
        this.popup.setTrigger(image);
    }
   
    @Override
    protected void onUnload() {
        // The no-argument constructor leaves popup null until setPopup is called.
        if (popup != null) {
            popup.dispose();
        }
    }
    
    interface ThisUiBinder extends UiBinder<Widget, MenuButton> {
    }
}
