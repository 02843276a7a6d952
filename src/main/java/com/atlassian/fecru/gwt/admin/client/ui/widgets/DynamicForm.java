/*
 * Panel that takes over an AUI Form's element and places each added widget in it, collecting the
 * form parts or field groups the widget exposes. Showing fields by category, showing or clearing
 * validation messages, counting messages and enabling fields then loop over these collected lists.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms.Form;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.LinkedList;
import java.util.List;

/**
 * A form whose fields can be auto-hidden in groups of {@link FormPart}s
 *
 */
public class DynamicForm extends ComplexPanel implements DynamicFormHolder {

	private Form form;

	private List<FormPart> formParts;
	private List<FieldGroup> fieldGroups;

	public DynamicForm() {
		form = new Form();
		formParts = new LinkedList<FormPart>();
		fieldGroups = new LinkedList<FieldGroup>();
		setElement(form.getElement());
	}

	public void showFieldsOfKind(List<String>... categoryTuples) {
		for (FormPart formPart : formParts) {
			formPart.showChildrenInCategory(categoryTuples);
		}
	}

	public void showMessagesForFields(ValidationMessages validationMessages) {
		for (FormPart formPart : formParts) {
			formPart.showMessagesForFields(validationMessages);
		}
		for (FieldGroup fieldGroup : fieldGroups) {
			fieldGroup.showValidationMessage(validationMessages);
		}
	}

	public void clearMessagesForFields() {
		for (FormPart section : formParts) {
			section.clearFieldMessages();
		}
		for (FieldGroup fieldGroup : fieldGroups) {
			fieldGroup.clearFieldMessage();
		}
	}

	public int getMessageCountForFields() {
		int count = 0;
		for (FormPart section : formParts) {
			count += section.getFieldMessageCount();
		}
		// Each field group adds at most one to the count, since only whether it has a message is
		// checked.
		for (FieldGroup fieldGroup : fieldGroups) {
			if (fieldGroup.hasFieldValidationMessage()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void add(Widget w) {
		// The branches are exclusive, so a widget exposing both form parts and field groups
		// contributes only its form parts.
		if (w instanceof HasFormParts) {
			formParts.addAll(((HasFormParts) w).getFormParts());
		} else if (w instanceof HasFieldGroups) {
			fieldGroups.addAll(((HasFieldGroups) w).getFieldGroups());
		}
		add(w, getElement());
	}

	/**
	 * Only form parts are enabled or disabled; field groups are left as they are.
	 */
	public void enableAll(boolean enable) {
		for (FormPart section : formParts) {
			section.enableFields(enable);
		}
	}

}
