package com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets;

import com.google.gwt.user.client.ui.SimplePanel;

/**
 * Used to wrap content and mimic an HTML 'p' tag in a {@link AJSMessage}.
 */
public class AJSMessageParagraph extends SimplePanel {}
