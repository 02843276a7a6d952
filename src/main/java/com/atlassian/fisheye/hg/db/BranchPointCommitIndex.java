/*
 * Records where named branches split off: for each branch point, the commit on the branch after
 * which branching happened, the branch name, and the parent commit before branching.
 * addBranchPoint turns these strings into numbers, adding them to the string tables, and writes
 * two keys: an ENTITY key ordered commit, branch, parent, and an INDEX key ordered branch, commit.
 * getCommit reads ENTITY keys back by commit number into IndexEntry objects, while
 * isBranchPointIndexed checks only the INDEX keys for a branch.
 */
package com.atlassian.fisheye.hg.db;

import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public class BranchPointCommitIndex {

    public interface Visitor {

        public void visit(IndexEntry revisionInfo) throws DbException;
    }

    /**
     * Inner class, so it uses the outer instance's string tables to turn stored numbers back into
     * names and hashes.
     */
    public class IndexEntry {

        public final long id;
        public final String branch;
        public final String commitHash;
        public final String parentCommitHash;

        public IndexEntry(Cu key) throws DbException {
            // Reading starts right after the ENTITY prefix, whose length is measured on a fresh
            // key, and takes the three numbers in the order addBranchPoint appended them.
            int len = Cu.alloc().append(ENTITY).length();

            this.id = key.longAt(len);                      //commit on a branch after which branching happened
            this.commitHash = getCommitHash(id);
            len = key.skipLong(len);
            this.branch = getBranchName(key.longAt(len));   //branch name
            len = key.skipLong(len);
            this.parentCommitHash = getCommitHash(key.longAt(len)); //parent commit before branching
        }
    }

    private DorsaVoHandle dbh;
    private CommonStringTables stringTables;
    private static final EntityClass ENTITY = DvcsSchema.Hg.E_BRANCH_TAIL;
    private static final EntityClass INDEX = DvcsSchema.Hg.I_BRANCH_TAIL;

    public BranchPointCommitIndex(DorsaVoHandle dbh, CommonStringTables stringTables) {

        this.dbh = dbh;
        this.stringTables = stringTables;
    }

    private void addBranchPoint(long branchName, long hashCommitOnBranch, long hashCommitBeforeBranch) throws DbException{
        try {
            Cu key = Cu.alloc();
            key.append(ENTITY)
                    .append(hashCommitOnBranch)
                    .append(branchName)
                    .append(hashCommitBeforeBranch);
            // The INDEX key reuses the same buffer after clearing it, so none of the ENTITY fields
            // carry over into it.
            dbh.get().insert(key);
            key.clear().append(INDEX).append(branchName).append(hashCommitOnBranch);
            dbh.get().insert(key);
        } catch (IOException ioe) {
            throw new DbException(ioe);
        }
    }

    /**
     * Branch and commit strings are added to the string tables, so a name or hash seen for the
     * first time gets a number here.
     */
    public void addBranchPoint(String branchName, String hashCommitOnBranch, String hashCommitBeforeBranch) throws DbException {
        // We need to link branch and commits
        this.addBranchPoint(
                addBranchId(branchName),
                addCommitId(hashCommitOnBranch),
                addCommitId(hashCommitBeforeBranch));
    }

    public boolean isBranchPointIndexed(String branch) throws DbException {
        Cu key = Cu.alloc();
        // find is used rather than add, so checking a branch adds no name to branchDB.
        long branchId = getBranchId(branch);
        key.append(INDEX).append(branchId);
        try {
            // Returns whether next finds a key within the INDEX-plus-branch prefix, which is
            // written only by addBranchPoint for this branch.
            return dbh.get().next(key, key.length());
        } catch (IOException ioe) {
            throw new DbException(ioe);
        }
    }

    private long getBranchId(String branch) throws DbException{
        return stringTables.branchDB.find(branch);
    }

    private long addBranchId(String branch) throws DbException{
        return stringTables.branchDB.add(branch);
    }

    private String getBranchName(long id) throws DbException{
        return stringTables.branchDB.get(id);
    }

    private long addCommitId(String commitHash) throws DbException{
        return stringTables.changeSetIdDB.add(commitHash);
    }

    private String getCommitHash(long id) throws DbException{
        return stringTables.changeSetIdDB.get(id);
    }

    public IndexEntry getCommit(long id) throws DbException{

        Cu key = Cu.alloc().append(ENTITY).append(id);

        ItemSpace db = dbh.get();
        try {
            // Only the first key within the ENTITY-plus-commit prefix is read, so if several
            // branch points share this commit, just one of them is returned.
            if (!db.next(key, key.length())) return null;

            return new IndexEntry(key);
        } catch (IOException ioe) {
            throw new DbException(ioe);
        }
    }
}
