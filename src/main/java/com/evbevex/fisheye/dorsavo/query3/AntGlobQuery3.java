/*
 * Selects ids whose string in a given string table matches an Ant-style glob. search asks the
 * context for the table bound to that entity and returns the matching string ids. The base class
 * then maps those string ids to ids through the index.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.AntGlob;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.EntityClass;

import java.io.IOException;

public class AntGlobQuery3 extends BaseStringMatchingQuery3 {
    private final EntityClass stringTable;
    private final AntGlob pattern;

    public AntGlobQuery3(EntityClass stringTable, EntityClass index, AntGlob pattern) {
        super(index);
        this.stringTable = stringTable;
        this.pattern = pattern;
    }

    @Override
    protected SortedIntSet search(QueryContext context) throws IOException, DbException {
        // The table is looked up per context by entity, so the same query object can run against
        // different contexts.
        return context.getStringTables().getForId(stringTable).search(pattern);
    }

    @Override
    public void toString(StringBuffer s) {
        s.append("AntGlob(").append(stringTable).append(",");
        s.append(index).append(",");
        s.append(pattern).append(")");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AntGlobQuery3 that = (AntGlobQuery3) o;

        if (!pattern.equals(that.pattern)) return false;
        // Entity classes are compared by their ids here rather than by equals.
        if (stringTable.getId() != that.stringTable.getId()) return false;
        if (index.getId() != that.index.getId()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashing only the pattern stays consistent with equals, because equal queries always have
        // equal patterns.
        return pattern.hashCode();
    }
}
