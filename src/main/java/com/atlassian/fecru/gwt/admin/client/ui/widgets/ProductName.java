/*
 * Inline span showing the product name from Admin, padded with one space on each side so it can
 * sit between surrounding words.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.ComplexPanel;

public class ProductName extends ComplexPanel {
    public ProductName() {
        setElement(DOM.createSpan());
        getElement().setInnerText(" " + Admin.getProductName() + " ");
    }
}
