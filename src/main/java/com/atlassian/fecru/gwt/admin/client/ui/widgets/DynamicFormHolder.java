/*
 * Contract for forms that validate, enable fields and show fields by category.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import java.util.List;

public interface DynamicFormHolder extends Validatable, HasEnableableFields {

	public abstract void showFieldsOfKind(List<String>... categoryKinds);

}
