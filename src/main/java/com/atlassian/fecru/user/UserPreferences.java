package com.atlassian.fecru.user;

/**
 * How a user likes reviews shown.
 */
public interface UserPreferences {
    /**
     * Whether a change is shown with its two versions side by side.
     */
    boolean isSideBySide();

    boolean isSoftWrap();
}
