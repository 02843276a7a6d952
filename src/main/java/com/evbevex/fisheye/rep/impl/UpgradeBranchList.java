/*
 * Rebuilds the stored branch list from the E_HEAD_IN_BRANCH_TO_REVID index, whose keys are a
 * branch name followed by a revid, recording one changeset per non-blank branch name as an ACTIVE
 * branch. doUpgrade picks the routine by repository type: CVS takes the changeset of the
 * latest-dated revision under each branch, SVN and P4 take the changeset of the last revid key
 * under each branch, and other types write nothing. Both routines walk the branch names with a
 * single cursor key and store each branch through the cache's branch DAO.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * Upgrade Branch List
 */
public class UpgradeBranchList extends BaseUpgradeTask {
    private static final String TASK_ID = "UpgradeBranchList-3";

    @Override
    protected String getTaskId() {
        return TASK_ID;
    }

    /**
     * HG, GIT and any other type give -1.
     */
    @Override
    protected int getTargetedSchemaVersion(ScmType scmType) {
        switch (scmType) {
            case CVS:
                return 13;
            case SVN:
            	return 23;
            case P4 :
            	return 3;
            case HG :
            	return -1;
            case GIT:
            	return -1;
            default:
                return -1;
        }
    }

    @Override
    protected void doUpgrade(RepositoryEngine engine, RepositoryStatus status) throws DbException {
        InternalRevisionCache<? extends ChangeSet> cache = engine.getInternalRevisionCache();
        status.setMessage("Upgrading Branch List");
        // The status message is set before this switch, so it is shown even for types that fall to
        // default and write nothing.
        switch (cache.getRepositoryType()) {
            case CVS:
                upgradeCVSBranchListFromDB(cache);
                break;
            case SVN:
            case P4:
                upgradeBranchListFromDB(cache);
                break;
            default:
                break;
        }
    }

    /**
     * Each revision under a branch is loaded and only the one with the greatest date is kept;
     * because the comparison is strict, a tie keeps the first one seen, e.g. dates 100, 300, 300
     * keep the first 300.
     */
    private void upgradeCVSBranchListFromDB(InternalRevisionCache cache) {
        int revid;
        String csid;
        long latestDate;
        ItemSpace db = cache.getInfDb().get();
        Cu key = Cu.alloc().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID);
        Cu key2 = Cu.alloc();
        try {
            int keyLength1 = key.length();
            while (db.next(key, keyLength1)) {
                String branchName = key.stringAt(keyLength1);
                // keyLength2 marks where the revid follows the branch name, and it serves as the
                // prefix length for the inner scan.
                int keyLength2 = key.skipString(keyLength1);
                if (!StringUtils.isBlank(branchName)) {
                    // key2 is a separate cursor so that walking the revids does not move key off
                    // its branch name.
                    key2.clear().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append(branchName);
                    // Starting from Long.MIN_VALUE lets the first revision always win the
                    // comparison.
                    latestDate = Long.MIN_VALUE;
                    csid = null;
                    while (db.next(key2, keyLength2)) {
                        revid = (int) key2.longAt(keyLength2);
                        FileRevision fileRev = cache.getFileRevision(revid);
                        // keep the changeset of the latest head revision in the branch
                        if (fileRev.getDate() > latestDate) {
                            csid = fileRev.getChangeSetId();
                            latestDate = fileRev.getDate();
                        }
                    }
                    // A branch with no revids leaves csid null and is not stored.
                    if (csid != null) {
                        Branch branch = new Branch(branchName, csid, BranchState.ACTIVE);
                        ((BaseRevisionCache) cache).getBranchDAO().store(branch, false);
                    }
                }
                // Cutting the key back to the branch name and appending infinity makes the next
                // db.next skip the rest of this branch's revids and land on the following branch
                // name.
                key.setLength(keyLength2).appendInfinity();
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(key);
            Cu.dispose(key2);
        }
    }

    /**
     * Appending infinity and stepping back with previous lands on the last revid key under the
     * branch, so one lookup per branch replaces the full scan used for CVS.
     */
    private void upgradeBranchListFromDB(InternalRevisionCache cache) {
        int revid;
        String csid;
        ItemSpace db = cache.getInfDb().get();
        Cu key = Cu.alloc().append(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID);
        try {
            int keyLength1 = key.length();
            while (db.next(key, keyLength1)) {
                String branchName = key.stringAt(keyLength1);
                int keyLength2 = key.skipString(keyLength1);
                key.setLength(keyLength2).appendInfinity();
                // The cursor has already moved before a blank name is rejected, so skipping it
                // still lets the outer scan advance.
                if (db.previous(key, keyLength2) && !StringUtils.isBlank(branchName)) {
                    revid = (int) key.longAt(keyLength2);
                    FileRevision fileRev = cache.getFileRevision(revid);
                    csid = fileRev.getChangeSetId();
                    Branch branch = new Branch(branchName, csid, BranchState.ACTIVE);
                    ((BaseRevisionCache) cache).getBranchDAO().store(branch, false);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(key);
        }
    }
}
