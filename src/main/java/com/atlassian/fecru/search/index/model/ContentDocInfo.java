package com.atlassian.fecru.search.index.model;

import org.apache.lucene.search.Query;

/**
 * A document of a repository's content index: the text of one file revision, with the "revid"
 * of that revision as its one untokenized key.
 */
public class ContentDocInfo {
    public static final String FIELD_REVID = "revid";
    public static final String FIELD_PATH = "path";
    public static final String FIELD_CONTENT = "content";

    /**
     * Revisions whose content holds the text as written: a word, a phrase of words, or words
     * ending in '*' as prefixes.
     */
    public static Query queryByContentRaw(String text) {
        return TextQueries.phrase(FIELD_CONTENT, text);
    }
}
