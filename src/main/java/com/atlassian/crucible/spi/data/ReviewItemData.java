/*
 * Describes one review item: its perma id, repository, file type, author, commit date, whether it
 * shows as a diff, its participants with their read state, and optionally its individual
 * revisions. The full constructor copies the participant set and the revision list into
 * collections of its own, so the item never shares them with the caller. After that, participants
 * can only be read through a read-only view.
 */
package com.atlassian.crucible.spi.data;

import com.atlassian.crucible.spi.PermId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An item of a review: a file, with the revisions of it under review.
 */
public class ReviewItemData {

    /**
     * What the commit of the item's revision did to the file.
     */
    public enum CommitType {
        Added, Deleted, Modified, Moved, Copied, Unknown
    }

    public enum FileType {
        File, Directory, Unknown
    }

    /**
     * A participant of the review, and whether they have read the item.
     */
    public static class ParticipantStatus {
        private final UserData user;
        private final boolean completed;

        public ParticipantStatus(UserData user, boolean completed) {
            this.user = user;
            this.completed = completed;
        }

        public UserData getUser() {
            return user;
        }

        public boolean isCompleted() {
            return completed;
        }
    }

    private PermId<ReviewItemData> permId;
    private String repositoryName;
    private FileType fileType;
    private String authorName;
    private Date commitDate;
    private boolean showAsDiff;
    /**
     * Starts as an empty set, so the no-argument constructor never leaves participants null and
     * getParticipants always has a set to wrap.
     */
    private Set<ParticipantStatus> participants = new LinkedHashSet<ParticipantStatus>();
    private List<ReviewItemRevisionData> expandedRevisions;

    public ReviewItemData() {
    }

    public ReviewItemData(String permaId, String repositoryName, FileType fileType, String authorName, Date commitDate,
            boolean showAsDiff, Set<ParticipantStatus> participants, List<ReviewItemRevisionData> expandedRevisions) {
        // Wraps the string in a PermId only when it is non-null, so an item without a perma id
        // keeps null.
        this.permId = permaId == null ? null : new PermId<ReviewItemData>(permaId);
        this.repositoryName = repositoryName;
        this.fileType = fileType;
        this.authorName = authorName;
        this.commitDate = commitDate;
        this.showAsDiff = showAsDiff;
        // A null set becomes an empty one; otherwise the entries are copied in their iteration
        // order. ParticipantStatus does not override equals, so two separate entries for the same
        // user both stay in the set.
        this.participants = participants == null ? new LinkedHashSet<ParticipantStatus>() : new LinkedHashSet<ParticipantStatus>(participants);
        // Goes through the setter, so the null check and the list copy are written only once.
        setExpandedRevisions(expandedRevisions);
    }

    public PermId<ReviewItemData> getPermId() {
        return permId;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Date getCommitDate() {
        return commitDate;
    }

    public boolean isShowAsDiff() {
        return showAsDiff;
    }

    public void setShowAsDiff(boolean showAsDiff) {
        this.showAsDiff = showAsDiff;
    }

    public Set<ParticipantStatus> getParticipants() {
        return Collections.unmodifiableSet(participants);
    }

    /**
     * @return each revision of the item, or null when the item was given by its from and to
     *         revisions only
     */
    public List<ReviewItemRevisionData> getExpandedRevisions() {
        return expandedRevisions;
    }

    public void setExpandedRevisions(List<ReviewItemRevisionData> expandedRevisions) {
        // Keeps null as null, which marks an item given only by its from and to revisions. Any
        // other list is copied, so later changes to the caller's list are not seen here.
        this.expandedRevisions = expandedRevisions == null ? null : new ArrayList<ReviewItemRevisionData>(expandedRevisions);
    }
}
