package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.Path;

import java.util.Map;
import java.util.Set;

/**
 * The Subversion properties of the paths a revision changed: the full property map of each path
 * whose properties were read, and the names of properties each path lost.
 */
public class Svn2PropertyChanges {
    private final Map<Path, Map<String, String>> pathProperties;
    private final Map<Path, Set<String>> removedProperties;

    /**
     * Both maps are kept as given, so later changes the caller makes to them show through the
     * getters.
     */
    public Svn2PropertyChanges(Map<Path, Map<String, String>> pathProperties, Map<Path, Set<String>> removedProperties) {
        this.pathProperties = pathProperties;
        this.removedProperties = removedProperties;
    }

    public Map<Path, Map<String, String>> getPathProperties() {
        return pathProperties;
    }

    public Map<Path, Set<String>> getRemovedProperties() {
        return removedProperties;
    }

    /**
     * @return true when the revision set or removed properties of the path
     */
    public boolean isPathPropertiesChanged(Path path) {
        // Only the keys are checked. A path with an empty property map, or with removals alone,
        // still counts as changed.
        return pathProperties.containsKey(path) || removedProperties.containsKey(path);
    }
}
