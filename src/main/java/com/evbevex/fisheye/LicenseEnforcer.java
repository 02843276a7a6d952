package com.evbevex.fisheye;

import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;

/**
 * Holds a repository to the number of committers its licence allows.
 */
public interface LicenseEnforcer {

    /**
     * Where users read how committers of distributed repositories are counted.
     */
    String DVCS_DETAILS_LINK = "the administration guide (committer limits of DVCS repositories)";

    /**
     * Counts newCommitter among the repository's committers.
     *
     * @param newCommitter the author about to be stored; null counts no one
     * @throws LicensePolicyException if the committers now pass the limit
     */
    void validateCommitterLimit(String newCommitter, DorsaVoHandle dbh) throws DbException, LicensePolicyException;

    boolean isCommitterLimitEnforced();

    /**
     * @return the number of committers counted so far
     */
    int getCommitterCount(DorsaVoHandle dbh);

    /**
     * Makes the next check count the committers in the database again.
     */
    void reInitialize();
}
