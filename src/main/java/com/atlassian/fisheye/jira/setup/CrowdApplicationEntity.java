package com.atlassian.fisheye.jira.setup;

import com.atlassian.crowd.model.application.ApplicationType;

/**
 * This server as an application of Jira's user directory, as it is sent to Jira to register it:
 * its type, name, password and description, and whether it is active.
 */
public class CrowdApplicationEntity {

    private final String type;
    private final String name;
    private final String password;
    private final String description;
    private final boolean active;

    public CrowdApplicationEntity(ApplicationType type, String name, String password, String description, boolean active) {
        // Kept as the enum's name, so the type goes to Jira as text. A null type fails here with a
        // NullPointerException.
        this.type = type.name();
        this.name = name;
        this.password = password;
        this.description = description;
        this.active = active;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }
}
