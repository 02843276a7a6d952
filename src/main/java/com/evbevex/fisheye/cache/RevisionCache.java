package com.evbevex.fisheye.cache;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.DirInfo;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * What the pages read of a repository's history: its changesets and file revisions.
 *
 * @param <C> the repository's changeset type
 */
public interface RevisionCache<C extends ChangeSet> {

    String getRepositoryName();

    ScmType getRepositoryType();

    boolean isCaseSensitive();

    /**
     * @return the name of the branch shown when none is chosen
     */
    String getDefaultBranch();

    boolean isAuthorLocEnabled();

    /**
     * @return the branch a path lies on by its place in the tree, or null
     */
    String getImpliedBranch(Path path) throws DbException;

    /**
     * @return the changeset, or null if it is not stored
     */
    C getChangeSet(String csid) throws DbException;

    /**
     * @return true when the changeset is stored
     */
    boolean existsChangeSet(String csid) throws DbException;

    /**
     * @return the stored changeset ids that begin with the partial id (an abbreviated id)
     */
    List<String> findSimilarPartialChangeSetIds(String partialId) throws DbException;

    /**
     * @return the stored changeset ids that the id abbreviates, itself included when stored
     */
    List<String> getSimilarChangeSetIds(String id) throws DbException;

    /**
     * @return the changeset after cs in the repository's order, or null
     */
    C getNextChangeSet(ChangeSet cs) throws DbException;

    /**
     * @return the changeset before cs in the repository's order, or null
     */
    C getPreviousChangeSet(ChangeSet cs) throws DbException;

    /**
     * @return the number of changesets touching path by the committer; a null argument matches
     * all
     */
    long countChangeSets(Path path, String committer) throws DbException;

    /**
     * Every committer of the repository; the Set promises no order, unlike findAuthors.
     */
    Set<String> getAllAuthors() throws DbException;

    /**
     * @return the committers of the changesets touching the path or anything below it, sorted
     */
    List<String> findAuthors(Path path) throws DbException;

    /** Visits the committers that {@link #findAuthors} lists, until the visitor stops. */
    void visitAuthors(Path path, StoppableVisitor<String> visitor) throws DbException;

    /**
     * @return for each of the authors that made a change under path, their latest changeset
     */
    Map<String, C> findLatestChangesByAuthor(Path path, List<String> authors) throws DbException;

    /**
     * @return for each of the authors that made a change under path, their earliest changeset
     */
    Map<String, C> findEarliestChangesByAuthor(Path path, List<String> authors) throws DbException;

    /**
     * @return the committer's latest changeset, or null when they made none
     */
    C findLatestChangesetForCommitter(String committer) throws DbException;

    /**
     * @return the committer's earliest changeset, or null when they made none
     */
    C findEarliestChangesetForCommitter(String committer) throws DbException;

    /**
     * @return the number of changesets an activity search selects: by its committers, paths,
     * branch and date window
     */
    long countChangeSets(ActivityItemSearchParams params) throws DbException;

    /**
     * @return the revision, or null if it is not stored
     */
    FileRevision getFileRevision(RevInfoKey key) throws DbException;

    /**
     * @return the latest revision of the path, or null
     */
    FileRevision getLatestFileRevision(Path path) throws DbException;

    boolean isFile(Path path) throws DbException;

    boolean isDir(Path path) throws DbException;

    /**
     * @param withScmFallback whether to ask the scm when no blame is stored
     * @return the blame of the revision, if known
     */
    Optional<Blame> getBlame(RevInfoKey key, boolean withScmFallback) throws DbException, IOException;

    /**
     * @return what is stored of the directory, or null when this cache keeps no directory data
     */
    default DirInfo findDirInfo(Path path) throws DbException {
        // A cache that keeps no directory data need not override this, so callers must handle
        // null.
        return null;
    }

    /**
     * Finds the stored revisions that a patch's files were made against.
     *
     * @param patchRevisions the base revision of each path, as the patch names it
     * @return the stored revision of each path that is found; paths not found are left out
     */
    default Map<Path, String> resolveRevisionsForPatch(Map<Path, RevisionIdentifier> patchRevisions) throws DbException {
        // Only paths whose revision the cache holds are put in; an empty map in gives an empty map
        // out.
        Map<Path, String> resolved = new HashMap<Path, String>();
        for (Map.Entry<Path, RevisionIdentifier> entry : patchRevisions.entrySet()) {
            // The id is used as the patch writes it, whatever its type, so it is found only when
            // the cache stores the revision under that id.
            FileRevision revision = getFileRevision(new RevInfoKey(entry.getKey(), entry.getValue().getId()));
            if (revision != null) {
                // The cache's own revision string is put in place of the patch's name for it.
                resolved.put(entry.getKey(), revision.getRevision());
            }
        }
        return resolved;
    }
}
