/*
 * Maps a user to user data by copying its user name and display name; a null user gives null.
 */
package com.atlassian.crucible.spi.impl;

import com.atlassian.crucible.spi.data.UserData;
import com.atlassian.fecru.user.FecruUser;

import java.util.function.Function;

import org.springframework.stereotype.Component;

/**
 * A user's data is their user name and display name.
 */
@Component("spiUserUtils")
public class DefaultSPIUserUtils implements SPIUserUtils {

    /**
     * Public and static, so callers can map users without an instance; createUserData delegates to
     * it, so both always give the same result.
     */
    public static final Function<FecruUser, UserData> USER_TO_USERDATA_FUNCTION =
            user -> user == null ? null : new UserData(user.getUsername(), user.getDisplayName());

    public UserData createUserData(FecruUser user) {
        return USER_TO_USERDATA_FUNCTION.apply(user);
    }
}
