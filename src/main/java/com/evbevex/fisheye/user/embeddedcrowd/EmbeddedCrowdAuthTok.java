package com.evbevex.fisheye.user.embeddedcrowd;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.fecru.user.AuthType;
import com.evbevex.fisheye.user.AuthTok;

/**
 * The token of a user signed in through the embedded user directory.
 */
public class EmbeddedCrowdAuthTok implements AuthTok {
    private final String username;
    private final boolean ssoAuthenticated;

    /**
     * @param ssoAuthenticated true when the login also opened a single sign-on session
     */
    public EmbeddedCrowdAuthTok(User crowdUser, boolean ssoAuthenticated) {
        // Only the name is kept, read once here; a null user throws NullPointerException.
        this.username = crowdUser.getName();
        this.ssoAuthenticated = ssoAuthenticated;
    }

    public String getUsername() {
        return username;
    }

    public AuthType getAuthType() {
        // Always this type, whether or not a sign-on session was opened.
        return AuthType.EMBEDDED_CROWD;
    }

    public boolean isSsoAuthenticated() {
        return ssoAuthenticated;
    }
}
