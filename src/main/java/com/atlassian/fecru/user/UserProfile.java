package com.atlassian.fecru.user;

/**
 * The settings a user keeps, linked back to its user.
 */
public class UserProfile {
    private FecruUser user;

    public FecruUser getUser() {
        return user;
    }

    public void setUser(FecruUser user) {
        this.user = user;
    }
}
