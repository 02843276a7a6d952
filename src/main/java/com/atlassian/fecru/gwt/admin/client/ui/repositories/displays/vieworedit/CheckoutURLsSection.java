/*
 * Form section that turns a CheckoutURLAttributes value into one labelled text box per key, then
 * reads the edited text back into that same value. setValue rebuilds the fields in attributesDiv
 * and the key-to-box map together. getValue walks the keys again and copies each box's text into
 * the matching index of the value list. The template's root widget serves as the section's single
 * form part.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.CheckBox;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckoutURLsSection extends Composite implements HasFormParts, HasValue<CheckoutURLAttributes> {

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    public DivElement attributesDiv;

    @UiField
    public CheckBox showCheckoutURLs;

    @UiField
    public UseDefaultSettingsPanel useDefaultCheckoutURLsSettings;

    /**
     * Maps each attribute key to its text box. It is cleared together with attributesDiv, so the
     * map and the rendered fields stay in step.
     */
    private Map<String, TextBox> attributes = new HashMap<String, TextBox>();

    private CheckoutURLAttributes checkoutURLAttributes;

    public CheckoutURLsSection() {
        initWidget(binder.createAndBindUi(this));
    }

    public List<FormPart> getFormParts() {
        // The cast requires the template's root widget to be a FormPart; any other type fails here
        // with a ClassCastException.
        return Collections.singletonList((FormPart) getWidget());
    }

    interface Binder extends UiBinder<Widget, CheckoutURLsSection> {
    }

    // == HasValue<CheckoutURLAttributes> implementation


    public CheckoutURLAttributes getValue() {
        // With no value set, null is returned unchanged. For keys [a, a], the single box for a is
        // read twice, so both indexes get the same text.
        if (checkoutURLAttributes != null) {
            for (int i = 0; i < checkoutURLAttributes.getKeys().size(); i++) {
                checkoutURLAttributes.getValues().set(i, attributes.get(checkoutURLAttributes.getKeys().get(i)).getValue());
            }
        }

        return checkoutURLAttributes;
    }

    public void setValue(CheckoutURLAttributes value) {
        checkoutURLAttributes = value;

        // Old fields are removed from the page and from the map before rebuilding, so a repeated
        // call leaves no stale boxes behind.
        attributesDiv.setInnerHTML("");
        attributes.clear();

        if (value != null) {
            for (int i = 0; i < value.getKeys().size(); i++) {
                String k = value.getKeys().get(i);
                String v = value.getValues().get(i);

                // A repeated key reuses the box made earlier. Keys [a, a] with values [x, y]
                // render one field a showing y, because the later value wins.
                TextBox t = attributes.get(k);

                if (t == null) {
                    Element fieldGroup = DOM.createDiv();
                    fieldGroup.addClassName("field-group");
                    t = new TextBox();

                    t.getElement().addClassName("long-field");
                    t.getElement().addClassName("text");

                    Element label = DOM.createLabel();
                    label.setInnerText(k);
                    fieldGroup.appendChild(label);
                    fieldGroup.appendChild(t.getElement());

                    attributesDiv.appendChild(fieldGroup);

                    attributes.put(k, t);
                }

                t.setValue(v);
            }
        }
    }

    public void setValue(CheckoutURLAttributes value, boolean fireEvents) {
        setValue(value);
    }

    public HandlerRegistration addValueChangeHandler(ValueChangeHandler<CheckoutURLAttributes> handler) {
        return null;
    }
}
