/*
 * Exposes the FieldGroup rows a widget holds; a FieldGroup returns itself.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import java.util.List;

public interface HasFieldGroups {
    List<FieldGroup> getFieldGroups();
}
