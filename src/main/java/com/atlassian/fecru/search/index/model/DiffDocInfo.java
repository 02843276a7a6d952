package com.atlassian.fecru.search.index.model;

import org.apache.lucene.search.Query;

/**
 * A document of a repository's diff-text index: the lines one file revision added and removed,
 * with the "revid" of that revision as its one untokenized key.
 */
public class DiffDocInfo {
    /**
     * Same key name as ContentDocInfo's, so hits from both indexes share one revision key.
     */
    public static final String FIELD_REVID = "revid";
    public static final String FIELD_ADDED = "added";
    public static final String FIELD_REMOVED = "removed";

    /** Revisions that added a line holding the text (see {@link ContentDocInfo#queryByContentRaw}). */
    public static Query queryByAdded(String text) {
        // Searched with the same ANALYZER as the content index.
        return TextQueries.phrase(FIELD_ADDED, text);
    }

    /** Revisions that removed a line holding the text. */
    public static Query queryByRemoved(String text) {
        return TextQueries.phrase(FIELD_REMOVED, text);
    }
}
