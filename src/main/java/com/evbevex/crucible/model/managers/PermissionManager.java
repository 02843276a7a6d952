package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.PermissionScheme;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;

/**
 * Decides what principals may do, by the permission scheme of a project.
 */
public interface PermissionManager {

    /**
     * @param scheme    the permission scheme; none permits nothing
     * @param principal who acts; null or {@link Principal.Anonymous#ANON} for an anonymous visitor
     * @param user      the user of the principal, or null to go by the principal's name
     * @param review    the review acted on, whose roles count too, or null
     */
    boolean canPrincipalDoAction(PermissionScheme scheme, Principal principal, FecruUser user, String actionName, Review review);

    /**
     * Whether the current thread's principal may do the action on the review.
     */
    boolean canEffectivePrincipalDoReviewAction(Review review, String actionName);

    /**
     * Whether the principal may view the project's reviews.
     */
    boolean isProjectVisible(Principal principal, Project project);
}
