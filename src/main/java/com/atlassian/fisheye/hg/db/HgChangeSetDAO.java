/*
 * Lets Mercurial commits carry an adjusted date and a sub-branch through the generic DVCS
 * changeset store. createChangeSet builds changesets bound to this DAO and the Mercurial
 * file-revision DAO. storeAttributes writes the two extra values after the superclass's
 * attributes, and loadAttributes reads them back, using the commit date when no adjusted date is
 * stored.
 */
package com.atlassian.fisheye.hg.db;

import com.atlassian.fisheye.dvcs.db.DvcsChangeSetDAO;
import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.impl.CommonStringTables;

import java.io.IOException;

/**
 * Stores and reads the commits of a Mercurial repository, with each commit's adjusted date and
 * sub-branch.
 */
public class HgChangeSetDAO extends DvcsChangeSetDAO<HgRevInfo, HgChangeSet, CommonStringTables> {
    /**
     * Kept as well as passed to super so that createChangeSet can give each new changeset the
     * Mercurial-typed DAO.
     */
    private final HgRevInfoDAO fileRevDAO;

    public HgChangeSetDAO(RepositoryStatus status, DorsaVoHandle dbh, CommonStringTables stringTables, HgRevInfoDAO fileRevDAO,
                          LicenseEnforcer licenseEnforcer) {
        super(status, dbh, stringTables, fileRevDAO, licenseEnforcer);
        this.fileRevDAO = fileRevDAO;
    }

    public HgChangeSet createChangeSet(String csid) {
        return new HgChangeSet(csid, this, fileRevDAO);
    }

    @Override
    protected void storeAttributes(EavEntityCu eav, long csDbId, HgChangeSet changeset) throws DbException, IOException {
        super.storeAttributes(eav, csDbId, changeset);
        // Written on every store, even when it equals the commit date.
        eav.updateLong(DvcsSchema.Hg.HgChangeSetInfo.A_DATE_ADJUSTED, changeset.getAdjustedDate());
        // A null sub-branch writes nothing, so on load the attribute is absent and subBranchId
        // stays at -1.
        if (changeset.getSubBranch() != null) {
            eav.updateString(DvcsSchema.Hg.HgChangeSetInfo.A_SUB_BRANCH, changeset.getSubBranch());
        }
    }

    @Override
    protected void loadAttributes(EavEntityCu eav, HgChangeSet changeset) throws DbException, IOException {
        super.loadAttributes(eav, changeset);
        // With the commit date as default, a changeset stored without this attribute reads back
        // with an adjusted date equal to its date.
        changeset.setAdjustedDate(eav.getLong(DvcsSchema.Hg.HgChangeSetInfo.A_DATE_ADJUSTED, changeset.getDate()));
        String subBranch = eav.getString(DvcsSchema.Hg.HgChangeSetInfo.A_SUB_BRANCH, null);
        if (subBranch != null) {
            // Only the string is stored; its string-table id is looked up again in the
            // changeset-id table on each load.
            changeset.setSubBranch(subBranch, stringTables.changeSetIdDB.find(subBranch));
        }
    }
}
