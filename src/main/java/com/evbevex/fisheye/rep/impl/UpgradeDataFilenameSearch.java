/*
 * Builds derived lookup data for one repository when it is missing or out of date.
 * upgradeIfNecessary checks whether the lowercase-filename-to-revision table has any row. If it
 * has none, it scans every RevInfo entry, adds the lowercased file name of its path to a string
 * table, inserts a filename-to-revision row, then commits, rolling back on I/O failure.
 * initAndUpgradeBuckets reindexes the linecount bucket graph when its version is stale and reports
 * a timezone mismatch; otherwise it only makes sure blame is calculated.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.bucket.BucketGraph;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.BlameAndLinecountCalculator;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.dorsavo.Cu;
import com.dorsavo.EntityItemSpace;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.Locale;

/**
 * Runs on repository initialsation, and checks if the filename table
 * is completed - if not it will build it.
 */
public class UpgradeDataFilenameSearch {

    private final String repname;
    private final RepositoryStatus status;
    private final DorsaVoHandle dbh;
    private final CommonStringTables stringTables;
    private boolean caseSensitive;
    private BlameAndLinecountCalculator blameAndLinecountCalculator;

    public UpgradeDataFilenameSearch(String repname, RepositoryStatus status, DorsaVoHandle dbh, CommonStringTables stringTables,
                                     boolean caseSensitive, BlameAndLinecountCalculator blameAndLinecountCalculator) {
        this.repname = repname;
        this.status = status;
        this.dbh = dbh;
        this.stringTables = stringTables;
        this.caseSensitive = caseSensitive;
        this.blameAndLinecountCalculator = blameAndLinecountCalculator;
    }

    public void upgradeIfNecessary() throws DbException {
        ItemSpace db = dbh.get();
        try {
            Cu cu = Cu.alloc();
            cu.clear().append(CommonSchema.E_LCFILENAMEID_TO_REVID);
            // cu holds only the table prefix, so next finds any row of the table. A single row
            // skips the rebuild; this class commits rows only after upgrade returns and rolls back
            // on IOException.
            int pl = cu.length();

            if (db.next(cu, pl)) {
                return;
            }
            Logs.APP_LOG.info("[" + repname + "] upgrading quicksearch data.");
            upgrade(db);
            dbh.commit();
        } catch (IOException ex) {
            try {
                // A failed rollback is only logged; the original IOException is still rethrown as
                // a DbException.
                dbh.rollback();
            } catch (IOException e) {
                Logs.APP_LOG.warn("Failed to rollback after failing to upgrade quicksearch data of repository" + repname, e);
            }
            throw new DbException(ex);
        }
    }

    public void initAndUpgradeBuckets(RevisionCache cache) throws DbException{
        // initialise/upgrade linecount data
        BucketGraph bucketGraph = new BucketGraph(dbh, repname, caseSensitive, stringTables, cache);
        // A bucket graph already at the current version is not reindexed; only blame is
        // calculated, via calcBlame(false).
        if (!bucketGraph.isAtCurrentVersion()) {
            Logs.APP_LOG.debug("Repository " + repname + ": Started upgrading linecount database");
            bucketGraph.reindex(blameAndLinecountCalculator, status);
            Logs.APP_LOG.debug("Repository " + repname + ": Finished upgrading linecount database");

            // Checked only after a reindex. A mismatch between the stored zone and the server's
            // zone is only logged.
            String dbTimezone = bucketGraph.loadTimeZone();
            String serverTimezone = AppConfig.getsConfig().getTimezone().getID();
            if (!dbTimezone.equals(serverTimezone)) {
                Logs.APP_LOG.info("Repository " + repname + ": Linecount database is calculated in " + dbTimezone +
                    " time, while the default timezone of the server is " + serverTimezone + ". " +
                    " When it is next recalculated the linecount database will use the server's timezone.");
            }
        } else {
            // make sure blame is calculated
            blameAndLinecountCalculator.calcBlame(false);
        }
    }

    private void upgrade(ItemSpace db) throws IOException, DbException {
        status.setMessage("Upgrading quicksearch cache...");
        Logs.APP_LOG.info("Repository " + repname + ": Upgrading filename search data...");
        long t0 = System.currentTimeMillis();

        // iterate over RevInfo table.

        ItemSpace revs = new EntityItemSpace(db, Cu.alloc(CommonSchema.RevInfo.ENTITY));

        Cu cu = Cu.alloc(); // entity key rev ID
        Cu row = Cu.alloc(); // revinfo row
        Cu newrow = Cu.alloc(); // filename to revision row

        while (revs.next(cu)) {
            // The first long of the entity key is the revision id, narrowed to int for the row
            // keys below.
            int revid = (int) cu.longAt(0);
            // find the path
            row.clear();
            row.append(CommonSchema.RevInfo.ENTITY).append(revid).append(CommonSchema.RevInfo.A_REVKEY);

            // The lookup prefix is entity, revision id and A_REVKEY; the long stored right after
            // that prefix, at offset pl, is the path id.
            int pl = row.length();
            if (db.next(row, pl)) {
                long pathid = row.longAt(pl);

                String path = stringTables.pathDB.get(pathid);
                // Revisions whose path id has no string are skipped.
                if (path == null)
                    continue;
                // Locale.US keeps the lowercasing independent of the server's default locale; for
                // example "Foo.JAVA" becomes "foo.java".
                String lcfilename = Path.parseName(path).toLowerCase(Locale.US);
                long lcfilenameid = stringTables.lcfilenameDB.add(lcfilename);

                newrow.clear();
                // Key order is table, filename id, revision id, so all revisions with the same
                // lowercase name share a key prefix.
                newrow.append(CommonSchema.E_LCFILENAMEID_TO_REVID).append(lcfilenameid).append(revid);
                db.insert(newrow);
            }
        }

        long t1 = System.currentTimeMillis();
        Logs.APP_LOG.info("Repository " + repname + ": Upgraded filename search data in " + (t1 - t0) + "ms");
    }
}
