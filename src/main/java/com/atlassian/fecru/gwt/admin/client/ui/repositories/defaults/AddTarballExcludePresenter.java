package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.TarballExcludeAddedEvent;
import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;

/**
 * A Presenter for adding "Tarball Exclude" rows to the repository options.
 *
 * @param <D> The type of our Display
 */
public class AddTarballExcludePresenter<D extends BaseAddOrUpdateTarballExcludePresenter.Display> extends BaseAddOrUpdateTarballExcludePresenter<D>
{
	/**
	 * Unlike the other add presenters this one takes no RPC service, so nothing in it can validate
	 * against the server.
	 */
	public AddTarballExcludePresenter(D display, RepositoryOptionsAdminEventBus eventBus)
	{
		super(display, eventBus);

		populateFields();
		bindEvents();

		recalcFieldEnablement();
	}

	/**
	 * @see com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateTarballExcludePresenter#perform(TarballSettings.Exclude)
	 */
	@Override
	protected void perform(TarballSettings.Exclude exclude)
	{
		// Only raises the event; the listening grid adds the row.
		TarballExcludeAddedEvent.fire(eventBus, exclude);
	}
}
