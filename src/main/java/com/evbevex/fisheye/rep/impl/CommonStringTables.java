package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.dorsavo.CachingUniqueStringTable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.dorsavo.UniqueStringTableImpl;
import com.dorsavo.EntityClass;

import java.util.HashMap;
import java.util.Map;

/**
 * The string tables every repository database holds: each maps its strings (paths, changeset
 * ids, branch and tag names, comments ...) to small ids and back. The scm-specific tables extend
 * it with their own.
 */
public class CommonStringTables {

    public final UniqueStringTable pathDB;
    public final UniqueStringTable commentDB;
    public final UniqueStringTable tagDB;
    public final UniqueStringTable propKeyDB;
    public final UniqueStringTable lcfilenameDB;
    public final UniqueStringTable suffixDB;
    public final UniqueStringTable changeSetIdDB;
    public final UniqueStringTable branchDB;

    protected final DorsaVoHandle dbh;
    /**
     * Keyed by entity class id, so each table is opened once per instance.
     */
    private final Map<Long, UniqueStringTable> tables = new HashMap<Long, UniqueStringTable>();

    public CommonStringTables(DorsaVoHandle dbh) {
        this.dbh = dbh;
        // Tables are registered in the constructor so the public fields are set before any other
        // use. Subclasses register theirs after this constructor has run.
        pathDB = register(CommonSchema.E_PATHS);
        commentDB = register(CommonSchema.E_COMMENTS);
        tagDB = register(CommonSchema.E_TAGS);
        propKeyDB = register(CommonSchema.E_PROPKEYS);
        lcfilenameDB = register(CommonSchema.E_LCFILENAMES);
        suffixDB = register(CommonSchema.E_SUFFIXPATHS);
        changeSetIdDB = register(CommonSchema.E_CHANGESET_IDS);
        branchDB = register(CommonSchema.E_BRANCH_NAMES);
    }

    /**
     * The (cached) table stored under the given entity class; subclasses call this for their own
     * tables.
     */
    protected final UniqueStringTable register(EntityClass tableClass) {
        // A second call for the same class returns the same table, not a new one.
        return getForId(tableClass);
    }

    /**
     * @return the table stored under the given entity class, opened on first use
     */
    public synchronized UniqueStringTable getForId(EntityClass tableClass) {
        UniqueStringTable table = tables.get(tableClass.getId());
        if (table == null) {
            // Each table gets its own caching wrapper.
            table = new CachingUniqueStringTable(new UniqueStringTableImpl(dbh, tableClass));
            tables.put(tableClass.getId(), table);
        }
        return table;
    }
}
