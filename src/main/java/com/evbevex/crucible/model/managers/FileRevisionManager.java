/*
 * Static entry points for creating, finding, listing and deleting CrucibleRevision records, all
 * run against the current Hibernate session. Creation is delegated to CrucibleRevisionCreator,
 * lookups by path, review or uploader are HQL queries, and paging goes through a
 * CrucibleRevisionDAO bean taken from the Spring context. Two list queries log a message when they
 * return more than COUNT_WARNING rows but still return every row.
 */
package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fugue.Option;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.dao.CrucibleRevisionDAO;
import com.evbevex.crucible.revision.FileRevisionInfo;
import com.evbevex.crucible.revision.managers.CrucibleRevisionCreator;
import com.evbevex.crucible.revision.source.DisplayRevisionMapper;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.util.HqlBatchedInClauseHelper;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.google.common.base.Function;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

public class FileRevisionManager {
    /**
     * Row count above which getRevisions and getReviewsAndRevisionsForPath log a performance
     * message; results are never truncated.
     */
    private static final int COUNT_WARNING = 500;

    /**
     * Fetched on each call, so every method works in whichever session HibernateUtil reports as
     * current at that moment.
     */
    private static Session session() {
        return HibernateUtil.currentSession();
    }

    private static CrucibleRevisionDAO crucibleRevisionDAO() {
        return (CrucibleRevisionDAO) SpringContext.getComponent("crucibleRevisionDAO");
    }

    /**
     * Passes null for the FileRevisionInfo, the deleted flag and the details map, leaving those
     * cases to CrucibleRevisionCreator.
     */
    public static CrucibleRevision createRevision(String source, String path, String revision, String revisionDisplayName, Date createDate) {
        return CrucibleRevisionCreator.createRevision(session(), source, null, path, revision, revisionDisplayName, createDate, null, null);
    }

    public static CrucibleRevision createRevision(String source,
                                                  String path,
                                                  String revision,
                                                  String revisionDisplayName,
                                                  Date createDate,
                                                  boolean deleted,
                                                  Map<String, String> maybeDetails) {
        return CrucibleRevisionCreator.createRevision(session(), source, null, path, revision, revisionDisplayName, createDate, deleted, maybeDetails);
    }

    /**
     * Path, revision and display name all come from the FileRevisionInfo, which is also handed to
     * the creator.
     */
    public static CrucibleRevision createRevision(String source, FileRevisionInfo fri, Date createDate) {
        return CrucibleRevisionCreator.createRevision(session(), source, fri, fri.getPath(), fri.getRevision(), fri.getRevisionDisplayName(), createDate, null, null);
    }

    /**
     * Indexes the FileRevisionInfos by RevInfoKey, creates revisions for all keys in one call,
     * then re-keys the result by FileRevisionInfo. If two infos share a key, the later one
     * replaces the earlier in friMap, so only the later one appears in the result. The Source
     * serves both as the source name and as the display revision mapper.
     */
    public static Map<FileRevisionInfo, CrucibleRevision> createRevisionsFromFRIs(Source source, Collection<FileRevisionInfo> fris, Date createDate) {
        final Map<RevInfoKey, FileRevisionInfo> friMap = new HashMap<RevInfoKey, FileRevisionInfo>(fris.size());
        for (FileRevisionInfo fri : fris) {
            friMap.put(fri.getRevInfoKey(), fri);
        }

        // Lets the creator fetch the full FileRevisionInfo for a key it is creating; it returns
        // null for a key not in friMap.
        Function<RevInfoKey, FileRevisionInfo> fileRevisionInfoLookup = new Function<RevInfoKey, FileRevisionInfo>() {
            public FileRevisionInfo apply(RevInfoKey revInfoKey) {
                return friMap.get(revInfoKey);
            }
        };
        Map<RevInfoKey, CrucibleRevision> rikRevs = CrucibleRevisionCreator.createRevisions(session(), source.getName(), friMap.keySet(), source, createDate, Option.some(fileRevisionInfoLookup));
        Map<FileRevisionInfo, CrucibleRevision> results = new HashMap<FileRevisionInfo, CrucibleRevision>(rikRevs.size());
        for (Map.Entry<RevInfoKey, CrucibleRevision> entry : rikRevs.entrySet()) {
            results.put(friMap.get(entry.getKey()), entry.getValue());
        }

        return results;
    }

    public static Map<RevInfoKey, CrucibleRevision> createRevisions(String source,
                                                                    Set<RevInfoKey> keys,
                                                                    DisplayRevisionMapper mapper,
                                                                    Date createDate,
                                                                    Option<Function<RevInfoKey, FileRevisionInfo>> fileRevInfoLoader) {
        return CrucibleRevisionCreator.createRevisions(session(), source, keys, mapper, createDate, fileRevInfoLoader);
    }

    /**
     * Fetches the CrucibleRevision with the given id.
     *
     * @param id the CrucibleRevision id
     * @return the CrucibleRevision. May be null if not found.
     */
    public static CrucibleRevision getById(final Integer id) {
        return (CrucibleRevision) session().get(CrucibleRevision.class, id);
    }

    /**
     * Uses the string path inside the key's path object together with the key's revision.
     */
    public static CrucibleRevision findRevision(String source, RevInfoKey rk) {
        return findRevision(source, rk.getPath().getPath(), rk.getRev());

    }

    /**
     * Returns null rather than throwing when no revision exists for that source, path and
     * revision.
     */
    public static Integer findCrucibleRevisionId(String source, String path, String rev) {
        CrucibleRevision cr = findRevision(source, path, rev);

        if (cr != null) {
            return cr.getId();
        }

        return null;
    }

    public static CrucibleRevision findRevision(String source, String path, String rev) {
        return CrucibleRevisionCreator.findRevision(session(), source, path, rev);
    }

    /**
     * Lists revisions of the same source and path created strictly before (before = true) or
     * strictly after the given one, newest first, so the given revision itself is never included.
     * The query result is cached in a region named after CrucibleRevision plus ".QUERY".
     */
    public static List<CrucibleRevision> getRevisions(CrucibleRevision crucibleRevision, boolean before) {
        String sql = "select fileRevision from CrucibleRevision fileRevision where " +
                "fileRevision.sourceName = :source and fileRevision.storedPath.path = :path and fileRevision.createDateTime " +
                (before ? " < " : ">") + " :date order by fileRevision.createDateTime desc";

        Query q = session().createQuery(sql);
        q.setString("source", crucibleRevision.getSourceName());
        q.setString("path", crucibleRevision.getPath());
        q.setLong("date", crucibleRevision.getCreateDateTime());
        q.setCacheable(true).setCacheRegion(CrucibleRevision.class.getName() + ".QUERY");

        List<CrucibleRevision> result = HibernateUtil.typedList(q);

        // More than 500 rows only triggers a warning; the full list is still returned.
        if (result.size() > COUNT_WARNING) {
            Logs.APP_LOG.warn(String.format(
                    "Requesting more than %d revisions may have a negative impact on performance and memory usage of Crucible. %d revisions selected.",
                    COUNT_WARNING, result.size()));
        }
        return result;
    }

    /**
     * Returns the reviews and revisions of the given path in the given source, each row holding a review
     * and one of its revisions of that path.
     *
     * @param source the source the path belongs to
     * @param path the file path to get the revisions for
     * @return rows of {review, revision}
     */
    public static List<Object[]> getReviewsAndRevisionsForPath(Source source, String path) {
        final String hql = "select review, rev from Review review join review.frxs frx join frx.frxRevisions fr " +
                "join fr.revision rev where rev.sourceName = :source and rev.storedPath.path = :path";
        Query q = session().createQuery(hql);
        q.setString("source", source.getName());
        q.setString("path", path);

        List<Object[]> result = HibernateUtil.typedList(q);

        if (result.size() > COUNT_WARNING) {
            Logs.APP_LOG.info(String.format(
                    "Requesting more than %d revisions may have a negative impact on performance and memory usage of Crucible. %d revisions selected.",
                    COUNT_WARNING, result.size()));
        }

        return result;
    }

    /**
     * Runs the same join as getReviewsAndRevisionsForPath, but for many paths at once:
     * HqlBatchedInClauseHelper fills the :paths parameter from the list and hands each row to the
     * visitor, which groups rows by the path of the revision in slot 1. Paths with no rows get no
     * key, and a path may have several rows.
     */
    public static Multimap<String, Object[]> getReviewsAndRevisionsForPaths(Source source, List<String> paths) {
        final String hql = "select review, rev from Review review join review.frxs frx join frx.frxRevisions fr " +
                "join fr.revision rev where rev.sourceName = :source and rev.storedPath.path in (:paths)";
        Query q = session().createQuery(hql);
        q.setString("source", source.getName());

        final Multimap<String, Object[]> result = ArrayListMultimap.create();
        final HqlBatchedInClauseHelper<String> helper = new HqlBatchedInClauseHelper<String>(q, "paths", paths);
        helper.execute(new StoppableVisitor<Object[]>() {
            public boolean visit(Object[] array) {
                CrucibleRevision crucibleRevision = (CrucibleRevision) array[1];
                String path = crucibleRevision.getPath();

                result.put(path, array);
                // Returning true lets the helper continue with the next row.
                return true;
            }
        }, false);

        return result;
    }

    /**
     * Returns the user name of each uploader of a revision at this path, in any source; revisions
     * without an upload item drop out of the join, and a user appears once per matching revision.
     */
    public static List<String> getUserNamesForStoredRevisionPath(String path) {
        //language=HQL
        final String hqlFRRL = "select user.username from CrucibleRevision fr" +
                " join fr.uploadItem ui join ui.user user" +
                " where ui != null and fr.storedPath.path = :path";
        Query query = session().createQuery(hqlFRRL);
        query.setString("path", path);

        return HibernateUtil.typedList(query);
    }

    /**
     * Asks the DAO for one row beyond the limit, for example 21 rows for a limit of 20, and the
     * page builder uses the extra row to tell whether a further page exists.
     */
    public static Page<CrucibleRevision> getRevisions(String source, PageRequest pageRequest) {
        List<CrucibleRevision> revisions = crucibleRevisionDAO().getRevisions(source, pageRequest.getStart(), pageRequest.getLimit() + 1);
        return Page.Builder.buildFromLimitPlusOneCollection(revisions, pageRequest);
    }

    /**
     * The delete is made in the current session and reaches the database when that session is
     * flushed.
     */
    public static void deleteCruRevision(CrucibleRevision cruRev) {
        FileRevisionManager.session().delete(cruRev);
    }
}
