package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.PermaIdFormatException;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.crucible.model.Role;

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
     * @return the review, or null if there is none with that id
     */
    Review getReviewById(Integer id);

    /**
     * @return the review, or null if there is none with that perma id
     * @throws PermaIdFormatException if permaId is not of the form KEY-number
     */
    Review getReviewByPermaId(String permaId);

    ReviewParticipant addReviewer(Review review, FecruUser user);

    void deleteReview(Review review);
}
