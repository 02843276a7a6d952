/*
 * Holds a mutable user record: username, display name, email, password hash, auth type, Crucible
 * flag, password-reset data and a failed-login counter. The username, email, display-name,
 * password-hash, auth-type and Crucible setters set the modified flag. The password-reset and
 * failed-login setters leave it alone. Equality, hashing and ordering depend on the username
 * alone. getId and getPreferences are not supported.
 */
package com.evbevex.fisheye.user;

import com.atlassian.fecru.user.UserPreferences;
import com.evbevex.crucible.hibernate.upgrade.user.LegacyUser;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.util.MD5;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * User Object
 */
@Deprecated
public final class FEUser implements Cloneable, LegacyUser {

    /**
     * Starts true, so a new instance counts as modified until setModified(false) is called.
     */
    private boolean modified = true;

    private long failedLoginAttempts = 0;

    private long passwordResetTimeStamp;
    private String passwordResetSRnd;
    private boolean crucibleEnabled = false;
    private String passwordHash;
    private String displayName;
    private String email;
    private String username;

    /**
     * New users default to built-in authentication.
     */
    private AuthType authType = AuthType.BUILTIN;

    public FEUser() {
    }

    public FEUser(final String username) {
        this.username = username;
    }

    /**
     * Always throws.
     *
     * @throws UnsupportedOperationException always!
     */
    @Override
    public Integer getId() {
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws.
     *
     * @throws UnsupportedOperationException always!
     */
    public UserPreferences getPreferences() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
        setModified(true);
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getGravatarHash() {
        // Hashes the email after lower-casing and trimming it. Without an email it hashes the
        // trimmed username, which is not lower-cased.
        final String email = getEmail() != null ? getEmail().toLowerCase(Locale.US).trim() : getUsername().trim();
        return MD5.hash(email);
    }

    @Override
    public void setEmail(final String email) {
        // A stored email is always trimmed; null stays null.
        this.email = email == null ? null : email.trim();
        setModified(true);
    }

    @Override
    public String getDisplayName() {
        // A null, empty or whitespace-only display name falls back to the username.
        return StringUtils.isBlank(displayName) ? username : displayName;
    }

    @Override
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
        setModified(true);
    }

    @Override
    public String getPasswordHash() {
        return passwordHash;
    }

    @Override
    public void setPasswordHash(final String passwordHash) {
        this.passwordHash = passwordHash;
        setModified(true);
    }

    @Override
    public AuthType getAuthType() {
        return authType;
    }

    @Override
    public void setAuthType(final AuthType authType) {
        this.authType = authType;
        setModified(true);
    }

    @Override
    public boolean isCrucibleEnabled() {
        return crucibleEnabled;
    }

    @Override
    public void setCrucibleEnabled(final boolean crucibleEnabled) {
        this.crucibleEnabled = crucibleEnabled;
        setModified(true);
    }

    @Override
    public String getPasswordResetSRnd() {
        return passwordResetSRnd;
    }

    @Override
    public void setPasswordResetSRnd(final String passwordResetSRnd) {
        // Unlike the profile setters, the reset-token and timestamp setters do not mark the record
        // modified.
        this.passwordResetSRnd = passwordResetSRnd;
    }

    @Override
    public long getPasswordResetTimeStamp() {
        return passwordResetTimeStamp;
    }

    @Override
    public void setPasswordResetTimeStamp(final long passwordResetTimeStamp) {
        this.passwordResetTimeStamp = passwordResetTimeStamp;
    }

    @Override
    public long getFailedLoginAttempts() {
        return failedLoginAttempts;
    }

    /**
     * Setting the counter does not mark the record modified.
     */
    @Override
    public void setFailedLoginAttempts(final long failedLoginAttempts) {
        this.failedLoginAttempts = failedLoginAttempts;
    }

    @Override
    public long incrementAndGetFailedLoginAttempts() {
        // Pre-increment returns the new count, so the first failure returns 1.
        return ++failedLoginAttempts;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean hasExceededMaxFailedLoginAttempts() {
        // The limit applies only while the login captcha is enabled, and the count must exceed it
        // strictly. With a maximum of 3, the fourth failure returns true.
        if (AppConfig.getsConfig().getConfig().getSecurity().getEnableLoginCaptcha()) {
            return failedLoginAttempts > AppConfig.getsConfig().getConfig().getSecurity().getMaxLoginFailures().longValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FEUser feUser = (FEUser) o;

        // Only the username is compared, so records that differ in email or password hash are
        // still equal.
        if (!username.equals(feUser.username)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return username.hashCode();
    }

    @Override
    public int compareTo(final LegacyUser other) {
        return USERNAME_COMPARATOR.compare(this, other);
    }

    @Override
    public FEUser clone() {
        try {
            // Object.clone copies the fields shallowly; all of them are primitives, strings or the
            // auth type reference.
            return (FEUser) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur while the class implements Cloneable.
            throw new RuntimeException(e);
        }
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(final boolean modified) {
        this.modified = modified;
    }

    @Override
    public String toString() {
        return "FEUser{" +
                "modified=" + modified +
                ", authType=" + authType +
                ", failedLoginAttempts=" + failedLoginAttempts +
                ", passwordResetTimeStamp=" + passwordResetTimeStamp +
                ", passwordResetSRnd='" + passwordResetSRnd + '\'' +
                ", crucibleEnabled=" + crucibleEnabled +
                ", passwordHash='" + passwordHash + '\'' +
                ", displayName='" + displayName + '\'' +
                ", email='" + email + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
