package com.atlassian.fecru.user;

/**
 * Published when users are added, removed or changed, so that what is cached about users can be
 * dropped.
 */
public class UserListChangedEvent {
    /**
     * Used only in toString; listeners learn nothing about which users changed.
     */
    private final String reason;

    public UserListChangedEvent(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "UserListChangedEvent[" + reason + "]";
    }
}
