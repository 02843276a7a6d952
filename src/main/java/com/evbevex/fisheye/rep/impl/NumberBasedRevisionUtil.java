package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;

/**
 * Utility methods for retrieving things out of the database in a number based revision context
 */
public class NumberBasedRevisionUtil {
    /**
     * Must differ from any real revision number, since it is compared against limitRevision.
     */
    public static final int NO_LIMIT = -1;  //when we want to iterate the whole file history

    /**
     * Given a path and a limitRevision, returns the latest revision number
     * recorded for the path that is <= limitRevision, or -1 if there is none.
     *
     * @param db           the itemspace
     * @param pathTable    the table of the paths
     * @param pathIndex    the index from a path to all the revisions it has
     * @param path         some path to find the revision for
     * @param limitRevision the highest revision to consider, or NO_LIMIT
     */
    public static long getLatestCsIdOnPathUpTo(ItemSpace db, UniqueStringTable pathTable, EntityClass pathIndex, Path path, long limitRevision) throws IOException {
        long csid = -1;

        long pathId = pathTable.find(path.getPath());
        if (pathId != -1) {

            Cu pathIndexKey = Cu.alloc().append(pathIndex).append(pathId);
            int pl = pathIndexKey.length();

            if (limitRevision != NO_LIMIT) {
                // previous finds the largest entry strictly below limitRevision + 1, that is, at
                // most limitRevision. With entries 12, 37 and 41 and a limit of 40, the result is
                // 37.
                pathIndexKey.append(limitRevision + 1);
            } else {
                // Infinity sorts after every number, so previous yields the highest revision for
                // the path.
                pathIndexKey.appendInfinity();
            }

            // The prefix length keeps the search within this pathId. It returns false if the path
            // has no revision in range.
            if (db.previous(pathIndexKey, pl)) {
                csid = pathIndexKey.longAt(pl);
            }
        }

        return csid;
    }

}
