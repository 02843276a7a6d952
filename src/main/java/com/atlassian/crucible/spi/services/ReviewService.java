/*
 * Declares the review operations: creating reviews from data, patches, snippets or changesets,
 * adding and removing their content, reading reviews and comments, changing state, and managing
 * reviewers. Reviews, items and comments are named by PermId typed with their data class, so the
 * compiler rejects an id of one kind where another kind is expected. Of the exceptions in the
 * throws clauses, only PatchAnchorFailedException is checked; the not-found, not-permitted and
 * too-large exceptions are unchecked, so callers are not made to handle them.
 */
package com.atlassian.crucible.spi.services;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ActionData;
import com.atlassian.crucible.spi.data.AnchorData;
import com.atlassian.crucible.spi.data.ChangesetData;
import com.atlassian.crucible.spi.data.CommentData;
import com.atlassian.crucible.spi.data.CommentResolutionData;
import com.atlassian.crucible.spi.data.CommentResolutionStatus;
import com.atlassian.crucible.spi.data.CrucibleRevisionData;
import com.atlassian.crucible.spi.data.CustomFieldDefData;
import com.atlassian.crucible.spi.data.CustomFilterData;
import com.atlassian.crucible.spi.data.DetailedReviewData;
import com.atlassian.crucible.spi.data.FisheyeReviewItemData;
import com.atlassian.crucible.spi.data.GeneralCommentData;
import com.atlassian.crucible.spi.data.PatchGroupData;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.crucible.spi.data.ReviewItemData;
import com.atlassian.crucible.spi.data.ReviewerData;
import com.atlassian.crucible.spi.data.UserData;
import com.atlassian.crucible.spi.data.VersionInfo;
import com.atlassian.crucible.spi.data.VersionedLineCommentData;

import java.util.List;
import java.util.Set;

/**
 * Creates, reads and changes reviews, their content, comments and reviewers, as the effective
 * user may.
 */
public interface ReviewService {

    /**
     * The state changes a user asks for, by the name of their action.
     */
    enum Action {
        /**
         * Each constant's string follows the pattern "action:<verb>Review"; for example, Submit
         * holds "action:submitReview", which getActionString returns.
         */
        Abandon("action:abandonReview"),
        Submit("action:submitReview"),
        Approve("action:approveReview"),
        Reject("action:rejectReview"),
        Summarize("action:summarizeReview"),
        Close("action:closeReview"),
        Reopen("action:reopenReview"),
        Recover("action:recoverReview"),
        Complete("action:completeReview"),
        Uncomplete("action:uncompleteReview");

        private final String actionString;

        Action(String actionString) {
            this.actionString = actionString;
        }

        public String getActionString() {
            return actionString;
        }
    }

    /**
     * Takes and returns plain review data; createDetailedReview is the counterpart for detailed
     * data.
     */
    ReviewData createReview(ReviewData reviewData);

    DetailedReviewData createDetailedReview(DetailedReviewData detailedReviewData);

    /**
     * Of the two overloads, only the one taking AnchorData declares the checked
     * PatchAnchorFailedException, so only its callers must catch or declare it.
     */
    ReviewData createReviewFromPatch(ReviewData reviewData, String patch) throws ChangeSetContentTooLargeException;

    ReviewData createReviewFromPatch(ReviewData reviewData, String patch, AnchorData anchorData) throws PatchAnchorFailedException, ChangeSetContentTooLargeException;

    ReviewData createSnippetReview(ReviewData reviewData, String snippet, String filename);

    /**
     * The changeset exception is unchecked, and its getLimit gives the revision limit that the
     * content exceeded.
     */
    ReviewData createReviewFromChangeSets(ReviewData reviewData, String repository, List<ChangesetData> changesets) throws ChangeSetContentTooLargeException;

    /**
     * Declares both size exceptions: one for content that is too big by itself, and one for a
     * review that the added content would take over its limit.
     */
    ReviewData addChangesetsToReview(PermId<ReviewData> id, String repository, List<ChangesetData> changesets) throws ChangeSetContentTooLargeException, ReviewContentTooLargeException;

    ReviewData addPatchToReview(PermId<ReviewData> id, String patch) throws ReviewContentTooLargeException, ChangeSetContentTooLargeException;

    /**
     * This overload's throws clause names only the anchor exception; the four-argument overload,
     * which also takes a source, adds both unchecked size exceptions to its clause.
     */
    ReviewData addPatchToReview(PermId<ReviewData> id, String patch, AnchorData anchorData) throws PatchAnchorFailedException;

    ReviewData addPatchToReview(PermId<ReviewData> id, String patch, AnchorData anchorData, String source) throws PatchAnchorFailedException, ChangeSetContentTooLargeException, ReviewContentTooLargeException;

    List<PatchGroupData> removePatchFromReview(PermId<ReviewData> id, int patchId);

    /**
     * Every exception in this clause is unchecked, IllegalArgumentException included, so the
     * clause documents handling rather than forcing it; the same holds for the item methods below.
     */
    DetailedReviewData addReviewRevisions(PermId<ReviewData> reviewId, List<CrucibleRevisionData> reviewItems) throws IllegalArgumentException, NotFoundException, NotPermittedException, ChangeSetContentTooLargeException, ReviewContentTooLargeException;

    FisheyeReviewItemData addReviewItem(PermId<ReviewData> reviewId, FisheyeReviewItemData reviewItem) throws IllegalArgumentException, NotFoundException, NotPermittedException, ChangeSetContentTooLargeException, ReviewContentTooLargeException;

    /**
     * Names the item both by its review and by its own id, unlike addReviewItem, which takes only
     * the review.
     */
    FisheyeReviewItemData setReviewItem(PermId<ReviewData> reviewId, PermId<ReviewItemData> itemId, FisheyeReviewItemData reviewItem) throws IllegalArgumentException, NotFoundException, NotPermittedException, ChangeSetContentTooLargeException, ReviewContentTooLargeException;

    /**
     * Adding revisions may take the review over its limit; removing them declares no size
     * exception.
     */
    ReviewItemData addReviewItemRevisions(PermId<ReviewData> reviewId, PermId<ReviewItemData> itemId, List<String> revisions) throws IllegalArgumentException, NotFoundException, NotPermittedException, ReviewContentTooLargeException;

    void removeReviewItemRevisions(PermId<ReviewData> reviewId, PermId<ReviewItemData> itemId, List<String> revisions) throws IllegalArgumentException, NotFoundException, NotPermittedException;

    List<ReviewData> getAllReviews(boolean details);

    ReviewData getReview(PermId<ReviewData> id, boolean details);

    ReviewData getReview(PermId<ReviewData> id);

    DetailedReviewData getReviewDetails(PermId<ReviewData> id);

    List<ActionData> getAllowedActionsForReview(PermId<ReviewData> id);

    List<ActionData> getAllowedTransitionsForReview(PermId<ReviewData> id);

    /**
     * States are passed as an array, so several can be asked for in one call.
     */
    List<ReviewData> getReviewsInStates(ReviewData.State[] states, boolean details);

    /**
     * Takes a from path and revision and a to path and revision in one named repository; adding
     * the diff may take the review over its revision limit.
     */
    ReviewItemData addFisheyeDiff(PermId<ReviewData> id, String repositoryName, String fromPath, String fromRevision, String toPath, String toRevision) throws ReviewContentTooLargeException;

    void removeReviewItem(PermId<ReviewData> reviewId, PermId<ReviewItemData> itemId);

    FisheyeReviewItemData getReviewItem(PermId<ReviewData> reviewDataPermId, PermId<ReviewItemData> reviewItemDataPermId);

    List<ReviewItemData> getReviewItemsForReview(PermId<ReviewData> id);

    List<ReviewData> getAllReviewsForItem(String path, String repositoryName, boolean details);

    /**
     * Versioned comments attach to a review item id, and general comments attach to a review id.
     */
    VersionedLineCommentData addComment(PermId<ReviewItemData> id, VersionedLineCommentData comment);

    GeneralCommentData addGeneralComment(PermId<ReviewData> id, GeneralCommentData comment);

    CommentData getComment(PermId<CommentData> id);

    /**
     * Pairs with the one-argument overload by adding a withHtmlMessage flag; the comment-list
     * readers below pair up the same way with withHtml.
     */
    CommentData getComment(PermId<CommentData> id, boolean withHtmlMessage);

    void updateComment(PermId<CommentData> commentId, GeneralCommentData newContent);

    void setCommentResolution(PermId<CommentData> commentId, CommentResolutionStatus commentResolutionStatus);

    CommentResolutionData getCommentResolution(PermId<CommentData> commentId);

    /**
     * postComment acts on one comment, while postComments acts on a whole review.
     */
    void postComment(PermId<CommentData> commentId);

    void postComments(PermId<ReviewData> id);

    /**
     * Marking all comments returns detailed review data, while marking one comment returns comment
     * data.
     */
    DetailedReviewData markAllCommentsAsRead(PermId<ReviewData> id);

    CommentData markCommentAsRead(PermId<CommentData> commentId);

    CommentData markCommentAsLeaveUnread(PermId<CommentData> commentId);

    void removeComment(PermId<CommentData> commentId);

    GeneralCommentData addReply(PermId<CommentData> commentId, GeneralCommentData comment);

    List<CustomFieldDefData> getMetrics(int metricsVersion);

    List<GeneralCommentData> getGeneralComments(PermId<ReviewData> id);

    List<GeneralCommentData> getGeneralComments(PermId<ReviewData> id, boolean withHtml);

    List<VersionedLineCommentData> getVersionedComments(PermId<ReviewItemData> id);

    List<VersionedLineCommentData> getVersionedComments(PermId<ReviewItemData> id, boolean withHtml);

    List<VersionedLineCommentData> getAllRevisionComments(PermId<ReviewData> id);

    List<VersionedLineCommentData> getAllRevisionComments(PermId<ReviewData> id, boolean withHtml);

    List<GeneralCommentData> getReplies(PermId<CommentData> commentId);

    List<GeneralCommentData> getReplies(PermId<CommentData> commentId, boolean withHtml);

    List<ReviewData> getUncompletedReviewsForUser(String username);

    List<ReviewData> getFilteredReviews(String filter, boolean details);

    List<ReviewData> getCustomFilterReviews(CustomFilterData filter, boolean details);

    VersionInfo getVersionInfo();

    void deleteReview(PermId<ReviewData> id);

    /**
     * There are five ways to change state: by an action string or by an Action constant, each with
     * or without skipWarnings, plus setState, which takes a state name rather than an action.
     */
    ReviewData changeState(PermId<ReviewData> id, String action);

    ReviewData setState(PermId<ReviewData> id, String stateName);

    ReviewData changeState(PermId<ReviewData> id, String action, boolean skipWarnings);

    ReviewData changeState(PermId<ReviewData> id, Action action);

    ReviewData changeState(PermId<ReviewData> id, Action action, boolean skipWarnings);

    /**
     * Closing with a summary message pairs with an overload that adds skipWarnings, as
     * completeReview does.
     */
    ReviewData closeReviewWithSummary(PermId<ReviewData> id, String message);

    ReviewData closeReviewWithSummary(PermId<ReviewData> id, String message, boolean skipWarnings);

    void completeReview(PermId<ReviewData> id, boolean complete);

    void completeReview(PermId<ReviewData> id, boolean complete, boolean skipWarnings);

    List<ReviewData> getChildReviews(PermId<ReviewData> id);

    List<ReviewData> getChildReviews(PermId<ReviewData> id, boolean details);

    List<PatchGroupData> getReviewPatches(PermId<ReviewData> id);

    /**
     * Reviewers come back as sets in three views: all, completed and uncompleted.
     */
    Set<ReviewerData> getAllReviewers(PermId<ReviewData> id);

    Set<ReviewerData> getCompletedReviewers(PermId<ReviewData> id);

    Set<ReviewerData> getUncompletedReviewers(PermId<ReviewData> id);

    /**
     * Reviewers are added in a batch of user names but removed one at a time.
     */
    void addReviewers(PermId<ReviewData> id, String[] userNames);

    void removeReviewer(PermId<ReviewData> id, String userName);

    /**
     * The second overload names the recipients and the message; both overloads return user data as
     * a list.
     */
    List<UserData> remindIncompleteReviewers(PermId<ReviewData> id);

    List<UserData> remindIncompleteReviewers(PermId<ReviewData> id, List<String> recipients, String message);

    /**
     * Declares only NotFoundException, which is unchecked like the rest.
     */
    boolean hasPermission(PermId<ReviewData> id, String actionName) throws NotFoundException;

    /**
     * Works on the given text alone and takes no review id.
     */
    String extractReviewTitle(String text);
}
