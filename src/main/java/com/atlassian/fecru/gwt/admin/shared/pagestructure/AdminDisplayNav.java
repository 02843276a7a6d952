/*
 * Holds the fixed element ids of the admin console's frame: its content area, its title, and the
 * spinner and message that show status.
 */
package com.atlassian.fecru.gwt.admin.shared.pagestructure;

/**
 * Element ids of the admin console's frame.
 */
public class AdminDisplayNav
{
    public static final String CONTENT_ID = "admin-content";
    public static final String TITLE_ID = "admin-title";
    public static final String STATUS_SPINNER_ID = "admin-status-spinner";
    public static final String STATUS_MESSAGE_ID = "admin-status-message";
}
