/*
 * Holds the paging controls for a repository grid: back and next arrow images, spans for the
 * current page number and page count, and a blurb list item, all bound from UiBinder and given
 * debug ids. Enabling an arrow swaps its sprite and toggles an enabled style class. Click handlers
 * and page text are wired from outside through the package-visible fields, as
 * RepositoriesAdminPanel does.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.LIElement;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;

/**
 * This holds the Gui components for navigating between pages of the Repository Grid
 */
public class PagePanel extends Composite {
    interface Binder extends UiBinder<Widget, PagePanel> {}
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    Image backPageImage;

    @UiField
    SpanElement pageNumberSpan;

    @UiField SpanElement pageCountSpan;

    @UiField Image nextPageImage;

    @UiField LIElement pageSpanBlurb;


    public PagePanel() {
        initWidget(binder.createAndBindUi(this));
        // The debug ids come from the native-repository constants whatever tab the panel sits in.
        backPageImage.ensureDebugId(RepositoriesAdminNav.REPOS_NATIVE_BACK_PAGE_ID);
        nextPageImage.ensureDebugId(RepositoriesAdminNav.REPOS_NATIVE_NEXT_PAGE_ID);
        // The blurb is a DOM element rather than a widget, so the static UIObject form of
        // ensureDebugId is used.
        UIObject.ensureDebugId(pageSpanBlurb, RepositoriesAdminNav.REPOS_NATIVE_PAGE_BLURB_ID);

        enableNextPage(false);
        enableNextPage(true);
    }

    /**
     * Enable or disable the ability to click the back page arrow
     * @param enable
     */
    public void enableBackPage(boolean enable) {
        toggleImageEnabled(enable, backPageImage, AdminResources.BACK_PAGE_SPRITE, AdminResources.BACK_PAGE_DISABLED_SPRITE);
    }

    /**
     * Enable or disable the ability to click the forward page arrow
     * @param enable
     */
    public void enableNextPage(boolean enable) {
        toggleImageEnabled(enable, nextPageImage, AdminResources.FORWARD_PAGE_SPRITE, AdminResources.FORWARD_PAGE_DISABLED_SPRITE);
    }

    /**
     * Shared by both arrows: when enabled it applies the enabled sprite and adds the enabled style
     * class, and when disabled it applies the disabled sprite and removes that class.
     */
    private void toggleImageEnabled(boolean enable, Image image, AdminResources.ExternalSprite enabled, AdminResources.ExternalSprite disabled) {
        if (enable) {
            enabled.applyTo(image);
            image.addStyleName(AdminResources.INSTANCE.style().adminImageButtonEnabled());
        } else {
            disabled.applyTo(image);
            image.removeStyleName(AdminResources.INSTANCE.style().adminImageButtonEnabled());
        }
    }
}
