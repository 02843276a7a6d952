/*
 * Holds the facts a source reports about one revision of a file, each optional except path and
 * revision. The nested Builder fills a single private instance field by field, and build hands
 * that same instance out once path and revision are set. The class itself has no setters.
 */
package com.evbevex.crucible.revision;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.util.Date;

/**
 * What a source knows about one revision of a file, used to fill the details of a review's
 * revision. Made with {@link #builder()}.
 */
public class FileRevisionInfo {
    private String path;
    private String revision;
    private String revisionDisplayName;
    private RevInfoKey diffRevision;
    private String author;
    private Date commitDate;
    private String commitComment;
    /**
     * The flags are Boolean objects, not booleans, so null can stand for a fact the source didn't
     * report, as distinct from false; callers unboxing them must check for null first.
     */
    private Boolean binary;
    private Boolean directory;
    private Boolean annotatable;
    private Boolean added;
    private Boolean deleted;
    private Boolean modified;
    private Boolean moved;
    private Boolean copied;
    /**
     * Line counts may likewise be null when not reported, which differs from 0.
     */
    private Integer linesAdded;
    private Integer linesRemoved;
    private Boolean oversize;

    /**
     * The private constructor leaves builder() as the only way to make one.
     */
    private FileRevisionInfo() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a fresh key, with a new Path parsed from the stored text, on every call rather than
     * caching one.
     */
    public RevInfoKey getRevInfoKey() {
        return new RevInfoKey(new Path(path), revision);
    }

    public String getPath() { return path; }
    public String getRevision() { return revision; }
    public String getRevisionDisplayName() { return revisionDisplayName; }
    /** @return the revision this one is diffed against, or null for the default one */
    public RevInfoKey getDiffRevision() { return diffRevision; }
    public String getAuthor() { return author; }
    public Date getCommitDate() { return commitDate; }
    public String getCommitComment() { return commitComment; }
    public Boolean isBinary() { return binary; }
    public Boolean isDirectory() { return directory; }
    public Boolean isAnnotatable() { return annotatable; }
    public Boolean isAdded() { return added; }
    public Boolean isDeleted() { return deleted; }
    public Boolean isModified() { return modified; }
    public Boolean isMoved() { return moved; }
    public Boolean isCopied() { return copied; }
    public Integer getLinesAdded() { return linesAdded; }
    public Integer getLinesRemoved() { return linesRemoved; }
    public Boolean isOversize() { return oversize; }

    public static class Builder {
        /**
         * The builder writes straight into this one object, so build called twice returns the same
         * instance, and setters called after build change an object already handed out.
         */
        private final FileRevisionInfo fri = new FileRevisionInfo();

        public Builder setPath(String path) { fri.path = path; return this; }
        public Builder setRevision(String revision) { fri.revision = revision; return this; }
        public Builder setRevisionDisplayName(String name) { fri.revisionDisplayName = name; return this; }
        public Builder setDiffRevision(RevInfoKey diffRevision) { fri.diffRevision = diffRevision; return this; }
        public Builder setAuthor(String author) { fri.author = author; return this; }
        public Builder setCommitDate(Date commitDate) { fri.commitDate = commitDate; return this; }
        public Builder setCommitComment(String commitComment) { fri.commitComment = commitComment; return this; }
        public Builder setBinary(Boolean binary) { fri.binary = binary; return this; }
        public Builder setDirectory(Boolean directory) { fri.directory = directory; return this; }
        public Builder setAnnotatable(Boolean annotatable) { fri.annotatable = annotatable; return this; }
        public Builder setAdded(Boolean added) { fri.added = added; return this; }
        public Builder setDeleted(Boolean deleted) { fri.deleted = deleted; return this; }
        public Builder setModified(Boolean modified) { fri.modified = modified; return this; }
        public Builder setMoved(Boolean moved) { fri.moved = moved; return this; }
        public Builder setCopied(Boolean copied) { fri.copied = copied; return this; }
        public Builder setLinesAdded(Integer linesAdded) { fri.linesAdded = linesAdded; return this; }
        public Builder setLinesRemoved(Integer linesRemoved) { fri.linesRemoved = linesRemoved; return this; }
        public Builder setOversize(Boolean oversize) { fri.oversize = oversize; return this; }

        public FileRevisionInfo build() {
            // Only path and revision are checked; getRevInfoKey is built from these two, and every
            // other field may stay null.
            if (fri.path == null || fri.revision == null) {
                throw new IllegalStateException("A file revision needs a path and a revision");
            }
            return fri;
        }
    }
}
