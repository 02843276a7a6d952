package com.atlassian.fecru.user.event;

/**
 * Published when a user gets a new name, so that what is kept under the old name can follow.
 */
public class UserRenamedEvent {
    private final String oldUsername;
    private final String newUsername;

    /**
     * Both names are kept exactly as passed in; neither is checked or normalised here.
     */
    public UserRenamedEvent(String oldUsername, String newUsername) {
        this.oldUsername = oldUsername;
        this.newUsername = newUsername;
    }

    public String getOldUsername() {
        return oldUsername;
    }

    public String getNewUsername() {
        return newUsername;
    }

    @Override
    public String toString() {
        return "UserRenamedEvent[" + oldUsername + " -> " + newUsername + "]";
    }
}
