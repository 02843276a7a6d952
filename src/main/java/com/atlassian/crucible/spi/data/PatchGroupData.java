/*
 * Groups the patches from one patch source of a review with that source's name and display name.
 * It is a mutable bean, and the patch list is stored and returned as given.
 */
package com.atlassian.crucible.spi.data;

/**
 * The patches of one patch source of a review.
 */
public class PatchGroupData {

    /**
     * The caller and this object share one list, so a change made on either side shows up on both;
     * it is null until set.
     */
    private java.util.List<PatchData> patches;
    private String sourceName;
    private String displayName;

    public PatchGroupData() {
    }

    public PatchGroupData(java.util.List<PatchData> patches, String sourceName, String displayName) {
        this.patches = patches;
        this.sourceName = sourceName;
        this.displayName = displayName;
    }

    public java.util.List<PatchData> getPatches() {
        return patches;
    }

    public void setPatches(java.util.List<PatchData> patches) {
        this.patches = patches;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
