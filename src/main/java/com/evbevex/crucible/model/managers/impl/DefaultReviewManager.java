package com.evbevex.crucible.model.managers.impl;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.PermaIdFormatException;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.crucible.model.managers.ReviewManager;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Session;

/**
 * Reviews in the review database.
 */
public class DefaultReviewManager implements ReviewManager {
    private static final Pattern PERMA_ID = Pattern.compile("([A-Za-z][A-Za-z0-9_]*)-(\\d+)");
    private static final DefaultReviewManager INSTANCE = new DefaultReviewManager();

    public static DefaultReviewManager get() {
        return INSTANCE;
    }

    private static Session session() {
        return HibernateUtil.currentSession();
    }

    public Review createReviewWithDefaults(ProjectManager projectManager, Project project, String name, FecruUser creator) {
        Review review = new Review(project, name, creator);
        session().save(review);
        return review;
    }

    public Review getReviewById(Integer id) {
        return (Review) session().get(Review.class, id);
    }

    public Review getReviewByPermaId(String permaId) {
        Matcher m = PERMA_ID.matcher(permaId == null ? "" : permaId.trim());
        if (!m.matches()) {
            throw new PermaIdFormatException(permaId);
        }
        return (Review) session()
                .createQuery("from Review r where r.project.projKey = :key and r.number = :number")
                .setString("key", m.group(1).toUpperCase(Locale.US))
                .setInteger("number", Integer.parseInt(m.group(2)))
                .uniqueResult();
    }

    public ReviewParticipant addReviewer(Review review, FecruUser user) {
        return review.addReviewer(user);
    }

    public void deleteReview(Review review) {
        session().delete(review);
    }
}
