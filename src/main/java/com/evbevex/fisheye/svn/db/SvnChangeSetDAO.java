/*
 * Persists Subversion change sets on top of the common change set DAO, adding three kinds of data:
 * revision properties, tag parents and a numeric index of change set ids. Revision properties are
 * stored as one entry per property, with a key made of E_CHANGESET_REV_PROPERTIES, the csid and an
 * interned key id, followed by an interned value id. The csid index under E_SVN_CSID backs range
 * scans, paging, previous-csid lookup and the last-csid query. The largest indexed csid is cached
 * in lastCsid, which storeCsid keeps current once getLastCsid has filled it.
 */
package com.evbevex.fisheye.svn.db;

import com.atlassian.fecru.util.ListIterable;
import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.InfDbIterable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.impl.CommonChangeSetDAO;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.svn.SvnChangeSet;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongRBTreeSet;
import it.unimi.dsi.fastutil.longs.LongSortedSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

/**
 * SVN change set persistence
 */
public class SvnChangeSetDAO extends CommonChangeSetDAO<SvnRevInfo,SvnChangeSet,SvnStringTables> {

    public SvnChangeSetDAO(RepositoryStatus status, DorsaVoHandle dbh, SvnStringTables stringTables, FileRevisionDAO<SvnRevInfo> fileRevDAO, LicenseEnforcer licenseEnforcer) {
        super(status, dbh, stringTables, fileRevDAO, licenseEnforcer);
    }

    /**
     * The string id must be a decimal number; Long.parseLong throws NumberFormatException
     * otherwise.
     */
    public SvnChangeSet createChangeSet(String csid) {
        return new SvnChangeSet(Long.parseLong(csid), this,((SvnRevInfoDAO)fileRevDAO));
    }

    protected void loadAttributes(EavEntityCu eav, SvnChangeSet svnCs) throws DbException, IOException {
        super.loadAttributes(eav, svnCs);

        // Revision properties live under their own entity rather than in the EAV record, so they
        // are read back through getRevProps.
        svnCs.setRevProps(getRevProps(svnCs.getLongId()));
        svnCs.setTagParents(eav.getStrings(stringTables.changeSetIdDB, SvnSchema.SvnChangeSetInfo.A_TAG_PARENT));
    }

    protected void storeAttributes(EavEntityCu eav, long csDbId, SvnChangeSet svnCs) throws DbException, IOException {
        super.storeAttributes(eav, csDbId, svnCs);
        storeRevProps(svnCs);
        eav.updateStrings(stringTables.changeSetIdDB, SvnSchema.SvnChangeSetInfo.A_TAG_PARENT, svnCs.getTagParents());

        // The csid is indexed last, after the attributes are written, so getLastCsid and the range
        // queries only see change sets whose data is already stored.
        storeCsid(svnCs);
    }

    public void storeCsid(SvnChangeSet svnCs) throws IOException {
        Cu cu = Cu.alloc();
        try {
            long longId = svnCs.getLongId();
            cu
                .append(SvnSchema.E_SVN_CSID)
                .append(longId);
            ItemSpace db = dbh.get();
            // The entry carries no payload, so an existing key means the csid is already indexed
            // and nothing is rewritten.
            if (!db.exists(cu)) {
                db.update(cu, cu.length());

                // update lastCsid cache
                if (lastCsid != -1 && longId > lastCsid) {
                    lastCsid = longId;
                }
            }
        } finally {
            cu.dispose();
        }
    }

    protected void storeRevProps(SvnChangeSet svnCs) throws DbException {
        long csid = svnCs.getLongId();
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();

            // First, clear the revision properties
            cu.append(SvnSchema.E_CHANGESET_REV_PROPERTIES).append(csid);
            // keyLength bounds next to entries under this csid, so the loop deletes every stored
            // property of the change set before the new set is written.
            int keyLength = cu.length();
            while (db.next(cu, keyLength)) {
                db.delete(cu);
            }

            // Next, add the revision properties
            Map<String, String> properties = svnCs.getRevProps();
            // A null map leaves the change set with no revision properties after the clear above.
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    long keyId = stringTables.propertyKeyDB.add(entry.getKey());
                    long valueId = stringTables.propertyValueDB.add(entry.getValue());
                    cu.clear().append(SvnSchema.E_CHANGESET_REV_PROPERTIES).append(csid).append(keyId);
                    // The key stops at keyId and the value id is appended after it, matching the
                    // offsets read back in getRevProps.
                    keyLength = cu.length();
                    cu.append(valueId);
                    db.update(cu, keyLength);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    public void updateRevProp(long csid, String key, String value) throws DbException {
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();

            // Add the revision property
            long keyId = stringTables.propertyKeyDB.add(key);
            long valueId = stringTables.propertyValueDB.add(value);
            cu.clear().append(SvnSchema.E_CHANGESET_REV_PROPERTIES).append(csid).append(keyId);
            int keyLength = cu.length();
            cu.append(valueId);
            db.update(cu, keyLength);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    public void removeRevProps(long csid, Set<String> propNames) throws DbException {
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();

            // Remove the named revision properties
            for (String key : propNames) {
                long keyId = stringTables.propertyKeyDB.find(key);
                // find returns -1 for a name that was never interned, so such a name cannot have a
                // stored property and is skipped.
                if (keyId != -1) {
                    cu.clear().append(SvnSchema.E_CHANGESET_REV_PROPERTIES).append(csid).append(keyId);
                    int keyLength = cu.length();
                    if (db.next(cu, keyLength)) {
                        db.delete(cu);
                    }
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    public Map<String, String> getRevProps(long csid) throws DbException {
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();
                Map<String, String> result = new HashMap<String, String>();
                cu.append(SvnSchema.E_CHANGESET_REV_PROPERTIES).append(csid);
                int keyLength = cu.length();
                while (db.next(cu, keyLength)) {
                    // The key id sits just after the prefix and the value id follows it, as
                    // written by storeRevProps and updateRevProp.
                    long keyId = cu.longAt(keyLength);
                    int offset = cu.skipLong(keyLength);
                    long valueId = cu.longAt(offset);
                    String key = stringTables.propertyKeyDB.get(keyId);
                    String value = stringTables.propertyValueDB.get(valueId);
                    result.put(key, value);
                }

                return result;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    private volatile long lastCsid = -1;
    /**
     * A single instance per DAO, returned by getSvnChangeSetIdsWithLimit when start is past the
     * last csid.
     */
    private final LongLinkedOpenHashSet EMPTY_LONG_SORTED_SET = new LongLinkedOpenHashSet();

    public LongSortedSet getSvnChangeSetIds(long start, long end) {
        LongSortedSet result = new LongRBTreeSet();
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            cu.append(SvnSchema.E_SVN_CSID);
            int pl = cu.length();

            // Seeking past every key for start - 1 makes the first next land on the smallest csid
            // that is at least start; for example, start = 10 and end = 12 over indexed 8, 10, 11,
            // 13 yields 10 and 11.
            cu.append(start - 1).appendInfinity();
            while (db.next(cu, pl)) {
                long csid = cu.longAt(pl);
                // The index is ordered by csid, so the first value above end ends the scan and the
                // range is inclusive at both ends.
                if (csid > end) {
                    break;
                }
                result.add(csid);
            }
            return result;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    public ListIterable<Long> getCsidsFrom(final long start) {
        // The check uses the cached last csid, so no cursor is allocated when start is past the
        // end.
        if (start > getLastCsid()) {
            return ListIterable.UTILS.emptyListIterable();
        }
        final Cu cu = Cu.alloc().append(SvnSchema.E_SVN_CSID);
        final int l = cu.length();
        // The same seek as in getSvnChangeSetIds, so iteration starts at the first csid that is at
        // least start and continues to the end of the index.
        cu.append(start - 1).appendInfinity();

        return new InfDbIterable<Long>(dbh, cu, l) {
            @Override
            public Long getElement(Cu cu, int offset) throws IOException, DbException {
                return cu.longAt(offset);
            }
        };
    }

    public SortedSet<Long> getSvnChangeSetIdsWithLimit(long start, long limit, boolean reverse) {
        if (start > getLastCsid()) {
            return EMPTY_LONG_SORTED_SET;
        }

        return getLongIndexKeysWithLimit(SvnSchema.E_SVN_CSID, start, limit, reverse);
    }

    /**
     * Gets the next csid before the specified.
     *
     * @return the previous Svn Csid, or -1 if there is none
     */
    public long getPreviousCsid(long csid) {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            cu.append(SvnSchema.E_SVN_CSID);
            int pl = cu.length();

            cu.append(csid);
            // Moving back from this csid within the prefix gives the nearest indexed csid before
            // it, or -1 when there is none.
            if (!db.previous(cu, pl)) {
                return -1;
            }

            return cu.longAt(pl);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    /**
     * Gets the last csid from the index
     *
     * @return the last Svn Csid
     */
    public long getLastCsid() {
        // return the cached value if known
        if (lastCsid != -1) {
            return lastCsid;
        }

        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            cu.append(SvnSchema.E_SVN_CSID);
            int pl = cu.length();

            // Starting from infinity and stepping back gives the largest csid in the index, which
            // is then cached; an empty index returns -1 and leaves the cache unset.
            cu.appendInfinity();
            if (!db.previous(cu, pl)) {
                return -1;
            }

            lastCsid = cu.longAt(pl);
            return lastCsid;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    /**
     * Checks if the csid is indexed.
     *
     * @return true if the csid is indexed.
     */
    public boolean isIndexed(long csid) {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            cu.append(SvnSchema.E_SVN_CSID);
            cu.append(csid);
            // The prefix includes the csid itself, so first succeeds only when that exact key
            // exists.
            int pl = cu.length();

            return db.first(cu, pl);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }

    public void updateChangesetParents(String csId, List<String> parents) {
        try {
            // The string change set id is resolved to its database id, then the ordered parent
            // list is rewritten and the parent graph updated with the same list.
            long id = stringTables.changeSetIdDB.find(csId);
            EavEntityCu eav = makeEav(id);
            eav.updateStringsOrdered(stringTables.changeSetIdDB,
                    CommonSchema.ChangeSetInfo.A_PARENTS, parents);
            this.updateParentGraph(csId, parents);
        } catch (IOException e) {
            throw new DbException(e);
        }

    }

}
