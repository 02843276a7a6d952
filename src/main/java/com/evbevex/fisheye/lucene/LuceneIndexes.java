package com.evbevex.fisheye.lucene;

/**
 * The Lucene indexes each repository keeps of its own: file contents and diff text, whose
 * documents carry the "revid" of the revision they come from. They sit in the repository's
 * folder, where OptimizeIndexes looks for them.
 */
public enum LuceneIndexes implements LuceneConnection.IndexConfig {
    /**
     * Folder names under the repository's folder; renaming one abandons the existing index for a
     * new empty one.
     */
    CONTENT("idx0"),
    DIFFTEXT("idx1");

    private final String dirName;

    LuceneIndexes(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
