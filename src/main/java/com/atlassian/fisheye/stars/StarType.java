package com.atlassian.fisheye.stars;

/**
 * The kinds of item a user can star; the name is the item type stored with each star.
 */
public enum StarType {
    /**
     * The string is what gets stored; renaming one would orphan stars already saved under the old
     * name.
     */
    REPOSITORY("repository"),
    PATH("path"),
    CHANGESET("changeset"),
    REVIEW("review"),
    PROJECT("project"),
    USER("user"),
    SEARCH("search");

    private final String name;

    StarType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the type stored under the given name, or null when no type has that name
     */
    public static StarType getById(String id) {
        // A linear, case-sensitive search; a null id matches nothing, so it gives null.
        for (StarType t : values()) {
            if (t.name.equals(id)) {
                return t;
            }
        }
        return null;
    }
}
