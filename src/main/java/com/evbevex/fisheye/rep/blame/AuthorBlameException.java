package com.evbevex.fisheye.rep.blame;

import com.evbevex.fisheye.rep.FileRevision;

/**
 * Blame worked out from an ancestor's blame and a diff does not add up for a revision.
 */
public class AuthorBlameException extends Exception {

    /**
     * Null when the failure is found before a revision is at hand, as the blame calculators throw
     * it.
     */
    private final FileRevision revision;

    public AuthorBlameException(String message, FileRevision revision) {
        super(message);
        this.revision = revision;
    }

    /**
     * @return the revision whose blame failed, or null
     */
    public FileRevision getRevision() {
        return revision;
    }
}
