package com.evbevex.crucible.tags;

import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.StateTransition;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.fisheye.config.SpringContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What pages and services ask about reviews: titles, and what a principal may do to them.
 */
public class ReviewUtil {
    /** The longest title taken from a text. */
    public static final int MAX_TITLE_LENGTH = 255;

    /**
     * Remembers, per review, whether a principal may do an action, while one request lasts.
     */
    public static class ActionAllowedCache {
        /**
         * This is a HashMap without locking, so one cache serves one thread.
         */
        private final Map<String, Boolean> allowed = new HashMap<String, Boolean>();

        boolean isAllowed(Principal principal, String actionName, Review review) {
            // There is one entry per review, user name and action. A null principal is keyed by an
            // empty user name.
            String key = review.getId() + "\n" + (principal == null ? "" : principal.getUserName()) + "\n" + actionName;
            Boolean result = allowed.get(key);
            if (result == null) {
                // The answer comes from the permission scheme of the review's project. It is asked
                // once per key and then kept.
                result = permissionManager().canPrincipalDoAction(review.getProject().getPermissionScheme(),
                        principal, null, actionName, review);
                allowed.put(key, result);
            }
            return result;
        }
    }

    /**
     * Remembers the actions allowed on reviews, while one request lasts.
     */
    public static class AllowedActionsCache extends ActionAllowedCache {
    }

    /**
     * Remembers the state transitions allowed on reviews, while one request lasts.
     */
    public static class AllowedTransitionsCache extends ActionAllowedCache {
    }

    private ReviewUtil() {
    }

    static PermissionManager permissionManager() {
        return SpringContext.getComponentByClass(PermissionManager.class);
    }

    /**
     * @return the first line of the text that holds more than blanks, trimmed and cut to
     * {@link #MAX_TITLE_LENGTH}; empty for a text without one
     */
    public static String extractReviewTitle(String text) {
        if (text == null) {
            return "";
        }
        // Lines may end in CRLF, CR or LF. For example, "  \n  Fix build \r\nmore" gives "Fix
        // build".
        for (String line : text.split("\r\n|\r|\n")) {
            String title = line.trim();
            if (title.length() > 0) {
                // The cut counts Java chars, so a title longer than 255 keeps its first 255.
                return title.length() > MAX_TITLE_LENGTH ? title.substring(0, MAX_TITLE_LENGTH) : title;
            }
        }
        return "";
    }

    /**
     * @param cache results kept from earlier questions, or null
     */
    public static boolean principalCanDoReviewAction(Principal principal, String actionName, Review review,
                                                     ActionAllowedCache cache) {
        // With a null cache a fresh one is made, so nothing is kept between calls.
        return (cache != null ? cache : new ActionAllowedCache()).isAllowed(principal, actionName, review);
    }

    /**
     * Whether the current thread's principal may do the action on the review.
     */
    public static boolean canDoReviewAction(String actionName, Review review) {
        return permissionManager().canEffectivePrincipalDoReviewAction(review, actionName);
    }

    /**
     * @return the transitions out of the review's state that the principal may take, in their order
     */
    public static List<StateTransition> getStateActions(Principal principal, Review review, AllowedTransitionsCache cache) {
        List<StateTransition> allowed = new ArrayList<StateTransition>();
        // One cache serves every transition, and the state's order is kept.
        for (StateTransition transition : review.getState().getTransitions()) {
            if (principalCanDoReviewAction(principal, transition.getActionName(), review, cache)) {
                allowed.add(transition);
            }
        }
        return allowed;
    }
}
