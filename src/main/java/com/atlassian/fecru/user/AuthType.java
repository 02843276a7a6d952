package com.atlassian.fecru.user;

/**
 * Where a user's password is checked.
 */
public enum AuthType {
    /** the program's own user table */
    BUILTIN,
    /** the embedded user directory */
    EMBEDDED_CROWD
}
