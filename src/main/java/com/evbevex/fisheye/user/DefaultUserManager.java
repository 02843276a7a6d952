/*
 * Resolves program users by first looking up the normalized name in the embedded user directory.
 * It then finds, or inserts in a transaction, the review database row of the directory's name, and
 * attaches the directory user to it. Most other lookups and checks build on getUser. The licence
 * checks depend only on whether a licence is configured. Repository access depends on the
 * anonymous-access setting or on the user being enabled.
 */
package com.evbevex.fisheye.user;

import com.atlassian.crowd.embedded.api.CrowdService;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.crowd.embedded.impl.InMemoryCrowdService;
import com.atlassian.crucible.spi.services.GlobalPermissionService;
import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.GroupName;
import com.atlassian.fisheye.spi.TxTemplate;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.managers.CrucibleUserManager;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.config1.SecurityType;
import com.evbevex.fisheye.rep.RepositoryHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

/**
 * The program's users as the embedded user directory holds them, each the review database's row
 * of that name (made on first use). Without a licence no user is licensed to use the program.
 */
@Component("userManager")
public class DefaultUserManager implements UserManager {
    @Resource private CrowdService crowdService;
    @Resource private RootConfig rootConfig;
    @Resource private TxTemplate txTemplate;
    @Resource private GlobalPermissionService globalPermissionService;

    public UserLogin getCurrentUser(HttpServletRequest request) {
        java.security.Principal principal = request.getUserPrincipal();
        // Only principals that are UserLogin instances are returned. Any other principal gives
        // null.
        return principal instanceof UserLogin ? (UserLogin) principal : null;
    }

    public FecruUser getUser(String username) {
        if (username == null) {
            return null;
        }
        // The name is normalized before lookup, and the stored row uses the directory's name, so
        // spellings that normalize alike reach the same row.
        User crowdUser = crowdService.getUser(USERNAME_NORMALIZATION.apply(username));
        if (crowdUser == null) {
            return null;
        }
        // Find-or-create runs in one transaction, so a directory user's first lookup inserts the
        // row.
        FecruUser user = txTemplate.execute(status -> {
            FecruUser stored = new CrucibleUserManager().findUserByName(crowdUser.getName());
            if (stored == null) {
                stored = new FecruUser(crowdUser.getName());
                HibernateUtil.currentSession().save(stored);
            }
            return stored;
        });
        // The directory user is attached to the returned object on every call, outside the
        // transaction.
        user.setBackingCrowdUser(crowdUser);
        return user;
    }

    public FecruUser getLicensedUser(String username) {
        // Without a licence the result is null for every name.
        return rootConfig.getLicense() == null ? null : getUser(username);
    }

    public Collection<FecruUser> getLicensedUsers() {
        if (rootConfig.getLicense() == null) {
            return Collections.emptyList();
        }
        // Only the no-licence case returns. With a licence the call throws.
        throw new UnsupportedOperationException("The user directory can't list its users");
    }

    public java.security.Principal resolve(String username) {
        FecruUser user = getUser(username);
        return user == null ? null : new UserLogin(user, null, null);
    }

    public FecruUser getUserFor(Principal principal) {
        if (principal == null || Principal.Anonymous.isAnon(principal)) {
            return null;
        }
        return getUser(principal.getUserName());
    }

    public Page<FecruUser> searchUsers(UserSearchCriteria criteria, PageRequest pageRequest) {
        List<FecruUser> found = new ArrayList<FecruUser>();
        // The username takes precedence over the e-mail. At most one user is found. The e-mail,
        // when given, must match in any case, and every requested permission must hold, so an
        // empty permission set always passes.
        FecruUser user = getUser(criteria.getUsername() != null ? criteria.getUsername() : getUsernameByEmail(criteria.getEmail()));
        if (user != null && (criteria.getEmail() == null || criteria.getEmail().equalsIgnoreCase(user.getEmail()))
                && criteria.getPermissions().stream().allMatch(p -> globalPermissionService.hasUserPermissions(user.getUsername(), p))) {
            found.add(user);
        }
        return new Page<FecruUser>(found, pageRequest, true);
    }

    /** The name of the user the directory holds with that e-mail, in any case, or null. */
    public String getUsernameByEmail(String email) {
        User user = crowdService.findUserByEmail(email);
        return user == null ? null : user.getName();
    }

    public boolean existsEnabledUser(String username) {
        FecruUser user = getUser(username);
        return user != null && user.isEnabled();
    }

    public boolean isCrucibleEnabled(String username) {
        return getLicensedUser(username) != null;
    }

    /**
     * Anonymous users see repositories when the security settings allow anonymous access; users
     * of the directory that are enabled see them all.
     */
    public boolean hasPermissionToAccess(Principal principal, RepositoryHandle repository) {
        if (principal == null || Principal.Anonymous.isAnon(principal)) {
            SecurityType security = rootConfig.getConfig().getSecurity();
            // Missing security settings count as denying anonymous access.
            return security != null && security.getAllowAnon();
        }
        return existsEnabledUser(principal.getUserName());
    }

    public boolean hasPermissionToAccess(UserLogin user, RepositoryHandle repository) {
        // A null login is checked as the anonymous principal.
        return hasPermissionToAccess(user == null ? Principal.Anonymous.ANON : (Principal) user, repository);
    }

    public void ensureGroupExists(GroupName group) {
        // the directory makes a group when its first member joins it
    }

    /** True for a user that the program's own directory holds. */
    public boolean canUpdateUser(String username) {
        return crowdService.getUser(USERNAME_NORMALIZATION.apply(username)) != null;
    }

    /** Changes the display name and e-mail that the program's directory holds for the user. */
    public void updateUser(String username, String displayName, String email) {
        User user = crowdService.getUser(USERNAME_NORMALIZATION.apply(username));
        // Writes a new user value that keeps the directory's name and active flag and carries the
        // new display name and e-mail.
        crowdService.updateUser(new InMemoryCrowdService.SimpleUser(user.getName(), displayName, email, user.isActive()));
    }

    public Auth getAuthenticationProvider() {
        // Looked up from the Spring context by bean name on each call.
        return (Auth) SpringContext.getComponent("defaultEmbeddedCrowdAuth");
    }

    public boolean isPasswordlessAuthenticationEnabled() {
        // Always false.
        return false;
    }
}
