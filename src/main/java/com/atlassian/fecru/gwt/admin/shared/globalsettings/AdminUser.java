/*
 * Holds an administrator's user name and display name as a Serializable value that is set once
 * through the constructor and has no setters.
 */
package com.atlassian.fecru.gwt.admin.shared.globalsettings;

import java.io.Serializable;

/**
 * The administrator using the admin console.
 */
public class AdminUser implements Serializable
{
    private String username;
    private String displayName;

    /**
     * Leaves both fields null.
     */
    public AdminUser()
    {
    }

    public AdminUser(String username, String displayName)
    {
        this.username = username;
        this.displayName = displayName;
    }

    public String getUsername()
    {
        return username;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
