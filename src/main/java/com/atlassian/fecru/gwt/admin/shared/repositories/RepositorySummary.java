/*
 * Holds one repository as a mutable serializable bean, filled through setters one field at a time
 * and read back through matching getters. The no-argument constructor leaves every reference null
 * and enabled false, so a reader must treat any getter as possibly null until its setter has run.
 * The nested details, operational summary and web item list are kept as references to the objects
 * passed in, not copies.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import com.atlassian.fecru.gwt.webitems.client.WebItem;
import java.io.Serializable;
import java.util.List;

/**
 * A repository as the repositories list shows it; the details, operational summary and web items come with the second, detailed load.
 */
public class RepositorySummary implements Serializable
{
    private String name;
    private String displayName;
    private String description;
    private RepositoryKind kind;
    private String location;
    /**
     * Held separately from enabled; the code keeps no link between the two, so setting one never
     * changes the other.
     */
    private RepositoryState state;
    /**
     * A primitive, so it reads false until setEnabled is called, unlike the reference fields,
     * which read null.
     */
    private boolean enabled;
    private String statusMessage;
    /**
     * A plain message string, kept apart from the structured engineErrors value; each has its own
     * setter, and neither is derived from the other.
     */
    private String engineErrorString;
    private EngineErrorState engineErrors;
    private String lastUpdateDescription;
    /**
     * Stays null until setDetails is called, so a summary from the list load alone answers null
     * here.
     */
    private RepositoryDetails details;
    private RepositoryOperationalSummary operationalSummary;
    /**
     * The list passed to setWebItems is stored as the same object, so changes the caller later
     * makes to it show through getWebItems.
     */
    private List<WebItem> webItems;

    public RepositorySummary()
    {
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getDescription()
    {
        return description;
    }

    public RepositoryKind getKind()
    {
        return kind;
    }

    public String getLocation()
    {
        return location;
    }

    public RepositoryState getState()
    {
        return state;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    public String getEngineErrorString()
    {
        return engineErrorString;
    }

    public EngineErrorState getEngineErrors()
    {
        return engineErrors;
    }

    public String getLastUpdateDescription()
    {
        return lastUpdateDescription;
    }

    public RepositoryDetails getDetails()
    {
        return details;
    }

    public RepositoryOperationalSummary getOperationalSummary()
    {
        return operationalSummary;
    }

    /**
     * Returns the stored list itself, which may be null if setWebItems was never called.
     */
    public List<WebItem> getWebItems()
    {
        return webItems;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setKind(RepositoryKind kind)
    {
        this.kind = kind;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public void setState(RepositoryState state)
    {
        this.state = state;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setStatusMessage(String statusMessage)
    {
        this.statusMessage = statusMessage;
    }

    public void setEngineErrorString(String engineErrorString)
    {
        this.engineErrorString = engineErrorString;
    }

    public void setEngineErrors(EngineErrorState engineErrors)
    {
        this.engineErrors = engineErrors;
    }

    public void setLastUpdateDescription(String lastUpdateDescription)
    {
        this.lastUpdateDescription = lastUpdateDescription;
    }

    public void setDetails(RepositoryDetails details)
    {
        this.details = details;
    }

    public void setOperationalSummary(RepositoryOperationalSummary operationalSummary)
    {
        this.operationalSummary = operationalSummary;
    }

    public void setWebItems(List<WebItem> webItems)
    {
        this.webItems = webItems;
    }
}
