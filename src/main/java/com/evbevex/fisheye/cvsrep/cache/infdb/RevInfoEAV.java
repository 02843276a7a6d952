/*
 * Stores and reads CVS revision records in an entity-attribute-value database, adding CVS-specific
 * attributes on top of a shared revision DAO and a directory DAO: a state string, a changeset id,
 * a marker flag and a date-keyed to-do list of revisions that have no changeset yet. The update
 * path orders a file's revisions by comparing their CVS revisions. It then inserts or resolves
 * each one, which sets its revid, and writes tag data for all of them in a second pass. Every new
 * revision gets a to-do entry, which updateChangeset removes once a changeset id is stored. Reads
 * and writes of single attributes go through an entity cursor that makeEav builds from the revid.
 */
package com.evbevex.fisheye.cvsrep.cache.infdb;

import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cvsrep.RcsFileHistory;
import com.evbevex.fisheye.cvsrep.RcsRevisionInfo;
import com.evbevex.fisheye.cvsrep.cache.CvsCSID;
import com.evbevex.fisheye.cvsrep.cache.CvsRevInfo;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonDirInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.google.common.base.Preconditions;
import com.dorsavo.Attachment;
import com.dorsavo.Attribute;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.Inversion;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RevInfoEAV {
    public static final EntityClass ENTITY = CommonSchema.RevInfo.ENTITY;

    public static final EntityClass E_ISCSMARKER_TO_REVID = EAV.E_ISCSMARKER_TO_REVID;
    public static final EntityClass E_CSTODO_TO_REVID = EAV.E_CSTODO_TO_REVID;

    public static final Attribute A_ISCSMARKER = new Attribute(1003);
    public static final Attribute A_REVID = new Attribute(1004);
    public static final Attribute A_STATE = new Attribute(1005);

    public static final Attribute A_CSTODO = new Attribute(1006);

    /**
     * Pairs the marker attribute on the revision entity with the E_ISCSMARKER_TO_REVID entity,
     * keyed by A_REVID; setAsChangesetMarker writes it through updateBooleanInversion.
     */
    public static final Inversion INV_ISCSMARKER =
            new Inversion(EAV.SCHEMA, ENTITY, A_ISCSMARKER, E_ISCSMARKER_TO_REVID, A_REVID);

    /**
     * Holds (date, revid) pairs for revisions without a changeset: update inserts one for each new
     * revision and updateChangeset deletes it, so both sides must build the same date and revid
     * pair.
     */
    public static final Attachment INV_CSTODO =
            new Attachment(EAV.SCHEMA, E_CSTODO_TO_REVID, A_CSTODO);

    private final DorsaVoHandle dbh;
    private final CommonRevInfoDAO commonDao;
    private final CommonDirInfoDAO dirDao;

    public RevInfoEAV(DorsaVoHandle dbh, CommonStringTables commonStringTables, boolean caseSensitive,
                      LicenseEnforcer licenseEnforcer)
            throws DbException {
        this.dbh = dbh;
        this.commonDao = new CommonRevInfoDAO(dbh, commonStringTables, false, caseSensitive, licenseEnforcer);
        this.dirDao = new CommonDirInfoDAO(dbh, commonStringTables, caseSensitive);
    }

    /**
     * A revid of -1 from the DAO means the key is unknown, and this method then returns null;
     * otherwise it delegates to load(int).
     */
    public CvsRevInfo load(RevInfoKey key) throws IOException, DbException {
        int revid = commonDao.getRevId(key);
        if (revid == -1) {
            return null;
        }
        return load(revid);
    }

    /**
     * Returns null for an unknown revid. A DbException while reading the fields is logged and also
     * gives null, so callers see the same result for missing and unreadable records.
     */
    public CvsRevInfo load(int revid) throws IOException, DbException {
        if (!commonDao.exists(revid)) {
            return null;
        }

        CvsRevInfo info = new CvsRevInfo();
        try {
            commonDao.load(revid, info);
            EavEntityCu ecu = makeEav(revid);
            info.setState(ecu.getString(A_STATE, null));
            info.setChangeSetId(ecu.getString(CommonSchema.RevInfo.A_CSID, null));
        } catch (DbException e) {
            Logs.APP_LOG.warn("Exception", e);
            info = null;
        }
        return info;
    }

    /**
     * Two passes: the first sets every revision's revid through update(r), and the tag loop reads
     * r.getRevID(), so tags can only be written after all revisions are stored or resolved.
     */
    public void update(RcsFileHistory history) throws IOException, DbException, LicensePolicyException {
        long t0 = System.currentTimeMillis();
        // Each revision looks up its ancestor's revid during its own update, so revisions are
        // processed in the order produced by comparing their CVS revisions.
        List<RcsRevisionInfo> revs = historyInAncestorOrder(history);
        for (RcsRevisionInfo r : revs) {
            update(r);
        }
        long t1 = System.currentTimeMillis();
        for (RcsRevisionInfo r : revs) {
            int revid = r.getRevID();
            commonDao.updateTagData(revid, r.getTags());
        }
        if (Logs.APP_LOG.isDebugEnabled()) {
            long t2 = System.currentTimeMillis();
            Logs.APP_LOG.debug("updated " + history.getPath() + " in " + (t2 - t0) + "ms, including tags in " + (t2 - t1) + "ms");
        }
    }

    private ArrayList<RcsRevisionInfo> historyInAncestorOrder(RcsFileHistory history) {
        // Sorting a new list keeps the history's own revision list in its original order.
        ArrayList<RcsRevisionInfo> l = new ArrayList<RcsRevisionInfo>(history.getRevisions());
        Collections.sort(l, new Comparator<RcsRevisionInfo>() {
            public int compare(RcsRevisionInfo a, RcsRevisionInfo b) {
                return a.getCvsRevision().compareTo(b.getCvsRevision());
            }
        });
        return l;
    }

    /**
     * Returns whether the revision already existed, and sets both revid and the newly-added flag
     * on ri. A new revision gets its record, branchpoints, state and to-do entry. An existing one
     * only has its branchpoints refreshed, and its state is left as it was.
     */
    private boolean update(RcsRevisionInfo ri) throws IOException, DbException, LicensePolicyException {
        ItemSpace db = dbh.get();

        RevInfoKey rk = ri.getRevInfoKey();
        boolean existing = commonDao.exists(rk);

        AncestorLink ancestorLink = null;

        if (ri.getAncestor() != null) {
            // The ancestor must already be stored for its revid to be found; the link carries it
            // as a one-element array.
            int aid = commonDao.getRevId(ri.getAncestor().getRevInfoKey());
            ancestorLink = new AncestorLink(ri.getAncestorType(), new int[]{aid});
        }

        if (!existing) {
            int revid = commonDao.insertNew(ri, ancestorLink, true, false);
            ri.setRevID(revid);
            commonDao.addBranchpoints(revid, ancestorLink, ri.getBranches());
            EavEntityCu ecu = makeEav(revid);
            ecu.updateString(A_STATE, ri.getState());
            // The to-do key is the revision date followed by the revid; updateChangeset deletes
            // the entry with the same two values.
            INV_CSTODO.insert(db, Cu.alloc().append(ri.getDate()), Cu.alloc().append(revid));
        } else {
            int revid = commonDao.getRevId(rk);
            ri.setRevID(revid);
            commonDao.addBranchpoints(revid, ancestorLink, ri.getBranches());
        }
        ri.setNewlyAdded(!existing);
        return existing;
    }

    public Path[] listFiles(Path dir) throws DbException {
        Collection<Path> paths = dirDao.listFiles(dir);
        return paths.toArray(new Path[paths.size()]);
    }

    public Path[] listDirs(Path dir) throws DbException {
        Collection<Path> paths = dirDao.listDirs(dir);
        return paths.toArray(new Path[paths.size()]);
    }


    /**
     * Logging runs before the null check, so a null revision is still logged before checkNotNull
     * throws NullPointerException.
     */
    public void updateChangeset(FileRevision ri, CvsCSID csid) throws DbException {
        if (Logs.APP_LOG.isDebugEnabled()) {
            if (ri != null) {
                Logs.APP_LOG.debug("updating csid '" + csid + "' with FileRevision '" + ri.getRevID() + "'");
            } else {
                Logs.APP_LOG.debug("updating csid '" + csid + "' with null FileRevision");
            }
        }

        Preconditions.checkNotNull(ri);

        try {
            ItemSpace db = dbh.get();
            int revid = ri.getRevID();
            commonDao.updateCSID(revid, csid.toString());
            // The revision's date must equal the date used at insert, or the to-do entry stays
            // behind; an IOException from this delete is rethrown as a DbException.
            INV_CSTODO.delete(db, Cu.alloc().append(ri.getDate()), Cu.alloc().append(revid));
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void setAsChangesetMarker(CvsRevInfo marker) throws IOException, DbException {
        EavEntityCu ecu = makeEav(marker.getRevID());
        // Only sets the flag to true; nothing in this class clears it.
        ecu.updateBooleanInversion(INV_ISCSMARKER, true);
    }

    public CvsCSID getChangeSet(int revid) throws IOException, DbException {
        EavEntityCu ecu = makeEav(revid);
        String csid = ecu.getString(CommonSchema.RevInfo.A_CSID, null);
        // Returns null when no changeset id has been stored for the revision.
        return csid == null ? null : CvsCSID.parse(csid);
    }

    /**
     * Walks the I_CSID index entries for the changeset id string, reading each entry's revid from
     * the first long of the value. It stops at the first revision whose key path equals the given
     * path, so the cost grows with the changeset's size.
     */
    public boolean changesetContainsPath(CvsCSID csid, Path path) throws IOException, DbException {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc().append(csid.toString());
        Cu val = Cu.alloc();
        while (CommonSchema.RevInfoIndexes.I_CSID.nextInIndex(db, cu, val)) {
            int revid = (int) val.longAt(0);
            RevInfoKey key = commonDao.getKey(revid);
            if (path.equals(key.getPath())) return true;
        }
        return false;
    }

    /**
     * Same index walk as changesetContainsPath, but it collects every revid in the order the index
     * returns them.
     */
    public IntList getChangeSetRevids(CvsCSID csid) throws IOException, DbException {
        ItemSpace db = dbh.get();
        IntList result = new IntArrayList();
        Cu cu = Cu.alloc().append(csid.toString());
        Cu val = Cu.alloc();
        while (CommonSchema.RevInfoIndexes.I_CSID.nextInIndex(db, cu, val)) {
            int revid = (int) val.longAt(0);
            result.add(revid);
        }
        return result;
    }

    public RevInfoKey getKey(int revid) throws DbException {
        return commonDao.getKey(revid);
    }

    /**
     * Builds a new entity cursor on each call, keyed by the revid alone.
     */
    private EavEntityCu makeEav(int revid) throws DbException {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc(revid);
        return new EavEntityCu(db, ENTITY, cu);
    }

    public int findRevID(RevInfoKey revkey) throws DbException {
        return this.commonDao.getRevId(revkey);
    }

    public CommonRevInfoDAO getCommonRevInfoDAO() {
        return commonDao;
    }    

}
