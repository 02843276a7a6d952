/*
 * Adapts the shared path-and-checkbox dialog into the hidden-directory display: the constructor
 * fixes its title, button text and labels, and the two getters hand the presenter the base
 * dialog's text box and checkbox.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateHiddenDirsPresenter;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

public class AddHiddenDirDialog extends BaseAddOrUpdatePathWithCheckBoxDialog
	implements BaseAddOrUpdateHiddenDirsPresenter.Display
{
	public AddHiddenDirDialog()
	{
		super("Add Hidden Directory", "Add", "Pattern:", "pattern", "Case Sensitive:");
	}

	@Override
	public HasText getPatternTextBox()
	{
		return getPath();
	}

	@Override
    public HasValue<Boolean> getCaseSensitiveCheckBox()
    {
        return getCheckBox();
    }
}
