/*
 * Holds a user's name and display name as a mutable bean; identity, hashing and text form all rest
 * on the user name alone.
 */
package com.atlassian.crucible.spi.data;

/**
 * A user as the services hand it out.
 */
public class UserData {

    private String userName;
    private String displayName;

    public UserData() {
    }

    public UserData(String userName, String displayName) {
        this.userName = userName;
        this.displayName = displayName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The display name is ignored here: two objects with the same user name, or both with a null
     * one, are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserData && java.util.Objects.equals(userName, ((UserData) o).userName);
    }

    /**
     * Agrees with equals, so a null user name hashes to 0.
     */
    @Override
    public int hashCode() {
        return userName == null ? 0 : userName.hashCode();
    }

    @Override
    public String toString() {
        return userName;
    }
}
