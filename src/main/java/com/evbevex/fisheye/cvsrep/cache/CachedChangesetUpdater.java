/*
 * Groups cached CVS revisions into changesets in date order. process walks the changeset to-do
 * index through NextDateIterator, stopping at the cutoff date, on a stop request or once a batch
 * is done. For each date it loads the revisions, sorts them by path and revision, and hands each
 * one to assignToChangeset. That method searches for an existing changeset with the same comment,
 * branch, lowercased author and a close date, and creates a new one if none fits. foundChanges is
 * reset on every processSomeChangesets call.
 */
package com.evbevex.fisheye.cvsrep.cache;

import com.evbevex.fisheye.cvsrep.cache.infdb.InfDbRevisionInfoCache;
import com.evbevex.fisheye.cvsrep.cache.infdb.RevInfoEAV;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.dorsavo.query3.AnyLongRangeQuery3;
import com.evbevex.fisheye.dorsavo.query3.Query3Params;
import com.evbevex.fisheye.dorsavo.query3.TermQuery3;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CachedChangesetUpdater {

    /**
     * Width of the window looked back over from a revision's date. At millisecond dates, as the
     * status message's Date conversion treats them, this is ten minutes.
     */
    public static final int CHANGESET_DATE_THRESHOLD = 600000;

    /**
     * How many items to process at a time.
     */
    private static final int BATCH_SIZE = 100;

    private final InfDbRevisionInfoCache mDB;

    private final RepositoryStatus mStatus;


    /**
     * Orders revisions by path, then by CVS revision, so that assignment within one date runs in a
     * fixed order.
     */
    private static class RevInfoPathComparator implements Comparator<CvsRevInfo> {

        public static final RevInfoPathComparator INSTANCE = new RevInfoPathComparator();

        public int compare(CvsRevInfo a, CvsRevInfo b) {
            int cmp = a.getPath().compareTo(b.getPath());
            if (cmp != 0) {
                return cmp;
            }
            return a.getCvsRevision().compareTo(b.getCvsRevision());
        }
    }


    /**
     * Cursor over the to-do index keyed by date, then revid. Callers use hasNextDate, then
     * nextDate, then nextRevids in that order. hasNextDate moves the cursor at the date position,
     * and nextRevids moves it at the revid position to gather each revid under the current date.
     */
    private static class NextDateIterator {
        private final Cu cu = Cu.alloc();
        private final ItemSpace db;
        private final int dateOffset;

        public NextDateIterator(ItemSpace db) {
            this.db = db;

            cu.append(RevInfoEAV.E_CSTODO_TO_REVID);

            dateOffset = cu.length();
        }

        public boolean hasNextDate() throws DbException {
            try {
                return db.next(cu, dateOffset);
            } catch (IOException e) {
                throw new DbException(e);
            }
        }

        public long nextDate() {
            return cu.longAt(dateOffset);
        }

        /**
         * Each revid is stored as a long and narrowed to int. The current entry is read before
         * advancing, so the list is never empty.
         */
        public IntArrayList nextRevids() throws DbException {
            try {
                int revidAttOffset = cu.skipLong(dateOffset);
                int revidOffset = cu.skipAttribute(revidAttOffset);
                IntArrayList result = new IntArrayList();

                do {
                    int revid = (int) cu.longAt(revidOffset);
                    result.add(revid);
                } while (db.next(cu, revidAttOffset));
                return result;
            } catch (IOException e) {
                throw new DbException(e);
            }
        }

    }

    private final SimpleDateFormat mStatusDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final DorsaVoHandle dbh;

    private boolean foundChanges = false;

    public CachedChangesetUpdater(RepositoryStatus st, DorsaVoHandle dbh, InfDbRevisionInfoCache db) {
        mDB = db;
        this.dbh = dbh;
        mStatus = st;
    }

    public boolean foundChanges() {
        return foundChanges;
    }

    public void processSomeChangesets(long noLaterThan, Set<CvsCSID> changesets) throws DbException {
        foundChanges = false;
        process(noLaterThan, changesets);
    }


    private void process(long noLaterThan, Set<CvsCSID> changesets) throws DbException {
        Logs.APP_LOG.debug("Scanning for changesets");

        NextDateIterator dateIterator = new NextDateIterator(dbh.get());

        int numProcessed = 0;
        // The batch limit is checked only between dates, so a whole date group is always
        // processed. After 95 revisions, a date holding 20 more leaves 115 processed.
        while (dateIterator.hasNextDate() && !mStatus.isStopRequested() && numProcessed <= BATCH_SIZE) {
            long date = dateIterator.nextDate();
            if (date >= noLaterThan) break;
            mStatus.setMessage("scanning for changesets from " + mStatusDateFormat.format(new Date(date)));
            IntArrayList revIds = dateIterator.nextRevids();

            List<CvsRevInfo> revs = new ArrayList<CvsRevInfo>(revIds.size());
            for (int i = 0; i < revIds.size(); i++) {
                int revid = revIds.getInt(i);
                CvsRevInfo ri = mDB.findRevInfo(revid);
                // A revid with no cached record is logged and left out of changeset assignment.
                if (ri == null) {
                    Logs.APP_LOG.error("BUG: unable to insert revision into a changeset: revid=" + revid);
                } else {
                    revs.add(ri);
                }
            }

            Collections.sort(revs, RevInfoPathComparator.INSTANCE);

            for (CvsRevInfo ri : revs) {
                changesets.add(assignToChangeset(ri));
                foundChanges = true;
                ++numProcessed;
            }
        }

    }

    /**
     * Searches only changeset marker revisions whose date lies in [date - threshold, date], both
     * ends inclusive. A revision dated 1,000,000 matches markers from 400,000 to 1,000,000.
     */
    private CvsCSID assignToChangeset(CvsRevInfo ri) throws DbException {
        try {
            long minDate = ri.getDate() - CHANGESET_DATE_THRESHOLD;
            long maxDate = ri.getDate();


            AndQuery3 q = new AndQuery3();
            q.addClause(new TermQuery3(RevInfoEAV.E_ISCSMARKER_TO_REVID, true, RevInfoEAV.A_REVID));

            long cmtid = mDB.getCommentId(ri.getComment());
            q.addClause(new TermQuery3(CommonSchema.E_COMMENT_ID_TO_REVID, cmtid, null));
            q.addClause(new TermQuery3(CommonSchema.E_MOD_ON_BRANCH_TO_REVID, ri.getBranch(), null));

            // A null author becomes empty so that lowercasing cannot fail; authors match without
            // regard to case.
            String author = ri.getAuthor();
            if (author == null) author = "";

            q.addClause(new TermQuery3(CommonSchema.E_AUTHOR_TO_REVID, author.toLowerCase(Locale.US), null));

            q.addClause(new AnyLongRangeQuery3(CommonSchema.E_DATE_TO_REVID, minDate, true, maxDate, true));

            CvsCSID destcs = null;

            ItemSpace ids = q.asItemSpace(new Query3Params(dbh.get(), mDB.getCommonStringTables()));

            Cu cu = Cu.alloc();
            while (ids.next(cu)) {
                // The first long in each result is the marker's revid, and its changeset id is
                // parsed from the cached record.
                int csrevid = (int) cu.longAt(0);
                CvsRevInfo csri = mDB.findRevInfo(csrevid);
                CvsCSID cs = CvsCSID.parse(csri.getChangeSetId());

                // keep the greatest matching changeset
                if (destcs == null || destcs.compareTo(cs) < 0) {
                    destcs = cs;
                }
            }
            // A changeset that already has a revision of this path is rejected, so no changeset
            // gets two revisions of the same file and a new one is created instead.
            if (destcs != null && mDB.changesetContainsPath(destcs, ri.getPath())) {
                destcs = null;
            }

            if (destcs == null) {
                destcs = mDB.createNewChangeSet(ri);
            }

            if (Logs.APP_LOG.isDebugEnabled()) Logs.APP_LOG.debug(" " + destcs + " -> " + ri.getRevInfoKey());
            mDB.appendToChangeSet(destcs, Collections.singletonList(ri));
            return destcs;

        } catch (IOException e) {
            throw new DbException(e);
        }

    }

}
