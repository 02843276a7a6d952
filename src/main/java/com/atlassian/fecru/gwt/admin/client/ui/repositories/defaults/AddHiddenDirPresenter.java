package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.HiddenDirAddedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;

/**
 * A Presenter for adding hidden dir paths to the list of hidden dirs.
 *
 * @param <D> The type of our Display
 */
public class AddHiddenDirPresenter<D extends BaseAddOrUpdateHiddenDirsPresenter.Display> extends BaseAddOrUpdateHiddenDirsPresenter<D>
{
	/**
	 * Populate, bind, then recalculate, so enablement sees the filled fields and live handlers.
	 */
	public AddHiddenDirPresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
	{
		super(display, service, eventBus);

		populateFields();
		bindEvents();

		recalcFieldEnablement();
	}

	/**
	 * @see BaseAddOrUpdateHiddenDirsPresenter#perform(com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath)
	 */
	@Override
	protected void perform(CaseAwarePath path)
	{
		// Adding only raises the event; the list that shows hidden dirs reacts to it.
		HiddenDirAddedEvent.fireAdded(eventBus, path);
	}
}
