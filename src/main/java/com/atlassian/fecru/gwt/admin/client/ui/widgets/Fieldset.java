/*
 * Fieldset that keeps a list of the field groups added to it: a FieldGroup child is recorded
 * itself, any other HasFieldGroups child adds all of its groups, and other widgets are only
 * attached. getFieldGroups hands out that live list.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.google.gwt.user.client.ui.Widget;

import java.util.LinkedList;
import java.util.List;

public class Fieldset extends com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.Fieldset
        implements HasFieldGroups {

    private List<FieldGroup> fieldGroups = new LinkedList<FieldGroup>();

    @Override
    public void add(Widget child) {
        if (child instanceof FieldGroup) {
            fieldGroups.add((FieldGroup) child);
        } else if (child instanceof HasFieldGroups) {
            fieldGroups.addAll(((HasFieldGroups) child).getFieldGroups());
        }
        add(child, getElement());
    }

    @Override
    public List<FieldGroup> getFieldGroups() {
        return fieldGroups;
    }
}
