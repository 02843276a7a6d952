/*
 * Declares one switch to enable or disable every field an implementer holds.
 */
package com.atlassian.fecru.gwt.admin.client.ui.widgets;

public interface HasEnableableFields {
    void enableAll(boolean enabled);
}
