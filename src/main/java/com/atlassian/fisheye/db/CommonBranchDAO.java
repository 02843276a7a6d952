/*
 * Persists branches as EAV entities in the DorsaVo item space, keyed by the id a branch name
 * receives in the branch string table. Reads resolve the name to an id, build an EavEntityCu over
 * it and copy state, head changeset, indexing timestamps and the last marked head onto a Branch,
 * while storeAttributes writes them back the other way. Changeset ids go through the changeset-id
 * string table, so attributes hold table ids rather than raw strings. store loads the previously
 * stored copy first, because it decides whether the first-indexed timestamp is reset.
 */
package com.atlassian.fisheye.db;

import com.atlassian.fugue.Option;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CommonBranchDAO implements BranchDAO {
    private DorsaVoHandle dbh;
    private CommonStringTables stringTables;

    public CommonBranchDAO(DorsaVoHandle dbh, CommonStringTables stringTables) {
        this.dbh = dbh;
        this.stringTables = stringTables;
    }

    /**
     * Every per-branch read and write goes through an EavEntityCu built here from the branch's
     * string-table id.
     */
    protected EavEntityCu makeEav(long branchId) throws DbException {
        ItemSpace db = dbh.get();
        return new EavEntityCu(db, CommonSchema.BranchInfo.ENTITY, branchId);
    }

    @Override
    public boolean exists(final String branchName) throws DbException {
        if (branchName == null) {
            throw new IllegalArgumentException("cannot call exists with null parameter");
        }
        // find returns -1 for a name never added to the table; a known name can still lack an
        // entity, for example after delete, hence the second check.
        long branchId = stringTables.branchDB.find(branchName);
        if (branchId != -1) {
            try {
                return makeEav(branchId).exists();
            } catch (IOException e) {
                throw new DbException(e);
            }
        } else {
            return false;
        }
    }

    @Override
    public Branch load(final String branchName) throws DbException {
        if (branchName == null) {
            throw new IllegalArgumentException("cannot call load with null parameter");
        }
        long id = stringTables.branchDB.find(branchName);
        EavEntityCu eav = makeEav(id);
        try {
            // No entity means no branch: null is returned rather than an empty Branch.
            if (!eav.exists()) {
                return null;
            }
            Branch branch = new Branch(branchName);
            loadAttributes(eav, branch);
            return branch;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    @Override
    public Set<Branch> loadAll() throws DbException {
        Set<Branch> branches = new HashSet<Branch>();
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();
            cu.append(CommonSchema.BranchInfo.ENTITY);
            // Everything after prefixLength in each key is branch-specific, starting with the
            // branch id as a long.
            int prefixLength = cu.length();
            while (db.next(cu, prefixLength)) {
                long branchId = cu.longAt(prefixLength);
                EavEntityCu eav = makeEav(branchId);
                String branchName = stringTables.branchDB.get(branchId);
                // Ids that map to no name or an empty name are logged and skipped, so they never
                // appear in the result.
                if (StringUtils.isEmpty(branchName)) {
                    Logs.APP_LOG.warn("Branch with empty name [" + branchName + "] - branch id is " + branchId);
                    Logs.APP_LOG.debug("Branch head is " + eav.getString(stringTables.changeSetIdDB, CommonSchema.BranchInfo.A_HEAD, null));
                } else {
                    Branch branch = new Branch(branchName);
                    loadAttributes(eav, branch);
                    branches.add(branch);
                }
            }
            return branches;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            // The cursor is released whether the scan completes or throws.
            Cu.dispose(cu);
        }
    }

    @Override
    public void store(final Branch branch, final boolean updateTimestamps) throws DbException {
        if (branch == null) {
            throw new IllegalArgumentException("cannot call store with null parameter");
        }
        // Read before writing so storeAttributes can compare with what was stored; null for a
        // branch not stored before.
        Branch previousBranch = load(branch.getName());
        long id = stringTables.branchDB.add(branch.getName());
        EavEntityCu eav = makeEav(id);
        try {
            storeAttributes(eav, branch, previousBranch, updateTimestamps);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    @Override
    public boolean delete(final String branchName) throws DbException {
        long branchId = stringTables.branchDB.find(branchName);
        if (branchId != -1) {
            EavEntityCu eav = makeEav(branchId);
            try {
                if (!eav.exists()) {
                    return false;
                }
                // Only the entity is deleted; the name stays in the branch table, which is why
                // exists also checks the entity.
                eav.deleteEntity();
                return true;
            } catch (IOException e) {
                throw new DbException(e);
            }
        } else {
            return false;
        }
    }

    private void loadAttributes(EavEntityCu eav, Branch branch) throws DbException, IOException {
        String state = eav.getString(CommonSchema.BranchInfo.A_STATE, null);
        // An absent state attribute leaves the branch state null instead of being passed to
        // BranchState.of.
        branch.setState(state != null ? BranchState.of(state) : null);
        branch.setLatestChangeSetId(eav.getString(stringTables.changeSetIdDB, CommonSchema.BranchInfo.A_HEAD, null));
        // -1 marks a timestamp that was never written.
        branch.setFirstIndexedTimestamp(eav.getLong(CommonSchema.BranchInfo.A_FIRSTINDEXED, -1L));
        branch.setLastIndexedTimestamp(eav.getLong(CommonSchema.BranchInfo.A_LASTINDEXED, -1L));
        branch.setLatestMarkedChangesetId(loadLatestMarkedChangesetId(eav));
    }

    private Option<String> loadLatestMarkedChangesetId(EavEntityCu eav) throws IOException {
        long lastMarkedCsDbId = eav.getLong(CommonSchema.BranchInfo.A_LAST_MARKED_HEAD, -1L);
        // -1 means no marked head was stored, which gives Option.none.
        if (lastMarkedCsDbId == -1L) {
            return Option.none();
        } else {
            return Option.some(stringTables.changeSetIdDB.get(lastMarkedCsDbId));
        }
    }

    private void storeAttributes(EavEntityCu eav, Branch branch, Branch previousBranch, boolean updateTimestamps) throws DbException, IOException {
        // A null state removes the attribute, so a later load reads it back as null.
        if (branch.getState() != null) {
            eav.updateString(CommonSchema.BranchInfo.A_STATE, branch.getState().getValue());
        } else {
            eav.deleteValues(CommonSchema.BranchInfo.A_STATE);
        }
        eav.updateString(stringTables.changeSetIdDB, CommonSchema.BranchInfo.A_HEAD, branch.getLatestChangeSetId());
        if (updateTimestamps) {
            long now = System.currentTimeMillis();
            long createTimestamp;
            // A new branch, or one stored as REMOVED, gets a fresh first-indexed time: a removed
            // branch stored again at time 5000 reads back firstIndexed 5000, while a live branch
            // keeps its earlier value.
            if (previousBranch == null || previousBranch.getState() == BranchState.REMOVED) {
                createTimestamp = now;
                eav.updateLong(CommonSchema.BranchInfo.A_FIRSTINDEXED, createTimestamp);
            } else {
                // The kept value is not rewritten; only last-indexed is updated on this path.
                createTimestamp = previousBranch.getFirstIndexedTimestamp();
            }
            eav.updateLong(CommonSchema.BranchInfo.A_LASTINDEXED, now);
            // The in-memory branch is updated too, so the caller holds the same timestamps that
            // were stored.
            branch.setFirstIndexedTimestamp(createTimestamp);
            branch.setLastIndexedTimestamp(now);
        }
        storeLatestMarkedChangesetId(eav, branch.getLatestMarkedChangesetId());
    }

    private void storeLatestMarkedChangesetId(EavEntityCu eav, Option<String> latestMarkedChangesetId) throws IOException {
        // An empty Option deletes the attribute, matching the -1 default that
        // loadLatestMarkedChangesetId reads as none.
        if (latestMarkedChangesetId.isDefined()) {
            eav.updateString(stringTables.changeSetIdDB, CommonSchema.BranchInfo.A_LAST_MARKED_HEAD, latestMarkedChangesetId.get());
        } else {
            eav.deleteValues(CommonSchema.BranchInfo.A_LAST_MARKED_HEAD);
        }
    }
}
