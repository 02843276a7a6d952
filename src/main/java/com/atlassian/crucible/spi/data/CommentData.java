/*
 * Holds a comment's fields and a generic builder that fills them. The fields without a public
 * setter (permId, messageAsHtml, deleted, user, createDate, replies, parentCommentId) can be set
 * only by the Builder, through a cast to CommentData; it sets the rest through the public setters.
 * Each subclass pairs with a Builder subtype B, so chained calls return the concrete builder.
 */
package com.atlassian.crucible.spi.data;

import com.atlassian.crucible.spi.PermId;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A comment as the service hands it out; {@link GeneralCommentData} and
 * {@link VersionedLineCommentData} say what it is on.
 */
public abstract class CommentData {

    /**
     * How the current user has read the comment.
     */
    public enum Status {
        READ, UNREAD, LEAVE_UNREAD
    }

    private PermId<CommentData> permId;
    private String message;
    private String messageAsHtml;
    private boolean draft;
    private boolean deleted;
    private boolean defectRaised;
    private boolean defectApproved;
    private Status readStatus;
    private UserData user;
    private Date createDate;
    /**
     * Starts as an empty list, and the Builder can only replace it with a copy of a non-null list,
     * so getReplies does not return null.
     */
    private List<GeneralCommentData> replies = new ArrayList<GeneralCommentData>();
    /**
     * Starts null, unlike replies, and is stored as given, with no copy.
     */
    private Map<String, CustomFieldData> metrics;
    private PermId<CommentData> parentCommentId;

    public PermId<CommentData> getPermId() {
        return permId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the message rendered as HTML, or null when that was not asked for
     */
    public String getMessageAsHtml() {
        return messageAsHtml;
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isDefectRaised() {
        return defectRaised;
    }

    public void setDefectRaised(boolean defectRaised) {
        this.defectRaised = defectRaised;
    }

    public boolean isDefectApproved() {
        return defectApproved;
    }

    public void setDefectApproved(boolean defectApproved) {
        this.defectApproved = defectApproved;
    }

    public Status getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Status readStatus) {
        this.readStatus = readStatus;
    }

    public UserData getUser() {
        return user;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this comment's replies.
     */
    public List<GeneralCommentData> getReplies() {
        return replies;
    }

    public Map<String, CustomFieldData> getMetrics() {
        return metrics;
    }

    public void setMetrics(Map<String, CustomFieldData> metrics) {
        this.metrics = metrics;
    }

    /**
     * @return the comment this one replies to, or null
     */
    public PermId<CommentData> getParentCommentId() {
        return parentCommentId;
    }

    /**
     * Builds comment data of type T; each setter hands back the builder of that type.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends CommentData, B extends Builder<T, B>> {
        /**
         * The object being built; every setter writes into it and build returns it, so setter
         * calls made after build still change the returned object.
         */
        protected final T data;

        protected Builder(T data) {
            this.data = data;
        }

        public B setMessage(String message) {
            data.setMessage(message);
            // The unchecked cast to B holds only if each subclass passes itself as B, e.g. a
            // builder declared as extending Builder<SomeData, ThatBuilder>.
            return (B) this;
        }

        public B setMessageAsHtml(String messageAsHtml) {
            ((CommentData) data).messageAsHtml = messageAsHtml;
            return (B) this;
        }

        public B setDraft(boolean draft) {
            data.setDraft(draft);
            return (B) this;
        }

        public B setDeleted(boolean deleted) {
            ((CommentData) data).deleted = deleted;
            return (B) this;
        }

        public B setDefectRaised(boolean defectRaised) {
            data.setDefectRaised(defectRaised);
            return (B) this;
        }

        public B setDefectApproved(boolean defectApproved) {
            data.setDefectApproved(defectApproved);
            return (B) this;
        }

        public B setReadStatus(Status readStatus) {
            data.setReadStatus(readStatus);
            return (B) this;
        }

        public B setUser(UserData user) {
            ((CommentData) data).user = user;
            return (B) this;
        }

        public B setCreateDate(Date createDate) {
            ((CommentData) data).createDate = createDate;
            return (B) this;
        }

        public B setPermaId(String permaId) {
            ((CommentData) data).permId = permaId == null ? null : new PermId<CommentData>(permaId);
            return (B) this;
        }

        public B setReplies(List<GeneralCommentData> replies) {
            ((CommentData) data).replies = new ArrayList<GeneralCommentData>(replies);
            return (B) this;
        }

        public B setMetrics(Map<String, CustomFieldData> metrics) {
            data.setMetrics(metrics);
            return (B) this;
        }

        public B setParentCommentPermId(String parentPermaId) {
            ((CommentData) data).parentCommentId = parentPermaId == null ? null : new PermId<CommentData>(parentPermaId);
            return (B) this;
        }

        public T build() {
            // Returns the same data object on every call, not a copy.
            return data;
        }
    }
}
