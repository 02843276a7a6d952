/*
 * Keeps a CheckoutURLDisplay in step with a repository's checkout URL options. The constructor
 * binds the use-default toggle so that each change re-runs recalcFieldEnablement. populateFields
 * stores the repository's own and default values and writes them into the form. The getters read
 * the edits back, where a null show flag means "inherit the default".
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.atlassian.fecru.gwt.admin.shared.repositories.FullRepositoryInfo;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;

public class CheckoutURLsPresenter {
	private final CheckoutURLDisplay display;
	/**
	 * A null value means the repository has no setting of its own and uses the default.
	 */
	private Boolean showCheckoutURLs;
	private boolean defaultShowCheckoutURLs;
	private CheckoutURLAttributes checkoutUrl;

	public CheckoutURLsPresenter(final CheckoutURLDisplay display) {
		this.display = display;
		bindEvents();
	}

	public void populateFields(final FullRepositoryInfo repositoryInfo) {
		populateFields(repositoryInfo.getOptions().getShowCheckoutURLs(), repositoryInfo.getDefaultOptions().getShowCheckoutURLs(),
				repositoryInfo.getOptions().getCheckoutURL());
	}

	public void populateFields(final Boolean showCheckoutURLs, final boolean defaultShowCheckoutURLs, final CheckoutURLAttributes checkoutUrl) {
		this.showCheckoutURLs = showCheckoutURLs;
		this.defaultShowCheckoutURLs = defaultShowCheckoutURLs;
		this.checkoutUrl = checkoutUrl;
		display.getUseDefaultShowCheckoutURLsSetting().setValue(showCheckoutURLs == null);
		// With no own value (null) and a default of true, the box is shown ticked, and an own
		// value of false overrides a true default.
		display.getShowCheckoutURLs().setValue(showCheckoutURLs == null ? defaultShowCheckoutURLs : showCheckoutURLs);
		display.getCheckoutURL().setValue(checkoutUrl);
		recalcFieldEnablement();
	}

	public Boolean getEditedShowCheckoutURLs() {
		// Checked use-default returns null, so the saved options keep inheriting the default
		// instead of copying its current value.
		if (display.getUseDefaultShowCheckoutURLsSetting().getValue()) {
			return null;
		} else {
			return display.getShowCheckoutURLs().getValue();
		}
	}

	public CheckoutURLAttributes getEditedCheckoutURL() {
		return display.getCheckoutURL().getValue();
	}

	public void recalcFieldEnablement() {
		// While use-default is on, the flag is disabled and reset to the stored default, which
		// drops any value edited earlier.
		display.enableShowCheckoutURLs(!display.getUseDefaultShowCheckoutURLsSetting().getValue());
		if (display.getUseDefaultShowCheckoutURLsSetting().getValue()) {
			display.getShowCheckoutURLs().setValue(defaultShowCheckoutURLs);
		}
	}

	private void bindEvents() {
		display.getUseDefaultShowCheckoutURLsSetting().addValueChangeHandler(new ValueChangeHandler<Boolean>() {
			public void onValueChange(final ValueChangeEvent<Boolean> event) {
				recalcFieldEnablement();
			}
		});
	}
}
