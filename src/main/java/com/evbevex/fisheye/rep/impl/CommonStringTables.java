package com.evbevex.fisheye.rep.impl;

import com.dorsavo.EntityClass;
import com.evbevex.fisheye.dorsavo.CachingUniqueStringTable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.dorsavo.UniqueStringTableImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The string tables of a repository's store, by table id. (Guest of part 02 with the member the
 * queries call; part 06 owns this type.)
 */
public class CommonStringTables {
    private final DorsaVoHandle dbh;
    private final Map<Long, UniqueStringTable> tables = new HashMap<Long, UniqueStringTable>();

    public CommonStringTables(DorsaVoHandle dbh) {
        this.dbh = dbh;
    }

    /** The table stored under the entity class table, opened on first use. */
    public synchronized UniqueStringTable getForId(EntityClass table) {
        UniqueStringTable t = tables.get(table.getId());
        if (t == null) {
            t = new CachingUniqueStringTable(new UniqueStringTableImpl(dbh, table));
            tables.put(table.getId(), t);
        }
        return t;
    }
}
