package com.evbevex.crucible.model;

import com.atlassian.applinks.api.ApplicationId;

/**
 * A user's choice about one application link: whether to ignore its requests for authorisation.
 */
public class UserAppLink {

    /**
     * An object can't change once made, so a new choice for the same user and link needs a new
     * object.
     */
    private final String username;
    private final ApplicationId applicationId;
    private final boolean ignore;

    public UserAppLink(String username, ApplicationId applicationId, boolean ignore) {
        this.username = username;
        this.applicationId = applicationId;
        this.ignore = ignore;
    }

    public String getUsername() {
        return username;
    }

    public ApplicationId getApplicationId() {
        return applicationId;
    }

    public boolean isIgnore() {
        return ignore;
    }
}
