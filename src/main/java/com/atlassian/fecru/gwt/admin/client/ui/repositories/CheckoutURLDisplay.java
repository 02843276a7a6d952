/*
 * Display contract for the checkout URL options: a use-default toggle, the show-checkout-URLs flag
 * and its enabler, and the URL attributes.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.google.gwt.user.client.ui.HasValue;

public interface CheckoutURLDisplay {
    HasValue<Boolean> getUseDefaultShowCheckoutURLsSetting();

    HasValue<Boolean> getShowCheckoutURLs();

    HasValue<CheckoutURLAttributes> getCheckoutURL();

    void enableShowCheckoutURLs(final boolean enabled);
}
