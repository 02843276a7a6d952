/*
 * A single form field row: a template-built div holding a label, required marker, help text,
 * external help link and error area, with input widgets appended into an inner contents container.
 * Each of those parts, and the row itself, is shown or hidden by adding or removing the shared
 * hidden style class. Validation is opt-in: only once a non-empty validation id is set does the
 * row look up its messages by that id and reset its error area. The row's space-separated
 * categories decide its visibility when FormPart passes category tuples to showIfInCategory.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.client.ui.displays.DisplayUtils;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.AnchorElement;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.LabelElement;
import com.google.gwt.dom.client.SpanElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FieldGroup extends ComplexPanel implements HasFieldGroups {
    interface Binder extends UiBinder<DivElement, FieldGroup> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField LabelElement fieldLabel;
    @UiField DivElement fieldErrorDiv;
    @UiField DivElement fieldHelpDiv;
    @UiField AnchorElement externalHelpLink;
    @UiField SpanElement requiredSpan;
    @UiField SpanElement fieldLabelText;
    @UiField
    DivElement contentsContainer;

    /**
     * An empty id means the row is not validated; isValidated tests only its length, so the id
     * must not be null.
     */
    private String validationId = "";
    /**
     * Category tokens taken from setCategories; as a set, duplicate tokens collapse to one.
     */
    private Set<String> categories = new HashSet<String>();

    private String styleNames = "";

    public FieldGroup() {
        setElement(binder.createAndBindUi(this));
    }

    @Override
    public void add(Widget child) {
        // The index is computed before detaching: if the child already sits here, adjustIndex
        // lowers the index by one so it still points at the end once removal shrinks the list (3
        // children, re-adding the first gives 2).
        int beforeIndex = adjustIndex(child, getChildren().size());

        // Child widget must be explicitly detached from existing parent
        // first, because its logical parent will change (from the
        // originating ComplexPanel to this panel).

        child.removeFromParent();
        // The DOM node goes into the inner contents container, not the panel's root element.
        contentsContainer.appendChild(child.getElement());
        getChildren().insert(child, beforeIndex);
        // Adopting last sets this panel as logical parent only after the child is in both the DOM
        // and the child list.
        adopt(child);
    }

    /**
     * Unlike the inherited setStyleName, which replaces all classes, this keeps the template's
     * classes.
     */
    @Override
    public void setStyleName(String name) {
        // Adds the name to the element's existing classes and records it, space separated, in
        // styleNames.
        styleNames += (styleNames.length() > 0 ? " " : "") + name;
        addStyleName(name);
    }

    /**
     * The label is revealed on every call, even when the text is empty.
     */
    public void setLabel(String label) {
        fieldLabelText.setInnerText(label);
        fieldLabel.removeClassName(AdminResources.INSTANCE.style().hidden());
    }

    public void setHelpText(String s) {
        fieldHelpDiv.setInnerText(s);
    }

    /**
     * A null topic leaves the link as it was; nothing here hides it again.
     */
    public void setExternalHelpTopic(String externalHelpTopic) {
        if (externalHelpTopic != null) {
            externalHelpLink.setHref(Admin.fisheyeHelpLinkFor(externalHelpTopic));
            externalHelpLink.removeClassName(AdminResources.INSTANCE.style().hidden());
        }
    }

    public String getLabel() {
        return fieldLabelText.getInnerText();
    }

    public void setRequired(boolean required) {
        if (required) {
            requiredSpan.removeClassName(AdminResources.INSTANCE.style().hidden());
        } else {
            requiredSpan.addClassName(AdminResources.INSTANCE.style().hidden());
        }
    }

    public boolean getRequired() {
        // Required is read back from the marker's class string by substring match, not from a
        // stored flag.
        return !requiredSpan.getClassName().contains(AdminResources.INSTANCE.style().hidden());
    }

    public String getValidationId() {
        return validationId;
    }

    public void setValidationId(String validationId) {
        this.validationId = validationId;
    }

    public void setCategories(String categories) {
        this.categories.clear();
        // Splits on single spaces, so "svn auth" gives the tokens "svn" and "auth"; a null
        // argument throws.
        this.categories.addAll(Arrays.asList(categories.split(" ")));
    }

    public String getCategories() {
        // Returns the bracketed form in set order, such as "[auth, svn]", which is not the
        // space-separated form setCategories takes.
        return Arrays.toString(categories.toArray());
    }

    public boolean isValidated() {
        return validationId.length() > 0;
    }

    public void showIfInCategory(List<String>[] categoryTuples) {
        for (List<String> categoryTuple : categoryTuples) {
            // A tuple matches only when it is non-empty and every entry is among this row's
            // categories; with categories {svn, auth}, [[git], [svn, auth]] matches on the second
            // tuple and unhides the row, while no match or no tuples hides it.
            if (categoryTuple.size() > 0 && categories.containsAll(categoryTuple)) {
                removeStyleName(AdminResources.INSTANCE.style().hidden());
                return;
            }
        }
        addStyleName(AdminResources.INSTANCE.style().hidden());
    }

    public void showValidationMessage(ValidationMessages validationMessages) {
        if (isValidated()) {
            List<ValidationMessage> messagesForMe = validationMessages.getFor(validationId);
            // Only the first message for this id is shown; none clears the error area.
            if (messagesForMe != null && messagesForMe.size() > 0) {
                // only care about the first one
                ValidationMessage firstMessage = messagesForMe.get(0);
                fieldErrorDiv.setInnerText(firstMessage.getMessage());
                fieldErrorDiv.removeClassName(AdminResources.INSTANCE.style().hidden());
            } else {
                clearFieldMessage();
            }
        }
    }

    public boolean hasFieldValidationMessage() {
        // Reports error text presence, not whether the error area is visible.
        return fieldErrorDiv.getInnerText().length() > 0;
    }

    public void clearFieldMessage() {
        // Rows without a validation id are left alone.
        if (isValidated()) {
            fieldErrorDiv.setInnerText("");
            fieldErrorDiv.addClassName(AdminResources.INSTANCE.style().hidden());
        }
    }

    public void enableFields(boolean enable) {
        for (Widget w : getChildren()) {
            DisplayUtils.enable(w, enable, false);
        }
    }

    static String toValidationRowId(String id) {
        // For id "x" this gives "prop-id-x-validation".
        return "prop-id-" + id + "-validation";
    }

    static String toFieldRowId(String id) {
        return "prop-id-" + id;
    }

    @Override
    public List<FieldGroup> getFieldGroups() {
        return Collections.singletonList(this);
    }
}
