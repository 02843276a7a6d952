package com.evbevex.crucible.model.managers;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.UserAppLink;

/**
 * Keeps each user's choices about the application links.
 */
public interface UserAppLinkManager {

    /**
     * @return the user's choice about the link, or null when the user made none
     */
    UserAppLink getUserAppLink(FecruUser user, ApplicationLink applicationLink);

    /**
     * Records whether the user ignores the link; a later call for the same user and link replaces
     * the earlier choice.
     */
    void setIgnore(FecruUser user, ApplicationLink applicationLink, boolean ignore);
}
