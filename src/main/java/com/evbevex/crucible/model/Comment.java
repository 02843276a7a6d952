package com.evbevex.crucible.model;

import com.atlassian.crucible.configuration.metrics.FieldDefinition;
import com.atlassian.crucible.spi.data.CommentResolutionStatus;
import com.atlassian.crucible.configuration.metrics.MetricsConfig;
import com.atlassian.crucible.configuration.metrics.MetricsManager;
import com.atlassian.fecru.user.FecruUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A comment in a review, or a reply to one. A draft is seen only by its writer until published.
 */
public class Comment implements CustomFieldList {
    /**
     * Null until assigned, so an unsaved comment's perma id reads "CMT:null".
     */
    private Integer id;
    private Review review;
    private FecruUser user;
    private String message;
    private Long createDateTime;
    private Long updatedDateTime;
    private boolean draft;
    private boolean deleted;
    private boolean defectRaised;
    private boolean defectApproved;
    private String jiraIssueKey;
    private Comment replyToComment;
    private Set<Comment> replies = new HashSet<Comment>();
    private Set<CommentReadStatus> readStatuses = new HashSet<CommentReadStatus>();
    private FRXComment frxComment;
    private InlineComment inlineComment;
    private Set<CustomField> fields = new HashSet<CustomField>();
    private Set<CommentResolution> resolutions = new HashSet<CommentResolution>();

    /**
     * Leaves every field unset, times included. Only the public constructor stamps the create and
     * update times.
     */
    protected Comment() {
    }

    public Comment(Review review, FecruUser user, String message, boolean draft) {
        this.review = review;
        this.user = user;
        this.message = message;
        this.draft = draft;
        // Both times are epoch milliseconds taken at construction, so updated equals created until
        // setUpdatedDateTime is called.
        this.createDateTime = System.currentTimeMillis();
        this.updatedDateTime = createDateTime;
    }

    public Integer getId() {
        return id;
    }

    /**
     * For example, id 42 gives "CMT:42".
     */
    public String getPermaId() {
        return "CMT:" + id;
    }

    public Review getReview() {
        return review;
    }

    public FecruUser getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getCreateDate() {
        return new Date(createDateTime);
    }

    public Long getCreateDateTime() {
        return createDateTime;
    }

    public Long getUpdatedDateTime() {
        return updatedDateTime;
    }

    public void setUpdatedDateTime(Long updatedDateTime) {
        this.updatedDateTime = updatedDateTime;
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

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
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

    /**
     * @return the key of the issue raised from this comment, or null
     */
    public String getJiraIssueKey() {
        return jiraIssueKey;
    }

    public void setJiraIssueKey(String jiraIssueKey) {
        this.jiraIssueKey = jiraIssueKey;
    }

    /**
     * @return whether everyone may see it: published and not deleted
     */
    public boolean isVisibleToAll() {
        // Ignores who is looking, so the writer's own draft counts as not visible here; isVisible
        // covers the writer.
        return !draft && !deleted;
    }

    public Comment getReplyToComment() {
        return replyToComment;
    }

    /**
     * Makes a reply to this comment in the same review.
     */
    public Comment addReply(FecruUser user, String message, boolean draft) {
        // The reply always joins this comment's review, and both links are set so parent and reply
        // agree.
        Comment reply = new Comment(review, user, message, draft);
        reply.replyToComment = this;
        replies.add(reply);
        return reply;
    }

    /**
     * @return the replies, oldest first
     */
    public List<Comment> getReplies() {
        List<Comment> sorted = new ArrayList<Comment>(replies);
        // Oldest create time first; equal times fall back to id. For example, times 100 and 100
        // with ids 7 and 5 put id 5 first. Replies that tie on time need ids for this comparison.
        sorted.sort((a, b) -> Long.compare(a.createDateTime, b.createDateTime) != 0
                ? Long.compare(a.createDateTime, b.createDateTime) : Integer.compare(a.id, b.id));
        return sorted;
    }

    /**
     * @return whether the user has read this comment; writers have read their own comments
     */
    public CommentReadStatus.Status getReadStatusValue(FecruUser reader) {
        // A stored status wins over authorship, so a writer with a stored UNREAD status gets
        // UNREAD.
        CommentReadStatus status = getReadStatus(reader);
        if (status != null) {
            return status.getStatus();
        }
        // With no stored status, only the writer counts as having read it; a null reader gets
        // UNREAD.
        return reader != null && reader.equals(user) ? CommentReadStatus.Status.READ : CommentReadStatus.Status.UNREAD;
    }

    /**
     * @return the user's stored read status of this comment, or null
     */
    public CommentReadStatus getReadStatus(FecruUser reader) {
        for (CommentReadStatus status : readStatuses) {
            if (status.getUser().equals(reader)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Records whether the user has read this comment.
     */
    public void setReadStatus(FecruUser reader, CommentReadStatus.Status value) {
        // Updates an existing entry instead of adding one, keeping at most one status per user.
        CommentReadStatus status = getReadStatus(reader);
        if (status == null) {
            readStatuses.add(new CommentReadStatus(this, reader, value));
        } else {
            status.setStatus(value);
        }
    }

    /**
     * @return the file comment this is, or null
     */
    public FRXComment getFrxComment() {
        return frxComment;
    }

    /**
     * @return the inline comment this is, or null
     */
    public InlineComment getInlineComment() {
        return inlineComment;
    }

    public String toString() {
        return getPermaId() + ": " + message;
    }

    public Set<CustomField> getFields() {
        return fields;
    }

    public void addField(CustomField field) {
        // Keeps one field per name: a field with the same name is taken out first, then the new
        // one is added.
        CustomField old = getFieldByName(field.getName());
        if (old != null) {
            fields.remove(old);
        }
        fields.add(field);
    }

    public void removeField(CustomField field) {
        fields.remove(field);
    }

    public CustomField getFieldByName(String name) {
        for (CustomField field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    /**
     * @return whether the user may see it: everyone sees published comments, the writer a draft
     */
    public boolean isVisible(FecruUser viewer) {
        // A deleted comment is hidden from everyone, its writer included. A draft is shown only to
        // its writer.
        return !deleted && (!draft || (viewer != null && viewer.equals(user)));
    }

    public boolean getDraft() {
        return draft;
    }

    /**
     * @return the replies to this comment
     */
    public Set<Comment> getComments() {
        // The live set, unsorted, so changes to it change the replies; getReplies gives a sorted
        // copy.
        return replies;
    }

    /**
     * Makes the comment a reply to this one.
     */
    public void addComment(Comment reply) {
        // Unlike addReply, this keeps the reply's own review and does not take it out of any
        // former parent's replies.
        reply.replyToComment = this;
        replies.add(reply);
    }

    /**
     * @return whether it is on a file of the review or on lines of one
     */
    public boolean isRevision() {
        return frxComment != null || inlineComment != null;
    }

    /**
     * @return the comment fields of the review's metrics, by name; none without metrics
     */
    public Map<String, FieldDefinition> getFieldDefinitions() {
        // No metrics version, no config for it, or an invalid config all give an empty map.
        final Integer version = review.getMetricsVersion();
        final MetricsConfig config = version == null ? null : MetricsManager.INSTANCE.getConfig(version);
        return config != null && config.isValid()
                ? config.getCommentFields() : Collections.<String, FieldDefinition>emptyMap();
    }

    /**
     * @return each comment field of the review's metrics with this comment's value of it, or null
     */
    public Set<Map.Entry<FieldDefinition, CustomField>> getAllMappedFieldSet() {
        // Keeps the definitions' order. A definition the comment has no field for maps to null.
        final Map<FieldDefinition, CustomField> mapped = new LinkedHashMap<FieldDefinition, CustomField>();
        for (Map.Entry<String, FieldDefinition> e : getFieldDefinitions().entrySet()) {
            mapped.put(e.getValue(), getFieldByName(e.getKey()));
        }
        return mapped.entrySet();
    }

    public void clearFields() {
        fields.clear();
    }

    public Set<CommentResolution> getResolutions() {
        return resolutions;
    }

    /**
     * Sets the comment's resolution, on the user's behalf (null for no one's).
     */
    public CommentResolution resolve(FecruUser user, CommentResolutionStatus status) {
        // Each call adds a record rather than replacing one. The current state is whichever
        // getLastResolution picks.
        CommentResolution resolution = new CommentResolution(this, status, user, new Date());
        resolutions.add(resolution);
        return resolution;
    }

    /**
     * @return the latest change of the comment's resolution, or null if it never had one
     */
    public CommentResolution getLastResolution() {
        CommentResolution last = null;
        for (CommentResolution resolution : resolutions) {
            // The latest created date wins; equal dates go to the higher id, and only when both
            // have ids. Otherwise the one met first in the set's unordered iteration stays.
            if (last == null || resolution.getCreatedDate().after(last.getCreatedDate())
                    || resolution.getCreatedDate().equals(last.getCreatedDate()) && resolution.getId() != null
                    && last.getId() != null && resolution.getId() > last.getId()) {
                last = resolution;
            }
        }
        return last;
    }

    public CommentResolutionStatus getLastResolutionStatus() {
        CommentResolution last = getLastResolution();
        // A comment never resolved reports NONE.
        return last == null ? CommentResolutionStatus.NONE : last.getStatus();
    }
}
