package com.evbevex.fisheye.user;

import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.GroupName;
import com.evbevex.crucible.model.Principal;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.google.common.base.Function;

import java.util.Collection;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * The program's users: who they are, who is signed in, and what they may see.
 */
public interface UserManager {
    /**
     * User names compare without regard to case: this gives the form they are stored and
     * compared in.
     */
    Function<String, String> USERNAME_NORMALIZATION = new Function<String, String>() {
        public String apply(String username) {
            return username == null ? null : username.toLowerCase(Locale.US);
        }
    };

    /** The user signed in on the request's session, or null. */
    UserLogin getCurrentUser(HttpServletRequest request);

    /** The user of that name, or null. */
    FecruUser getUser(String username);

    /** The user of that name if the licence lets them use the program, else null. */
    FecruUser getLicensedUser(String username);

    Collection<FecruUser> getLicensedUsers();

    /** The signed-in form of the user of that name, for code that knows users as principals; null when unknown. */
    java.security.Principal resolve(String username);

    /** The user behind a principal; null for the anonymous one. */
    FecruUser getUserFor(Principal principal);

    /** The users that match, a page at a time. */
    Page<FecruUser> searchUsers(UserSearchCriteria criteria, PageRequest pageRequest);

    String getUsernameByEmail(String email);

    boolean existsEnabledUser(String username);

    boolean isCrucibleEnabled(String username);

    /** True when the principal may see the repository. */
    boolean hasPermissionToAccess(Principal principal, RepositoryHandle repository);

    void ensureGroupExists(GroupName group);

    /** True when the user's name and e-mail are kept here and so may be changed here. */
    boolean canUpdateUser(String username);

    void updateUser(String username, String displayName, String email);

    /** The way users sign in. */
    Auth getAuthenticationProvider();

    /** True when users sign in without a password here (single sign-on only). */
    boolean isPasswordlessAuthenticationEnabled();

    /** Whether the user (null for anonymous) may see the repository. */
    boolean hasPermissionToAccess(UserLogin user, RepositoryHandle repository);
}
