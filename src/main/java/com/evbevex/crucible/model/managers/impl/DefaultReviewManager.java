/*
 * Reads and changes reviews through the Hibernate session that HibernateUtil.currentSession
 * returns; no method here begins or commits a transaction, which is left to the caller. One shared
 * instance is reached through get. Queries narrow by state name, permanent id or revision, while
 * matching by filter and title and counting reviews per user are done in memory over the loaded
 * reviews.
 */
package com.evbevex.crucible.model.managers.impl;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.PermaIdFormatException;
import com.evbevex.crucible.model.PermaIdKey;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.crucible.model.State;
import com.evbevex.crucible.model.StateTransition;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.model.managers.StateManager;
import com.evbevex.crucible.view.reviewfilters.ReviewFilterDef;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.user.UserManager;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Reviews in the review database.
 */
public class DefaultReviewManager implements ReviewManager {
    /**
     * A project key of a letter followed by letters, digits or underscores, then a hyphen, then
     * the review number, as in CR-42.
     */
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

    public Review createSnippetReviewWithDefaults(ProjectManager projectManager, Project project, String name, FecruUser creator) {
        Review review = new Review(project, name, creator);
        // The state is set before save so the first stored row already has the snippet open state.
        review.setState(StateManager.INSTANCE.getSnippetOpenState());
        session().save(review);
        return review;
    }

    public Collection<Review> getReviews() {
        return HibernateUtil.typedList(session().createQuery("from Review r order by r.id"));
    }

    public Collection<Review> getMatchingReviews(ReviewFilterDef filterDef, String title) {
        // The state list only narrows the query; filterDef.matches below still checks each loaded
        // review. An empty array is replaced by one empty string because an empty IN list isn't
        // valid in the query.
        Query query = filterDef.state == null
                ? session().createQuery("from Review r order by r.id")
                : session().createQuery("from Review r where r.stateName in (:states) order by r.id")
                        .setParameterList("states", filterDef.state.length == 0 ? new String[] {""} : filterDef.state);
        // Title matching is a case-insensitive substring test: title fix matches Hotfix login. A
        // null title becomes empty, which every name contains, and a null name counts as empty.
        String wanted = title == null ? "" : title.toLowerCase(Locale.ROOT);
        List<Review> matching = new ArrayList<Review>();
        for (Review review : HibernateUtil.<Review>typedList(query)) {
            if (filterDef.matches(review)
                    && (review.getName() != null ? review.getName() : "").toLowerCase(Locale.ROOT).contains(wanted)) {
                matching.add(review);
            }
        }
        return matching;
    }

    public int getMatchingReviewCount(ReviewFilterDef filterDef) {
        // Loads and filters every matching review just to count them, with no title filter.
        return getMatchingReviews(filterDef, null).size();
    }

    public Collection<Review> getReviewsInStates(String[] states) {
        List<String> wanted = Arrays.asList(states);
        List<String> stateNames = new ArrayList<String>();
        for (State state : StateManager.INSTANCE.getStates()) {
            // The arguments are review data state names, not State names: each known State whose
            // type maps to one of them contributes its own name to the query.
            if (wanted.contains(state.getStateType().getReviewDataState().toString())) {
                stateNames.add(state.getName());
            }
        }
        // Returning early avoids running the query with an empty IN list.
        if (stateNames.isEmpty()) {
            return new ArrayList<Review>();
        }
        return HibernateUtil.typedList(session()
                .createQuery("from Review r where r.stateName in (:states) order by r.id")
                .setParameterList("states", stateNames));
    }

    public Review getReviewById(Integer id) {
        return (Review) session().get(Review.class, id);
    }

    public List<Object[]> getRevisionDetailsConsideredInReviews(String repname) {
        // Each row is path, revision, review id and state name, one per distinct combination among
        // revisions from the named source.
        return HibernateUtil.typedList(session()
                .createQuery("select distinct fr.storedPath.path, fr.revision, r.id, r.stateName"
                        + " from FRXRevision fxr join fxr.revision fr join fxr.frx.review r"
                        + " where fr.sourceName = :sourceName")
                .setString("sourceName", repname));
    }

    public boolean isConsideredInReview(CrucibleRevision revision, Integer reviewId) {
        Number n = (Number) session()
                .createQuery("select count(*) from FRXRevision fxr where fxr.revision = :revision"
                        + " and fxr.frx.review.id = :reviewId")
                .setEntity("revision", revision)
                .setInteger("reviewId", reviewId)
                .uniqueResult();
        return n.longValue() > 0;
    }

    public Review getReviewByPermaId(PermaIdKey key) {
        return getReviewByPermaId(key.toString());
    }

    public Review getReviewByPermaId(String permaId) {
        // Surrounding blanks are trimmed and null is treated as empty, which fails the match and
        // raises PermaIdFormatException. The key is upper-cased, so cr-42 finds project CR review
        // 42. A number too large for an int makes parseInt throw NumberFormatException.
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

    public void changeStateWithoutPermissionsCheck(Review review, String actionName, FecruUser user) {
        StateTransition transition = review.getState().getTransition(actionName);
        // Only transitions defined on the review's current state are allowed; an unknown action
        // name throws instead of leaving the state unchanged.
        if (transition == null) {
            throw new IllegalStateException("Review " + review.getPermaId() + " in state " + review.getState()
                    + " cannot be moved by " + actionName);
        }
        review.setState(transition.getTo());
    }

    public void completeReview(Review review, FecruUser user, boolean complete) {
        ReviewParticipant participant = review.getParticipant(user);
        // A user who isn't a participant, or is one without the reviewer flag, is refused.
        if (participant == null || !participant.isReviewer()) {
            throw new IllegalArgumentException(user + " is no reviewer of " + review.getPermaId());
        }
        participant.setAllComplete(complete);
        participant.setTimeSubmitted(complete ? System.currentTimeMillis() : null);
    }

    public boolean deleteReview(Review review, FecruUser user) {
        session().delete(review);
        return true;
    }

    public Object2LongMap<String> getReviewCountForUsers(Path path, String repName, Set<String> normalizedUserNames) {
        final Object2LongMap<String> counts = new Object2LongOpenHashMap<String>();
        for (Review review : getReviews()) {
            // The repository and path filter applies only when a repository name is given; with a
            // null name the path is ignored and every review counts.
            if (repName != null && !holdsRevisionUnder(review, repName, path)) {
                continue;
            }
            // A set per review means a user who is both creator and reviewer of one review adds
            // one, not two. Example: a user who creates and reviews review 1 and reviews review 2
            // ends with a count of 2.
            final Set<String> users = new HashSet<String>();
            addUser(users, review.getCreator());
            addUser(users, review.getAuthor());
            addUser(users, review.getModerator());
            for (ReviewParticipant participant : review.getParticipants()) {
                addUser(users, participant.getUser());
            }
            // Names are normalized before retainAll, so normalizedUserNames must hold already
            // normalized names to match.
            users.retainAll(normalizedUserNames);
            for (String user : users) {
                // getLong returns the map's default of 0 for a name not yet present, so the first
                // review gives 1.
                counts.put(user, counts.getLong(user) + 1);
            }
        }
        return counts;
    }

    private static void addUser(Set<String> users, FecruUser user) {
        if (user != null) {
            users.add(UserManager.USERNAME_NORMALIZATION.apply(user.getUsername()));
        }
    }

    private static boolean holdsRevisionUnder(Review review, String repName, Path path) {
        // A review qualifies when any of its revisions comes from the repository and lies at or
        // under the path; a null or root path accepts every revision of that repository.
        for (FileRevisionExtraInfo frx : review.getFrxs()) {
            for (CrucibleRevision revision : frx.getCrucibleRevisions()) {
                if (repName.equals(revision.getSourceName())
                        && (path == null || path.isRoot() || path.equals(new Path(revision.getPath())) || path.isAncestor(new Path(revision.getPath())))) {
                    return true;
                }
            }
        }
        return false;
    }
}
