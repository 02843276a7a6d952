package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.AllowProcessEntriesChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.google.gwt.user.client.ui.HasText;

/**
 * A Presenter for adding include patterns to the list of allow process settings.
 *
 * @param <D> The type of our Display
 */
public class AddAllowProcessIncludePresenter<D extends AddAllowProcessIncludePresenter.Display> extends BaseAddOrUpdateAllowProcessIncludePresenter<D>
{
	/**
	 * Like the exclude form, this dialog has no original entry, so it populates, binds and
	 * recalculates itself on construction.
	 */
	public AddAllowProcessIncludePresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
	{
		super(display, service, eventBus);

		populateFields();
		bindEvents();

		recalcFieldEnablement();
	}

	/**
	 * @see com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateAllowProcessIncludePresenter#fireEvent(com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath)
	 */
	@Override
	protected void fireEvent(CaseAwarePath path)
	{
		// An "added" event carrying a CaseAwarePath is what makes the listening grid treat this as
		// an include rather than an exclude.
		AllowProcessEntriesChangedEvent.fireAdded(eventBus, path);
		
	}

	/**
	 * Returns the text in the tree box
	 *
	 * @return the text in the tree box
	 * @see com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateAllowProcessIncludePresenter#getPath()
	 */
	@Override
	protected String getPath()
	{
		// Untrimmed text; the blank check in the base class trims it before testing.
		return display.getTreeTextBox().getText();
	}

	public interface Display extends BaseAddOrUpdateAllowProcessPresenter.Display
	{
		HasText getTreeTextBox();
	}
}
