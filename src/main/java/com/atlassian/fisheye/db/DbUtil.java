/*
 * Holds static helpers for scanning DorsaVo item-space keys and reading JDBC results.
 */
package com.atlassian.fisheye.db;

import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class DbUtil {

    /**
     * Collects the distinct strings for the leading long id of every key under longToLong, looking
     * each up in stringTable and dropping ids that map to null.
     */
    public static Set<String> getStringKeysFromLongToLong(DorsaVoHandle dbh, EntityClass longToLong, UniqueStringTable stringTable) throws DbException {
        Set<String> result = new HashSet<String>();
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();
            cu.append(longToLong);
            int prefixLength = cu.length();
            while (db.next(cu, prefixLength)) {
                long tagId = cu.longAt(prefixLength);
                String value = stringTable.get(tagId);
                if (value != null) {
                    result.add(value);
                }
                // skip the remaining entries under this key
                int newLength = cu.skipLong(prefixLength);
                // Cutting the cursor after the id and appending infinity moves the next seek past
                // every key sharing that id, so each id is read once however many entries it has.
                cu.setLength(newLength).appendInfinity();
            }
            return result;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }


    /**
     * Returns null if the last column read from the result set was SQL NULL, otherwise the given value.
     */
    public static <T> T maybeNull(ResultSet rs, T val) throws SQLException {
        // Call right after the getter that produced val; for example getInt on an SQL NULL column
        // returns 0, and this turns that 0 into null.
        return rs.wasNull() ? null : val;
    }
}
