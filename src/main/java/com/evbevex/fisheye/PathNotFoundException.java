/*
 * Reports a missing path or revision as an IOException that keeps the repository name and revision
 * key for callers.
 */
package com.evbevex.fisheye;

import com.evbevex.fisheye.rep.RevInfoKey;

import java.io.IOException;

/**
 * A path or revision that the repository does not hold.
 */
public class PathNotFoundException extends IOException {
    private final String repositoryName;
    private final RevInfoKey revInfoKey;

    public PathNotFoundException(String message, String repositoryName, RevInfoKey revInfoKey) {
        // The message is the given text, a colon, then name and key; a null becomes "null".
        super(message + ": " + repositoryName + " " + revInfoKey);
        this.repositoryName = repositoryName;
        this.revInfoKey = revInfoKey;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public RevInfoKey getRevInfoKey() {
        return revInfoKey;
    }
}
