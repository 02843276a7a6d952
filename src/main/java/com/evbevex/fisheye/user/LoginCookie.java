package com.evbevex.fisheye.user;

import java.io.Serializable;

/**
 * The "remember me" cookie that a login was made from, if any.
 */
public class LoginCookie implements Serializable {
    private final String value;

    /**
     * The value is kept as given; equality is by identity, since equals is not overridden.
     */
    public LoginCookie(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
