/*
 * Wraps a single templated checkbox for anonymous access: the constructor binds the UiBinder
 * template, which fills the allowAnonymousAccess field, after which setLabel changes its text and
 * the getter hands the checkbox to callers.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class AllowAnonyousAccessPanel extends Composite
{
	private static final Binder binder = GWT.create(Binder.class);

	interface Binder extends UiBinder<Widget, AllowAnonyousAccessPanel> {}

	public AllowAnonyousAccessPanel()
	{
		final Widget widget = binder.createAndBindUi(this);
		initWidget(widget);
	}

	/**
	 * Filled by createAndBindUi in the constructor; setLabel and the getter rely on that binding
	 * having already run.
	 */
	@UiField CheckBox allowAnonymousAccess;
	
	public void setLabel(final String label)
	{
		allowAnonymousAccess.setText(label);
	}

	public CheckBox getAllowAnonymousAccessCheckBox()
	{
		return allowAnonymousAccess;
	}
}
