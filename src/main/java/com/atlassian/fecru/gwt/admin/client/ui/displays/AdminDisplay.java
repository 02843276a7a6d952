package com.atlassian.fecru.gwt.admin.client.ui.displays;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.AdminBlanket;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FadingStatusMessage;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FecruHelpLink;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ToggleImageVisiblitySpinner;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AdminDisplayNav;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.core.util.GwtStringUtil;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * <p>An admin panel, which serves as a container for the actual panel being viewed.</p>
 * <p>It holds a header with the page title, a spinner and a status message, the <em>content</em> area
 * into which the active panel is dropped, and the navigation menu.</p>
 */
public class AdminDisplay extends Composite
{
    /**
     * All the ways that the history listener can talk to us.
     */
    public interface PageHistoryListener
    {
        /**
         * Callback for when the history anchor has happened on a page and something else might want to get involved
         * @param historyAnchor the changed anchor, not null but might be hashless
         */
        public void onHistoryAnchorChanged(HistoryAnchor historyAnchor);
    }

    /**
     * A ui binder that lets us shown the panel based on the views exposed by the interfaces of the class. It then
     * binds all UI fields (ie. those marked @UiField) to the objects in this class.
     */
    interface ThisUiBinder extends UiBinder<Panel, AdminDisplay>
    {
    }

    /**
     * An instance of the ui binder
     */
    private static final ThisUiBinder binder = GWT.create(ThisUiBinder.class);

    /**
     * The main header
     */
    @UiField
    Label adminTitle;
    /**
     * The area into which the active panel is dropped. All panels, edit or view are referenced from here
     */
    @UiField
    SimplePanel adminContent;

    /**
     * Gets the spinner sprite in the constructor; hidden when the page is not decorating.
     */
    @UiField
    Image spinnerImage;

    /**
     * Shows HTML status messages that fade out.
     */
    @UiField
    FadingStatusMessage statusMessage;

    /**
     * Hidden until a content page supplies a help href.
     */
    @UiField
    FecruHelpLink adminHelpLink;

    /**
     * Holds the title, spinner and status; removeHeader detaches it.
     */
    @UiField
    FlowPanel header;
    
    /**
     * Overlay that blocks the page while shown.
     */
    private final AdminBlanket blanket;

    /**
     * The spinner delegator that is responsible for displaying, hiding resetting the global spinner
     */
    private final Spinner spinner;

    /**
     * Chosen once from Admin.isDecorating and never replaced.
     */
    private final MenuTree menuTree;

    /**
     * Constructs the panel
     */
    public AdminDisplay()
    {
        // Must run first, because the @UiField widgets used below are null until the binder
        // creates them.
        initWidget(binder.createAndBindUi(this));
        blanket = new AdminBlanket();
        // Sets the spinner sprite's URL and rectangle on the bound image while keeping its style
        // name.
        AdminResources.SPINNER_SPRITE.applyTo(spinnerImage);
        if(!Admin.isDecorating())
        {
            spinnerImage.setVisible(false);
        }
        // The spinner wraps the image, so hiding the image in the step before keeps a
        // non-decorating page spinner-free.
        spinner = new ToggleImageVisiblitySpinner(spinnerImage);
        // populate the menu
        menuTree = createAppropriateMenu();
        // The element ids are set before attaching, so anything that looks them up finds them once
        // the widget is in the page.
        adminContent.getElement().setId(AdminDisplayNav.CONTENT_ID);
        adminTitle.getElement().setId(AdminDisplayNav.TITLE_ID);
        // These root containers must exist in the host page; otherwise RootPanel.get returns null
        // and this call throws.
        RootPanel.get("content-column").add(this);
        RootPanel.get("content-navigation-panel").add(menuTree);
        // now get the menu to respond to page changes
        History.addValueChangeHandler(new ValueChangeHandler<String>()
        {
            public void onValueChange(ValueChangeEvent<String> event)
            {
                // Every history token change rebuilds the page through the menu tree.
                menuTree.assemblePage(event.getValue());
            }
        });
        // A history handler only fires on later changes, so the current token is assembled here by
        // hand.
        menuTree.assemblePage(History.getToken());
        spinnerImage.ensureDebugId(AdminDisplayNav.STATUS_SPINNER_ID);
        statusMessage.ensureDebugId(AdminDisplayNav.STATUS_MESSAGE_ID);
    }

    /**
     * Decorated admin uses existing page links; otherwise the menu is built in place. Both get the
     * same web sections.
     */
    private MenuTree createAppropriateMenu()
    {
        return Admin.isDecorating()
               ? new DecorationMenuTree(this, Admin.getWebSections())
               : new InplaceMenuTree(this, Admin.getWebSections());
    }

    /**
     * Shows the loading gif in the top right hand corner. Use this when the entire page is waiting on something.
     */
    void showSpinner()
    {
        spinner.showSpinner(true);
    }

    /**
     * Hides the spinner. Use this when the entire page is waiting on something.
     */
    void hideSpinner()
    {
        spinner.showSpinner(false);
    }

    /**
     * Shared with panels so they drive the same header spinner.
     */
    public Spinner getSpinner()
    {
        return spinner;    
    }

    /**
     * Set the content for the activity
     * @param pageName the page name to use
     * @param widget the widget holding the result
     */
    public void setContent(final String pageName, final Widget widget)
    {
        // Replaces the previous panel; the title always changes together with it.
        adminTitle.setText(pageName);
        adminContent.setWidget(widget);
    }

    /**
     * Set the content for the activity
     *
     * @param pageName the page name to use
     * @param hiddenContentDiv the element holding the result
     * @param helpHref the help link target, the help link stays hidden if empty
     * @param helpTitle the help link title, may be empty
     */
    public void setContent(final String pageName, final Element hiddenContentDiv,
            final String helpHref, final String helpTitle)
    {
        // Wraps an element already in the page instead of building new markup.
        final HTML contentHolder = HTML.wrap(hiddenContentDiv);
        adminTitle.setText(pageName);
        adminContent.setWidget(contentHolder);
        // An empty or blank href leaves the link as it was. Its visibility and title are never
        // reset here, so a link shown by an earlier call stays.
        if(!GwtStringUtil.nullOrEmptyTrimmed(helpHref))
        {
            adminHelpLink.setHref(helpHref);
            // A blank title is skipped, so the link keeps any earlier title.
            if(helpTitle != null && helpTitle.trim().length() > 0)
            {
                adminHelpLink.setTitle(helpTitle); 
            }
            adminHelpLink.setVisible(true);
        }
        // The wrapped div starts hidden and is shown only after it is placed in the content area.
        contentHolder.getElement().getStyle().setDisplay(Style.Display.BLOCK);
    }

    /**
     * Pops open a message that will fade out after a short period.
     * <p/>
     * It is expected that the content type html will be shown
     *
     * @param status the HTML status of the message to display
     */
    public void showStatusMessage(final String status)
    {
        statusMessage.show(status);
    }

    /**
     * Notifies the user about any failure to perform load operation for a panel.
     *
     * @param reason the reason
     */
    void onPanelLoadFailure(Throwable reason)
    {
        // The same fixed message is used for every panel; the cause is given in reason.
        Utils.reportError("Failed to load administration panel", reason);
    }

    public void showBlanket() {
        blanket.show();
    }

    public void hideBlanket() {
        blanket.hide();
    }

    public MenuTree getMenuTree()
    {
        return menuTree;
    }

    /**
     * Removes the entire header from the page.
     */
    public void removeHeader()
    {
        header.removeFromParent();
    }
}
