/*
 * Matches the strings of one string table against an RE2J pattern. search returns the matching ids
 * as a SortedIntSet for BaseStringMatchingQuery3, which also holds the index class passed to
 * super.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.re2j.Pattern;
import com.dorsavo.EntityClass;

import java.io.IOException;

public class RegexQuery3 extends BaseStringMatchingQuery3 {

    private final EntityClass stringTable;
    private final Pattern pattern;

    public RegexQuery3(EntityClass stringTable, EntityClass index, Pattern pattern) {
        super(index);
        this.stringTable = stringTable;
        this.pattern = pattern;
    }

    protected SortedIntSet search(QueryContext context) throws IOException, DbException {
        // Picks the string table by the stringTable class and lets that table run the pattern.
        return context.getStringTables().getForId(stringTable).search(pattern);
    }

    public void toString(StringBuffer s) {
        s.append("RegEx(").append(stringTable).append(",");
        s.append(index).append(",");
        s.append(pattern).append(")");
    }

    /**
     * Patterns are compared by source text and flags, and entity classes by getId, so two
     * separately compiled identical patterns count as equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegexQuery3 that = (RegexQuery3) o;
        if (!pattern.pattern().equals(that.pattern.pattern())) return false;
        if (pattern.flags() != that.pattern.flags()) return false;
        if (stringTable.getId() != that.stringTable.getId()) return false;
        if (index.getId() != that.index.getId()) return false;

        return true;
    }

    /**
     * Hashes only the pattern text, which equal queries always share; e.g. "a.*" with and without
     * a case flag hash the same but are unequal.
     */
    public int hashCode() {
        return pattern.pattern().hashCode();
    }
}
