package com.atlassian.fisheye.hg.db;

import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.impl.ChangeSetDAO;

/**
 * A Mercurial commit as the repository stores it. Besides the commit's own data it keeps its
 * adjusted date (moved to after its parents') and the sub-branch it belongs to: the run of
 * commits on one branch that starts where a commit's first parent has other children.
 */
public class HgChangeSet extends ChangeSetImpl<HgRevInfo> {
    /**
     * 0 until set. After a load it falls back to the commit date when no adjusted date was stored.
     */
    private long adjustedDate;
    private String subBranch;
    /**
     * -1 means no sub-branch has been set.
     */
    private long subBranchId = -1;

    /**
     * For the lazy proxies the changeset DAO loads, which read their values from a loaded copy.
     */
    protected HgChangeSet() {
    }

    public HgChangeSet(String id, ChangeSetDAO<HgRevInfo, ?> csDAO, FileRevisionDAO<HgRevInfo> fileRevDAO) {
        super(id, csDAO, fileRevDAO);
    }

    public long getAdjustedDate() {
        return adjustedDate;
    }

    public void setAdjustedDate(long adjustedDate) {
        this.adjustedDate = adjustedDate;
    }

    /**
     * @return the id of the commit the sub-branch starts at
     */
    public String getSubBranch() {
        return subBranch;
    }

    /**
     * @return the string table id of the sub-branch's first commit, or -1
     */
    public long getSubBranchId() {
        return subBranchId;
    }

    /**
     * The id and the string are set together, so the id always belongs to the string.
     */
    public void setSubBranch(String subBranch, long subBranchId) {
        this.subBranch = subBranch;
        this.subBranchId = subBranchId;
    }
}
