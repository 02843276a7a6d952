/*
 * Describes a review item taken from a repository or a patch. It adds to the base item the path,
 * revision and content URL of both the from and the to side, plus the commit attributes, a patch
 * URL and an anchor. The long constructor passes the shared item fields to the parent and stores
 * the rest as given. Paths and revisions can be changed later through setters, while content URLs,
 * attributes, patch URL and anchor are set only by the constructor.
 */
package com.atlassian.crucible.spi.data;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * A review item from a repository or a patch: the file's from and to revisions, and where their
 * contents are.
 */
public class FisheyeReviewItemData extends ReviewItemData {

    private String fromPath;
    private String fromRevision;
    private String fromContentUrl;
    private String toPath;
    private String toRevision;
    private String toContentUrl;
    private FisheyeReviewItemAttibutes attributes;
    private String patchUrl;
    private AnchorData anchorData;

    /**
     * Leaves every field here null, including attributes, while the parent starts with an empty
     * participant set.
     */
    public FisheyeReviewItemData() {
    }

    public FisheyeReviewItemData(String repositoryName, String fromPath, String fromRevision, String fromContentUrl,
            String toPath, String toRevision, String toContentUrl, FisheyeReviewItemAttibutes attributes, String permaId,
            String patchUrl, AnchorData anchorData, FileType fileType, String authorName, Date commitDate, boolean showAsDiff,
            Set<ParticipantStatus> participants, List<ReviewItemRevisionData> expandedRevisions) {
        // The parent turns the permaId string into a PermId, keeping null as null. It also copies
        // participants and expandedRevisions into new collections, so later changes to the
        // caller's set or list do not reach this item.
        super(permaId, repositoryName, fileType, authorName, commitDate, showAsDiff, participants, expandedRevisions);
        this.fromPath = fromPath;
        this.fromRevision = fromRevision;
        this.fromContentUrl = fromContentUrl;
        this.toPath = toPath;
        this.toRevision = toRevision;
        this.toContentUrl = toContentUrl;
        this.attributes = attributes;
        this.patchUrl = patchUrl;
        this.anchorData = anchorData;
    }

    public String getFromPath() {
        return fromPath;
    }

    public void setFromPath(String fromPath) {
        this.fromPath = fromPath;
    }

    public String getFromRevision() {
        return fromRevision;
    }

    public void setFromRevision(String fromRevision) {
        this.fromRevision = fromRevision;
    }

    public String getFromContentUrl() {
        return fromContentUrl;
    }

    public String getToPath() {
        return toPath;
    }

    public void setToPath(String toPath) {
        this.toPath = toPath;
    }

    public String getToRevision() {
        return toRevision;
    }

    public void setToRevision(String toRevision) {
        this.toRevision = toRevision;
    }

    public String getToContentUrl() {
        return toContentUrl;
    }

    public FisheyeReviewItemAttibutes getAttributes() {
        return attributes;
    }

    /**
     * @return the URL suffix of the patch the item comes from, or null
     */
    public String getPatchUrl() {
        return patchUrl;
    }

    public AnchorData getAnchorData() {
        return anchorData;
    }
}
