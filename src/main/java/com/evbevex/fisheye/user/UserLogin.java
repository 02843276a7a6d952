/*
 * Captures a user's username and display name at login together with their auth token and login
 * cookie. One object serves as both the application's Principal and a java.security.Principal.
 * getName and getUserName both return the username. Only the display name can change after
 * construction.
 */
package com.evbevex.fisheye.user;

import com.atlassian.fecru.user.AuthType;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Principal;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.Objects;

public class UserLogin implements Principal, java.security.Principal, Serializable {
    private final String username;
    private final AuthTok authTok;
    private final LoginCookie cookie;
    private String displayName;

    public UserLogin(final FecruUser feuser, final AuthTok authTok, final LoginCookie cookie) {
        this.username = feuser.getUsername();
        this.authTok = authTok;
        this.cookie = cookie;
        // Copied once, so later changes to the FecruUser's display name are not seen here.
        this.displayName = feuser.getDisplayName();
    }

    @Override
    public String getName() {
        return getUsername();
    }

    @Override
    public final String getUserName() {
        return getUsername();
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public AuthTok getAuthTok() {
        return authTok;
    }

    public LoginCookie getCookie() {
        return cookie;
    }

    public void resetDisplayName(String displayName) {
        // A null or empty value keeps the current display name.
        if (!Strings.isNullOrEmpty(displayName)) {
            this.displayName = displayName;
        }
    }

    @Override
    public String toString() {
        return "UserLogin:" + getName() + " (" + getDisplayName() + ")";
    }

    public AuthType getAuthType() {
        // Null when the login has no auth token.
        return authTok != null ? authTok.getAuthType() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserLogin userLogin = (UserLogin) o;
        // Compares all four fields, so resetDisplayName changes the equality and hash code of an
        // object already stored in a hash-based collection.
        return Objects.equals(authTok, userLogin.authTok) &&
                Objects.equals(cookie, userLogin.cookie) &&
                Objects.equals(displayName, userLogin.displayName) &&
                Objects.equals(username, userLogin.username);
    }

    @Override
    public int hashCode() {
        return Objects.hash(authTok, cookie, displayName, username);
    }
}
