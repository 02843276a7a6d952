/*
 * Shared confirm step for dialogs that add or update an exclude glob: subclasses supply the
 * pattern text through getPattern and the event to raise through fireEvent. The glob is built from
 * that pattern and the case-sensitivity checkbox and checked by the server asynchronously, so the
 * dialog's outcome arrives in the callback rather than when confirm returns.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;

/**
 * A base class for Presenters that add or update "Exclude" patterns
 *
 * @param <D> The type of our Display
 */
public abstract class BaseAddOrUpdateAllowProcessExcludePresenter<D extends BaseAddOrUpdateAllowProcessPresenter.Display> extends BaseAddOrUpdateAllowProcessPresenter<D>
{

	public BaseAddOrUpdateAllowProcessExcludePresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
	{
		super(display, service, eventBus);
	}

	protected abstract void fireEvent(CaseAwarePathGlob glob);

	protected abstract String getPattern();

	/**
	 * @see com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateAllowProcessPresenter#confirm()
	 */
	@Override
	protected void confirm()
	{
		final CaseAwarePathGlob glob = new CaseAwarePathGlob(getPattern(), display.getCaseSensitiveCheckBox().getValue());
		service.validateGlob(glob, new AsyncAdminCallback<ValidationMessages>()
		{
			/**
			 * @see AsyncAdminCallback#success(Object)
			 */
			@Override
			protected void success(ValidationMessages messages)
			{
				// Any server message keeps the dialog open with the messages shown; on an empty
				// result the messages are cleared and the dialog hidden before the subclass event
				// fires.
				if (messages.size() > 0)
				{
					display.showMessagesForFields(messages);
				}
				else
				{
					display.clearMessagesForFields();
					display.hide();
					fireEvent(glob);
				}
			}
		});
	}
}
