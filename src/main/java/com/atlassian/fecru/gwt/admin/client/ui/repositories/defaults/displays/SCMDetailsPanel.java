/*
 * A single-checkbox settings panel: the presenter reads and writes the show-checkout-URL flag
 * through getShowCheckoutUrlCheckBox, and enableAll switches that checkbox on or off.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.SCMDetailsPresenter;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.Widget;

public class SCMDetailsPanel extends Composite implements SCMDetailsPresenter.Display {

	interface Binder extends UiBinder<HTMLPanel, SCMDetailsPanel>
	{
	}

	private static final Binder binder = (Binder) GWT.create(Binder.class);

	@UiField CheckBox checkoutUrlCheckbox;

	public SCMDetailsPanel() {
		initWidget(binder.createAndBindUi(this));
	}

	@Override
	public HasValue<Boolean> getShowCheckoutUrlCheckBox()
	{
		// The cast always succeeds, because a GWT CheckBox implements HasValue<Boolean>.
		return (HasValue<Boolean>) checkoutUrlCheckbox;
	}

	@Override
	public void enableAll(boolean enable)
	{
		checkoutUrlCheckbox.setEnabled(enable);
	}
}
