/*
 * GWT check box that also carries the "checkbox" CSS class for styling.
 */
package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.forms;

public class CheckBox extends com.google.gwt.user.client.ui.CheckBox
{
    public CheckBox()
    {
        addStyleName("checkbox");
    }

}
