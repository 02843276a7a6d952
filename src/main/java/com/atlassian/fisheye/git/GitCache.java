/*
 * Holds a Git repository's cached data. The revision and changeset DAOs share one set of string
 * tables and refer to each other, and a manifest DAO sits beside them. A path's revision at a
 * commit is found first from stored manifests, walking from the commit back through manifest
 * parents until an entry for the path turns up. When that commit has no stored manifest, git lists
 * the commit's ancestors, and the first one with a stored revision of the path wins. File content
 * is read by blob hash when the revision has one; otherwise it is read by commit and path.
 */
package com.atlassian.fisheye.git;

import com.atlassian.fisheye.StoppableVisitor;
import com.atlassian.fisheye.Visitor;
import com.atlassian.fisheye.dvcs.DvcsCache;
import com.atlassian.fisheye.dvcs.client.DvcsCommandBuilder;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.git.client.GitCommandBuilder;
import com.atlassian.fisheye.git.client.GitContext;
import com.atlassian.fisheye.git.db.GitChangeSet;
import com.atlassian.fisheye.git.db.GitChangeSetDAO;
import com.atlassian.fisheye.git.db.GitRevInfo;
import com.atlassian.fisheye.git.db.GitRevInfoDAO;
import com.atlassian.fisheye.git.db.GitStringTables;
import com.atlassian.fisheye.manifest.CommonManifest;
import com.atlassian.fisheye.manifest.CommonManifestDAOImpl;
import com.atlassian.fisheye.manifest.ManifestDbEntry;
import com.atlassian.fisheye.manifest.ManifestEntry;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.Manifest;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.util.Collections;
import java.util.List;

/**
 * The cache of a Git repository. Besides what every DVCS cache holds it keeps a manifest per
 * commit, which says at which commit each path was last changed, so a path's revision at any
 * commit is found without asking git.
 */
public class GitCache extends DvcsCache<GitRevInfo, GitChangeSet, GitStringTables> {

    /**
     * Scan property key; getMetadataVersion reads 0 when it was never set.
     */
    private static final String METADATA_VERSION = "metadata.version";

    private final GitRevInfoDAO fileRevDAO;
    private final GitChangeSetDAO csDAO;
    private final CommonManifestDAOImpl manifestDAO;

    public GitCache(RepositoryConfig config, GitContext context, long cacheSerial, int version, DorsaVoHandle dbh,
                    LuceneConnection<LuceneIndexes> luceneConnection, IndexingContext indexingContext) {
        // Builds the string tables once so that the super cache, both revision DAOs and the
        // manifest DAO all use the same instance.
        this(config, context, cacheSerial, version, dbh, luceneConnection, new GitStringTables(dbh), indexingContext);
    }

    private GitCache(RepositoryConfig config, GitContext context, long cacheSerial, int version, DorsaVoHandle dbh,
                     LuceneConnection<LuceneIndexes> luceneConnection, GitStringTables stringTables, IndexingContext indexingContext) {
        super(config, context, cacheSerial, version, dbh, luceneConnection, stringTables, indexingContext);
        fileRevDAO = new GitRevInfoDAO(config.getName(), dbh, stringTables, config.getLicenseEnforcer());
        csDAO = new GitChangeSetDAO(config.getStatus(), dbh, stringTables, fileRevDAO, config.getLicenseEnforcer());
        // The two DAOs need each other. The revision DAO is built first and handed to the
        // changeset DAO's constructor, and only then can it be given the changeset DAO.
        fileRevDAO.setChangeSetDAO(csDAO);
        manifestDAO = new CommonManifestDAOImpl(dbh, stringTables);
    }

    @Override
    public GitChangeSetDAO getChangeSetDAO() {
        return csDAO;
    }

    @Override
    public GitRevInfoDAO getFileRevisionDAO() {
        return fileRevDAO;
    }

    public CommonManifestDAOImpl getManifestDAO() {
        return manifestDAO;
    }

    @Override
    public GitContext getContext() {
        // The cast holds because both constructors accept only a GitContext for the super
        // constructor.
        return (GitContext) super.getContext();
    }

    public ScmType getRepositoryType() {
        return ScmType.GIT;
    }

    @Override
    protected DvcsCommandBuilder getContentCommand(GitRevInfo revision) {
        // A known blob hash lets "cat-file -p" print the content directly, with no need to resolve
        // a path at a commit.
        if (revision.getDestHash() != null) {
            return new GitCommandBuilder("cat-file", "-p", revision.getDestHash());
        }
        // The context path is where the repository's files sit inside the clone. When it is
        // non-empty it is joined in front of the revision's path, because git needs the path as
        // stored in the clone.
        String clonePath = getContext().getPath().length() == 0 ? revision.getPath().getPath()
                : new Path(new Path(getContext().getPath()), revision.getPath()).getPath();
        // git's "commit:path" syntax prints the file as it was at that commit.
        return new GitCommandBuilder("show", revision.getRevision() + ":" + clonePath);
    }

    /**
     * @return the version of the metadata indexed for the repository
     */
    public long getMetadataVersion() throws DbException {
        return getScanProperty(METADATA_VERSION, 0L);
    }

    public void setMetadataVersion(long version) throws DbException {
        setScanProperty(METADATA_VERSION, version);
    }

    /**
     * @return the revision of the path at the commit, read from the commit's stored manifest or,
     *         without one, found among the commit's ancestors; null if the path is not there
     */
    public GitRevInfo getFileRevisionAtManifest(final Path path, String csid) throws DbException {
        if (manifestDAO.exists(csid)) {
            long pathId = manifestDAO.getPathId(path);
            // -1 means no manifest ever recorded this path, so no commit can have it.
            if (pathId == -1) {
                return null;
            }
            // An unknown csid gives -1, which skips the walk and returns null.
            long commitDbId = getStringTables().changeSetIdDB.find(csid);
            // Each manifest entry records the last change to a path, so the nearest manifest up
            // the parent chain that names the path decides. The chain ends when the parent id
            // comes back as -1.
            while (commitDbId != -1) {
                ManifestDbEntry entry = manifestDAO.getManifestEntry(commitDbId, pathId);
                if (entry != null) {
                    // A deleted entry means the path was removed by then, so it is absent at csid
                    // even if older commits had it.
                    if (entry.isDeleted()) {
                        return null;
                    }
                    // getRevId maps the entry's key to a stored revision id, or to -1 when none
                    // was stored.
                    int revid = getRevId(manifestDAO.fromManifestEntry(entry));
                    return revid == -1 ? null : fileRevDAO.load(revid);
                }
                commitDbId = manifestDAO.getManifestParentDbId(commitDbId);
            }
            return null;
        }
        // A one-element array lets the anonymous visitor write its result out, since captured
        // locals cannot be assigned.
        final int[] found = {-1};
        try {
            // The visitor returns true to go on, so the walk over csid and its ancestors stops at
            // the first commit with a stored revision of the path.
            getContext().visitChangesetIds(csid, Collections.<String>emptyList(), false, new StoppableVisitor<String>() {
                public boolean visit(String commit) {
                    found[0] = fileRevDAO.getCommonRevInfoDAO().getRevId(path, commit);
                    return found[0] == -1;
                }
            });
        } catch (DvcsProcessException e) {
            // Wrapped because this method declares only DbException.
            throw new DbException("Unable to list the ancestors of " + csid, e);
        }
        if (found[0] == -1) {
            return null;
        }
        GitRevInfo rev = fileRevDAO.load(found[0]);
        // A dead revision means the path was deleted there, which counts as not present.
        return rev == null || rev.isDead() ? null : rev;
    }

    /**
     * @param matchContentHash whether, when the revision at the commit does not hold the content,
     *                         another stored revision of the path that holds it will do
     * @return the revision of the path at the commit that holds the content with the given hash
     */
    public GitRevInfo getFileRevisionAtManifest(Path path, String contentHash, String csid, boolean matchContentHash)
            throws DbException {
        GitRevInfo atCommit = getFileRevisionAtManifest(path, csid);
        // contentHash is the receiver of equals, so it must not be null; a null revision at the
        // commit simply falls through.
        if (atCommit != null && contentHash.equals(atCommit.getDestHash())) {
            return atCommit;
        }
        if (matchContentHash) {
            List<GitRevInfo> withContent = fileRevDAO.getFileRevisionsForContentHash(contentHash, path);
            if (!withContent.isEmpty()) {
                // Of all stored revisions of the path with this content, the last in the list the
                // DAO returns is used.
                return withContent.get(withContent.size() - 1);
            }
        }
        return null;
    }

    /**
     * Uses the head commit's stored manifest when there is one.
     */
    @Override
    protected Manifest<GitRevInfo> getManifest(String csid) throws DvcsProcessException {
        final CommonManifest manifest = manifestDAO.load(csid);
        // Without a stored manifest for the head commit, the generic lookup of the super class is
        // used.
        if (manifest == null) {
            return super.getManifest(csid);
        }
        // Nothing is loaded here. Each call to visitFileRevisions walks the stored manifest again,
        // skips deleted entries, and visits only live stored revisions; entries without one are
        // logged at debug and skipped.
        return new Manifest<GitRevInfo>() {
            public void visitFileRevisions(final Visitor<GitRevInfo> visitor) {
                manifest.visitPaths(new Visitor<ManifestEntry>() {
                    public void visit(ManifestEntry entry) {
                        if (!entry.isDeleted()) {
                            RevInfoKey key = entry.getRevInfoKey();
                            int revid = getRevId(key);
                            GitRevInfo rev = revid == -1 ? null : fileRevDAO.load(revid);
                            if (rev != null && !rev.isDead()) {
                                visitor.visit(rev);
                            } else {
                                Logs.APP_LOG.debug("No stored revision for manifest entry " + key);
                            }
                        }
                    }
                });
            }
        };
    }
}
