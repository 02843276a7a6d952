package com.atlassian.crucible.explorers;

import com.evbevex.crucible.model.CrucibleRevision;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A changeset of a source as reviews take it: its id, author, comment and date, and the file
 * revisions it made.
 */
public class CrucibleChangeSet {

    private final String sourceName;
    private final String csid;
    private final String author;
    private final String comment;
    private final Date date;
    private final List<CrucibleRevision> revisions;

    public CrucibleChangeSet(String sourceName, String csid, String author, String comment, Date date,
            List<CrucibleRevision> revisions) {
        this.sourceName = sourceName;
        this.csid = csid;
        this.author = author;
        this.comment = comment;
        this.date = date;
        // The list is copied, so later changes to the caller's list don't reach this changeset; a
        // null list throws here.
        this.revisions = new ArrayList<CrucibleRevision>(revisions);
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getCsid() {
        return csid;
    }

    /**
     * @return the committer's name as the source records it
     */
    public String getAuthor() {
        return author;
    }

    public String getComment() {
        return comment;
    }

    public Date getDate() {
        return date;
    }

    /**
     * A read-only view over the copy made in the constructor.
     */
    public List<CrucibleRevision> getRevisions() {
        return Collections.unmodifiableList(revisions);
    }
}
