/*
 * A form section panel whose direct FieldGroup children are kept in a list, under an optional h2
 * heading created only when first needed. Category visibility, validation messages, message
 * counting, clearing and enabling are each applied by looping over that list. Only direct
 * FieldGroup children are recorded, so groups nested inside other added widgets take no part in
 * these loops.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.AdminResources;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.HeadingElement;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FormPart extends ComplexPanel implements HasFormParts, HasFieldGroups {
    interface Binder extends UiBinder<DivElement, FormPart> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    /**
     * Not template-bound; stays null until createHeading builds it.
     */
    HeadingElement heading;

    private List<FieldGroup> fieldGroups;
    private Set<String> categories;

    public FormPart() {
        setElement(binder.createAndBindUi(this));
        fieldGroups = new LinkedList<FieldGroup>();
        categories = new HashSet<String>();
    }

    public void createHeading() {
        // Repeated calls reuse the one heading; it is inserted as the first child so it precedes
        // any added content.
        if (heading == null) {
            heading = HeadingElement.as(DOM.createElement("h2"));
            getElement().insertFirst(heading);
        }
    }

    public void setIsFirstHeading(boolean isFirstHeading) {
        createHeading();

        // Passing false never removes a class set by an earlier true.
        if (isFirstHeading) {
            heading.addClassName("first-heading");
        }
    }

    @Override
    public void setTitle(String title) {
        createHeading();

        heading.setInnerText(title);

        // The heading is created even for an empty title, which then hides it.
        if (title.length() > 0) {
            heading.removeClassName(AdminResources.INSTANCE.style().hidden());
        } else {
            heading.addClassName(AdminResources.INSTANCE.style().hidden());
        }
    }

    public void setCategories(String categories) {
        this.categories.clear();
        // Same single-space split as FieldGroup, so duplicates collapse and null throws.
        this.categories.addAll(Arrays.asList(categories.split(" ")));
    }

    public String getCategories() {
        return Arrays.toString(categories.toArray());
    }

    @Override
    public void add(Widget child) {
        // Unlike Fieldset, groups held inside a HasFieldGroups child are not recorded here.
        if (child instanceof FieldGroup) {
            fieldGroups.add((FieldGroup) child);
        }
        add(child, getElement());
    }

    @Override
    public List<FieldGroup> getFieldGroups() {
        return fieldGroups;
    }

    public void showChildrenInCategory(List<String>[] categoryTuples) {
        boolean inCategory = false;
        for (List<String> categoryTuple : categoryTuples) {
            // The section shows when any non-empty tuple is wholly contained in its categories;
            // with categories {repo} and tuples [[repo]] it shows.
            if (categoryTuple.size() > 0 && categories.containsAll(categoryTuple)) {
                inCategory = true;
                break;
            }
        }

        if (inCategory) {
            removeStyleName(AdminResources.INSTANCE.style().hidden());
        } else {
            addStyleName(AdminResources.INSTANCE.style().hidden());
        }

        // Allow our child fields to determine whether they should be visible, irrespective
        // of their parents visibility.
        for (FieldGroup fieldGroup : fieldGroups) {
            fieldGroup.showIfInCategory(categoryTuples);
        }
    }

    public void showMessagesForFields(ValidationMessages validationMessages) {
        for (FieldGroup fieldGroup : fieldGroups) {
            fieldGroup.showValidationMessage(validationMessages);
        }
    }

    @Override
    public List<FormPart> getFormParts() {
        return Collections.singletonList(this);
    }

    public int getFieldMessageCount() {
        int count = 0;
        for (FieldGroup fieldGroup : fieldGroups) {
            // Counts rows with non-empty error text; three rows with two errors gives 2.
            count += fieldGroup.hasFieldValidationMessage() ? 1 : 0;
        }
        return count;
    }

    public void clearFieldMessages() {
        for (FieldGroup fieldGroup : fieldGroups) {
            fieldGroup.clearFieldMessage();
        }
    }

    public void enableFields(boolean enable) {
        for (FieldGroup fieldGroup : fieldGroups) {
            fieldGroup.enableFields(enable);
        }
    }
}
