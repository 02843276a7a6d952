package com.atlassian.fisheye.git.db;

import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.impl.ChangeSetDAO;

/**
 * A Git commit as the repository stores it; its id is the commit hash.
 */
public class GitChangeSet extends ChangeSetImpl<GitRevInfo> {
    /**
     * For the lazy proxies the changeset DAO loads, which read their values from a loaded copy.
     */
    protected GitChangeSet() {
    }

    /**
     * Both DAOs go to the superclass; csid is the commit hash.
     */
    public GitChangeSet(String id, ChangeSetDAO<GitRevInfo, ?> csDAO, FileRevisionDAO<GitRevInfo> fileRevDAO) {
        super(id, csDAO, fileRevDAO);
    }
}
