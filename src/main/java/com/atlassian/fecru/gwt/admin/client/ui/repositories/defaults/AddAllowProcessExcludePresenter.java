package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.AllowProcessEntriesChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob;
import com.google.gwt.user.client.ui.HasText;

/**
 * A Presenter for adding exclude patterns to the list of allow process settings.
 *
 * @param <D> The type of our Display
 */
public class AddAllowProcessExcludePresenter<D extends AddAllowProcessExcludePresenter.Display> extends BaseAddOrUpdateAllowProcessExcludePresenter<D>
{
	/**
	 * The add form starts empty, so there is no model to copy in; the fields are filled and
	 * handlers bound here rather than by the caller.
	 */
	public AddAllowProcessExcludePresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
	{
		super(display, service, eventBus);

		populateFields();
		bindEvents();

		// Runs last so enablement reflects the values populateFields just set.
		recalcFieldEnablement();
	}

	/**
	 * @see com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateAllowProcessExcludePresenter#fireEvent(com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob)
	 */
	@Override
	protected void fireEvent(CaseAwarePathGlob glob)
	{
		// Fires an "added" event, so listeners append a new exclude row instead of replacing an
		// existing one.
		AllowProcessEntriesChangedEvent.fireAdded(eventBus, glob);
	}

	/**
	 * Returns the text in the pattern box
	 *
	 * @return the text in the pattern box
	 * @see com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateAllowProcessExcludePresenter#getPattern()
	 */
	@Override
	protected String getPattern()
	{
		// The raw text is passed on untrimmed; the server-side glob check decides whether it is
		// acceptable.
		return display.getPatternTextBox().getText();
	}

	public interface Display extends BaseAddOrUpdateAllowProcessPresenter.Display
	{
		HasText getPatternTextBox();
	}
}
