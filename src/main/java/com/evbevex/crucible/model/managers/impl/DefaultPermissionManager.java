package com.evbevex.crucible.model.managers.impl;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.GroupName;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.Role;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.model.managers.UserActionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Grants an action to an anonymous visitor by the scheme's anonymous grants; to a user by the
 * grants to all users, to the user, to the user's groups, and to the user's roles in the review.
 */
public class DefaultPermissionManager implements PermissionManager {
    private final Function<String, List<GroupName>> groupsOfUser;
    private final Supplier<Principal> effectivePrincipal;

    /**
     * @param groupsOfUser       the groups a user (by username) is in
     * @param effectivePrincipal the principal of the current thread
     */
    public DefaultPermissionManager(Function<String, List<GroupName>> groupsOfUser, Supplier<Principal> effectivePrincipal) {
        this.groupsOfUser = groupsOfUser;
        this.effectivePrincipal = effectivePrincipal;
    }

    /**
     * A null scheme denies everything. An anonymous principal is judged only by the anonymous
     * grants, never by user, group or role grants.
     */
    public boolean canPrincipalDoAction(PermissionScheme scheme, Principal principal, FecruUser user, String actionName, Review review) {
        if (scheme == null) {
            return false;
        }
        if (Principal.Anonymous.isAnon(principal)) {
            return scheme.isAnonymousAllowed(actionName);
        }
        // An explicit user takes precedence over the principal's user name.
        String username = user != null ? user.getUsername() : principal.getUserName();
        if (scheme.isAllUserAllowed(actionName) || scheme.isAllowedByUser(username, actionName)) {
            return true;
        }
        // A null group list counts as no groups.
        List<GroupName> groups = groupsOfUser.apply(username);
        if (groups != null && scheme.isAllowedByGroup(groups, actionName)) {
            return true;
        }
        // Role grants are considered only when there is a review. Without a user, one is made from
        // the username so the review can be asked about its roles.
        return review != null && scheme.isAllowedByRole(getRoles(review, user != null ? user : new FecruUser(username)), actionName);
    }

    /**
     * @return the roles the user plays in the review
     */
    static List<Role> getRoles(Review review, FecruUser user) {
        // A user can hold several roles at once; each one that matches is added.
        List<Role> roles = new ArrayList<Role>();
        if (review.isCreator(user)) {
            roles.add(ReviewManager.CREATOR);
        }
        if (review.isAuthor(user)) {
            roles.add(ReviewManager.AUTHOR);
        }
        if (review.isModerator(user)) {
            roles.add(ReviewManager.MODERATOR);
        }
        if (review.isReviewer(user)) {
            roles.add(ReviewManager.REVIEWER);
        }
        return roles;
    }

    public boolean canEffectivePrincipalDoReviewAction(Review review, String actionName) {
        // Uses the review's project scheme and the principal of the current thread.
        return canPrincipalDoAction(review.getProject().getPermissionScheme(), effectivePrincipal.get(), null, actionName, review);
    }

    public boolean isProjectVisible(Principal principal, Project project) {
        // A null project is never visible. Visibility means the view action without a review, so
        // role grants never count here.
        return project != null
                && canPrincipalDoAction(project.getPermissionScheme(), principal, null, UserActionManager.ACTION_VIEW, null);
    }
}
