/*
 * Rebuilds changeset records from file-revision data and moves some tables from deprecated keys to
 * common-schema keys. doUpgrade times an UpgradeTask built from the cache and rethrows a
 * LicensePolicyException as a DbException. execute runs four steps in a fixed order: prepareDB
 * copies deprecated tables to their common-schema names for DVCS and CVS, populateChangeSetDB
 * stores a changeset for each id in E_CSID_TO_REVID, cleanupDB clears the deprecated sources, and
 * the database handle is committed. An exception in any earlier step skips the commit.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.db.FileRevisionDAO;
import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.cvsrep.cache.infdb.EAV;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.util.Timer;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntListIterator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Upgrades the Change Set DB.
 */
public class UpgradeChangeSetDB extends BaseUpgradeTask {
    private static final String TASK_ID = "UpgradeChangeSetIndex-2";

    @Override
    protected String getTaskId() {
        return TASK_ID;
    }

    @Override
    protected int getTargetedSchemaVersion(ScmType scmType) {
        switch (scmType) {
            case CVS:
                return 13;
            case SVN:
                return 23;
            case P4:
                return 3;
            case HG:
                return 1;
            case GIT:
                return 9;
            default:
                return -1;
        }
    }

    @Override
    protected void doUpgrade(RepositoryEngine engine, RepositoryStatus status) throws DbException {
        status.setMessage("Upgrading ChangeSet DB");
        InternalRevisionCache<? extends ChangeSet> cache = engine.getInternalRevisionCache();
        Timer timer = new Timer("Upgrading changeset index for " + cache.getRepositoryName());
        UpgradeTask upgrade = new UpgradeTask((BaseRevisionCache) cache);
        try {
            upgrade.execute(cache);
        } catch (LicensePolicyException e) {
            throw new DbException(e);
        }
        timer.end();
    }

    /**
     * The constructor reads the repository type, database handle and DAOs from the cache once; the
     * generic parameters tie the changeset DAO and the file-revision DAO to the same revision
     * type.
     */
    private class UpgradeTask<F extends com.evbevex.fisheye.rep.FileRevision, C extends ChangeSetImpl<F>, T extends CommonStringTables> {
        private ScmType scmType;
        private DorsaVoHandle dbh;
        private CommonRevInfoDAO commonDAO;
        private CommonStringTables stringTables;
        private ChangeSetDAO<F, C> csDAO;
        private FileRevisionDAO<F> fileRevDAO;

        public UpgradeTask(BaseRevisionCache<F, C, T> cache) throws DbException {
            scmType = cache.getRepositoryType();
            dbh = cache.getInfDb();
            commonDAO = cache.getCommonRevInfoDAO();
            stringTables = commonDAO.getStringTables();
            csDAO = cache.getChangeSetDAO();
            fileRevDAO = cache.getFileRevisionDAO();
        }

        /**
         * The commit is reached only after all three steps finish, and an IOException from it
         * becomes a DbException.
         */
        public void execute(InternalRevisionCache cache) throws DbException, LicensePolicyException {
            prepareDB(cache.getInfDb().get());            
            populateChangeSetDB();
            cleanupDB(cache.getInfDb().get());
            try {
                dbh.commit();
            } catch (IOException e) {
                throw new DbException(e);
            }
        }

        /**
         * Only GIT and HG count as DVCS here.
         */
        private boolean isDvcs() {
            return isGit() || isHg();
        }

        private boolean isGit() {
            return ScmType.GIT.equals(scmType);
        }

        private boolean isHg() {
            return ScmType.HG.equals(scmType);
        }

        private boolean isSvn() {
            return ScmType.SVN.equals(scmType);
        }

        private boolean isCvs() {
            return ScmType.CVS.equals(scmType);
        }

        private void populateChangeSetDB() throws DbException, LicensePolicyException {
            Cu key = Cu.alloc().append(CommonSchema.E_CSID_TO_REVID);
            Cu key2 = Cu.alloc();
            try {
                ItemSpace db = dbh.get();
                int pl = key.length();
                String csid;
                long revid;
                int numCs = 0;
                C cs;
                // Each outer step reads one changeset id, then key2 looks up the first revid
                // stored under it.
                while (db.next(key, pl)) {
                    csid = key.stringAt(pl);
                    key2.clear().append(CommonSchema.E_CSID_TO_REVID).append(csid);
                    revid = -1l;
                    int revIdPl = key2.length();
                    // Author, comment and date come from this first revid alone; an id with no
                    // revids is logged and not stored or counted.
                    if (db.next(key2, revIdPl)) {
                        revid = key2.longAt(revIdPl);
                        cs = csDAO.createChangeSet(csid);
                        populateChangeSet(cs, (int) revid);
                        csDAO.store(cs);
                        numCs++;
                    } else {
                        Logs.APP_LOG.error("Could not upgrade changeset " + csid + "; no file revisions were found");
                    }
                    // The key is cut back to end at the changeset id before incrementSuffix, so
                    // the next scan moves on from this changeset rather than from one of its revid
                    // keys.
                    key.setLength(key.skipString(pl));
                    key.incrementSuffix(pl);
                }
                Logs.APP_LOG.info("Upgraded " + numCs + " changesets");
            } catch (IOException e) {
                throw new DbException(e);
            } finally {
                Cu.dispose(key);
                Cu.dispose(key2);
            }
        }

        /**
         * For SVN the branches of every revid in the changeset are gathered into a set, so
         * duplicates collapse: revids on trunk, trunk and a branch give two entries, in no fixed
         * order. Other types take the single branch of the loaded revision.
         */
        private void populateChangeSet(ChangeSetImpl cs, int revid) throws DbException {
            FileRevision revInfo = fileRevDAO.load(revid);
            cs.setAuthor(revInfo.getAuthor());
            cs.setComment(revInfo.getComment());
            cs.setDate(revInfo.getDate());
            if (isSvn()) {
                IntList revids = fileRevDAO.getChangeSetRevids(cs.getId());
                Set<String> branches = new HashSet<String>();
                Integer id;
                for (IntListIterator iterator = revids.iterator(); iterator.hasNext();) {
                    id = iterator.next();
                    branches.add(commonDAO.getBranchOf(id));
                }
                ArrayList<String> branchesList = new ArrayList<String>();
                branchesList.addAll(branches);
                cs.setBranches(branchesList);
            } else {
                cs.setBranch(revInfo.getBranch());
            }
            // DVCS changesets also get parents and tags, both read from deprecated DVCS tables.
            if (isDvcs()) {
                cs.setParents(getDvcsParents(cs.getId()));
                cs.setTags(getDvcsTags(cs.getId()));
            }
        }

        /**
         * Each key under DEPRECATED_E_COMMIT_PARENTS plus the id gives one parent string,
         * collected in key order.
         */
        private List<String> getDvcsParents(String csid) throws DbException {
            ItemSpace db;
            Cu key = Cu.alloc();
            List<String> parents = new ArrayList<String>();
            try {
                db = dbh.get();
                key.append(DvcsSchema.DEPRECATED_E_COMMIT_PARENTS).append(csid);
                int pl = key.length();
                while (db.next(key, pl)) {
                    parents.add(key.stringAt(pl));
                }
            } catch (IOException e) {
                throw new DbException(e);
            } finally {
                Cu.dispose(key);
            }
            return parents;
        }

        /**
         * Every tag head is scanned for every changeset: a tag name is added when any entry under
         * that tag id equals the changeset id, and the set drops repeats.
         */
        private Set<String> getDvcsTags(String csid) throws DbException {
            Cu key = Cu.alloc();
            Set<String> tags = new HashSet<String>();
            try {
                ItemSpace db = dbh.get();
                key.append(DvcsSchema.DEPRECATED_E_TAG_HEADS);
                int pl = key.length();
                while (db.next(key, pl)) {
                    long tagId = key.longAt(pl);
                    // The key is trimmed to the prefix and the tag id appended again, so the inner
                    // scan starts at the first entry of this tag.
                    key.setLength(pl);
                    key.append(tagId);
                    int cspl = key.length();
                    while (db.next(key, cspl)) {
                        if (csid.equals(key.stringAt(cspl))) {
                            tags.add(stringTables.tagDB.get(tagId));
                        }
                    }
                    // After the inner scan has moved the key, incrementSuffix at the prefix moves
                    // the outer cursor on from the current tag id.
                    key.incrementSuffix(pl);
                }
            } catch (IOException e) {
                throw new DbException(e);
            } finally {
                Cu.dispose(key);
            }
            return tags;
        }

        /**
         * DVCS copies its commit-id and branch-name tables, CVS copies its changeset-id table, and
         * SVN and P4 copy nothing.
         */
        private void prepareDB(ItemSpace db) throws DbException {
            if (isDvcs()) {
                cloneTable(db, DvcsSchema.DEPRECATED_E_COMMIT_SHA1, CommonSchema.E_CHANGESET_IDS);
                cloneTable(db, DvcsSchema.DEPRECATED_E_BRANCH_NAMES, CommonSchema.E_BRANCH_NAMES);
            }
            if (isCvs()) {
                cloneTable(db, EAV.DEPRECATED_CHANGESET_ID_DB, CommonSchema.E_CHANGESET_IDS);
            }
        }
        
        /**
         * Clears the same deprecated tables that prepareDB copied from, once population has
         * finished.
         */
        private void cleanupDB(ItemSpace db) throws DbException {
            if (isDvcs()) {
                clearTable(db, DvcsSchema.DEPRECATED_E_BRANCH_NAMES);
                clearTable(db, DvcsSchema.DEPRECATED_E_COMMIT_SHA1);
            }
            if (isCvs()) {
                clearTable(db, EAV.DEPRECATED_CHANGESET_ID_DB);
            }
        }
    }
}
