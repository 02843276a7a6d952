package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.LicensePolicyException;

/**
 * Works out and stores the parents of a changeset stored before changesets kept their parents.
 */
public interface AncestryUpgrader {

    /**
     * Called per changeset that needs its parents worked out.
     */
    void doUpgrade(MutableChangeSet cs) throws DbException, LicensePolicyException;
}
