package com.evbevex.fisheye.lucene;

/**
 * The Lucene indexes shared by all repositories: changeset metadata (comments, authors, paths,
 * branches), whose documents carry the "repository" and "csid" of the changeset.
 */
public enum CrossRepLuceneIndexes implements LuceneConnection.IndexConfig {
    /**
     * Folder under the connection's folder; renaming it abandons the existing index for a new
     * empty one.
     */
    METADATA("idx0");

    private final String dirName;

    CrossRepLuceneIndexes(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
