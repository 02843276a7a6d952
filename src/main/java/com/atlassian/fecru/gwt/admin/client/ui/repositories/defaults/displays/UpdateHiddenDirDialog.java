/*
 * An edit dialog for a hidden-directory entry that reuses the shared path-with-checkbox dialog,
 * exposing its path field as the pattern box and its checkbox as the case-sensitivity flag.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseAddOrUpdateHiddenDirsPresenter;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

@SuppressWarnings("serial")
public class UpdateHiddenDirDialog extends BaseAddOrUpdatePathWithCheckBoxDialog implements BaseAddOrUpdateHiddenDirsPresenter.Display
{
	public UpdateHiddenDirDialog()
	{
		super("Hidden Directory", "Update", "Pattern:", "pattern", "Case Sensitive:");
	}

	public HasText getPatternTextBox()
	{
		return getPath();
	}

	public HasValue<Boolean> getCaseSensitiveCheckBox()
	{
		return getCheckBox();
	}
}
