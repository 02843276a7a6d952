/*
 * Holds one user action's name and display name, together with the review roles a permission
 * scheme grants it; the roles are added after construction through addRole.
 */
package com.atlassian.crucible.actions.admin.permschemes;

import com.evbevex.crucible.model.managers.UserActionManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An action as a permission scheme page shows it, with the review roles granted it.
 */
public class ActionData {
    private final String name;
    private final String displayName;
    /**
     * Keeps roles in the order first added, and a repeated role is stored once; getRoles hands out
     * this same set.
     */
    private final Set<String> roles = new LinkedHashSet<String>();

    public ActionData(UserActionManager.Action action) {
        this(action.getName(), action.getDisplayName());
    }

    public ActionData(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void addRole(String role) {
        roles.add(role);
    }

    public Set<String> getRoles() {
        return roles;
    }
}
