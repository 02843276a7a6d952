/*
 * Shared confirm step for dialogs that add or update an include tree path, with the path text from
 * getPath and the event from fireEvent supplied by subclasses. Unlike the exclude confirm,
 * validation here is local and synchronous, with no server call.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;

/**
 * A base class for Presenters that add or update "Include" patterns
 *
 * @param <D> The type of our Display
 */
public abstract class BaseAddOrUpdateAllowProcessIncludePresenter<D extends BaseAddOrUpdateAllowProcessPresenter.Display> extends BaseAddOrUpdateAllowProcessPresenter<D>
{

	public BaseAddOrUpdateAllowProcessIncludePresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
	{
		super(display, service, eventBus);
	}

	protected abstract String getPath();

	protected abstract void fireEvent(CaseAwarePath path);

	@Override
	protected void confirm()
	{
		CaseAwarePath caseAwarePath = new CaseAwarePath(getPath(), display.getCaseSensitiveCheckBox().getValue());
		// Only a blank path is rejected: for example "   " trims to length 0, gets a message on
		// the "tree" field and keeps the dialog open.
		if (caseAwarePath.getPath().trim().length() == 0)
		{
			display.showMessagesForFields(new ValidationMessages(new ValidationMessage("tree", "You must enter a tree")));
		}
		else
		{
			display.clearMessagesForFields();
			display.hide();
			fireEvent(caseAwarePath);
		}
	}
}
