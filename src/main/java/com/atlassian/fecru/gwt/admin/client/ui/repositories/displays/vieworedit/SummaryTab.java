/*
 * Builds the repository summary view. A UiBinder template supplies most fields, and the
 * constructor adds the actions menu, the scanning and indexing progress bars, the show more/less
 * anchors and one detail bar per processing state. A presenter then drives the view through the
 * getters and the show/set methods, which toggle element visibility and write status text.
 * showDetailProgress is the one place where the detail section and its show-more anchor are
 * switched together. The browse link is created by the nested actions menu and shared with the
 * outer view, and recent errors are rebuilt as a fresh DOM table on each call.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessage;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.FieldGroup;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.Value;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryActionMenuPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.SummaryTabPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.IndexingDetail;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.IndexingProgress;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.Menu;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FadingStatusMessage;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FisheyeHelpLink;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.StatusAndMessagePanel;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ToggleSpriteSpinner;
import com.atlassian.fecru.gwt.admin.shared.repositories.EngineError;
import com.atlassian.fecru.gwt.admin.shared.repositories.EngineErrorState;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOperationalSummary;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryState;
import com.atlassian.fecru.gwt.core.client.Spinner;
import com.atlassian.fecru.gwt.core.client.Utils;
import com.atlassian.fecru.gwt.webitems.client.WebItem;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.HeadingElement;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.dom.client.TableCellElement;
import com.google.gwt.dom.client.TableElement;
import com.google.gwt.dom.client.TableRowElement;
import com.google.gwt.dom.client.TableSectionElement;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SummaryTab extends BaseTabImpl implements SummaryTabPresenter.Displays.Main {

    private static final Binder binder = GWT.create(Binder.class);

    //The status message of the repository ie queued, running, stopped, in error
    @UiField StatusAndMessagePanel repoStatusPanel;
    //Type of repository - CVS, SVN ...
    @UiField Value repoTypeLabel;
    @UiField Value repoDescriptionLabel;
    //Indexing status of the repository. ie "Scanned 82 % complete ... "
    @UiField Value indexingStatusMessage;

    /**
     * Container that receives the actions menu built in the constructor.
     */
    @UiField Value repoActionsLabel;

    /**
     * Serves both as the clickable auto-refresh toggle and as the image that reloadSpinner
     * animates.
     */
    @UiField Image repoOperationalStateReloadImage;
    @UiField AJSMessage storeDiffInfoWarning;
    @UiField RecentActivityGrid recentActivityGrid;
    @UiField HTML recentErrors;
    @UiField FadingStatusMessage statusMessage;
    private RepositoryActionsList repoActionsMenu;
    private ToggleSpriteSpinner reloadSpinner;
    /**
     * Repository title stored by setRepoTitle and returned by getTitle, kept apart from the
     * element's title attribute.
     */
    private String title;
    /**
     * Assigned from inside the RepositoryActionsList constructor, so it stays null until the
     * constructor builds repoActionsMenu; setBrowseHref depends on that having happened.
     */
    private Anchor browseLink;

    @UiField SpanElement progressContainer;
    @UiField DivElement detailProgressContainer;
    @UiField HTMLPanel htmlPanel;
    @UiField FieldGroup statusContainer;
    @UiField SpanElement initialIndexingCompleteLozenge;
    @UiField FisheyeHelpLink helpLink;
    @UiField HeadingElement indexingActivityDetailsH2;

    /**
     * Top-level bars. Scanning compares scanned changesets with the changeset total, while
     * indexing compares completed indexing work with total work (see setInitialIndexingStatus).
     */
    private IndexingProgress scanning = new IndexingProgress("Scanning changesets", true);
    private IndexingProgress indexing = new IndexingProgress("Indexing changesets", false);

    private Anchor showMore = new Anchor("Show more");
    private Anchor showLess = new Anchor("Show less");
    /**
     * One detail bar per processing state, filled once by initProgressBars; updates for states
     * without an entry are skipped.
     */
    private Map<RepositoryOperationalSummary.ProcessingState, IndexingDetail> detailBars = new HashMap<RepositoryOperationalSummary.ProcessingState, IndexingDetail>();

    public SummaryTab() {
        // Must come first: it creates the template widgets that every following line touches.
        initWidget(binder.createAndBindUi(this));
        helpLink.addStyleName(RepositoryResources.INSTANCE.style().helpAnchor());

        // Building the menu here is also what creates browseLink, which the outer view shares.
        repoActionsMenu = new RepositoryActionsList();
        repoActionsLabel.add(repoActionsMenu);

        // Build the UI
        showLess.addStyleName(RepositoryResources.INSTANCE.style().showLessAnchor());

        // Adding these widgets to htmlPanel attaches them so their click handlers receive events.
        // Their elements are then moved into the heading and the progress rows, and the widgets
        // stay attached.
        htmlPanel.add(showMore);
        htmlPanel.add(showLess);

        htmlPanel.add(scanning);
        htmlPanel.add(indexing);

        // Moves the show-less anchor into the activity-details heading, so it appears beside the
        // title of the expanded section.
        indexingActivityDetailsH2.appendChild(showLess.getElement());

        // Toggles the reload image between the spinner sprite and the idle reload sprite while a
        // reload runs.
        reloadSpinner = new ToggleSpriteSpinner(AdminResources.WIDER_SPINNER_SPRITE, AdminResources.RELOAD_WITH_PAUSE_SPRITE, repoOperationalStateReloadImage);
        // Starts on the pause icon, matching what setAutoRefresh(true) applies, so the image is
        // correct before the presenter's first call.
        AdminResources.RELOAD_WITH_PAUSE_SPRITE.applyTo(repoOperationalStateReloadImage);

        initProgressBars();
    }

    private void initProgressBars()
    {
        // Add the sub-nodes to their containers
        progressContainer.appendChild(scanning.getElement());
        progressContainer.appendChild(indexing.getElement());
        // Puts the show-more anchor inside the indexing bar's row, so hiding progressContainer
        // also hides the anchor.
        indexing.appendItem(showMore.getElement());
        showMore.addStyleName("aui-button aui-style aui-button-link");

        // Add handlers so the progress detail can be shown/hidden
        showMore.addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                showDetailProgress(true);
            }
        });
        showLess.addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                showDetailProgress(false);
            }
        });

        // Start with it hidden
        showDetailProgress(false);

        // The array order is the order the detail bars appear in the container. SCANNED is not
        // listed, so it gets no detail bar; only the scanning bar shows it.
        RepositoryOperationalSummary.ProcessingState[] states = {RepositoryOperationalSummary.ProcessingState.INFILLED,
                RepositoryOperationalSummary.ProcessingState.METADATA_INDEXED,
                RepositoryOperationalSummary.ProcessingState.CONTENT_INDEXED,
                RepositoryOperationalSummary.ProcessingState.COMPLETE};
        for (RepositoryOperationalSummary.ProcessingState s : states)
        {
            IndexingDetail bar = new IndexingDetail(s.getCaption());
            detailProgressContainer.appendChild(bar.getElement());
            detailBars.put(s, bar);
        }
    }

    public BaseRepositoryActionMenuPresenter.Display getRepositoryStateMenu() {
        return repoActionsMenu;
    }

    public HasClickHandlers getRepositoryOperationalStateReloadButton() {
        return repoOperationalStateReloadImage;
    }

    public Spinner getReloadSpinner() {
        return reloadSpinner;
    }

    public HasText getRepositoryTypeLabel() {
        return repoTypeLabel;
    }

    public Value getIndexingStatusMessage() {
        return indexingStatusMessage;
    }

    public HasText getRepositoryDescriptionLabel() {
        return repoDescriptionLabel;
    }

    public SummaryTabPresenter.Displays.RecentActivityGridDisplay getRecentActivityGrid() {
        return recentActivityGrid;
    }

    public void showStoreDiffWarning(boolean show) {
        storeDiffInfoWarning.setVisible(show);
    }

    public void showStatusMessage(String message) {
        statusMessage.show(message);
    }

    /**
     * Hiding the container also collapses the detail section, so showing it again starts
     * collapsed.
     */
    public void showStatusContainer(boolean show) {
        statusContainer.setVisible(show);
        if (!show) {
            showDetailProgress(false);
        }
    }

    public void setRepoTitle(String title) {
        this.title = title;
    }

    /**
     * Overrides UIObject.getTitle to return the stored repository title instead of reading the
     * element's title attribute.
     */
    public String getTitle() {
        return title;
    }


    /**
     * Always opens the browse link in a new window; the menu's setBrowseHrefAndTarget lets the
     * caller choose the target instead.
     */
    public void setBrowseHref(String href) {
        browseLink.setHref(href);
        browseLink.setTarget("_blank");
    }

    /**
     * Each detail bar is measured against totalChangesets, while the indexing bar uses the
     * separate work counts. For example, with 200 changesets, SCANNED = 150, 30 of 120 work units
     * done and METADATA_INDEXED = 80, the bars read 150/200, 30/120 and 80/200.
     */
    public void setInitialIndexingStatus(RepositoryState repositoryState, int totalChangesets, Map<RepositoryOperationalSummary.ProcessingState, Integer> indexingState,
                                         int totalIndexingWork, int indexingWorkCompleted) {
        // Precondition: indexingState must contain SCANNED, otherwise intValue is called on null
        // and throws.
        scanning.setCompletion(repositoryState, indexingState.get(RepositoryOperationalSummary.ProcessingState.SCANNED).intValue(), totalChangesets);
        indexing.setCompletion(repositoryState, indexingWorkCompleted, totalIndexingWork);
        for (Map.Entry<RepositoryOperationalSummary.ProcessingState, Integer> e : indexingState.entrySet()) {
            IndexingDetail detail = detailBars.get(e.getKey());
            // Keys without a detail bar, such as SCANNED, are skipped here.
            if (detail != null)
            {
                detail.setCompletion(e.getValue().intValue(), totalChangesets);
            }
        }
    }

    /**
     * Swaps the progress bars for the inline complete lozenge and collapses the detail section as
     * well. Reverting shows the bars again but leaves the detail section collapsed until show-more
     * is clicked.
     */
    public void showPipelinedIndexingComplete(boolean show) {
        if (show) {
            Utils.hideElement(progressContainer);
            showDetailProgress(false);
            Utils.showElementInline(initialIndexingCompleteLozenge);
        }
        else {
            Utils.showElementBlock(progressContainer);
            Utils.hideElement(initialIndexingCompleteLozenge);
        }
    }

    /**
     * Keeps the detail container and the show-more anchor in opposite states; show-less stays in
     * the heading, inside the hidden section.
     */
    private void showDetailProgress(boolean show) {
        if (show) {
            Utils.showElementBlock(detailProgressContainer);
            Utils.hideElement(showMore.getElement());
        }
        else {
            Utils.hideElement(detailProgressContainer);
            Utils.showElementInlineBlock(showMore.getElement());
        }
    }

    public void showUpgradingMessage(boolean show) {
        if (show) {
            // Both flags are false, so this is shown as a plain, non-error message.
            repoStatusPanel.showMessage("Upgrading repository index.", false, false);
        }
        else {
            // Passes null in place of the upgrade text, with the same flags as when it is shown.
            repoStatusPanel.showMessage(null, false, false);
        }
    }

    public void showRecentErrors(EngineErrorState engineErrors) {
        // Clears the previous heading and table first, so repeated refreshes replace rather than
        // stack them. With no errors the area stays empty.
        recentErrors.setHTML("");
        if (engineErrors.hasError()) {
            Element div = recentErrors.getElement();
            HeadingElement h2 = Document.get().createHElement(2);
            h2.setInnerText("Recent Errors");
            div.appendChild(h2);
            final TableElement t = Document.get().createTableElement();
            t.addClassName("aui");
            t.addClassName("fe-hover-highlight");
            t.addClassName(AdminResources.INSTANCE.style().adminTable());
            div.appendChild(t);
            //append in reverse order
            for (int i = engineErrors.getRecentErrors().size() - 1; i >= 0; i--) {
                EngineError e = engineErrors.getRecentErrors().get(i);
                TableRowElement r = t.insertRow(-1);
                appendCell(r, e.getTime().toString());
                appendCell(r, e.getMessage());
                // The help href is HTML-escaped before being placed in the anchor; a null or empty
                // help link gives an empty cell instead.
                appendCell(r, SafeHtmlUtils.fromTrustedString(Utils.isEmptyOrNull(e.getHelpLink()) ? "" : "<a href='"+SafeHtmlUtils.htmlEscape(e.getHelpLink())+"'>Help</a>"));
            }
            // Built after the rows; createTHead places the header section at the start of the
            // table, so it still renders above them.
            TableSectionElement thead = t.createTHead();
            TableRowElement thRow = thead.insertRow(-1);
            appendTH(thRow, "Date");
            appendTH(thRow, "Description");
            appendTH(thRow, "");
        }
    }

    /**
     * String overload: fromString escapes the text, so the time and message appear as literal
     * text.
     */
    private void appendCell(TableRowElement e, String text) {
        appendCell(e, SafeHtmlUtils.fromString(text));
    }

    private void appendTH(TableRowElement e, String text) {
        TableCellElement th = Document.get().createTHElement();
        th.setInnerSafeHtml(SafeHtmlUtils.fromString(text));
        e.appendChild(th);
    }

    private void appendCell(TableRowElement e, SafeHtml text) {
        TableCellElement td = e.insertCell(-1);
        td.setInnerSafeHtml(text);
    }

    /**
     * The status is set on every call. An error message goes to the status panel with its flags,
     * while any other message replaces the indexing status text and showErrorOnly is not used.
     */
    public void showRepositoryStateAndMessage(RepositoryState state, String message, boolean isError, boolean showErrorOnly) {
        repoStatusPanel.setStatus(state);

        if (isError) {
            repoStatusPanel.showMessage(message, isError, showErrorOnly);
        }
        else {
            indexingStatusMessage.setText(message);
        }

    }

    /**
     * The icon switches between pause (auto refresh on) and play (auto refresh off). The chosen
     * sprite is recorded in the spinner, and it is applied to the image at once only if no spin is
     * showing, so a running animation is not overwritten. The tooltip names what the next click
     * will do.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            reloadSpinner.setHideSprite(AdminResources.RELOAD_WITH_PAUSE_SPRITE);
            if (!reloadSpinner.isSpinning()) {
                AdminResources.RELOAD_WITH_PAUSE_SPRITE.applyTo(repoOperationalStateReloadImage);
            }
            repoOperationalStateReloadImage.setTitle("Disable auto refresh of status information");
        }
        else {
            reloadSpinner.setHideSprite(AdminResources.RELOAD_WITH_PLAY_SPRITE);
            if (!reloadSpinner.isSpinning()) {
                AdminResources.RELOAD_WITH_PLAY_SPRITE.applyTo(repoOperationalStateReloadImage);
            }
            repoOperationalStateReloadImage.setTitle("Enable auto refresh of status information");
        }
    }

    /**
     * The UI builder
     */
    interface Binder extends UiBinder<Widget, SummaryTab>
    {
    }

    /**
     * Inner, non-static class, so its constructor can assign the outer view's browseLink.
     */
    public class RepositoryActionsList extends Menu implements BaseRepositoryActionMenuPresenter.Display {
        private Anchor viewLink;
        private HasClickHandlers enableLink;
        private HasClickHandlers disableLink;
        private HasClickHandlers startLink;
        private HasClickHandlers stopLink;
        private HasClickHandlers restartLink;
        private HasClickHandlers deleteLink;

        public RepositoryActionsList() {
            // Replaces the generic admin menu style with the dialog actions style.
            removeStyleName(AdminResources.INSTANCE.style().adminMenu());
            addStyleName(RepositoryResources.INSTANCE.style().dialogActionsMenu());

            // Items appear in the order they are added; start, stop, restart, enable and disable
            // pass true as a second argument.
            viewLink = addMenuItem("View...");
            startLink = addMenuItem("Start", true);
            stopLink = addMenuItem("Stop", true);
            restartLink = addMenuItem("Restart", true);
            enableLink = addMenuItem("Enable", true);
            disableLink = addMenuItem("Disable", true);
            deleteLink = addMenuItem("Delete...");
            browseLink = addMenuItem("Browse repository");

        }

        /**
         * Returns a new fixed-size list on each call; restartLink is not among the returned links.
         */
        public Collection<? extends HasClickHandlers> getStaticLinks() {
            return Arrays.asList(new HasClickHandlers[]{viewLink, browseLink, startLink, stopLink, enableLink, disableLink, deleteLink});
        }

        public HasClickHandlers getViewLink() {
            return viewLink;
        }

        public HasClickHandlers getEnableLink() {
            return enableLink;
        }

        public HasClickHandlers getDisableLink() {
            return disableLink;
        }

        public HasClickHandlers getBrowseLink() {
            return browseLink;
        }

        public HasClickHandlers getStartLink() {
            return startLink;
        }

        public HasClickHandlers getStopLink() {
            return stopLink;
        }

        public HasClickHandlers getDeleteLink() {
            return deleteLink;
        }

        public HasClickHandlers getRestartLink() {
            return restartLink;
        }

        /**
         * Unlike the outer setBrowseHref, the caller supplies the target here.
         */
        public void setBrowseHrefAndTarget(String href, String target) {
            browseLink.setHref(href);
            browseLink.setTarget(target);
        }

        public void setViewHref(String href) {
            viewLink.setHref(href);
        }

        public void addWebItem(WebItem webItem) {

        }

        /**
         * Shows or hides the link's grandparent element rather than the link itself, so its
         * wrapper goes too. The link must be a UIObject or the cast throws.
         */
        public void showLink(HasClickHandlers link, boolean show) {
            if (!show) {
                Utils.hideElement(Utils.getGrandParent((UIObject) link));
            }
            else {
                Utils.showElementInline(Utils.getGrandParent((UIObject)link));
            }
        }

        public void hide() {
        }

        public void hideMenuTrigger() {
        }

        public void showMenuTrigger() {
        }
    }

    private final static String[] INDEXING_STATES = {"Path expanded", "Metadata indexed",
            "Content indexed", "Changesets done"};
}
