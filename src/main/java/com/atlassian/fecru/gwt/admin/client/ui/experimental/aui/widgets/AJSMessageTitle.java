package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets;

import com.google.gwt.user.client.ui.SimplePanel;

/**
 * Marker type; AJSMessage puts it in the title slot.
 */
public class AJSMessageTitle extends SimplePanel {}
