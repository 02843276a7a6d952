package com.evbevex.fisheye.perforce;

import com.atlassian.fisheye.db.FileRevisionDAO;
import com.evbevex.fisheye.perforce.db.P4RevInfo;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.RevidChangeSet;
import com.evbevex.fisheye.rep.impl.ChangeSetDAO;

/**
 * A Perforce change list as the repository stores it; its id is the change list number.
 */
public class P4ChangeSetImpl extends ChangeSetImpl<P4RevInfo> implements RevidChangeSet {
    private final long longId;

    /**
     * For the lazy proxies the changeset DAO loads, which read their values from a loaded copy.
     */
    protected P4ChangeSetImpl() {
        // getLongId gives -1 on such an instance.
        this.longId = -1;
    }

    public P4ChangeSetImpl(long id, ChangeSetDAO<P4RevInfo, ?> csDAO, FileRevisionDAO<P4RevInfo> fileRevDAO) {
        // The string id is the decimal form of the number, for example 1234 and "1234".
        super(Long.toString(id), csDAO, fileRevDAO);
        this.longId = id;
    }

    public long getLongId() {
        return longId;
    }
}
