package com.atlassian.fecru.gwt.core.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.UIObject;

/**
 * Client helpers shared by the GWT modules: error reporting, page variables and element display.
 */
public class Utils
{
    /**
     * Reports an error to the log and to the user.
     */
    public static void reportError(String message)
    {
        reportError(message, null);
    }

    public static void reportError(String message, Throwable t)
    {
        Log.error(message, t);
        // Falls back to toString when the throwable has no message, so the alert still names its
        // class.
        String detail = t == null ? "" : ": " + (t.getMessage() != null ? t.getMessage() : t.toString());
        // Alerts only in the browser; outside it the error is only logged.
        if (GWT.isClient())
        {
            Window.alert(message + detail);
        }
    }

    /**
     * A handler for uncaught exceptions that reports them under the given module name.
     */
    public static GWT.UncaughtExceptionHandler uncaughtExceptionHandler(final String moduleName)
    {
        return new GWT.UncaughtExceptionHandler()
        {
            public void onUncaughtException(Throwable e)
            {
                reportError("Uncaught exception in " + moduleName, e);
            }
        };
    }

    /**
     * The site context path the page was served under (the page's pageContext variable).
     */
    public static String getContext()
    {
        String context = getGlobalJsVariable("pageContext");
        // Anything after a '#' is dropped: "/fecru#x" gives "/fecru"; without the variable the
        // context is empty.
        return context == null ? "" : context.split("#")[0];
    }

    /**
     * undefined and null both give null; other values are converted with String().
     */
    private static native String getGlobalJsVariable(String name) /*-{
        var value = $wnd[name];
        return value == null ? null : String(value);
    }-*/;

    /**
     * Fires a custom DOM event of the given name on the document, for the page's scripts to hear.
     */
    public static native void fireCustomJavascriptEvent(String name) /*-{
        var event = $doc.createEvent("CustomEvent");
        event.initCustomEvent(name, true, true, null);
        $doc.dispatchEvent(event);
    }-*/;

    /**
     * Same test as GwtStringUtil.nullOrEmpty; whitespace-only strings count as non-empty.
     */
    public static boolean isEmptyOrNull(String s)
    {
        return s == null || s.length() == 0;
    }

    public static Element getElementById(String id)
    {
        return Document.get().getElementById(id);
    }

    /**
     * The element that holds the whole entry of a link in a list: the parent of the link's element
     * (the li around a menu link).
     */
    public static Element getGrandParent(UIObject uiObject)
    {
        return uiObject.getElement().getParentElement();
    }

    public static void hideElement(Element e)
    {
        e.getStyle().setDisplay(Style.Display.NONE);
    }

    public static void showElementBlock(Element e)
    {
        e.getStyle().setDisplay(Style.Display.BLOCK);
    }

    public static void showElementInline(Element e)
    {
        e.getStyle().setDisplay(Style.Display.INLINE);
    }

    public static void showElementInlineBlock(Element e)
    {
        e.getStyle().setDisplay(Style.Display.INLINE_BLOCK);
    }

    /**
     * Shows or hides the element, keeping the room it takes on the page.
     */
    public static void makeElementVisible(Element e, boolean visible)
    {
        // A hidden element still takes its room, unlike hideElement, which sets display to none.
        e.getStyle().setVisibility(visible ? Style.Visibility.VISIBLE : Style.Visibility.HIDDEN);
    }
}
