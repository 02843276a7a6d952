/*
 * Keeps one repository's review data in the revision index in step with the Hibernate review
 * tables. slurp opens a transaction, takes the cache's database write lock and runs doSlurp.
 * doSlurp rebuilds everything when the stored cache version differs from CACHE_VER or a reindex is
 * requested; otherwise it works through the queued reindex messages for this repository. Both
 * paths write the same three kinds of index entry: review id to revid, a review-id attribute on
 * the revision, and membership of the revid in the closed, open or draft set. The shared status
 * object carries progress messages.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.crucible.fisheye.CrucibleReindexMessage;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.TxHelper;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.State;
import com.evbevex.crucible.model.managers.ReviewManager;
import com.evbevex.crucible.model.managers.StateManager;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.dorsavo.DbTask;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.CommonProperties;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.util.Pair;
import com.evbevex.fisheye.util.Timer;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/***
 * Wrapper for the Hibernate Review-related objects
 */
public class ReviewInfoDAO {
    /**
     * Stored under the CRUCACHE_VER property; doSlurp compares the stored value with this one, so
     * changing it forces a full rescan on the next slurp.
     */
    private static final int CACHE_VER = 2;

    private final ReviewManager reviewManager;
    private final InternalRevisionCache<? extends ChangeSet> cache;
    private final String repname;
    private final RepositoryStatus status;

    public ReviewInfoDAO(ReviewManager reviewManager, InternalRevisionCache<? extends ChangeSet> cache, String repname, RepositoryStatus status)
    {
        this.reviewManager = reviewManager;
        this.cache = cache;
        this.repname = repname;
        this.status = status;
    }

    /**
     * Returns whether the index changed. If no session can be had, it logs, returns false and
     * touches nothing. Hibernate failures are wrapped in DbException, and the finally block rolls
     * back any uncommitted transaction before closing the session.
     */
    public boolean slurp(final boolean reindex) throws DbException {
        final Session session;
        try {
            session = HibernateUtil.currentSession();
        } catch (HibernateException e) {
            Logs.APP_LOG.info("Could not get session, skipping slurp", e);
            return false;
        }
        TxHelper txHelper = new TxHelper();
        try {
            txHelper.beginTx();
            // The transaction begins before the lock is taken and commits after the task returns.
            // Message deletions made inside the task therefore persist only on success; if the
            // task throws, the rollback leaves those messages queued for the next slurp.
            final boolean result = cache.withDbWriteLock(30, new DbTask<Boolean>() {
                @Override
                public Boolean perform(ItemSpace itemSpace) {
                    return doSlurp(itemSpace, session, reindex);
                }
            });
            txHelper.commitTx();
            // The progress message is cleared only on the success path.
            status.setMessage(null);
            return result;
        } catch (HibernateException e) {
            throw new DbException(e);
        } finally {
            txHelper.rollbackTxIfNotCommitted();
            txHelper.closeSession();
        }
    }

    private boolean doSlurp(ItemSpace db, Session session, boolean requestReindex) throws DbException {
        final CommonRevInfoDAO rdao = cache.getCommonRevInfoDAO();
        final CommonUtilDAO util = new CommonUtilDAO(cache.getInfDb(), rdao.getStringTables());

        // -1 means no version has been stored yet.
        final long ver = util.getProperty(CommonProperties.CRUCACHE_VER.value, -1L);
        // For example, a stored version of 1 against CACHE_VER 2 forces a reindex even when none
        // was requested.
        final boolean reindex = (ver != CACHE_VER || requestReindex);
        final boolean updated;
        if (reindex) {
            // The new version is recorded before the scan runs.
            util.setProperty(CommonProperties.CRUCACHE_VER.value, (long) CACHE_VER);
            updated = true;
            // When no version was stored, blowaway is skipped and the full scan writes straight
            // into the space.
            if (ver != -1L) {
                blowaway(db, rdao);
            }
            doFullscan(db, rdao, session);
        } else
            updated = doIncremental(db, rdao, session);
        // A full scan always counts as an update; an incremental pass counts only if it consumed
        // at least one message.
        return updated;
    }

    private boolean doIncremental(final ItemSpace db, final CommonRevInfoDAO rdao, final Session session) throws DbException {
        // iterate through queue of work messages, and then remove them
        final FlushMode originalFlushMode = session.getFlushMode();
        try {
            Timer timer = new Timer("Review incremental scan for " + repname);
            // COMMIT mode keeps the queued deletes from being flushed by the queries issued inside
            // the loop, so they reach the database at commit. The finally block restores the
            // caller's mode.
            session.setFlushMode(FlushMode.COMMIT);
            // Ascending id order processes the messages in the order they were queued.
            final Query q = session.createQuery("from CrucibleReindexMessage fru where fru.fileRevision.sourceName = :sourceName order by fru.id asc");
            q.setString("sourceName", repname);
            final Cu cu = Cu.alloc();
            int count = 0;
            // Records the (review id, file revision) pairs handled in this pass. A repeat of a
            // pair still in the map is only deleted, because processRevision reads the current
            // state rather than the message contents.
            Map<Pair,Object> reviewRevisionsProcessed = new WeakHashMap<Pair,Object>();
            for (CrucibleReindexMessage update : (List<CrucibleReindexMessage>) q.list()) {
                // The status message is set once, when the first message is seen.
                if (count == 0)
                    status.setMessage("Indexing review data.");
                Pair key = Pair.newInstance(update.getReviewId(), update.getFileRevision());
                if (!reviewRevisionsProcessed.containsKey(key)) {
                    processRevision(db, rdao, cu, update.getReviewId(), update.getFileRevision());
                    reviewRevisionsProcessed.put(key, null);
                }
                // Every message is deleted, whether it was processed, skipped as a repeat, or
                // ignored by processRevision because its revision is unknown.
                session.delete(update);
                count++;
            }
            Logs.APP_LOG.debug("indexed " + count + " revision updates.");
            timer.end();
            return count != 0;
        } catch (HibernateException e) {
            throw new DbException(e);
        }
        finally {
            session.setFlushMode(originalFlushMode);
        }
    }

    private void doFullscan(final ItemSpace db, final CommonRevInfoDAO rdao, final Session session) throws DbException {
        try {
            status.setMessage("Indexing all review data.");
            // for fullscan delete all existing work messages
            Timer timer = new Timer("Review fullscan for " + repname);
            // Queued messages for this repository are removed first, since the full scan covers
            // every revision they refer to.
            deleteOldMessages(session);

            // Judging by the casts below, each row holds a path, a revision, a review id and a
            // review state name.
            final List<Object[]> revisionDetailsConsideredInReviews = reviewManager.getRevisionDetailsConsideredInReviews(repname);
            int count=0;
            Cu cu = Cu.alloc();
            for (Object[] row : revisionDetailsConsideredInReviews ) {
                String path = (String) row[0];
                String revision = (String) row[1];
                Integer review = (Integer) row[2];
                String state = (String) row[3];

                RevInfoKey rik = new RevInfoKey(new Path(path), revision);
                int revid = rdao.getRevId(rik);
                // Rows whose revision is unknown to the revision index are skipped and counted in
                // the warning below.
                if (revid == -1) continue;
                addRevisionToReview(db, cu, revid, review, state);
                count++;
                // Progress is reported every 100 indexed rows.
                if (count % 100 == 0)
                    status.setMessage("Indexing all review data, " + count + " rows so far.");
            }
            Logs.APP_LOG.debug("indexed " + count + " Crucible rows.");
            // For example, 250 rows with 240 indexed gives "Skipped indexing 10 out of 250
            // reviews".
            int countNotIndexed = revisionDetailsConsideredInReviews.size()-count;
            if (countNotIndexed > 0) {
                String msg = "Skipped indexing %d out of %d reviews. This can cause issues with the changeset to review mapping in Fisheye. This is possibly due to a change in the repository path configuration.";
                Logs.APP_LOG.warn(String.format(msg, countNotIndexed, countNotIndexed + count));
            }
            timer.end();
        } catch (HibernateException e) {
            throw new DbException(e);
        }
    }

    private void deleteOldMessages(Session session) {
        // A bulk HQL delete of every reindex message whose file revision belongs to this
        // repository name.
        Query delExisting = session.createQuery("delete CrucibleReindexMessage where fileRevision in (from CrucibleRevision fr where fr.sourceName = :sourceName)");
        delExisting.setString("sourceName", repname);
        int nDeleted = delExisting.executeUpdate();
        Logs.APP_LOG.debug("deleted " + nDeleted + " old index messages");
    }

    /**
     * Deletes the whole closed, open and draft revid subspaces and the review-to-revid subspace,
     * then removes the review-ids attribute from every revision. This leaves a clean slate for
     * doFullscan.
     */
    private void blowaway(ItemSpace db, CommonRevInfoDAO rdao) throws DbException {
        status.setMessage("Removing old review index.");
        try {
            Cu cu = Cu.alloc();
            cu.clear().append(CommonSchema.E_CLOSEDREVIEW_REVIDS);
            db.deleteSubspace(cu);
            cu.clear().append(CommonSchema.E_OPENREVIEW_REVIDS);
            db.deleteSubspace(cu);
            cu.clear().append(CommonSchema.E_DRAFTREVIEW_REVIDS);
            db.deleteSubspace(cu);
            cu.clear().append(CommonSchema.E_REVIEW_TO_REVID);
            db.deleteSubspace(cu);
            rdao.deleteAttribteOnAllRevisions(CommonSchema.RevInfo.A_REVIEWIDS);            
        } catch (IOException e) {
            throw new DbException(e);
        }

    }

    /**
     * Writes the entries for one row of the full scan. The cu buffer is reused and cleared before
     * each key.
     */
    private void addRevisionToReview(ItemSpace db, Cu cu, int revid, int reviewid, String reviewState) throws DbException {
        try {
            State state = StateManager.INSTANCE.getStateByName(reviewState);
            EntityClass metastate = null;
            // The revid joins the set for the state's meta state; checks run closed, then open,
            // then draft.
            if (state.isClosedMetaState())
                metastate = CommonSchema.E_CLOSEDREVIEW_REVIDS;
            else if (state.isOpenMetaState()) {
                metastate = CommonSchema.E_OPENREVIEW_REVIDS;
            } else if (state.isDraftMetaState()) {
                metastate = CommonSchema.E_DRAFTREVIEW_REVIDS;
            }
            // A state in none of the three meta states gets no set entry but still gets the two
            // entries below.
            if (metastate != null) {
                cu.clear().append(metastate)
                        .append(revid);
                db.insert(cu);
            }
            cu.clear().append(CommonSchema.E_REVIEW_TO_REVID).append(reviewid).append(revid);
            db.insert(cu);
            cu.clear().append(CommonSchema.E_REVINFO).append(revid).append(CommonSchema.RevInfo.A_REVIEWIDS).append(reviewid);
            db.insert(cu);

        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Adds or removes a changeset revid from a review, depending on the filerevision's current applicability.
     *
     * @param fr the file revision to process
     */
    private void processRevision(ItemSpace db, CommonRevInfoDAO rdao, Cu cu,  Integer reviewId, CrucibleRevision fr) throws DbException {
        // Recomputes every entry for one revision from current data. The first two entries are
        // inserted or deleted according to isConsideredInReview. The set memberships are then
        // derived from all reviews still linked to the revision.
        try {
            //
            // Find the revision
            //
            int revid = rdao.getRevId(fr.getFePath(), fr.getRevision());
            // The caller still deletes the message, so an unknown revision is logged and dropped.
            if (revid == -1) {
                Logs.APP_LOG.warn("could not find revision " + fr);
                return;
            }
            boolean isClosed = false, isOpen = false, isDraft = false;
            boolean inReview = reviewManager.isConsideredInReview(fr, reviewId);

            //
            // Add the revision to review relationship
            //

            cu.clear().append(CommonSchema.E_REVIEW_TO_REVID).append(reviewId).append(revid);
            // Runs before the scan below so the removed or added review is reflected in it.
            insertOrDelete(db, cu, inReview);

            cu.clear()
                    .append(CommonSchema.E_REVINFO)
                    .append(revid)
                    .append(CommonSchema.RevInfo.A_REVIEWIDS)
                    .append(reviewId);
            insertOrDelete(db, cu, inReview);


            //
            // Now see what's left
            //

            cu.clear()
                    .append(CommonSchema.E_REVINFO)
                    .append(revid)
                    .append(CommonSchema.RevInfo.A_REVIEWIDS);
            // len is the prefix length; each db.next call advances cu to the next key under this
            // prefix, and the review id sits at offset len.
            int len = cu.length();
            /*
            Look up each review still associated with the revision to see
            where it is in the review process.
             */
            while (db.next(cu, len)) {
                int id = (int) cu.longAt(len);
                Review review = reviewManager.getReviewById(id);
                // Review ids with no matching review are ignored.
                if (review == null) continue;
                // Checks run closed, then draft, then open, so a state flagged as more than one
                // sets only the first match.
                if (review.getState().isClosedMetaState())
                    isClosed = true;
                else if (review.getState().isDraftMetaState())
                    isDraft = true;
                else if (review.getState().isOpenMetaState())
                    isOpen = true;
                // Stops early once all three flags are set, because further reviews cannot change
                // the outcome.
                if (isClosed && isOpen && isDraft) break; //we don't need to keep looking if all our conditions are met
            }
            // Each set membership is rewritten from its flag. For example, a revision in closed
            // review A and open review B that leaves B keeps isClosed true but isOpen false, so it
            // is deleted from the open set.
            cu.clear().append(CommonSchema.E_CLOSEDREVIEW_REVIDS).append(revid);
            insertOrDelete(db, cu, isClosed);
            cu.clear().append(CommonSchema.E_OPENREVIEW_REVIDS).append(revid);
            insertOrDelete(db, cu, isOpen);
            cu.clear().append(CommonSchema.E_DRAFTREVIEW_REVIDS).append(revid);
            insertOrDelete(db, cu, isDraft);

        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Applies the key currently in cu, either inserting it or deleting it.
     */
    private void insertOrDelete(ItemSpace db, Cu cu, boolean insert) throws IOException {
        if (insert)
            db.insert(cu);
        else
            db.delete(cu);
    }

}
