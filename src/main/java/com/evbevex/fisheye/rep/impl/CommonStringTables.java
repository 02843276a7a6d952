package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.dorsavo.CachingUniqueStringTable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.dorsavo.UniqueStringTableImpl;
import com.dorsavo.EntityClass;

import java.util.ArrayList;
import java.util.List;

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
    private final List<UniqueStringTable> tables = new ArrayList<UniqueStringTable>();

    public CommonStringTables(DorsaVoHandle dbh) {
        this.dbh = dbh;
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
     * Makes the (cached) table stored under the given entity class and adds it to those
     * {@link #getForId} finds. Subclasses call this for their own tables.
     */
    protected final UniqueStringTable register(EntityClass tableClass) {
        UniqueStringTable table = new CachingUniqueStringTable(new UniqueStringTableImpl(dbh, tableClass));
        tables.add(table);
        return table;
    }

    /**
     * @return the table stored under the given entity class
     * @throws IllegalArgumentException if there is none
     */
    public UniqueStringTable getForId(EntityClass tableClass) {
        for (UniqueStringTable table : tables) {
            if (table.getTableId().equals(tableClass)) {
                return table;
            }
        }
        throw new IllegalArgumentException("No string table for " + tableClass);
    }
}
