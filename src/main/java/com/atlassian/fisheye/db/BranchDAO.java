package com.atlassian.fisheye.db;

import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.DbException;

import java.util.Set;

/**
 * Stores and reads the branches of one repository.
 */
public interface BranchDAO {

    boolean exists(String branchName) throws DbException;

    /**
     * @return the branch, or null if it is not stored
     */
    Branch load(String branchName) throws DbException;

    Set<Branch> loadAll() throws DbException;

    /**
     * @param updateTimestamps whether to record the time of this indexing on the branch
     */
    void store(Branch branch, boolean updateTimestamps) throws DbException;

    /**
     * @return true if the branch was stored and is now removed
     */
    boolean delete(String branchName) throws DbException;
}
