package com.atlassian.fisheye.git.db;

import com.atlassian.fisheye.dvcs.db.DvcsRevInfo;

/**
 * A file revision in a Git repository, with the blob hashes before and after the commit, the
 * file mode it left, and the author's email.
 */
public class GitRevInfo extends DvcsRevInfo {
    /**
     * Blob hash of the file before the commit, the counterpart of destHash.
     */
    private String srcHash;
    private String destHash;
    /**
     * The Git file mode after the commit.
     */
    private int destMode;
    private String email;
    /**
     * Not part of the stored file revision itself: set only when the revision is loaded with its
     * commit, so callers must allow for null.
     */
    private GitChangeSet changeSet;

    public String getSrcHash() {
        return srcHash;
    }

    public void setSrcHash(String srcHash) {
        this.srcHash = srcHash;
    }

    /**
     * @return the blob hash of the file after the commit; forty zeros for a deletion
     */
    public String getDestHash() {
        return destHash;
    }

    public void setDestHash(String destHash) {
        this.destHash = destHash;
    }

    public int getDestMode() {
        return destMode;
    }

    public void setDestMode(int destMode) {
        this.destMode = destMode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return the commit the revision belongs to, when it was loaded with it; otherwise null
     */
    public GitChangeSet getChangeSet() {
        return changeSet;
    }

    public void setChangeSet(GitChangeSet changeSet) {
        this.changeSet = changeSet;
    }
}
