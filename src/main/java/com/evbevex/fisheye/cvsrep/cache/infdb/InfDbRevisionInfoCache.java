package com.evbevex.fisheye.cvsrep.cache.infdb;

import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cvsrep.RcsFileHistory;
import com.evbevex.fisheye.cvsrep.cache.CvsCSID;
import com.evbevex.fisheye.cvsrep.cache.CvsDirInfo;
import com.evbevex.fisheye.cvsrep.cache.CvsFileHistory;
import com.evbevex.fisheye.cvsrep.cache.CvsRevInfo;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonStringTables;

import java.io.IOException;
import java.util.List;

/**
 * The CVS revision store in the repository's item-space database: file histories, revisions,
 * directory data and the grouping of revisions into changesets, through the EAV classes beside
 * it.
 */
public class InfDbRevisionInfoCache {

    private final String repositoryName;
    private final CommonStringTables stringTables;
    private final RevInfoEAV revInfoEav;
    private final FileHistEAV fileHistEav;
    private final DirInfoEAV dirInfoEav;

    public InfDbRevisionInfoCache(String repositoryName, DorsaVoHandle dbh, CommonStringTables stringTables,
                                  boolean caseSensitive, LicenseEnforcer licenseEnforcer) throws DbException {
        this.repositoryName = repositoryName;
        this.stringTables = stringTables;
        this.revInfoEav = new RevInfoEAV(dbh, stringTables, caseSensitive, licenseEnforcer);
        // Built after revInfoEav, which it is handed.
        this.fileHistEav = new FileHistEAV(dbh, stringTables.pathDB, revInfoEav);
        this.dirInfoEav = new DirInfoEAV(dbh, stringTables, caseSensitive);
    }

    public CommonStringTables getCommonStringTables() {
        return stringTables;
    }

    public RevInfoEAV getRevInfoEAV() {
        return revInfoEav;
    }

    /**
     * Stores the file's revisions (new ones are queued for changeset grouping) and its history.
     */
    public void update(RcsFileHistory history) throws DbException, LicensePolicyException {
        try {
            // Revisions are stored before the history. If storing them throws, the history is left
            // as it was.
            revInfoEav.update(history);
            fileHistEav.update(history);
        } catch (IOException e) {
            // IOException is wrapped so callers deal only with DbException.
            throw new DbException(e);
        }
    }

    /**
     * @return the stored history of the file, or null
     */
    public CvsFileHistory loadFileHistory(Path path) throws DbException {
        try {
            return fileHistEav.load(path, repositoryName);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * @return the head revision stored for the file, or null
     */
    public String getHeadRevision(Path path) throws DbException {
        try {
            return fileHistEav.getHeadRevision(path);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * @return the stored CVS data of the directory, or null
     */
    public CvsDirInfo loadDirInfo(Path path) throws DbException {
        try {
            return dirInfoEav.loadCvsInfo(path);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateDirInfo(CvsDirInfo info) throws DbException {
        try {
            dirInfoEav.update(info);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * @return the revision, or null if the revid is not stored
     */
    public CvsRevInfo findRevInfo(int revid) throws DbException {
        try {
            return revInfoEav.load(revid);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * @return the id of the comment in the comment table, -1 if no revision has it
     */
    public long getCommentId(String comment) throws IOException, DbException {
        // The table's id is a long; -1 means no revision has this comment.
        return stringTables.commentDB.find(comment);
    }

    public boolean changesetContainsPath(CvsCSID csid, Path path) throws IOException, DbException {
        return revInfoEav.changesetContainsPath(csid, path);
    }

    /**
     * Starts a changeset with the revision as its marker: the id is made of the revision's
     * branch, author and date, numbered on when a changeset of that id exists already.
     */
    public CvsCSID createNewChangeSet(CvsRevInfo ri) throws IOException, DbException {
        // Numbering starts at 0 for each branch, author and date.
        CvsCSID csid = new CvsCSID(ri.getBranch(), ri.getAuthor(), ri.getDate(), 0);
        // An id counts as taken when the changeset-id table holds it, or when revisions are
        // already grouped under it without it being in the table. Tries csid.next() until neither
        // holds.
        while (stringTables.changeSetIdDB.find(csid.toString()) != -1
                || !revInfoEav.getChangeSetRevids(csid).isEmpty()) {
            csid = csid.next();
        }
        // Only marks ri. It is not put into the changeset; the caller does that with
        // appendToChangeSet.
        revInfoEav.setAsChangesetMarker(ri);
        return csid;
    }

    /**
     * Puts the revisions into the changeset and takes them off the queue of revisions waiting
     * for one.
     */
    public void appendToChangeSet(CvsCSID csid, List<CvsRevInfo> revisions) throws DbException {
        for (CvsRevInfo ri : revisions) {
            // The store is written before the object. If a later revision throws, the earlier ones
            // are already stored and updated.
            revInfoEav.updateChangeset(ri, csid);
            ri.setChangeSetId(csid.toString());
        }
    }
}
