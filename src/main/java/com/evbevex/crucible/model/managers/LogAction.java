/*
 * Lists the kinds of activity recorded in a review's log, each with a singular description and,
 * where the action can be consolidated, a plural one. Callers go from a stored key back to the
 * constant through getAction, and use supportsConsolidation to decide whether several occurrences
 * may be shown with the plural text.
 */
package com.evbevex.crucible.model.managers;

import javax.annotation.Nullable;

public enum LogAction {
    /** Review related actions */
    REVIEW_CREATED("created the review", null),
    REVIEW_COMPLETED("completed the review", null),
    REVIEW_UNCOMPLETED("resumed reviewing", null),
    REVIEW_STATE_CHANGE("changed the review's state", null),
    REVIEW_REVIEWER_ADDED("added a reviewer", "added reviewers"),
    REVIEW_REVIEWER_ADDED_MID_REVIEW("added a reviewer mid review", "added reviewers mid review"),
    REVIEW_REVIEWER_REMOVED("removed a reviewer from the review", "removed reviewers from the review"),
    REVIEW_REVIEWER_REMOVED_MID_REVIEW("removed a reviewer from the open review", "removed reviewers from the open review"),
    REVIEW_REVIEWER_INVITED("sent an invitation to join the review", "sent invitations to join the review"),
    REVIEW_REVIEWER_UNINVITED("cancelled an invitation to join the review", "cancelled invitations to join the review"),
    REVIEW_REPOSITORY_CHANGED("changed the review's associated repository", null),
    REVIEW_TITLE_CHANGED("changed the review's title", null),
    REVIEW_DESCRIPTION_CHANGED("changed the review's description", null),
    REVIEW_ALLOW_JOIN_CHANGED("changed the review's \"Let allowed review participants join\" flag", null),
    REVIEW_DUE_DATE_CHANGED("changed the review's due date", null),
    REVIEW_REMINDER_DATE_CHANGED("changed the review's reminder date", null),
    REVIEW_AUTHOR_CHANGED("changed the review's author", null),
    REVIEW_JIRA_KEY_CHANGED("changed the review's Jira key", null),
    REVIEW_MODERATOR_CHANGED("changed the review's moderator", null),
    REVIEW_PARENT_REVIEW_CHANGED("changed the review's parent review", null),
    REVIEW_SUMMARY_CHANGED("changed the review's summary", null),
    REVIEW_JIRA_KEY_DELETED("deleted the review's Jira key", null),
    REVIEW_SEARCH_ADDED("added a search to the review", "added searches to the review"),
    REVIEW_FRX_REMOVED("removed a file from the review", "removed files from the review"),
    REVIEW_REVISION_REMOVED("removed a revision from the review", "removed revisions from the review"),
    REVIEW_REVISION_ADDED("added a revision to the review", "added revisions to the review"),
    REVIEW_REVISION_UPDATED("changed a revision", "changed revisions"),
    REVIEW_REWORK_CREATED("created rework", null),
    /** Comment related actions */
    COMMENT_CHANGED("changed a comment", "changed comments"),
    COMMENT_REDRAFTED("moved a comment back to draft state", "moved comments back to draft state"),
    COMMENT_ADDED("added a comment", "added comments"),
    COMMENT_DELETED("deleted a comment", "deleted comments"),
    COMMENT_UPDATED("updated a comment", "updated comments"),
    /**
     * Both resolution constants share the same descriptions, so only the key tells them apart.
     */
    COMMENT_RESOLUTION_STATUS_UNRESOLVED("changed a comment's resolution", "changed comments' resolution"),
    COMMENT_RESOLUTION_STATUS_RESOLVED("changed a comment's resolution", "changed comments' resolution"),
    JIRA_ISSUE_DELETED("deleted a Jira issue", "deleted Jira issues"),
    /**
     * These few constants use capitalised phrases rather than the lowercase verb phrases used
     * elsewhere.
     */
    SCRIPT_EXECUTED("Script executed", null),
    JIRA_ISSUE_NOT_DELETED("Jira issue not deleted", null),
    REVIEW_REVIEWER_INVITE_ERROR("Error inviting reviewer", null),
    REVIEW_FRX_ADDED("added a file to the review", "added files to the review"),
    UNKNOWN("unknown action", null),
    MENTION_SENT("mentioned a user", null),
    EXTERNAL("external action", null),
    /**
     * The lone semicolon closes the constant list after the trailing comma.
     */
    ;

    private final String description;

    /**
     * Null marks an action that cannot be consolidated.
     */
    @Nullable
    private final String pluralDescription;

    /**
     * The plural text is optional; passing null makes supportsConsolidation return false for that
     * constant.
     */
    LogAction(String description, @Nullable String pluralDescription) {
        this.description = description;
        this.pluralDescription = pluralDescription;
    }

    /**
     * The key is the constant's own name, for example "COMMENT_ADDED", which getAction accepts
     * back.
     */
    public String getKey() {
        return name();
    }

    /**
     * Description of the action.
     *
     * @return a description of the log action
     */
    public String getDescription() {
        return description;
    }

    /**
     * Reverse of getKey: valueOf throws IllegalArgumentException for an unknown name and
     * NullPointerException for null, and both become a null result. The match is case-sensitive,
     * so "comment_added" gives null.
     */
    @Nullable
    public static LogAction getAction(String key) {
        try {
            return valueOf(key);
        } catch (IllegalArgumentException ignore) {
            return null;
        } catch (NullPointerException ignore) {
            return null;
        }
    }

    /**
     * Plural description of the action. An action may only have this defined if {@link #supportsConsolidation()}
     * returns {@code true}.
     *
     * @return a plural description of the log action
     */
    @Nullable
    public String getPluralDescription() {
        return pluralDescription;
    }

    /**
     * Determines if the action should support having additional details consolidated
     *
     * @return {@code true} if {@link #getPluralDescription plural} action descriptions are supported
     */
    public boolean supportsConsolidation() {
        // For example REVIEW_REVIEWER_ADDED returns true and REVIEW_CREATED returns false.
        return pluralDescription != null;
    }
}
