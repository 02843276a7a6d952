package com.evbevex.fisheye.user;

import com.atlassian.fisheye.user.permissions.GlobalPermissionType;

import java.util.EnumSet;
import java.util.Set;

/**
 * What a user search matches: an exact user name, an e-mail address, and the global permissions
 * the users must hold. Unset parts match everyone.
 */
public class UserSearchCriteria {
    private String username;
    private String email;
    /**
     * EnumSet folds duplicates; adding a null type throws NullPointerException.
     */
    private final Set<GlobalPermissionType> permissions = EnumSet.noneOf(GlobalPermissionType.class);

    private UserSearchCriteria() {
    }

    public static UserSearchCriteria create() {
        return new UserSearchCriteria();
    }

    /**
     * Setting a value again replaces the previous one, whereas withPermissions adds to what is
     * there.
     */
    public UserSearchCriteria username(String username) {
        this.username = username;
        return this;
    }

    public UserSearchCriteria email(String email) {
        this.email = email;
        return this;
    }

    public UserSearchCriteria withPermissions(GlobalPermissionType... types) {
        for (GlobalPermissionType t : types) {
            permissions.add(t);
        }
        return this;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public Set<GlobalPermissionType> getPermissions() {
        // This is the live set, so changes to it change the criteria.
        return permissions;
    }
}
