/*
 * Stores Git commits through the shared DVCS changeset DAO and wraps each commit id in a
 * GitChangeSet linked to this DAO and its file revision DAO.
 */
package com.atlassian.fisheye.git.db;

import com.atlassian.fisheye.dvcs.db.DvcsChangeSetDAO;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.RepositoryStatus;

/**
 * Stores and reads the commits of a Git repository.
 */
public class GitChangeSetDAO extends DvcsChangeSetDAO<GitRevInfo, GitChangeSet, GitStringTables> {
    /**
     * Kept so it can be passed to every changeset that createChangeSet builds.
     */
    private final GitRevInfoDAO fileRevDAO;

    public GitChangeSetDAO(RepositoryStatus status, DorsaVoHandle dbh, GitStringTables stringTables, GitRevInfoDAO fileRevDAO,
                           LicenseEnforcer licenseEnforcer) {
        super(status, dbh, stringTables, fileRevDAO, licenseEnforcer);
        this.fileRevDAO = fileRevDAO;
    }

    /**
     * Builds the object around the id only; nothing is read or written here.
     */
    public GitChangeSet createChangeSet(String csid) {
        return new GitChangeSet(csid, this, fileRevDAO);
    }
}
