package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;

/**
 * A one-off change to a repository's stored data, run when the repository starts.
 */
public interface UpgradeTask {

    /**
     * Brings the repository's data up to date, if this task has not done so already.
     *
     * @param status where progress and problems are reported
     */
    void upgrade(RepositoryEngine engine, RepositoryStatus status) throws DbException;
}
