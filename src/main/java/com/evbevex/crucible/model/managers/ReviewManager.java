package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.PermaIdFormatException;
import com.evbevex.crucible.model.PermaIdKey;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.crucible.model.Role;

import com.evbevex.crucible.view.reviewfilters.ReviewFilterDef;
import com.evbevex.fisheye.Path;
import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Stores and finds reviews, in the current Hibernate session.
 */
public interface ReviewManager {
    Role CREATOR = new Role("creator");
    Role AUTHOR = new Role("author");
    Role REVIEWER = new Role("reviewer");
    Role MODERATOR = new Role("moderator");

    /**
     * Makes and stores a review in the project, in the first state, authored by its creator.
     */
    Review createReviewWithDefaults(ProjectManager projectManager, Project project, String name, FecruUser creator);

    /**
     * Makes and stores a snippet review in the project, open from the start.
     */
    Review createSnippetReviewWithDefaults(ProjectManager projectManager, Project project, String name, FecruUser creator);

    Collection<Review> getReviews();

    /**
     * @param states names of {@link com.atlassian.crucible.spi.data.ReviewData.State}s
     * @return the reviews in any of the states
     */
    Collection<Review> getReviewsInStates(String[] states);

    /**
     * @param title text the review's name must hold, ignoring case; null or empty for any
     * @return the reviews that meet the filter, by id
     */
    Collection<Review> getMatchingReviews(ReviewFilterDef filterDef, String title);

    int getMatchingReviewCount(ReviewFilterDef filterDef);

    /**
     * @return the review, or null if there is none with that id
     */
    Review getReviewById(Integer id);

    /**
     * @return for each file revision of the repository that a review holds: its path, revision,
     * the review's id and the review's state name
     */
    List<Object[]> getRevisionDetailsConsideredInReviews(String repname);

    /**
     * @return whether the review holds the file revision
     */
    boolean isConsideredInReview(CrucibleRevision revision, Integer reviewId);

    /**
     * @return the review, or null if there is none with that perma id
     * @throws PermaIdFormatException if permaId is not of the form KEY-number
     */
    Review getReviewByPermaId(String permaId);

    /**
     * @return the review of that key, or null if there is none
     */
    Review getReviewByPermaId(PermaIdKey key);

    ReviewParticipant addReviewer(Review review, FecruUser user);

    /**
     * Moves the review on by the action's transition out of its state.
     *
     * @throws IllegalStateException if the action leads nowhere from the review's state
     */
    void changeStateWithoutPermissionsCheck(Review review, String actionName, FecruUser user);

    /**
     * Marks the reviewer's part of the review complete, or not.
     *
     * @throws IllegalArgumentException if the user is no reviewer of the review
     */
    void completeReview(Review review, FecruUser user, boolean complete);

    /**
     * @return whether the review was deleted
     */
    boolean deleteReview(Review review, FecruUser user);

    /**
     * @param normalizedUserNames user names as {@code UserManager.USERNAME_NORMALIZATION} makes them
     * @return for each of the users, the number of reviews they take part in (as creator, author,
     * moderator or reviewer) that hold a revision under path in the repository; a null repository
     * counts every review
     */
    Object2LongMap<String> getReviewCountForUsers(Path path, String repName, Set<String> normalizedUserNames);
}
