/*
 * Persists HgSubBranch objects as entity records in the DVCS store, keyed by the changeSetIdDB
 * number of the sub-branch's id hash. save turns each commit hash into its number and writes it,
 * along with the parent sub-branch number and the child numbers. load reverses this by turning
 * stored numbers back into hashes. Parent and child links are numbers of the same kind, so
 * load(long) can follow them directly.
 */
package com.atlassian.fisheye.hg;

import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.google.common.base.Strings;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongList;

import java.io.IOException;

public class SubBranchDAO
{
	private final CommonStringTables stringTables;
	private final DorsaVoHandle dbh;

	public SubBranchDAO(DorsaVoHandle dbh, CommonStringTables stringTables) {
		this.dbh = dbh;
		this.stringTables = stringTables;
	}

    public void save(HgSubBranch subBranch) throws DbException {
		// Hashes are looked up with find rather than add throughout save, so no new changeset
		// numbers are created here.
		long changeSetId = stringTables.changeSetIdDB.find(subBranch.getId());
		try {
			EavEntityCu eav = makeSubBranchEav(changeSetId);
			eav.updateLong(DvcsSchema.SubBranchInfo.A_PARENT_ID, stringTables.changeSetIdDB.find(subBranch.getParentCommit()));
	        eav.updateLong(DvcsSchema.SubBranchInfo.A_MERGE_ID, stringTables.changeSetIdDB.find(subBranch.getEndingMergeCommit()));
            eav.updateLong(DvcsSchema.SubBranchInfo.A_LAST_ON_BRANCH_ID, stringTables.changeSetIdDB.find(subBranch.getLastCommitOnBranch()));
            eav.updateLong(DvcsSchema.SubBranchInfo.A_PARENT_SUBBRANCH_ID, subBranch.getParentSubBranchId());
            for(LongIterator it = subBranch.getChildSubBranchIds().iterator(); it.hasNext(); ) {
                long childSubBranchId = it.next();
                eav.addNoDupLong(DvcsSchema.SubBranchInfo.A_CHILD_SUBBRANCH_IDS, childSubBranchId);
            }

            //register this sub-branch as a child of its parent sub-branch
            eav = makeSubBranchEav(subBranch.getParentSubBranchId());
            eav.addNoDupLong(DvcsSchema.SubBranchInfo.A_CHILD_SUBBRANCH_IDS, changeSetId);
        } catch(IOException ioe) {
			throw new DbException(ioe);
		}
	}

    public HgSubBranch load(long subBranch) throws DbException {
        // Turns the stored number back into its hash and then loads by that hash, which looks the
        // number up again.
        return load(stringTables.changeSetIdDB.get(subBranch));
    }

    public HgSubBranch load(String id) throws DbException {
		if (Strings.isNullOrEmpty(id)) {
			return null;
		}
		long i = stringTables.changeSetIdDB.find(id);
		// A find result of -1 or 0 is treated as meaning there is no sub-branch.
		if (i == -1 || i == 0) {
			return null;
		}

		EavEntityCu eav = makeSubBranchEav(i);
		try {
			if (! eav.exists()) {
				return null;
			}
			// The number for a null hash is the default for every absent attribute, including the
			// parent sub-branch number.
			long defaultId = stringTables.changeSetIdDB.find(null);
			long parentId = eav.getLong(DvcsSchema.SubBranchInfo.A_PARENT_ID, defaultId);
			long mergeId = eav.getLong(DvcsSchema.SubBranchInfo.A_MERGE_ID, defaultId);
			long lastOnBranchId = eav.getLong(DvcsSchema.SubBranchInfo.A_LAST_ON_BRANCH_ID, defaultId);
			long parentSubBranchId = eav.getLong(DvcsSchema.SubBranchInfo.A_PARENT_SUBBRANCH_ID, defaultId);
            LongList childSubBranchIds = eav.getLongs(DvcsSchema.SubBranchInfo.A_CHILD_SUBBRANCH_IDS);
            // Numbers are turned back into hashes here; the HgSubBranch constructor then replaces
            // any all-zero hash with null.
            return new HgSubBranch(id, stringTables.changeSetIdDB.get(parentId), stringTables.changeSetIdDB.get(mergeId), stringTables.changeSetIdDB.get(lastOnBranchId), parentSubBranchId, childSubBranchIds);
		} catch(IOException ioe) {
			throw new DbException(ioe);
		}
	}

	/**
	 * Gives a handle on the sub-branch record for the given number in the current store; save and
	 * load read and write attributes through it.
	 */
	protected EavEntityCu makeSubBranchEav(long csid) throws DbException {
		ItemSpace db = dbh.get();
		return new EavEntityCu(db, DvcsSchema.SubBranchInfo.ENTITY, csid);
	}

}
