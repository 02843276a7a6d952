/*
 * Finds root paths for a suffix. The suffix's id in the suffix string table keys an index of
 * full-path ids; each path is loaded and has the matched suffix stripped, and the resulting roots
 * are collected in index order.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fecru.util.EggTimer;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for finding path roots given a suffix match.
 */

public class SuffixSearchUtil {
    /**
     * Scans the paths ending in the given suffix and returns their roots, stopping early if the timer expires.
     */
    public static List<Path> findPathRoots(DorsaVoHandle dbh,
                                           CommonRevInfoDAO revInfoDAO,
                                           Path suffix,
                                           boolean caseSensitive,
                                           EggTimer timer) throws DbException {
        ItemSpace db = dbh.get();
        final long suffixId = revInfoDAO.getPathId(suffix, revInfoDAO.getStringTables().suffixDB);
        // A suffix absent from the string table cannot match any path, so an empty list is
        // returned.
        if (suffixId == -1) return Collections.emptyList();


        List<Path> paths = new ArrayList<Path>();
        Cu cu = Cu.alloc().append(CommonSchema.E_SUFFIXPATHS_TO_PATHID).append(suffixId);
        // Every key under the prefix carries a path id at this offset.
        final int offset = cu.length();
        try {
            while (db.next(cu, offset)) {
                final long pathId = cu.longAt(offset);

                Path p = revInfoDAO.getPath(pathId);
                // strip whatever we matched against.
                Path root = p.getStripTail(suffix, caseSensitive);
                // A null result means stripping failed under the chosen case rule, and that path
                // is left out.
                if (root != null)
                    paths.add(root);
                // The timer is checked after each path. A null timer means no limit; an expired
                // one returns the roots found so far.
                if (timer != null && timer.isTimeExpired())
                    return paths;
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
        return paths;
    }
}
