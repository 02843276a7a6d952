/*
 * Base for popup menus shown as AUI inline dialogs anchored to a trigger widget. The Menu is
 * wrapped as dialog contents in the constructor, but the dialog itself is created only by
 * setTrigger, so setTrigger must be called before hide. hideTrigger saves the trigger's inline
 * display style and showTrigger restores it, falling back to inline. dispose removes the dialog by
 * its id and disposes the wrapped contents.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.ui.Disposable;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialogContents;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSInlineDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.Menu;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.core.util.GwtStringUtil;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.UIObject;

public abstract class BaseMenuPopup implements Disposable {

    protected AJSDialogContents<Menu> menuAsDialogContents;

    protected AJSInlineDialog dialog;
    protected final String dialogId;
    protected final AJSInlineDialog.Options options;
    protected final Menu menu = new Menu();
    private String previousDisplay;
    private Element triggerElement;

    protected BaseMenuPopup(AJSInlineDialog.Options options, String dialogId) {
        menuAsDialogContents = AJSDialogContents.wrap(menu);
        this.options = options;
        // The id gets a "-menu" suffix, so "repo" becomes "repo-menu"; dispose looks the dialog up
        // by this suffixed id.
        this.dialogId = dialogId + "-menu";
    }

    /**
     * Shows or hides the element two levels above the link, not the link itself; a link that is
     * not a UIObject causes an IllegalArgumentException.
     */
    public void showLink(HasClickHandlers link, boolean show) {
        if (!(link instanceof UIObject)) {
            throw new IllegalArgumentException();
        }

        if (!show) {
            Utils.hideElement(Utils.getGrandParent((UIObject)link));
        } else {
            Utils.showElementBlock(Utils.getGrandParent((UIObject)link));
        }
    }

    public static AJSInlineDialog.Options defaultDialogOptions() {
        return AJSInlineDialog.Options.newInstance().noDelay();
    }

    public void hide() {
        dialog.hide();
    }

    @Override
    public void dispose() {
        AJSInlineDialog.disposeWithId(dialogId);
        menuAsDialogContents.dispose();
    }

    public void setTrigger(UIObject trigger) {
        this.triggerElement = trigger.getElement();
        dialog = AJSInlineDialog.newInstance(triggerElement, dialogId, menuAsDialogContents.get().getElement(), options);
    }

    public void hideTrigger() {
        if (triggerElement != null) {
            Style elementStyle = triggerElement.getStyle();
            String display = elementStyle.getDisplay();
            // An empty inline display is stored as null, so showTrigger later falls back to
            // inline.
            previousDisplay = GwtStringUtil.nullOrEmpty(display) ? null : display;
            elementStyle.setDisplay(Style.Display.NONE);
        }
    }

    public void showTrigger() {
        // With no saved value, the trigger is set to inline rather than left hidden.
        if (!GwtStringUtil.nullOrEmpty(previousDisplay) && triggerElement != null) {
            Style elementStyle = triggerElement.getStyle();
            elementStyle.setDisplay(display(previousDisplay));
        } else if (triggerElement != null) {
            triggerElement.getStyle().setDisplay(Style.Display.INLINE);
        }
    }

    // Display.valueOf() can only convert all uppercase strings.  Dashes are used for multiword styles.
    private Style.Display display(String previousDisplay) {
        // For example, "inline-block" becomes INLINE_BLOCK.
        if (!GwtStringUtil.nullOrEmpty(previousDisplay)) {
            return Style.Display.valueOf(previousDisplay.toUpperCase().replace("-", "_"));
        } else {
            return Style.Display.INLINE;
        }
    }
}
