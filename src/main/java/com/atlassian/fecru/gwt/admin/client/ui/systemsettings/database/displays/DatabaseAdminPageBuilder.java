/*
 * Builds the database admin page by handing the admin display to the PageBuilder base and, on each
 * build, setting that display's content under the given page name.
 */
package com.atlassian.fecru.gwt.admin.client.ui.systemsettings.database.displays;

import com.atlassian.fecru.gwt.admin.client.ui.displays.AdminDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.displays.PageBuilder;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.HistoryAnchor;
import com.google.gwt.user.client.ui.HTML;

public class DatabaseAdminPageBuilder extends PageBuilder {

	/**
	 * @param adminDisplay
	 *            The admin display where this content will be displayed.
	 */
	protected DatabaseAdminPageBuilder(final AdminDisplay adminDisplay) {
		super(adminDisplay);
	}
	
	@Override
	public void buildPage(final String pageName, final HistoryAnchor historyAnchor) {
		// The content is always a new, empty HTML widget, and the history anchor is not used.
		adminDisplay.setContent(pageName, new HTML());
	}
}
