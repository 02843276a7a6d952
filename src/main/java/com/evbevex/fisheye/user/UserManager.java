package com.evbevex.fisheye.user;

import com.google.common.base.Function;

import java.util.Locale;

/**
 * The users of the server.
 */
public interface UserManager {

    /**
     * Usernames compare case-insensitively: this maps a name to its lower case form (null stays
     * null).
     */
    Function<String, String> USERNAME_NORMALIZATION = new Function<String, String>() {
        public String apply(String username) {
            return username == null ? null : username.toLowerCase(Locale.US);
        }
    };
}
