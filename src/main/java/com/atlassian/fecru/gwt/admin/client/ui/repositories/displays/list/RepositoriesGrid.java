/*
 * Renders one row per repository summary in an eight-column admin table: icon, name link, type,
 * description, location with an optional error or info message, state, an updates cell and an
 * action-menu button. For each row, addAndDisplay builds a RepositoryActionMenuPopup with view and
 * browse links, wraps the summary and popup in a RepositoryRow, fills the cells and returns that
 * RepositoryRow to the base grid. The constructor sets column widths by looking up each column's
 * index from its title, so reordering COLUMN_TITLE moves the widths along with it. An observable
 * row index, starting at null, is exposed through getActionRowIndex.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.list;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.ClientHistoryAnchor;
import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.ObservedValue;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessage;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessageBody;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.AJSMessageTitle;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoriesAdminPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.RepositoryResources;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RepositoryActionMenuPopup;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.MenuTreeNav;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.RepositoriesAdminNav;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositorySummary;
import com.atlassian.fecru.gwt.core.util.GwtStringUtil;
import com.google.gwt.safehtml.shared.SimpleHtmlSanitizer;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RepositoriesGrid extends BaseRepositoriesGrid<RepositorySummary, RepositoriesAdminPresenter.Displays.RepositoryRow>
        implements RepositoriesAdminPresenter.Displays.RepositoriesGrid
{
    /**
     * Index of "Actions" in COLUMN_TITLE; it must stay in step with that array and with the
     * literal column 7 passed to addMenuButtonForRow.
     */
    private static final int ACTION_COL = 7;

    /**
     * Header titles in display order; each title's array index is its column index, and the empty
     * first title is the icon column.
     */
    private static final String[] COLUMN_TITLE = new String[] {"", "Name", "Type", "Description", "Location", "State", "Updates", "Actions"};

    //noinspection MagicConstant
    private static final Map<String, Integer> COLUMN = Collections.unmodifiableMap(new HashMap<String, Integer>(COLUMN_TITLE.length)
    {{
        // Builds an unmodifiable title-to-index map, e.g. "Location" maps to 4, so the constructor
        // can set widths by title; titles must be unique, since a later duplicate would overwrite
        // an earlier index.
        for (int i = 0; i < COLUMN_TITLE.length; i++)
        {
            put(COLUMN_TITLE[i], i);
        }
    }});

    private ObservedValue<Integer> actionRowIndex;

    public RepositoriesGrid()
    {
        super(COLUMN_TITLE);
        getColumnFormatter().setWidth(COLUMN.get("Updates"), "110px");
        getColumnFormatter().setWidth(COLUMN.get("State"), "90px");
        // noinspection MagicNumber
        getColumnFormatter().setWidth(COLUMN.get("Location"), "30%");
        // noinspection MagicNumber
        getColumnFormatter().setWidth(COLUMN.get("Description"), "30%");
        getColumnFormatter().setWidth(COLUMN.get("Type"), "90px");
        // noinspection MagicNumber
        getColumnFormatter().setWidth(COLUMN.get("Name"), "10%");
        getColumnFormatter().setWidth(COLUMN.get(""), "10px");

        // Starts with a null value, so no action row is recorded until something sets it.
        actionRowIndex = new ObservedValue<Integer>(this, null);

        ensureDebugId(RepositoriesAdminNav.REPOS_NATIVE_GRID_ID);
    }

    /**
     * Returns whatever widget addAndDisplay placed in the Actions column for the given row.
     */
    Widget getActionCellWidget(int rowIndex)
    {
        return getWidget(rowIndex, ACTION_COL);
    }

    public HasValue<Integer> getActionRowIndex()
    {
        return actionRowIndex;
    }

    @Override
    protected RepositoriesAdminPresenter.Displays.RepositoryRow addAndDisplay(int rowIndex, RepositorySummary row)
    {
        // The popup is built first because both the RepositoryRow and the Actions cell share the
        // same instance.
        final RepositoryActionMenuPopup popup = new RepositoryActionMenuPopup(row.getName(), RepositoryActionMenuPopup.defaultDialogOptions()
                .width(125).offsetX(-93).offsetY(8));
        // The view link is a client-side history token made of the repositories menu item, then
        // "view", then the repository name.
        popup.setViewHref(ClientHistoryAnchor.from(MenuTreeNav.REPOSITORIES_MENU_ITEM).append("view").append(row.getName()).toHashString());

        // The "_blank" target opens the repository's changelog path in a new window or tab.
        popup.setBrowseHrefAndTarget(Admin.getChangelogRepoPath(row.getName()), "_blank");

        final RepositoriesAdminPanel.RepositoryRow rowDisplay = new RepositoriesAdminPanel.RepositoryRow(row, popup);

        // Tags the row element with a debug id of the prefix, a hyphen and the repository name, so
        // each row can be found by name.
        UIObject.ensureDebugId(getRowFormatter().getElement(rowIndex), RepositoriesAdminNav.REPOS_NATIVE_ROW_ID_PREFIX + "-" + row.getName());

        setWidget(rowIndex, 0, getIcon());
        setWidget(rowIndex, 1, getNamePanel(rowDisplay));
        setText(rowIndex, 2, rowDisplay.getType());
        setText(rowIndex, 3, rowDisplay.getDescription());
        FlowPanel locationPanel = new FlowPanel();
        Label locationLabel = new Label(rowDisplay.getLocation());
        locationPanel.add(locationLabel);
        // if errored or if theres a status message
        if (!GwtStringUtil.nullOrEmpty(rowDisplay.getEngineErrorMessage()) || !GwtStringUtil.nullOrEmpty(rowDisplay.getStatusMessage()))
        {
            AJSMessage statusMessage = new AJSMessage();
            AJSMessageBody message = new AJSMessageBody();
            AJSMessageTitle title = new AJSMessageTitle();
            if (!GwtStringUtil.nullOrEmpty(rowDisplay.getEngineErrorMessage()))
            {
                statusMessage.setIconType(AJSMessage.IconType.error);
                title.getElement().setInnerText("Error");
                // The error text passes through SimpleHtmlSanitizer before being set as HTML, so
                // simple markup survives while other tags are escaped.
                message.getElement().setInnerHTML(SimpleHtmlSanitizer.sanitizeHtml(rowDisplay.getEngineErrorMessage()).asString());
            }
            else
            {
                statusMessage.setIconType(AJSMessage.IconType.info);
                title.getElement().setInnerText("Info");
                // The status message is set as plain text, so any markup in it is shown literally.
                message.getElement().setInnerText(rowDisplay.getStatusMessage());
            }
            statusMessage.add(title);
            statusMessage.add(message);
            locationPanel.add(statusMessage);
        }
        setWidget(rowIndex, 4, locationPanel);
        setText(rowIndex, 5, rowDisplay.getState());
        UpdatesCellWidget widget = new UpdatesCellWidget();
        widget.setStatus(rowDisplay);
        setWidget(rowIndex, 6, widget);
        // Column 7 is ACTION_COL; the menu button in this cell opens the shared popup.
        addMenuButtonForRow(rowIndex, 7, popup);

        return rowDisplay;
    }

    private Widget getIcon()
    {
        Image image = new Image();
        AdminResources.REPO_ICON.applyTo(image);
        image.setTitle("External repository");
        image.setStyleName(RepositoryResources.INSTANCE.style().repoIcon());
        return image;
    }

    private Widget getNamePanel(RepositoriesAdminPanel.RepositoryRow rowDisplay)
    {
        return rowDisplay.getNameLink();
    }

    @Override
    public void showLoading()
    {
        // Clears cell contents, then puts a spinner and the caption "Preparing repositories list"
        // in the first two cells of row 0.
        clear();
        setWidget(0, 0, AdminResources.SPINNER_SPRITE.newImageFrom());
        setText(0, 1, "Preparing repositories list");
    }
}
