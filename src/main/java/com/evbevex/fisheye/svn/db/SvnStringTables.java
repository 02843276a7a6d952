package com.evbevex.fisheye.svn.db;

import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.impl.CommonStringTables;

/**
 * The string tables of a Subversion repository: the common ones, plus the logical paths, the
 * paths of tag operations, and the keys and values of svn properties.
 */
public class SvnStringTables extends CommonStringTables {
    public final UniqueStringTable logicalPathDB;
    public final UniqueStringTable tagPathDB;
    public final UniqueStringTable propertyKeyDB;
    public final UniqueStringTable propertyValueDB;

    public SvnStringTables(DorsaVoHandle dbh) {
        // The common tables are registered by the superclass first. The four svn tables follow,
        // each under its schema entry.
        super(dbh);
        logicalPathDB = register(SvnSchema.E_LOGICAL_PATHS);
        tagPathDB = register(SvnSchema.E_TAG_PATHS);
        propertyKeyDB = register(SvnSchema.E_PROP_KEYS);
        propertyValueDB = register(SvnSchema.E_PROP_VALUES);
    }
}
