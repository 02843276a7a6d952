package com.atlassian.fecru.gwt.admin.client.ui.widgets;

import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;

/**
 * Extends their ListBox class.
 */
public class ListBox extends com.google.gwt.user.client.ui.ListBox implements HasSelectedValue<String> {

}
