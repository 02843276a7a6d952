package com.atlassian.fisheye.spi.data;

/**
 * What the services tell about one repository: its names, its kind and whether it runs.
 */
public class RepositoryDataFE {
    private final String name;
    private final String displayName;
    private final String type;
    private final boolean enabled;
    private final boolean running;
    private final String state;

    /**
     * Nothing is checked; null values are kept and print as "null" in toString.
     */
    public RepositoryDataFE(String name, String displayName, String type, boolean enabled, boolean running, String state) {
        this.name = name;
        this.displayName = displayName;
        this.type = type;
        this.enabled = enabled;
        this.running = running;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The kind of source control, such as "svn" or "git". */
    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRunning() {
        return running;
    }

    /** A description of the repository's state, as the admin pages show it. */
    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        // For example, name "core", type "git" and state "Running" give "core (git, Running)".
        return name + " (" + type + ", " + state + ")";
    }
}
