/*
 * Holds one Mercurial sub-branch: the changeset hash that identifies it, the commit it grew from,
 * the merge commit that ended it and its last commit on the branch, plus links to its parent and
 * child sub-branches by number. Hashes passed to the six-argument constructor or to
 * setEndingMergeCommit become null when they equal the all-zero hash, so callers test those fields
 * for null rather than for that string. SubBranchDAO writes these objects and rebuilds them.
 */
package com.atlassian.fisheye.hg;

import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

/**
 * Hg wants to indicate named branch in the changeset. So, in order to distinguish Hg branches that have same name in Fisheye world,
 * we group changesets into sub-branches saving time travel information.
 *
 */
public class HgSubBranch
{
    /**
     * Identifies the sub-branch; SubBranchDAO keys the stored record by the changeSetIdDB number
     * of this hash.
     */
    private final String id; //last hash within sub-branch
	private final String parentCommit;
	private String endingMergeCommit=null;
    private String lastCommitOnBranch=null;
    private long parentSubBranchId; //when parent changeset is on a same branch
    /**
     * Numbers of sub-branches that start from this one; SubBranchDAO.save also adds this
     * sub-branch's own number to its parent's list.
     */
    private LongSet childSubBranchIds;

    public HgSubBranch(String id, String parentCommit, long parentSubBranchId) {
        // A new sub-branch has no ending merge and no children, and its id also serves as its last
        // commit on the branch.
        this(id, parentCommit, null, id, parentSubBranchId, null);
    }

    public HgSubBranch(String id, String parentCommit, String endingMergeCommit, String lastOnBranch, long parentSubBranchId, LongList childSubBranchIds) {
        this.id = id;
        this.parentCommit = replaceWithNullIfZeroHash(parentCommit);
	    this.endingMergeCommit = replaceWithNullIfZeroHash(endingMergeCommit);
	    this.lastCommitOnBranch = replaceWithNullIfZeroHash(lastOnBranch);
        this.parentSubBranchId = parentSubBranchId;
        // The given list is copied into a fresh set, so a null list gives an empty set and
        // repeated numbers collapse to one.
        this.childSubBranchIds = childSubBranchIds==null ? new LongOpenHashSet() : new LongOpenHashSet(childSubBranchIds);
    }

    public String getParentCommit() {
        return parentCommit;
    }

    public String getEndingMergeCommit() {
        return endingMergeCommit;
    }

    /**
     * Both values are set together, and either one becomes null if it is the all-zero hash.
     */
    public void setEndingMergeCommit(String endingMergeCommit, String lastCommitOnBranch) {
        this.endingMergeCommit = replaceWithNullIfZeroHash(endingMergeCommit);
        this.lastCommitOnBranch = replaceWithNullIfZeroHash(lastCommitOnBranch);
    }

    private String replaceWithNullIfZeroHash(String hash) {
        return "0000000000000000000000000000000000000000".equals(hash) ? null : hash;
    }

    private String replaceWithZeroHashIfNull(String hash) {
        return hash==null ? "0000000000000000000000000000000000000000" : hash;
    }


	public String getId() {
		return id;
	}

	@Override
	public String toString() {
        return "HgSubBranch{" +
                "id='" + id + '\'' +
                ", parentCommit='" + parentCommit + '\'' +
                ", endingMergeCommit='" + endingMergeCommit + '\'' +
                ", lastCommitOnBranch='" + lastCommitOnBranch + '\'' +
                ", parentSubBranchId=" + parentSubBranchId +
                ", childSubBranchIds=" + childSubBranchIds +
                '}';
	}

	public String getLastCommitOnBranch() {
		return lastCommitOnBranch;
	}

    public long getParentSubBranchId() {
        return parentSubBranchId;
    }

    public void setParentSubBranchId(long parentSubBranchId) {
        this.parentSubBranchId = parentSubBranchId;
    }

    /**
     * Returns the live set, so changes a caller makes show up in this object and in what save
     * later writes.
     */
    public LongSet getChildSubBranchIds() {
        return childSubBranchIds;
    }

    public void setChildSubBranchIds(LongSet childSubBranchIds) {
        this.childSubBranchIds = childSubBranchIds;
    }

	public void setLastCommitOnBranch(String lastCommitOnBranch) {
		this.lastCommitOnBranch = lastCommitOnBranch;
	}
}
