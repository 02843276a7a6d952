package com.evbevex.fisheye.web.util;

import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers for showing repositories: their names, and the ones a user may see.
 */
public final class RepositoryUtil {

    private RepositoryUtil() {
    }

    /** @return the repository's name for messages: "name", or "display name (name)" where they differ */
    public static String formatRepository(String name, String displayName) {
        // A missing or empty display name, or one equal to the name, adds nothing, so the bare
        // name is used.
        if (displayName == null || displayName.length() == 0 || displayName.equals(name)) {
            return name;
        }
        return displayName + " (" + name + ")";
    }

    /** @return the repositories the request's user (anonymous when none is signed in) may see, in the configuration's order */
    public static List<RepositoryHandle> repositories(HttpServletRequest request) {
        final UserLogin user = userManager().getCurrentUser(request);
        // Anonymous users still go through the permission check, so they see only what anonymous
        // access allows.
        return repositories(user == null ? Principal.Anonymous.ANON : user);
    }

    /** @return the repositories the principal may see, in the configuration's order */
    public static List<RepositoryHandle> repositories(Principal principal) {
        // A new list on each call, which the caller may change.
        final List<RepositoryHandle> visible = new ArrayList<RepositoryHandle>();
        // Handles are kept in the manager's order. Only visibility filters them.
        for (RepositoryHandle handle : AppConfig.getsConfig().getRepositoryManager().getHandles()) {
            if (hasPermission(principal, handle)) {
                visible.add(handle);
            }
        }
        return visible;
    }

    /** @return whether the principal may see the repository */
    public static boolean hasPermission(Principal principal, RepositoryHandle handle) {
        return userManager().hasPermissionToAccess(principal, handle);
    }

    /**
     * Looked up from the Spring context on each call, since these static helpers have no injected
     * fields.
     */
    private static UserManager userManager() {
        return SpringContext.getComponentByClass(UserManager.class);
    }
}
