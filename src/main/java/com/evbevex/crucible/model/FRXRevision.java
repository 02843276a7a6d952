/*
 * Places one revision of a file within that file's revisions in a review, by an order number that
 * FileRevisionExtraInfo sorts on, oldest first. It also records when the revision was added, and
 * passes path, author and details through to the revision itself.
 */
package com.evbevex.crucible.model;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One revision of a file of a review, in its place among the file's revisions.
 */
public class FRXRevision {
    private Integer id;
    private FileRevisionExtraInfo frx;
    private CrucibleRevision revision;
    /**
     * Orders ascend from 0. An appended revision gets the highest order plus one, so after 0, 1
     * and 2 comes 3.
     */
    private int order;
    private Long dateTimeAdded;
    private Set<InlineCommentRevisionDetail> inlineCommentRevisionDetails = new HashSet<InlineCommentRevisionDetail>();

    protected FRXRevision() {
    }

    public FRXRevision(FileRevisionExtraInfo frx, CrucibleRevision revision, int order) {
        this.frx = frx;
        this.revision = revision;
        this.order = order;
        this.dateTimeAdded = System.currentTimeMillis();
    }

    public Integer getId() {
        return id;
    }

    public FileRevisionExtraInfo getFrx() {
        return frx;
    }

    public CrucibleRevision getRevision() {
        return revision;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Package-private so that FileRevisionExtraInfo alone renumbers revisions. Inserting at index
     * 1 among orders 0, 1 and 2 moves them to 0, 2 and 3.
     */
    void setOrder(int order) {
        this.order = order;
    }

    public String getPath() {
        return revision.getPath();
    }

    public String getAuthorName() {
        return revision.getAuthorName();
    }

    public Map<String, String> getDetails() {
        return revision.getDetails();
    }

    public Set<InlineCommentRevisionDetail> getInlineCommentRevisionDetails() {
        return inlineCommentRevisionDetails;
    }

    public String toString() {
        return String.valueOf(revision);
    }

    /**
     * @return when the revision was added to the file, in milliseconds
     */
    public Long getDateTimeAdded() {
        return dateTimeAdded;
    }
}
