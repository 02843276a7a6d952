/*
 * Help icon that, while attached, shows or hides a separate help element on each click. It finds
 * that element through its own id, and it adds its click handler on attach and removes it on
 * detach.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;

public class InlineHelp extends Icon
{
    private HandlerRegistration clickRego;

    public InlineHelp()
    {
        setName("icon-inline-help");
    }

    /**
     * Keeps the registration so onDetach can remove it; without that, each detach and re-attach
     * cycle would add another handler and a click would toggle more than once.
     */
    @Override
    protected void onAttach()
    {
        super.onAttach();
        clickRego = addDomHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                toggleHelpVisiblity(getElement());
            }
        }, ClickEvent.getType());
    }

    /**
     * Strips the "help-" prefix from the icon's id to find the target: an icon with id
     * "help-proxy" toggles the element with id "proxy" between display none and its default
     * display. When no such element exists, it logs an error to the console.
     */
    private native void toggleHelpVisiblity(Element el) /*-{
        var helpEl = el && $doc.getElementById(/^help-(.+)$/.exec(el.id)[1]);
        if (helpEl)
            helpEl.style.display = helpEl.style.display == 'none' ? '' : 'none';
        else (console.error || console.debug)("Can't find help element for help icon [" + el.id + "]");
    }-*/;

    @Override
    protected void onDetach()
    {
        // Undoes the registration made in onAttach, before the superclass finishes detaching.
        clickRego.removeHandler();
        super.onDetach();
    }
}
