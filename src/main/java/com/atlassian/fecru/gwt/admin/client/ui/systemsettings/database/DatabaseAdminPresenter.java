/*
 * Generic presenter whose present() returns its stored display of type D.
 */
package com.atlassian.fecru.gwt.admin.client.ui.systemsettings.database;

public class DatabaseAdminPresenter<D extends DatabaseAdminPresenter.Display> {

	private D display;

	public D present() {
		return display;
	}

	public interface Display {
	}
}
