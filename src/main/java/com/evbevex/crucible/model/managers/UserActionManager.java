package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.tags.ReviewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions users take on reviews, which permission schemes grant.
 */
public class UserActionManager {
    public static final String ACTION_VIEW = "action:viewReview";
    public static final String ACTION_CREATE = "action:createReview";
    public static final String ACTION_ABANDON = "action:abandonReview";
    public static final String ACTION_SUBMIT = "action:submitReview";
    public static final String ACTION_APPROVE = "action:approveReview";
    public static final String ACTION_REJECT = "action:rejectReview";
    public static final String ACTION_SUMMARIZE = "action:summarizeReview";
    public static final String ACTION_CLOSE = "action:closeReview";
    public static final String ACTION_REOPEN = "action:reopenReview";
    public static final String ACTION_RECOVER = "action:recoverReview";
    public static final String ACTION_COMPLETE = "action:completeReview";
    public static final String ACTION_UNCOMPLETE = "action:uncompleteReview";
    public static final String ACTION_COMMENT = "action:commentOnReview";
    public static final String ACTION_MOD_FILES = "action:modifyReviewFiles";
    public static final String ACTION_DELETE = "action:deleteReview";

    private static final UserActionManager INSTANCE = new UserActionManager();

    /**
     * An action, with the name shown to users.
     */
    public static class Action {
        public static final String ACTION_CREATE = UserActionManager.ACTION_CREATE;
        public static final String ACTION_MOD_FILES = UserActionManager.ACTION_MOD_FILES;

        private final String name;
        private final String displayName;
        private final boolean anonymousPermission;

        public Action(String name, String displayName, boolean anonymousPermission) {
            this.name = name;
            this.displayName = displayName;
            this.anonymousPermission = anonymousPermission;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * @return whether a permission scheme may grant this action to anonymous visitors
         */
        public boolean allowsAnonymousPermission() {
            return anonymousPermission;
        }

        public String toString() {
            return name;
        }
    }

    private final Map<String, Action> actions = new LinkedHashMap<String, Action>();

    private UserActionManager() {
        add(ACTION_VIEW, "View", true);
        add(ACTION_CREATE, "Create", false);
        add(ACTION_ABANDON, "Abandon", false);
        add(ACTION_SUBMIT, "Submit", false);
        add(ACTION_APPROVE, "Approve", false);
        add(ACTION_REJECT, "Reject", false);
        add(ACTION_SUMMARIZE, "Summarize", false);
        add(ACTION_CLOSE, "Close", false);
        add(ACTION_REOPEN, "Reopen", false);
        add(ACTION_RECOVER, "Recover", false);
        add(ACTION_COMPLETE, "Complete", false);
        add(ACTION_UNCOMPLETE, "Uncomplete", false);
        add(ACTION_COMMENT, "Comment", false);
        add(ACTION_MOD_FILES, "Edit Review Details", false);
        add(ACTION_DELETE, "Delete", false);
    }

    private void add(String name, String displayName, boolean anonymousPermission) {
        actions.put(name, new Action(name, displayName, anonymousPermission));
    }

    public static UserActionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the action of that name, or null if there is none
     */
    public Action getAction(String name) {
        return actions.get(name);
    }

    public Collection<Action> getActions() {
        return Collections.unmodifiableCollection(new ArrayList<Action>(actions.values()));
    }

    /**
     * @param cache results kept from earlier questions, or null
     * @return the actions that the principal may do on the review
     */
    public Collection<Action> getAllowedActions(Principal principal, Review review, ReviewUtil.AllowedActionsCache cache) {
        List<Action> allowed = new ArrayList<Action>();
        for (Action action : actions.values()) {
            if (ReviewUtil.principalCanDoReviewAction(principal, action.getName(), review, cache)) {
                allowed.add(action);
            }
        }
        return allowed;
    }
}
