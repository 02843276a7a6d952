/*
 * Static JSNI bridges to the page's AJS.tabs script. Each takes an href of the form "#id" and uses
 * slice(1) to drop the leading character before looking up the element.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs;

import com.google.gwt.core.client.JavaScriptObject;

public class AJSTabs extends JavaScriptObject {

    protected AJSTabs() {}
    
    /**
     * Also expects an element with id "<id>-secondary-tab" that contains an anchor; if that
     * element is missing, calling querySelector on null throws.
     */
    public native static void change(String anchorHref) /*-{
        $wnd.AJS.tabs.change($doc.getElementById(anchorHref.slice(1)), $doc.getElementById(anchorHref.slice(1) + "-secondary-tab").querySelector("a"));
    }-*/;

    public native static String activeTabHref(String tabHref) /*-{
        return $wnd.AJS.tabs.getActiveTabHref($doc.getElementById(tabHref.slice(1)));
    }-*/;

    public native static void fireTabSelectedEvent(String tabHref) /*-{
        $wnd.AJS.$($wnd.AJS.tabs.getActiveTab($doc.getElementById(tabHref.slice(1)).parentNode)).trigger("tabSelected");
    }-*/;
}
