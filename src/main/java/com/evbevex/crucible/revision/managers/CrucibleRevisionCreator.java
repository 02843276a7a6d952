package com.evbevex.crucible.revision.managers;

import com.atlassian.fugue.Option;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.StoredPath;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.source.DisplayRevisionMapper;
import com.evbevex.crucible.util.CriteriaBatchedInClauseHelper;
import com.evbevex.crucible.util.HqlBatchedInClauseHelper;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.util.HashUtils;
import com.evbevex.fisheye.util.StringUtil;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * CrucibleRevisions are the entity that tracks review items (revisions) of a certain path in the source repository.
 * This class is responsible for persisting these revisions.
 */
public class CrucibleRevisionCreator
{
    public static final String CRU_REVISION_QUERY_CACHE_REGION_NAME = "com.evbevex.crucible.model.CrucibleRevision.QUERY";
    public static final int SESSION_FLUSH_INTERVAL = 20;
    public static final Logger log = Logs.loggerFor(CrucibleRevisionCreator.class);

    private static class PartialResult
    {
        final Map<RevInfoKey, CrucibleRevision> results;
        final Set<RevInfoKey> missing;

        PartialResult(final Map<RevInfoKey, CrucibleRevision> results, final Set<RevInfoKey> missing)
        {
            this.results = results;
            this.missing = missing;
        }
    }

    public static StoredPath findStoredPath(Session session, String path)
    {
        // Paths are looked up by digest of the path text; the caller has to compare the stored
        // path with the requested one to tell a real match from a hash collision.
        return (StoredPath) session.createQuery("from StoredPath storedPath where storedPath.hash = :pathHash").setString("pathHash", HashUtils.getDefaultDigestHexEncoded(path)).uniqueResult();
    }

    @VisibleForTesting
    static Map<String, StoredPath> findStoredPaths(Session session, List<String> paths)
    {
        Query pathQuery = session.createQuery("from StoredPath storedPath where storedPath.hash in (:pathHashes)");
        List<String> pathHashesToFind = paths.stream()
                .map(HashUtils::getDefaultDigestHexEncoded)
                .collect(Collectors.toList());
        // The helper splits the hash list into several IN-clause queries, so long path lists do
        // not go over database parameter limits.
        HqlBatchedInClauseHelper<String> helper = new HqlBatchedInClauseHelper<String>(pathQuery, "pathHashes", pathHashesToFind);
        Map<String, StoredPath> result = Maps.newHashMap();
        helper.execute((StoredPath storedPath) -> {
            // Results are keyed by the stored path text, not by hash, so callers look them up with
            // the plain path.
            result.put(storedPath.getPath(), storedPath);
            return true;
        }, false);
        return result;
    }

    @VisibleForTesting
    static StoredPath createPathIfNotFound(Session session,String path)
    {
        StoredPath storedPath = findStoredPath(session, path);
        if (storedPath == null)
        {
            storedPath = createPath(session, path);
        }
        else if (!storedPath.getPath().equals(path))
        {
            // StoredPath cannot be created, we must have hash collision
            throwStoredPathInconsitencyException(storedPath, path);
        }
        return storedPath;
    }

    @VisibleForTesting
    public static StoredPath createPath(Session session, String path)
    {
        StoredPath storedPath = new StoredPath(path, HashUtils.getDefaultDigestHexEncoded(path));
        session.save(storedPath);
        return storedPath;
    }

    private static void throwStoredPathInconsitencyException(StoredPath storedPath, String path) {
        Logs.APP_LOG.fatal("Hash (SHA-256) conflict found: StoredPath("+storedPath.getId()+","+storedPath.getPath()+") is found to have same hash ["+storedPath.getHash()+"] as path ["+path+"]");
        throw new RuntimeException("System error occurred, unable to complete requested operation. Please consult system logs for more details.");
    }

    public static CrucibleRevision findRevision(Session session, String source, String path, String rev)
    {
        StoredPath sp = findStoredPath(session, path);
        return sp == null ? null : findRevision(session, source, sp, rev);
    }

    /**
     * Finds the {@link CrucibleRevision} entries from the database for the given revision key set.
     * @param session The hibernate session
     * @param source The revision source
     * @param revInfoKeys Keys of the requested revisions
     * @return The revisions found
     */
    static List<CrucibleRevision> findRevisions(Session session, String source, Set<RevInfoKey> revInfoKeys)
    {
        Query revQuery = session.createQuery("from CrucibleRevision crucibleRevision join fetch crucibleRevision.storedPath path where crucibleRevision.sourceRevPathHash in (:sourceRevPathHashes)");

        // Each key is matched on a combined hash of source, revision and path, so one IN query
        // covers keys that span many paths.
        List<String> sourceRevPathHashes = revInfoKeys.stream().map(revInfoKey -> CrucibleRevision.calculateSourceRevPathHash(source, revInfoKey.getRev(), revInfoKey.getPathAsString())).collect(Collectors.toList());

        HqlBatchedInClauseHelper<String> helper = new HqlBatchedInClauseHelper<String>(revQuery, "sourceRevPathHashes", sourceRevPathHashes);

        return helper.executeAndFetchAll();
    }

    /**
     * Cached in the named region; evictQueries clears that region after inserts so a cached empty
     * result does not hide a new row.
     */
    private static CrucibleRevision findRevision(Session session, String source, StoredPath sp, String rev)
    {
        return (CrucibleRevision) session.createQuery("from CrucibleRevision fileRevision where fileRevision.sourceName = :source and fileRevision.storedPath = :path and fileRevision.revision = :rev ")
                .setString("source", source)
                .setEntity("path", sp)
                .setString("rev", rev)
                .setCacheable(true)
                .setCacheRegion(CRU_REVISION_QUERY_CACHE_REGION_NAME)
                .uniqueResult();
    }

    @VisibleForTesting
    static protected PartialResult findPersistedRevisions(Session session, String source, Set<RevInfoKey> keys)
    {
        Map<RevInfoKey, CrucibleRevision> results = new HashMap<>();
        // Starts with every requested key and removes each one that is found, so whatever remains
        // had no row.
        Set<RevInfoKey> missing = new HashSet<>(keys);
        List<CrucibleRevision> crucibleRevisions = findRevisions(session, source, keys);

        for (CrucibleRevision cruRev: crucibleRevisions) {
            RevInfoKey rik = cruRev.getRevInfoKey();
            results.put(rik, cruRev);
            missing.remove(rik);
        }
        return new PartialResult(results, missing);
    }

    /**
     * Returns a persisted {@link CrucibleRevision} if exist for a given revision.
     * If the Crucible revision doesn't exist, it will get created before this method returns.
     * @param originalSession Hibernate session.
     * @param source Source repo.
     * @param fri Revision info.
     * @param path Path of file in revision.
     * @param revision Revision string.
     * @param revisionDisplayName Display revision string.
     * @param createDate Date of when revision is created.
     * @param deleted Boolean of whether revision is deleted.
     * @param maybeDetails Optional revision details, such as author and commit date.
     * @return The persisted CrucibleRevision entity.
     */
    public static CrucibleRevision createRevision(final Session originalSession, final String source, final FileRevisionInfo fri, final String path, final String revision, final String revisionDisplayName, final Date createDate, final Boolean deleted, final Map<String, String> maybeDetails)
    {
        // Looks in the caller's session first; it only opens a separate transaction when the
        // revision does not exist yet.
        CrucibleRevision r = findRevision(originalSession, source, path, revision);
        if (r != null) return r;

        // The row is created and committed in its own retriable transaction, then loaded again
        // into the caller's session by id.
        Integer id = createRevisionInSeparateTransaction(source, fri, path, revision, revisionDisplayName, createDate, deleted, maybeDetails);
        r = (CrucibleRevision) originalSession.get(CrucibleRevision.class, id);
        if (r == null) throw new IllegalStateException("Could not retrieve revision created on other transaction");
        return r;

    }

    /**
     * Creates persisted entities for the given set of revision keys
     * @param originalSession Hibernate session
     * @param source Revision source
     * @param revKeys Set of requested revisions (Rev and path)
     * @param mapper A mapper function to get the display revisions for the "rev" strings
     * @param createDate The date of creation
     * @param fileRevInfoLoader A Function which provides the additional content info for the creation of each revision key
     */
    public static Map<RevInfoKey, CrucibleRevision> createRevisions(final Session originalSession, final String source, final Set<RevInfoKey> revKeys, final DisplayRevisionMapper mapper, final Date createDate, final Option<Function<RevInfoKey, FileRevisionInfo>> fileRevInfoLoader)
    {
        Map<RevInfoKey, CrucibleRevision> results = new HashMap<>(revKeys.size());
        PartialResult info = findPersistedRevisions(originalSession, source, revKeys);
        // Only returns early when every key is already stored. Otherwise all keys go through the
        // separate transaction, which returns ids for both existing and new rows.
        if (info.missing.isEmpty()) return info.results;

        List<Integer> ids = createRevisionsInSeparateTransaction(source, revKeys, mapper, createDate, fileRevInfoLoader);


        CriteriaBatchedInClauseHelper<Integer> batcher = new CriteriaBatchedInClauseHelper<>(originalSession, CrucibleRevision.class,
                criteria -> criteria.setFetchMode("storedPath", FetchMode.JOIN), "id", ids);
        batcher.execute((CrucibleRevision revision) -> {
            results.put(revision.getRevInfoKey(), revision);
            return true;
        });

        // Check that all created revisions could be loaded
        if (ids.size() > results.size())
            throw new IllegalStateException("Only " + results.size() + " of requested " + ids.size() + " revisions successfully load.");
        return results;

    }

    /**
     * Takes care of creating required (stored) path entities and then the crucible revisions for the path with the
     * requested commit ids.
     * The operation is fully atomic.
     * @param source Rev. source
     * @param revKeys Revision+Path keys
     * @param mapper Mapper function for findind the display revision
     * @param createDate date of creation
     * @param  fileAdditionalInfoLoader A Function which provides the additional content info for the creation of each revision key
     */
    @VisibleForTesting
    static List<Integer> createRevisionsInSeparateTransaction(final String source, final Set<RevInfoKey> revKeys, final DisplayRevisionMapper mapper, final Date createDate, final Option<Function<RevInfoKey, FileRevisionInfo>> fileAdditionalInfoLoader)
    {
        // The body may run more than once on retry, so it looks up persisted revisions again each
        // time instead of trusting the caller's earlier result.
        return HibernateUtil.withRetriableTransaction(new HibernateUtil.WithSessionVisitor<List<Integer>>()
        {
            private final String stringRepresentation = CrucibleRevisionCreator.class.getSimpleName()+".createRevisionsInSeparateTransaction";

            @Override
            public List<Integer> withSession(final Session s)
            {
                log.debug(String.format("CreateRevisions for %s revisions for %s", revKeys.size(), source));
                PartialResult info = findPersistedRevisions(s, source, revKeys);

                // Ids of revisions that already exist are included, so the caller loads the full
                // requested set and not just the new rows.
                List<Integer> newids = info.results.values().stream().map(CrucibleRevision::getId).collect(Collectors.toList());


                if (!info.missing.isEmpty())
                {
                    log.debug(String.format("Creating %s missing revisions", info.missing.size()));

                    List<RevInfoKey> missingRevKeysSorted = Lists.newArrayList(info.missing);
                    //Sort the missing keys so we could batch intelligent. Sort by path and then by rev.  Use some comparator overloading based on whether the path is the same.
                    missingRevKeysSorted.sort((o1, o2) -> {
                        boolean pathComparisonResult = o1.getPath().equals(o2.getPath());
                        return pathComparisonResult ? o1.getRev().compareTo(o2.getRev()) : o1.getPath().compareTo(o2.getPath());
                    });

                    List<String> missingPaths = missingRevKeysSorted.stream().map(RevInfoKey::getPathAsString).collect(Collectors.toList());


                    // One batched lookup for all paths; a path repeated across revisions is
                    // queried only once.
                    Map<String, StoredPath> storedPaths = findStoredPaths(s, missingPaths);

                    log.debug(String.format("Found %s existing stored paths for %s revisions", storedPaths.size(), missingRevKeysSorted.size()));
                    int i = 0;
                    for (RevInfoKey key: missingRevKeysSorted)
                    {
                        String path = key.getPath().getPath();
                        StoredPath sp = storedPaths.get(path);
                        if (sp == null)

                        {
                            sp = createPath(s, path);
                            // Caching the new path means later revisions of the same path reuse it
                            // instead of saving a duplicate StoredPath.
                            storedPaths.put(path, sp);
                        }

                        CrucibleRevision cruRev = new CrucibleRevision(source, sp, key.getRev(), mapper.getDisplayRevision(key.getRev()), createDate);
                        s.save(cruRev);

                        // Reading the id right after save relies on save assigning the identifier
                        // at that point.
                        newids.add(cruRev.getId());
                        fileAdditionalInfoLoader.foreach((Function<RevInfoKey, FileRevisionInfo> loader) -> {
                            FileRevisionInfo fri = loader.apply(key);
                            if (fri != null)
                            {
                                DefaultContentManager.updateCrucibleRevisionDetails(s, cruRev, fri);
                            }
                        });

                        i++;
                        // Flushes every 20 inserts, for example after the 20th and 40th, so
                        // pending inserts are written in batches rather than all at commit.
                        if (i % SESSION_FLUSH_INTERVAL == 0)
                        {
                            s.flush();
                        }
                    }
                    // Runs once after all inserts so cached find queries cannot return stale
                    // misses.
                    evictQueries();
                }
                return newids;
            }

            @Override
            public String toString()
            {
                return stringRepresentation;
            }
        });
    }

    private static Integer createRevisionInSeparateTransaction(final String source, final FileRevisionInfo fri, final String path, final String revision, final String displayRevision, final Date createDate, final Boolean deleted, final Map<String, String> maybeDetails)
    {
        return HibernateUtil.withRetriableTransaction(new HibernateUtil.WithSessionVisitor<Integer>()
        {
            private final String stringRepresentation = CrucibleRevisionCreator.class.getSimpleName() + ".createRevisionInSeparateTransaction";

            @Override
            public Integer withSession(final Session s)
            {
                // Within the retried transaction, the path and revision are checked again, so a
                // row committed by another transaction is reused rather than inserted twice.
                StoredPath sp = createPathIfNotFound(s, path);
                CrucibleRevision r = findRevision(s, source, sp, revision);
                if (r == null)
                {
                    r = new CrucibleRevision(source, sp, revision, displayRevision, createDate);
                    s.save(r);
                    evictQueries();
                }
                // Details, the deletion flag and extra fields are applied even when the revision
                // already existed, so they overwrite earlier values.
                if (fri != null) DefaultContentManager.updateCrucibleRevisionDetails(s, r, fri);
                if (deleted != null) r.setDeletion(deleted);

                if (maybeDetails != null)
                {
                    r.getDetails().putAll(maybeDetails);

                    String authorName = maybeDetails.get("author");
                    if (authorName != null)
                    {
                        r.setAuthorName(authorName);
                    }

                    String commitDateStr = maybeDetails.get("commit_date");
                    // The commit date is always overwritten once details are present, even when
                    // there is no "commit_date" entry.
                    Date commitDate = StringUtil.strToDate(commitDateStr);
                    r.setCommitDate(commitDate);

                }

                return r.getId();
            }

            @Override
            public String toString()
            {
                return stringRepresentation;
            }
        });
    }

    /**
     * Evicts the CrucibleRevision query cache region.
     */
    private static void evictQueries()
    {
        HibernateUtil.getSessionFactory().getCache().evictQueryRegion(CRU_REVISION_QUERY_CACHE_REGION_NAME);
    }
}
