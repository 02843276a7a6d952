package com.evbevex.crucible.model;

import com.evbevex.crucible.upload.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An uploaded patch in a review: the revisions made from its files, and where in a repository it
 * is anchored, if it is (the source, the path its files sit under, and how many leading path
 * components of its file names to strip).
 */
public class Patch {
    private Integer id;
    private Review review;
    private UploadItem uploadItem;
    private List<CrucibleRevision> fileRevisions = new ArrayList<CrucibleRevision>();
    private boolean anchored;
    private String anchorSource;
    private String anchorPath;
    private Integer stripCount;
    private boolean availableForAdding = true;

    protected Patch() {
    }

    public Patch(Review review, UploadItem uploadItem) {
        this.review = review;
        this.uploadItem = uploadItem;
    }

    public Integer getId() {
        return id;
    }

    public Review getReview() {
        return review;
    }

    public UploadItem getUploadItem() {
        return uploadItem;
    }

    /**
     * @return the revisions made from the patch's files, in the patch's order
     */
    public List<CrucibleRevision> getFileRevisions() {
        return fileRevisions;
    }

    public boolean isAnchored() {
        return anchored;
    }

    public void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }

    public String getAnchorSource() {
        return anchorSource;
    }

    public void setAnchorSource(String anchorSource) {
        this.anchorSource = anchorSource;
    }

    public String getAnchorPath() {
        return anchorPath;
    }

    public void setAnchorPath(String anchorPath) {
        this.anchorPath = anchorPath;
    }

    public Integer getStripCount() {
        return stripCount;
    }

    public void setStripCount(Integer stripCount) {
        this.stripCount = stripCount;
    }

    /**
     * @return whether the patch is offered for adding its files to the review
     */
    public boolean isAvailableForAdding() {
        return availableForAdding;
    }

    public void setAvailableForAdding(boolean availableForAdding) {
        this.availableForAdding = availableForAdding;
    }

    public String toString() {
        return "PATCH:" + id;
    }

    /**
     * @return where a path of the patch lies in the anchor repository: its first strip-count
     * segments dropped and the rest put under the anchor path; the path itself when not anchored
     */
    public String getAnchoredPath(String path) {
        if (!anchored || path == null) {
            return path;
        }
        String rest = path.startsWith("/") ? path.substring(1) : path;
        for (int i = 0; i < (stripCount == null ? 0 : stripCount); i++) {
            final int slash = rest.indexOf('/');
            if (slash < 0) {
                break;
            }
            rest = rest.substring(slash + 1);
        }
        if (anchorPath == null || anchorPath.length() == 0) {
            return rest;
        }
        return anchorPath.endsWith("/") ? anchorPath + rest : anchorPath + "/" + rest;
    }
}
