/*
 * Lets each Mercurial file revision keep its adjusted date across a store and a load. insertNew
 * saves the adjusted date as a per-revision long property only when it carries information, and
 * load reads it back with the revision's own date as the default, so unadjusted revisions need no
 * extra property.
 */
package com.atlassian.fisheye.hg.db;

import com.atlassian.fisheye.dvcs.db.DvcsRevInfoDAO;
import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonStringTables;

/**
 * Stores and reads the file revisions of a Mercurial repository. A revision whose commit date
 * was adjusted keeps the adjusted date as a property.
 */
public class HgRevInfoDAO extends DvcsRevInfoDAO<HgRevInfo, CommonStringTables> {

    public HgRevInfoDAO(String repositoryName, DorsaVoHandle dbh, CommonStringTables stringTables, LicenseEnforcer licenseEnforcer) {
        super(repositoryName, dbh, stringTables, licenseEnforcer);
    }

    @Override
    public int insertNew(HgRevInfo revInfo, AncestorLink ancestorLink, boolean storeDiffs) throws DbException, LicensePolicyException {
        int revid = super.insertNew(revInfo, ancestorLink, storeDiffs);
        // Zero means no adjusted date was set, and a value equal to the date adds nothing because
        // load falls back to the date: with date 1000 and adjusted 1000 nothing is stored, and
        // load still yields 1000.
        if (revInfo.getAdjustedDate() != 0 && revInfo.getAdjustedDate() != revInfo.getDate()) {
            commonDAO.addRevIdLongProperty(DvcsSchema.Hg.E_DATE_ADJUSTED, revid, revInfo.getAdjustedDate());
        }
        return revid;
    }

    @Override
    public HgRevInfo load(int revid) throws DbException {
        // A revision that is absent gives null rather than an exception.
        if (!commonDAO.exists(revid)) {
            return null;
        }
        try {
            HgRevInfo revInfo = new HgRevInfo();
            commonDAO.load(revid, revInfo);
            revInfo.setAdjustedDate(commonDAO.getLongProperty(DvcsSchema.Hg.E_DATE_ADJUSTED, revid, revInfo.getDate()));
            return revInfo;
        } catch (DbException e) {
            Logs.APP_LOG.warn("Unable to load revision " + revid, e);
            return null;
        }
    }
}
