/*
 * Builds the suffix path index for a repository that lacks it. upgradeIfNecessary returns at once
 * when any suffix path row exists. Otherwise upgrade walks every path id in the path-to-revid
 * space, registers each path and its successive tail paths as suffix strings, and inserts a
 * suffix-id-to-path-id row for each one. The whole build is committed once at the end, and any
 * IOException rolls it back before being rethrown as a DbException.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.dorsavo.Cu;
import com.dorsavo.EntityItemSpace;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.Locale;

public class UpgradeSuffixPathIndex {

    private final String repname;
    private final RepositoryStatus status;
    private final DorsaVoHandle dbh;
    private final CommonStringTables stringTables;
    private final boolean caseSensitive;

    public UpgradeSuffixPathIndex(String repname, RepositoryStatus status, DorsaVoHandle dbh, CommonStringTables stringTables, boolean caseSensitive) {
        this.repname = repname;
        this.status = status;
        this.dbh = dbh;
        this.stringTables = stringTables;
        this.caseSensitive = caseSensitive;
    }

    public void upgradeIfNecessary() throws DbException {

        final ItemSpace db = dbh.get();
        try {
            Cu cu = Cu.alloc();
            cu.clear().append(CommonSchema.E_SUFFIXPATHS);
            int pl = cu.length();
            // Any existing row under the suffix path prefix means the index is already built, so
            // nothing is done and nothing is committed.
            if (db.next(cu, pl)) return;
            Logs.APP_LOG.info("[" + repname + "] upgrading suffix path indexes.");
            upgrade(db);
            dbh.commit();
        } catch (IOException e) {
            // A rollback failure is only logged, so the original IOException still surfaces as the
            // DbException.
            try {
                dbh.rollback();
            } catch (IOException e1) {
                Logs.APP_LOG.warn("Failed to rollback after failing to upgrade suffix paths", e1);
            }
            throw new DbException(e);
        }
    }

    /**
     * Case-insensitive repositories store suffixes lowercased with Locale.US, so paths that differ
     * only in case add the same suffix string.
     */
    private long addSuffixId(Path path) throws DbException {
        long pathId;
        if (caseSensitive) pathId = stringTables.suffixDB.add(path.getPath());
        else pathId = stringTables.suffixDB.add(path.getPath().toLowerCase(Locale.US));
        return pathId;
    }

    private void upgrade(ItemSpace db) throws IOException, DbException {
        status.setMessage("Upgrading suffix path indexes...");
        Logs.APP_LOG.info("[" + repname + "] Upgrading suffix path indexes...");
        long t0 = System.currentTimeMillis();
        ItemSpace paths = new EntityItemSpace(db, Cu.alloc(CommonSchema.E_PATH_ID_TO_REVID));
        Cu cu = Cu.alloc();
        Cu newrow = Cu.alloc();
        long done = 0;
        while (paths.next(cu)) {
            int pathid = (int) cu.longAt(0);
            String pathString = stringTables.pathDB.get(pathid);
            Path path = pathString == null ? null : new Path(pathString);
            if (path != null) {
                // A do-while loop, so the full path is always indexed before the first tail is
                // taken; the loop ends once getTailPath returns the root.
                do {
                    long suffixid = addSuffixId(path);
                    newrow.clear();
                    newrow.append(CommonSchema.E_SUFFIXPATHS_TO_PATHID);
                    newrow.append(suffixid).append(pathid);
                    db.insert(newrow);
                    path = path.getTailPath();
                } while (!path.isRoot());
            }
            // Truncating after the path id and appending infinity skips the remaining revid rows
            // for this path, so each path id is processed once.
            int trunc = cu.skipLong(0);
            cu.setLength(trunc).appendInfinity();
            done++;
            // Progress is reported every 100 paths, for example at 100, 200 and 300.
            if (done % 100 == 0) status.setMessage("Upgrading suffix path indexes... (" + done + " paths so far)");

        }
        long t1 = System.currentTimeMillis();
        Logs.APP_LOG.info("[" + repname + "] Upgraded suffix path indexes in " + (t1 - t0) + "ms");
    }


}
