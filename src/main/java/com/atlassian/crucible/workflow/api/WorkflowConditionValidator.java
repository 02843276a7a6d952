package com.atlassian.crucible.workflow.api;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Review;

/**
 * Checks that a review may take a workflow action.
 */
public interface WorkflowConditionValidator {

    /**
     * @param force whether to pass over the conditions that only warn
     * @throws IllegalStateException when the action may not be taken, with the reason
     */
    void validateTransition(Review review, String actionName, FecruUser user, boolean force);
}
