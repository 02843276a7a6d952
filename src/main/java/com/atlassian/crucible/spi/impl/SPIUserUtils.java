package com.atlassian.crucible.spi.impl;

import com.atlassian.crucible.spi.data.UserData;
import com.atlassian.fecru.user.FecruUser;

/**
 * Turns users into the user data the services hand out.
 */
public interface SPIUserUtils {

    /**
     * @return the user's data, or null for no user
     */
    UserData createUserData(FecruUser user);
}
