package com.atlassian.fecru.search.index.model;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;

/**
 * A document of a repository's content index: the text of one file revision, with the "revid"
 * of that revision as its one untokenized key.
 */
public class ContentDocInfo {
    /**
     * Same key name as in DiffDocInfo, so both indexes name a revision the same way.
     */
    public static final String FIELD_REVID = "revid";
    public static final String FIELD_PATH = "path";
    public static final String FIELD_CONTENT = "content";

    /**
     * The analyzer of the per-repository text indexes (contents and diffs), when written and when
     * searched: it splits words and lower-cases them, dropping no stop words.
     */
    public static final Analyzer ANALYZER = new StandardAnalyzer(Version.LUCENE_36, java.util.Collections.emptySet());

    /**
     * Revisions whose content holds the text as written: a word, a phrase of words, or words
     * ending in '*' as prefixes.
     */
    public static Query queryByContentRaw(String text) {
        // The text is analyzed with ANALYZER, so the query terms match the indexed form: "Foo Bar"
        // gives the phrase foo bar.
        return TextQueries.phrase(FIELD_CONTENT, text);
    }
}
