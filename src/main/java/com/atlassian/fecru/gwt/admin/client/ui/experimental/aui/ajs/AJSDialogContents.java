package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs;

import com.atlassian.fecru.gwt.admin.client.ui.Disposable;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Utility tooling for making a {@link UiBinder} generated object available as an {@link AJSDialog} instance.
 *
 * @param <T> the class type representing the body and resources for the dialog
 */
public class AJSDialogContents<T extends Widget> implements Disposable {

    /**
     * The wrapped widget stays in the DOM via a hidden container so AUI dialogs can take its
     * elements.
     */
    private T target;
    private SimplePanel container;

    private AJSDialogContents(T target) {
        this.target = target;
        this.container = new SimplePanel();
        // Hidden so the content is attached, and so can be found by ID, without showing on the
        // page.
        this.container.setVisible(false);
        this.container.setWidget(target);
        // Attaching to RootPanel makes the widget attached; dispose must be called or it stays on
        // the page.
        RootPanel.get().add(this.container);
    }

    public T get() {
        return target;
    }

    /**
     * Removes the hidden container and the target with it; calling it twice does nothing more.
     */
    public void dispose() {
        RootPanel.get().remove(container);
    }

    public static <U extends Widget> AJSDialogContents<U> wrap(U widget) {
        return new AJSDialogContents<U>(widget);
    }
}
