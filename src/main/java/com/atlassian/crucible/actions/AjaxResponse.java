package com.atlassian.crucible.actions;

/**
 * An action whose answer is read by script: whether it worked, and the error when not.
 */
public interface AjaxResponse {

    /**
     * Read by script together with getErrorMsg to tell success from failure.
     */
    boolean isWorked();

    String getErrorMsg();
}
