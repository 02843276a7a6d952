package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;

/**
 * A Java wrapper around the AUI Dialog class
 */
public final class AJSDialog extends JavaScriptObject {

    // JSNI requires a protected void constructor
    protected AJSDialog() {
    }

    /**
     * Creates a new AUI modal dialog.
     *
     * @param options configuration options for the new dialog
     * @return a new dialog to be shown later
     */
    public static AJSDialog newInstance(Options options) {
        // Order matters: the JS object must exist before it is linked back to its options.
        return createInstance(options).setJsDialog(options);
    }

    /**
     * Creates a DialogIntf object with the given Options. This is just an
     * "intermediate" function, and doesn't actually create the completely
     * initialized and usable DialogIntf object... that's created by setJsDialog.
     */
    private native static AJSDialog createInstance(Options options) /*-{
        // reference the dialog constructor from the window explicitly,
        // regardless of the JSNI call context
        var dialog = new $wnd.AJS.Dialog(options);
        return dialog;
    }-*/;

    /**
     * Sets the AJSDialog reference to be available within the original JSO creator.
     */
    private native AJSDialog setJsDialog(Options options) /*-{
        if (typeof options.jsDialog == 'undefined') {
            options.jsDialog = this;
        }
        else {
            // this should never happen... if it does, you may be trying to wrap
            // and use the same JsDialog twice.
            throw "Can't set jsDialog twice. Instances of AJSDialog and JsDialog must be 1:1.";
        }
        return this;
    }-*/;

    /**
     * Sets the event handler for when key events are fired within the dialog.
     *
     * @param handler the handler to be notified if a key event is fired
     */
    public native void setKeyDownHandler(KeyEventHandler handler) /*-{
        this.addKeyDownListener(function (dialog, e) {
            dialog.keyEvent = e;
            handler.@com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog.KeyEventHandler::onKeyEvent(Lcom/google/gwt/user/client/Event;)(dialog.keyEvent);
        });
    }-*/;

    /**
     * Display this dialog.
     */
    public native void show() /*-{
        this.show();
    }-*/;

    /**
     * Hide the dialog from view.
     */
    public native void hide() /*-{
        this.hide();
    }-*/;

    /**
     * Hide the dialog and remove it from the page.
     */
    public native void remove() /*-{
        this.remove();
    }-*/;

    /**
     * Adds another page to the dialog
     *
     * @return itself, for chaining
     */
    public native AJSDialog addPage() /*-{
        this.addPage();
        return this;
    }-*/;

    /**
     * Displays the given page
     *
     * @param pageNum the page number to show
     * @return itself, for chaining
     */
    public native AJSDialog gotoPage(int pageNum) /*-{
        this.gotoPage(pageNum);
        return this;
    }-*/;

    /**
     * Adds a header within the currently showing page
     *
     * @param innerHTML HTML for the header content
     * @return itself, for chaining
     */
    public native AJSDialog addHeader(String innerHTML) /*-{
        this.addHeader(innerHTML);
        return this;
    }-*/;

    /**
     * Adds a panel to the current page
     *
     * @param name the name for the panel
     * @param html the HTML for the panel
     * @return itself, for chaining
     */
    public AJSDialog addPanel(String name, Element html) {
        // A null header is passed through to the AUI call as-is.
        return addPanel(name, html, null);
    }

    /**
     * Adds a panel to the current page
     *
     * @param name   the name for the panel
     * @param html   the HTML for the panel
     * @param header the HTML for the header for the panel
     * @return itself, for chaining
     */
    public native AJSDialog addPanel(String name, Element html, String header) /*-{
        this.addPanel(name, html, header);
        return this;
    }-*/;

    /**
     * Switches which panel is displayed
     *
     * @param pagenum which page number should be shown
     * @return itself, for chaining
     */
    public native AJSDialog gotoPanel(int pagenum) /*-{
        this.gotoPanel(pagenum);
        return this;
    }-*/;

    /**
     * Returns the panel currently shown to the end user.
     *
     * @return the panel Element that is currently displayed
     */
    public native Element getCurrentPanel() /*-{
        return this.getCurrentPanel();
    }-*/;

    /**
     * Adds a button to the dialog
     *
     * @param text button text
     * @return the button widget
     */
    public Button addButton(String text) {
        // AUI returns only the new element's ID, so the element is fetched from the document; the
        // dialog must already be in the document or the lookup finds nothing.
        return Button.wrap(Document.get().getElementById(_addButton(text, null)));
    }

    /**
     * Adds a button to the dialog
     *
     * @param text      button text
     * @param className <code>null</code>, or classes to apply to the button
     * @return the button widget
     */
    public Button addButton(String text, String className) {
        // className may be null; it is passed straight to AUI.
        return Button.wrap(Document.get().getElementById(_addButton(text, className)));
    }

    /**
     * Adds a cancel link to the dialog
     *
     * @param text button text
     * @return the anchor element that was just added to the dialog
     */
    public Anchor addCancel(String text, String url) {
        // Same ID lookup as addButton; the anchor must be present in the document.
        return Anchor.wrap(Document.get().getElementById(_addCancel(text, url)));
    }

    /**
     * Adds a button to the dialog
     *
     * @param text button text
     * @return ID of the button that was just added to the dialog
     */
    private native String _addButton(String text, String className) /*-{
        return this.addButton(text, undefined, className).id;
    }-*/;

    /**
     * Adds a cancel link to the dialog
     *
     * @param text button text
     * @return ID of the anchor that was just added to the dialog
     */
    private native String _addCancel(String text, String url) /*-{
        return this.addCancel(text, url).id;
    }-*/;

    /**
     * Returns the button panel for the currently shown screen
     */
    public native DivElement getButtonPanel(int panelId) /*-{
        return this.getButtonPanel(panelId);
    }-*/;

    /**
     * Event handler strategy for key events within the dialog.
     */
    public interface KeyEventHandler {
        /**
         * Receives the raw browser event that the dialog's key listener got.
         */
        public void onKeyEvent(Event event);
    }

    /**
     * Configuration options holder for a dialog object. All properties
     * are available as native methods.
     */
    public static final class Options extends JavaScriptObject {

        /**
         * JavaScriptObject subclasses need a protected empty constructor and cannot be built with
         * new.
         */
        protected Options() {
        }

        /**
         * Starts as an empty JS object literal; each setter adds one property and returns this for
         * chaining.
         */
        public static native Options newInstance() /*-{ return {} }-*/;

        /**
         * Returns undefined as null when no id was set.
         */
        public native String id() /*-{ return this.id }-*/;

        public native Options id(String id) /*-{ this.id = id; return this; }-*/;

        public native Options width(int pixels) /*-{ this.width = pixels; return this; }-*/;

        public native Options height(int pixels) /*-{ this.height = pixels; return this; }-*/;
    }
}
