package com.atlassian.crucible.spi.data;

/**
 * Revisions of one file to add to a review: the source (repository) they come from, the path and the revisions.
 */
public class CrucibleRevisionData {

    private String source;
    private String path;
    private java.util.List<String> revisions;

    /**
     * Leaves source, path and revisions null.
     */
    public CrucibleRevisionData() {
    }

    public CrucibleRevisionData(String source, String path, java.util.List<String> revisions) {
        this.source = source;
        this.path = path;
        // The list is kept as passed, so this object and the caller share it.
        this.revisions = revisions;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public java.util.List<String> getRevisions() {
        return revisions;
    }

    public void setRevisions(java.util.List<String> revisions) {
        this.revisions = revisions;
    }
}
