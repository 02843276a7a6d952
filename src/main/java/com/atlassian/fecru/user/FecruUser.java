/*
 * Holds one user's identity and account state: an optional numeric id, a normalized username, a
 * profile, an optional backing user, and password-reset and failed-login data. When a backing user
 * is set, the name, display name, email and enabled state are read from it on each call. Otherwise
 * the stored username is used, the email is null and the user counts as disabled. Equality,
 * hashing and natural ordering all compare the normalized result of getUsername, so ids play no
 * part in them. rename returns a new instance rather than changing this one, and setUserProfile
 * links the profile back to this user.
 */
package com.atlassian.fecru.user;

import com.atlassian.crowd.embedded.api.User;
import com.evbevex.fisheye.user.UserManager;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.evbevex.fisheye.user.UserManager.USERNAME_NORMALIZATION;

/**
 * Data transfer object class to hold user data info.
 *
 */
public class FecruUser implements Cloneable, Serializable, Comparable<FecruUser> {
    /**
     * Null for users built without an id; apart from a constructor, only the private setId assigns
     * it.
     */
    private Integer id;

    /**
     * Read by getUsername only when no backing user is set; toString always prints it.
     */
    private final String username;

    protected UserProfile userProfile;

    // User backed by a crowd database.
    private transient volatile User backingCrowdUser;

    // User's password-reset token.
    private String passwordResetSRnd;

    private long passwordResetTimeStamp;

    private long failedLoginAttempts;

    /**
     * Leaves username and id null, with no profile, no backing user, a null reset token and zero
     * counters.
     */
    protected FecruUser() {
        username = null;
        id = null;
    }

    /**
     * @param username
     */
    public FecruUser(String username) {
        this(null, username);
    }

    /**
     * @param id
     * @param username
     */
    public FecruUser(Integer id, String username) {
        this(id, username, null);
    }

    FecruUser(Integer id, String username, User crowdUser) {
        this(id, username, null, crowdUser, null, 0, 0);
    }

    /**
     * Every other public or package constructor ends here, passing a null profile, a null reset
     * token and zero for both the timestamp and the failed-login count.
     */
    FecruUser(Integer id, String username, UserProfile userProfile, User crowdUser, String passwordResetSRnd, long passwordResetTimestamp, long failedLoginAttempts) {
        this.id = id;
        // Normalizing here means toString and the fallback in getUsername both see the normalized
        // form.
        this.username = UserManager.USERNAME_NORMALIZATION.apply(username);
        this.backingCrowdUser = crowdUser;
        this.userProfile = userProfile;
        this.passwordResetTimeStamp = passwordResetTimestamp;
        this.passwordResetSRnd = passwordResetSRnd;
        this.failedLoginAttempts = failedLoginAttempts;
    }

    /**
     * @return the crowd user's name if crowd backed, otherwise the stored username
     */
    public String getUsername() {
        // A backing user's name takes precedence and is returned as that object gives it, without
        // normalizing here.
        return backingCrowdUser != null ? backingCrowdUser.getName() : username;
    }

    public FecruUser rename(final String newUsername) {
        // Copies the id, profile, backing user and reset data into a fresh instance. Because
        // getUsername prefers the backing user's name, the new name is what callers see only when
        // no backing user is set.
        return new FecruUser(id, USERNAME_NORMALIZATION.apply(newUsername), getUserProfile(), backingCrowdUser, passwordResetSRnd, passwordResetTimeStamp, failedLoginAttempts);
    }

    public Integer getId() {
        return id;
    }

    private void setId(Integer id) {
        this.id = id;
    }

    public Integer getKey() {
        return id;
    }

    /**
     * Get the display name.
     *
     * @return the crowd user's display name if not empty, otherwise the username
     */
    public String getDisplayName() {
        // Falls back to the username when the backing user's display name is null or empty. With
        // no backing user, the username is returned directly.
        final String fullName = backingCrowdUser != null ? backingCrowdUser.getDisplayName() : getUsername();
        return Strings.isNullOrEmpty(fullName) ? getUsername() : fullName;
    }

    /**
     * Get the user email.
     *
     * @return email value
     */
    @Nullable
    public String getEmail() {
        // Only a backing user can supply an email.
        return backingCrowdUser != null ? backingCrowdUser.getEmailAddress() : null;
    }

    /**
     * Get status.
     *
     * @return true/false
     */
    public boolean isEnabled() {
        // A user with no backing user is reported as disabled.
        return backingCrowdUser != null && backingCrowdUser.isActive();
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        if (userProfile != null) {
            // Points the profile back at this user before storing it; a null argument just clears
            // the field.
            userProfile.setUser(this);
        }
        this.userProfile = userProfile;
    }

    public String toString() {
        // For example, id 7 and name bob give "7: bob", and a user with no id gives "null: bob".
        return id + ": " + username;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (!(obj instanceof FecruUser))) return false;

        FecruUser that = (FecruUser) obj;
        // Two users with different ids but the same normalized name are equal, which matches
        // hashCode and compareTo.
        return USERNAME_NORMALIZATION.apply(this.getUsername()).equals(USERNAME_NORMALIZATION.apply(that.getUsername()));
    }

    public int hashCode() {
        return Objects.hash(USERNAME_NORMALIZATION.apply(getUsername()));
    }

    /**
     * Compares users by their normalized username.
     */
    @Override
    public int compareTo(@Nonnull final FecruUser user) {
        return USERNAME_COMPARATOR.compare(this, user);
    }
    private static final Comparator<FecruUser> USERNAME_COMPARATOR = (u1, u2) ->
            USERNAME_NORMALIZATION.apply(u1.getUsername()).compareTo(USERNAME_NORMALIZATION.apply(u2.getUsername()));

    /**
     * Orders users by display name, ignoring case; two different users can share a display name
     * and so compare as 0.
     */
    public static final Comparator<FecruUser> DISPLAYNAME_COMPARATOR = (u1, u2) ->
            u1.getDisplayName().compareToIgnoreCase(u2.getDisplayName());

    // -------- Crowd support

    public boolean isCrowdBacked() {
        return backingCrowdUser != null;
    }

    /**
     * Replacing or clearing the backing user changes getUsername, and with it equals, hashCode and
     * ordering. Do not change it while the instance sits in a hash-based or sorted collection.
     */
    public void setBackingCrowdUser(final User crowdUser) { backingCrowdUser = crowdUser; }

    /**
     * These package-private setters let code in this package update reset and lockout state, which
     * is not exposed publicly.
     */
    void setPasswordResetSRnd(final String passwordResetSRnd) {
        this.passwordResetSRnd = passwordResetSRnd;
    }

    void setPasswordResetTimeStamp(final long passwordResetTimeStamp) {
        this.passwordResetTimeStamp = passwordResetTimeStamp;
    }

    void setFailedLoginAttempts(final long failedLoginAttempts) {
        this.failedLoginAttempts = failedLoginAttempts;
    }

    public String getPasswordResetSRnd() { return passwordResetSRnd; }

    public long getPasswordResetTimeStamp() { return passwordResetTimeStamp; }

    public long getFailedLoginAttempts() { return failedLoginAttempts; }
}
