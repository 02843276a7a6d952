package com.evbevex.fisheye.lucene;

/**
 * The Lucene indexes each repository keeps of its own: file contents and diff text, whose
 * documents carry the "revid" of the revision they come from.
 */
public enum LuceneIndexes implements LuceneConnection.IndexConfig {
    CONTENT("content"),
    DIFFTEXT("difftext");

    private final String dirName;

    LuceneIndexes(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
