/*
 * Holds a review's identity, people, state, dates, parent and linked issues, and exposes them
 * through getters only. Values go in through the nested Builder, which writes straight into one
 * ReviewData and returns that same object from build. A builder used after build therefore changes
 * the review it already returned. DetailedReviewData.Builder reuses this builder by handing it a
 * DetailedReviewData instead.
 */
package com.atlassian.crucible.spi.data;

import com.atlassian.crucible.spi.PermId;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A review as the service hands it out.
 */
public class ReviewData {

    /**
     * The states a review can be in.
     */
    public enum State {
        Draft, Approval, Review, Summarize, Closed, Dead, Rejected, Unknown, OpenSnippet, ClosedSnippet
    }

    private PermId<ReviewData> permaId;
    private String projectKey;
    private String name;
    private String description;
    private String summary;
    private UserData author;
    private UserData moderator;
    private UserData creator;
    private State state;
    /**
     * Boxed, so the setting can be left unknown as null.
     */
    private Boolean allowReviewersToJoin;
    private Integer metricsVersion;
    private Date createDate;
    private Date closeDate;
    private Date dueDate;
    private Date reminderDate;
    private PermId<ReviewData> parentReview;
    private Set<String> linkedIssues;

    public ReviewData() {
    }

    public PermId<ReviewData> getPermaId() {
        return permaId;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public UserData getAuthor() {
        return author;
    }

    public UserData getModerator() {
        return moderator;
    }

    public UserData getCreator() {
        return creator;
    }

    public State getState() {
        return state;
    }

    public Boolean isAllowReviewersToJoin() {
        return allowReviewersToJoin;
    }

    public Integer getMetricsVersion() {
        return metricsVersion;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getCloseDate() {
        return closeDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public Date getReminderDate() {
        return reminderDate;
    }

    public PermId<ReviewData> getParentReview() {
        return parentReview;
    }

    /**
     * @return the keys of the issues the review is linked to; null when none were given
     */
    public Set<String> getLinkedIssues() {
        // Each call wraps the current set in a read-only view. setLinkedIssues replaces the set
        // rather than changing it, so a view taken earlier keeps showing the old keys.
        return linkedIssues == null ? null : Collections.unmodifiableSet(linkedIssues);
    }

    @Override
    public String toString() {
        // Uses the perma id's string when there is one and falls back to the name otherwise.
        // String.valueOf turns a null name into the text "null" instead of throwing.
        return permaId == null ? String.valueOf(name) : permaId.getId();
    }

    /**
     * Builds review data; {@link DetailedReviewData.Builder} adds the details.
     */
    public static class Builder {
        /**
         * Final, so a builder always fills the same object. The subclass builder casts it back to
         * its own type.
         */
        protected final ReviewData data;

        public Builder() {
            this(new ReviewData());
        }

        /**
         * Lets a subclass builder supply a subtype instance, so the setters here fill the base
         * fields of that instance.
         */
        protected Builder(ReviewData data) {
            this.data = data;
        }

        public Builder setPermaId(PermId<ReviewData> permaId) {
            data.permaId = permaId;
            return this;
        }

        public Builder setProjectKey(String projectKey) {
            data.projectKey = projectKey;
            return this;
        }

        public Builder setName(String name) {
            data.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            data.description = description;
            return this;
        }

        public Builder setSummary(String summary) {
            data.summary = summary;
            return this;
        }

        public Builder setAuthor(UserData author) {
            data.author = author;
            return this;
        }

        public Builder setModerator(UserData moderator) {
            data.moderator = moderator;
            return this;
        }

        public Builder setCreator(UserData creator) {
            data.creator = creator;
            return this;
        }

        public Builder setState(State state) {
            data.state = state;
            return this;
        }

        public Builder setAllowReviewersToJoin(Boolean allowReviewersToJoin) {
            data.allowReviewersToJoin = allowReviewersToJoin;
            return this;
        }

        public Builder setMetricsVersion(Integer metricsVersion) {
            data.metricsVersion = metricsVersion;
            return this;
        }

        public Builder setCreateDate(Date createDate) {
            data.createDate = createDate;
            return this;
        }

        public Builder setCloseDate(Date closeDate) {
            data.closeDate = closeDate;
            return this;
        }

        public Builder setDueDate(Date dueDate) {
            data.dueDate = dueDate;
            return this;
        }

        public Builder setReminderDate(Date reminderDate) {
            data.reminderDate = reminderDate;
            return this;
        }

        public Builder setParentReview(PermId<ReviewData> parentReview) {
            data.parentReview = parentReview;
            return this;
        }

        public Builder setLinkedIssues(Set<String> linkedIssues) {
            // Copies the given keys into a LinkedHashSet, so later changes to the caller's set do
            // not reach the review and the keys keep their iteration order. Passing null makes the
            // LinkedHashSet constructor throw NullPointerException, so a review with no linked
            // issues must skip this call.
            data.linkedIssues = new LinkedHashSet<String>(linkedIssues);
            return this;
        }

        /**
         * Returns the object the builder has been filling, not a copy.
         */
        public ReviewData build() {
            return data;
        }
    }
}
