package com.atlassian.crucible.workflow.impl;

import com.atlassian.crucible.workflow.api.WorkflowConditionValidator;
import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.UserActionManager;

import org.springframework.stereotype.Component;

/**
 * An action must lead out of the review's state. Closing a review that reviewers have not all
 * completed only warns, and passes when forced.
 */
@Component("workflowConditionValidator")
public class DefaultWorkflowConditionValidator implements WorkflowConditionValidator {

    /**
     * Both checks throw IllegalStateException. The first cannot be passed over. Only the second,
     * the close warning, gives way to force.
     */
    public void validateTransition(Review review, String actionName, FecruUser user, boolean force) {
        // If the review's current state has no transition for this action, it cannot be taken,
        // even when forced.
        if (review.getState().getTransition(actionName) == null) {
            throw new IllegalStateException(String.format("Review %s in state %s can't take the action %s",
                    review.getPermaId(), review.getState().getName(), actionName));
        }
        // Holds back only the close action while some reviewers are still active. When force is
        // true, close passes with any count.
        if (!force && UserActionManager.ACTION_CLOSE.equals(actionName) && review.getCountActiveReviewers() > 0) {
            throw new IllegalStateException(String.format("Review %s has %d reviewers who have not completed it",
                    review.getPermaId(), review.getCountActiveReviewers()));
        }
    }
}
