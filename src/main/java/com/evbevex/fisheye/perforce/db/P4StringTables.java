package com.evbevex.fisheye.perforce.db;

import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.impl.CommonStringTables;

/**
 * The string tables of a Perforce repository: the common ones, plus p4 names (file types, job
 * and field names), job strings and branch spec names.
 */
public class P4StringTables extends CommonStringTables {
    public final UniqueStringTable p4NamesDB;
    public final UniqueStringTable p4JobStringsDB;
    public final UniqueStringTable p4BranchNames;

    public P4StringTables(DorsaVoHandle dbh) {
        super(dbh);
        // Each table is registered on the handle after the common tables, so it is kept with them.
        p4NamesDB = register(P4Schema.E_NAMES);
        p4JobStringsDB = register(P4Schema.E_JOB_STRINGS);
        p4BranchNames = register(P4Schema.E_BRANCH_NAMES);
    }
}
