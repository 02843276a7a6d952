package com.evbevex.crucible.model;

import com.atlassian.crucible.spi.services.ReviewContentTooLargeException;
import com.evbevex.crucible.CrucibleSysProps;

import com.atlassian.crucible.spi.PermId;
import com.atlassian.crucible.spi.data.ReviewData;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.jira.JiraIssueUtil;
import com.evbevex.crucible.model.managers.StateManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A review: files (each with its revisions), comments and participants, in a project, numbered
 * within it (its perma id, e.g. "CR-12"), and moving through the states of {@link StateManager}.
 */
public class Review {
    private Integer id;
    private Project project;
    private int number;
    private String name;
    private String defaultSource;
    private String description;
    private String summary;
    private String stateName;
    private FecruUser creator;
    private FecruUser author;
    private FecruUser moderator;
    private Long createDateTime;
    private Long dueDateTime;
    private Long reminderDateTime;
    private Review parentReview;
    private Set<Review> childReviews = new HashSet<Review>();
    private boolean allowReviewerToJoin;
    private Integer metricsVersion;
    /**
     * Linked sets keep files, participants, comments and linked issues in the order they were
     * added.
     */
    private Set<FileRevisionExtraInfo> frxs = new LinkedHashSet<FileRevisionExtraInfo>();
    private Set<ReviewParticipant> participants = new LinkedHashSet<ReviewParticipant>();
    private Set<Comment> comments = new LinkedHashSet<Comment>();
    private Set<ReviewLinkedIssue> linkedIssues = new LinkedHashSet<ReviewLinkedIssue>();
    private Set<LogItem> logItems = new HashSet<LogItem>();

    /**
     * How revisions come into a review.
     */
    public enum AttachMethod {
        /** as further revisions of files the review already holds */
        ITERATION,
        /** the revision alone */
        SINGLE_REVISION,
        /** the whole file at the revision, without the one before */
        WHOLE_FILE,
        /** the revision with the one before it */
        DIFF_TO_PREVIOUS,
        /** the revision against a revision the user names */
        SPECIFIC_DIFF,
        /** the revision against the one the review last held */
        REVIEWED_DIFF,
        /** the revision against where its branch last branched */
        LAST_BRANCH_POINT
    }

    protected Review() {
    }

    /**
     * A new review in the first state, numbered next in its project.
     */
    public Review(Project project, String name, FecruUser creator) {
        this.project = project;
        // Taking the number advances the project's counter, so every Review built this way uses up
        // a number.
        this.number = project.takeNextReviewNumber();
        this.name = name;
        this.creator = creator;
        // Goes through setAuthor, so the creator also becomes a participant, as no reviewer.
        setAuthor(creator);
        // Only the state's name is stored, and getState resolves it through StateManager on each
        // call.
        this.stateName = StateManager.INSTANCE.getFirstState().getName();
        this.createDateTime = System.currentTimeMillis();
        // Copies the project's setting at creation, so later changes to the project don't reach
        // this review.
        this.allowReviewerToJoin = project.isAllowReviewersToJoin();
    }

    public Integer getId() {
        return id;
    }

    public Project getProject() {
        return project;
    }

    public int getNumber() {
        return number;
    }

    /**
     * @return the perma id as the review service names reviews
     */
    public PermId<ReviewData> getPermId() {
        return new PermId<ReviewData>(getPermaId());
    }

    public String getPermaId() {
        // For example, key "CR" and number 12 give "CR-12".
        return project.getProjKey() + "-" + number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public State getState() {
        return StateManager.INSTANCE.getStateByName(stateName);
    }

    public void setState(State state) {
        this.stateName = state.getName();
    }

    public boolean isNotClosed() {
        return !getState().isClosedMetaState();
    }

    public FecruUser getCreator() {
        return creator;
    }

    public void setCreator(FecruUser creator) {
        this.creator = creator;
    }

    public FecruUser getAuthor() {
        return author;
    }

    public void setAuthor(FecruUser author) {
        this.author = author;
        // The new author is added as a participant if not one yet. A former author stays a
        // participant.
        takePart(author);
    }

    public FecruUser getModerator() {
        return moderator;
    }

    public void setModerator(FecruUser moderator) {
        this.moderator = moderator;
        // The same applies to the moderator. A null moderator clears the field and adds no one.
        takePart(moderator);
    }

    public boolean isCreator(FecruUser user) {
        // A null user never matches, even when the role is unset.
        return user != null && user.equals(creator);
    }

    public boolean isAuthor(FecruUser user) {
        return user != null && user.equals(author);
    }

    public boolean isModerator(FecruUser user) {
        return user != null && user.equals(moderator);
    }

    public Date getCreateDate() {
        return new Date(createDateTime);
    }

    public Date getDueDate() {
        return dueDateTime == null ? null : new Date(dueDateTime);
    }

    public void setDueDate(Date dueDate) {
        this.dueDateTime = dueDate == null ? null : dueDate.getTime();
    }

    public Date getReminderDate() {
        return reminderDateTime == null ? null : new Date(reminderDateTime);
    }

    public void setReminderDate(Date reminderDate) {
        this.reminderDateTime = reminderDate == null ? null : reminderDate.getTime();
    }

    public Review getParentReview() {
        return parentReview;
    }

    public void setParentReview(Review parentReview) {
        this.parentReview = parentReview;
    }

    public Set<Review> getChildReviews() {
        return childReviews;
    }

    public boolean isAllowReviewerToJoin() {
        return allowReviewerToJoin;
    }

    public void setAllowReviewerToJoin(boolean allowReviewerToJoin) {
        this.allowReviewerToJoin = allowReviewerToJoin;
    }

    public Integer getMetricsVersion() {
        return metricsVersion;
    }

    public Set<FileRevisionExtraInfo> getFrxs() {
        return frxs;
    }

    /**
     * @return the file of this review holding the revision, or null
     */
    public FileRevisionExtraInfo getFRX(CrucibleRevision revision) {
        for (FileRevisionExtraInfo frx : frxs) {
            if (frx.getFRXRevision(revision) != null) {
                return frx;
            }
        }
        return null;
    }

    /**
     * Adds a file to the review holding the revision.
     */
    public FileRevisionExtraInfo addRevision(CrucibleRevision revision) {
        // Each call makes a new file, even when another file of this review already holds the
        // revision.
        FileRevisionExtraInfo frx = new FileRevisionExtraInfo(this);
        frx.addRevision(revision);
        frxs.add(frx);
        return frx;
    }

    /**
     * Removes the file from the review, unless it has comments.
     */
    public boolean removeFRX(FileRevisionExtraInfo frx) {
        // A file with any comment, general or inline, is kept and false is returned.
        if (!frx.getFrxComments().isEmpty() || !frx.getInlineComments().isEmpty()) {
            return false;
        }
        // Every participant's read status for the file is dropped before the file itself is
        // removed.
        for (ReviewParticipant participant : participants) {
            participant.getFileReadStatuses().remove(participant.getReadStatus(frx));
        }
        return frxs.remove(frx);
    }

    /**
     * Removes the revision from the file of this review holding it.
     */
    public boolean removeRevision(CrucibleRevision revision) {
        FileRevisionExtraInfo frx = getFRX(revision);
        // Removes the revision only from the first file found holding it. That file stays in the
        // review even with no revisions left.
        return frx != null && frx.removeRevision(revision);
    }

    public Set<ReviewParticipant> getParticipants() {
        return participants;
    }

    /**
     * @return the user's part in this review, or null if the user takes none
     */
    public ReviewParticipant getParticipant(FecruUser user) {
        for (ReviewParticipant participant : participants) {
            // A null user matches no participant.
            if (participant.getUser().equals(user)) {
                return participant;
            }
        }
        return null;
    }

    /**
     * Makes the author or moderator take part, as no reviewer, if not already.
     */
    private void takePart(FecruUser user) {
        // Null users are skipped, and an existing participant keeps its reviewer flag.
        if (user != null && getParticipant(user) == null) {
            participants.add(new ReviewParticipant(this, user, false));
        }
    }

    /**
     * Makes the user a reviewer, taking part if not already; the author and moderator stay no reviewers.
     */
    public ReviewParticipant addReviewer(FecruUser user) {
        ReviewParticipant participant = getParticipant(user);
        if (participant == null) {
            // The role check applies only to an existing participant. A user added here becomes a
            // reviewer whatever their role.
            participant = new ReviewParticipant(this, user, true);
            participants.add(participant);
        } else if (!isAuthor(user) && !isModerator(user)) {
            participant.setReviewer(true);
        }
        return participant;
    }

    public boolean removeReviewer(FecruUser user) {
        ReviewParticipant participant = getParticipant(user);
        // Removes the whole participant, not just the reviewer flag, and this includes the author
        // or moderator.
        return participant != null && participants.remove(participant);
    }

    public boolean isReviewer(FecruUser user) {
        ReviewParticipant participant = getParticipant(user);
        return participant != null && participant.isReviewer();
    }

    public boolean isCompletedParticipant(FecruUser user) {
        ReviewParticipant participant = getParticipant(user);
        // Only reviewers count, so an author or moderator who isn't a reviewer is neither
        // completed nor uncompleted.
        return participant != null && participant.isReviewer() && participant.isAllComplete();
    }

    public boolean isUncompletedParticipant(FecruUser user) {
        ReviewParticipant participant = getParticipant(user);
        return participant != null && participant.isReviewer() && !participant.isAllComplete();
    }

    public int getCountActiveReviewers() {
        int count = 0;
        for (ReviewParticipant participant : participants) {
            if (participant.isReviewer()) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return the comments that reply to no other: on the review, its files and their lines
     */
    public List<Comment> getComments() {
        List<Comment> topLevel = new ArrayList<Comment>();
        for (Comment comment : comments) {
            // Replies are held in the same set (see addComment(Comment)) and are left out here.
            if (comment.getReplyToComment() == null) {
                topLevel.add(comment);
            }
        }
        return topLevel;
    }

    /**
     * Adds a general comment on the review.
     */
    public Comment addComment(FecruUser user, String message, boolean draft) {
        Comment comment = new Comment(this, user, message, draft);
        comments.add(comment);
        return comment;
    }

    /**
     * Adds a reply made with {@link Comment#addReply} to this review's comments.
     */
    public void addComment(Comment comment) {
        comments.add(comment);
    }

    public Set<ReviewLinkedIssue> getLinkedIssues() {
        return linkedIssues;
    }

    /**
     * @return the keys of the Jira issues the review is linked to
     */
    public Set<String> getLinkedIssueKeys() {
        Set<String> keys = new LinkedHashSet<String>();
        for (ReviewLinkedIssue issue : linkedIssues) {
            keys.add(issue.getIssueKey());
        }
        return keys;
    }

    public boolean addLinkedIssue(String issueKey) {
        // True only if the key wasn't linked yet. Removal builds a new ReviewLinkedIssue to match,
        // so it finds a link only when equality goes by issue key.
        return linkedIssues.add(new ReviewLinkedIssue(issueKey));
    }

    public boolean removeLinkedIssue(String issueKey) {
        return linkedIssues.remove(new ReviewLinkedIssue(issueKey));
    }

    public String toString() {
        // A review made with the protected constructor has no project, so it prints by id.
        return project == null ? "Review " + id : getPermaId();
    }

    /**
     * @return the name of the source files are added from when none is named, or null
     */
    public String getDefaultSource() {
        return defaultSource;
    }

    public void setDefaultSource(String defaultSource) {
        this.defaultSource = defaultSource;
    }

    /**
     * @throws ReviewContentTooLargeException when the review holds as many files as a review may
     */
    public void checkRoomForMoreContentExists() throws ReviewContentTooLargeException {
        // Counts files, not revisions. With a limit of 3, a review of 2 files passes and one of 3
        // throws, so callers check before adding a file.
        if (frxs.size() >= CrucibleSysProps.REVIEW_CONTENT_SIZE_LIMIT) {
            throw new ReviewContentTooLargeException(CrucibleSysProps.REVIEW_CONTENT_SIZE_LIMIT);
        }
    }

    /**
     * @return the Jira issue keys named in the title and description that are not among those given
     */
    public static Set<String> getSuggestedIssuesForLinking(String name, String description, Set<?> linked) {
        final Set<String> keys = new LinkedHashSet<String>();
        // Searches the title first, then the description. The linked set keeps keys in the order
        // they were first found.
        for (String text : new String[]{name, description}) {
            if (text != null) {
                keys.addAll(JiraIssueUtil.getJiraKeysFromString(text));
            }
        }
        // Keys are removed by equality, so the given set must hold String keys. A set of
        // ReviewLinkedIssue objects removes nothing.
        keys.removeAll(linked);
        return keys;
    }

    /**
     * @return the Jira issue keys named in the review's title and description that it is not linked to
     */
    public Set<String> getSuggestedIssuesForLinking() {
        return getSuggestedIssuesForLinking(name, description, getLinkedIssueKeys());
    }

    /**
     * @return the revisions of all of the review's files
     */
    public List<CrucibleRevision> getRevisions() {
        final List<CrucibleRevision> revisions = new ArrayList<CrucibleRevision>();
        for (FileRevisionExtraInfo frx : frxs) {
            revisions.addAll(frx.getCrucibleRevisions());
        }
        return revisions;
    }

    /**
     * @return whether the user may change the review: its creator, author or moderator, while it is not closed
     */
    public boolean checkWriteAccess(FecruUser user) {
        // Only the creator, author or moderator, and only while the review isn't closed. Being a
        // reviewer gives no write access here.
        return user != null && isNotClosed() && (isCreator(user) || isAuthor(user) || isModerator(user));
    }
}
