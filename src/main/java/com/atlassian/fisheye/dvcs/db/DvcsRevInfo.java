package com.atlassian.fisheye.dvcs.db;

import com.evbevex.fisheye.rep.impl.CommonFileRevision;

/**
 * A file revision in a Git or Mercurial repository. Its revision is the commit hash, and that
 * commit is its changeset.
 */
public class DvcsRevInfo extends CommonFileRevision {

    /**
     * @return the changeset id set, or else the revision: the commit hash
     */
    @Override
    public String getChangeSetId() {
        // Falls back to the revision when no changeset id was set; for git and hg both are the
        // commit hash.
        String csid = super.getChangeSetId();
        return csid != null ? csid : getRevision();
    }

    /**
     * @return the revision as users see it: the commit hash
     */
    public String getDisplayRevision() {
        return getRevision();
    }
}
