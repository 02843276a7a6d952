/*
 * UiBinder-built panel for a plugin-provided repository type, holding a configure link, a refresh
 * link, a filter box, a grid of repositories and paging controls. Its getters hand these widgets
 * out so other code can attach handlers and fill them in. The paging getters reach into the nested
 * PagePanel's images and spans.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.ui.widgets.ElementHasText;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

public class ScmPluginPanel extends Composite
{
    private static final Binder binder = GWT.create(Binder.class);
    interface Binder extends UiBinder<Panel, ScmPluginPanel>{}

    @UiField Hyperlink configureLink;
    @UiField ScmPluginRepositoriesGrid repositoryGrid;
    @UiField Anchor refreshLink;
    @UiField FilteredTextBox filterTextBox;
    @UiField PagePanel pagePanel;

    public ScmPluginPanel()
    {
        initWidget((Widget) binder.createAndBindUi(this));
    }

    public Hyperlink getConfigureLink()
    {
        return configureLink;
    }

    public Anchor getRefreshLink()
    {
        return refreshLink;
    }

    public ScmPluginRepositoriesGrid getRepositoryGrid()
    {
        return repositoryGrid;
    }

    public Image getBackPageLink()
    {
        return pagePanel.backPageImage;
    }

    public Image getNextPageLink()
    {
        return pagePanel.nextPageImage;
    }

    /**
     * Delegates to PagePanel, which owns the enabled state of the back and next images.
     */
    public void enableBackPageLink(boolean enable)
    {
        pagePanel.enableBackPage(enable);
    }

    public void enableNextPageLink(boolean enable)
    {
        pagePanel.enableNextPage(enable);
    }

    /**
     * Each call wraps the span in a new ElementHasText, so text set through the wrapper goes
     * straight into the span element.
     */
    public HasText getPageNumber()
    {
        return new ElementHasText(pagePanel.pageNumberSpan);
    }

    public HasText getPageCount()
    {
        return new ElementHasText(pagePanel.pageCountSpan);
    }
}
