package com.evbevex.fisheye.perforce.db;

import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.perforce.P4ChangeSetImpl;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.impl.CommonChangeSetDAO;

import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

/**
 * Stores and reads the change lists of a Perforce repository, and remembers the newest change
 * list the server has been seen to have.
 */
public class P4ChangeSetDAO extends CommonChangeSetDAO<P4RevInfo, P4ChangeSetImpl, P4StringTables> {
    private final P4RevInfoDAO fileRevDAO;
    /**
     * Volatile so a value set by one thread is seen by readers in others; -1 until the first set.
     */
    private volatile long latestChangelistSeen = -1;

    public P4ChangeSetDAO(RepositoryStatus status, DorsaVoHandle dbh, P4StringTables stringTables, P4RevInfoDAO fileRevDAO,
                          LicenseEnforcer licenseEnforcer) {
        super(status, dbh, stringTables, fileRevDAO, licenseEnforcer);
        this.fileRevDAO = fileRevDAO;
    }

    public P4ChangeSetImpl createChangeSet(String csid) {
        // csid must be a decimal change list number, or Long.parseLong throws
        // NumberFormatException.
        return new P4ChangeSetImpl(Long.parseLong(csid), this, fileRevDAO);
    }

    /**
     * @return the newest change list the server reported since the program started, -1 before
     *         the first report
     */
    public long getLatestChangelistSeen() {
        return latestChangelistSeen;
    }

    public void setLatestChangelistSeen(long changelist) {
        // Stores the value as given, without comparing it to the one held.
        this.latestChangelistSeen = changelist;
    }

    /**
     * @return up to limit stored change list numbers from start, going down when reverse
     */
    public LongLinkedOpenHashSet getP4ChangeSetIdsWithLimit(long start, long limit, boolean reverse) {
        // Keys come from the change set to revision index, so only change lists with a stored
        // revision appear; the set keeps the walk order.
        return getLongIndexKeysWithLimit(P4Schema.I_CHANGESETID_REVID, start, limit, reverse);
    }
}
