/*
 * Stores Git file revisions and reads them back. insertNew lets the parent DAO write the common
 * record, then attaches Git-only data to the new revid: content-hash ids, file mode, path id and
 * author email. load reverses this, filling a GitRevInfo from the same properties. Hashes are
 * interned in the shared contentHashDB string table, and dest-hash ids are also indexed back to
 * revids, which getFileRevisionsForContentHash reads. A change-set DAO must be set with
 * setChangeSetDAO before load will attach change sets.
 */
package com.atlassian.fisheye.git.db;

import com.atlassian.fisheye.dvcs.db.DvcsRevInfoDAO;
import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.InfDbIterable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;

import it.unimi.dsi.fastutil.ints.IntList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GitRevInfoDAO extends DvcsRevInfoDAO<GitRevInfo, GitStringTables> {

    /**
     * Optional collaborator; while it is null, load returns revisions without their change set.
     */
    private GitChangeSetDAO csDAO;

    public GitRevInfoDAO(final String repositoryName,
                         final DorsaVoHandle dbh,
                         final GitStringTables stringTables,
                         final LicenseEnforcer licenseEnforcer) {
        super(repositoryName, dbh, stringTables, licenseEnforcer);
    }

    public void setChangeSetDAO(GitChangeSetDAO csDAO) {
        this.csDAO = csDAO;
    }

    @Override
    public int insertNew(GitRevInfo revision, AncestorLink ancestorLink, boolean storeDiffs)
            throws DbException, LicensePolicyException {
        // The parent writes the common revision record and returns the new revid, which keys every
        // property added below.
        int revid = super.insertNew(revision, ancestorLink, storeDiffs);

        // DEST HASH --------------------------------------------

        if (revision.getDestHash() == null) {
            Logs.APP_LOG.warn("Storing revision without a content hash: " + revision.getRevInfoKey());
        } else {
            // A null hash is only logged and no dest hash is stored, so it reads back as null.
            long destHashId = stringTables.contentHashDB.add(revision.getDestHash());
            commonDAO.addRevIdLongProperty(DvcsSchema.Git.I_REVID_DESTHASH, revid, destHashId);

            // deletions (all-zero hash) are not indexed by content hash
            if (!revision.getDestHash().equals("0000000000000000000000000000000000000000")) {
                // This reverse index, from hash id to revid, is what
                // getFileRevisionsForContentHash reads.
                commonDAO.addRevidLongIndex(DvcsSchema.Git.I_DESTHASH_REVID, destHashId, revid);
            }
        }

        // add dest mode
        commonDAO.addRevIdLongProperty(DvcsSchema.Git.I_REVID_DESTMODE, revid, (long) revision.getDestMode());

        // SOURCE HASH -------------------------------------------

        long srcHashId = stringTables.contentHashDB.add(revision.getSrcHash());
        // Unlike the dest hash, the source hash is stored without a null check.
        commonDAO.addRevIdLongProperty(DvcsSchema.Git.I_REVID_SRCHASH, revid, srcHashId);

        long pathId = commonDAO.getPathId(revision.getPath());
        commonDAO.addRevIdLongProperty(DvcsSchema.I_REVID_PATHID, revid, pathId);

        // Email lives in the per-revision EAV store, not in a revid property; its IOException is
        // rethrown as DbException so callers see one exception type.
        EavEntityCu eav = commonDAO.makeEav(revid);
        try {
            eav.addString(DvcsSchema.Git.A_EMAIL, revision.getEmail());
        } catch (IOException e) {
            throw new DbException(e);
        }

        return revid;
    }

    /**
     * Returns a lazy iterable over the revids stored under the key prefix (head-in-branch entity,
     * branch name); nothing is loaded until iteration.
     */
    public Iterable<GitRevInfo> getRevisionsAtBranchHead(String branchName)
                throws DbException {
        Cu key = Cu.alloc(CommonSchema.E_HEAD_IN_BRANCH_TO_REVID).append(branchName);
        // The prefix length bounds the scan, so only entries for this exact branch key are
        // visited.
        final int pl = key.length();
        return new InfDbIterable<GitRevInfo>(dbh, key, pl) {
            @Override
            public GitRevInfo getElement(Cu key, int elementOffset) throws IOException, DbException {
                // Each entry stores the revid as a long after the prefix; it is narrowed to int to
                // match revid use elsewhere.
                int revid = (int) key.longAt(elementOffset);
                return GitRevInfoDAO.this.loadLazy(revid);
            }
        };
    }

    /**
     * Finds revisions whose dest hash equals the given hash. A null path matches any path;
     * otherwise the stored path id must equal that of the given path. An unknown hash or a null
     * hash gives an empty list.
     */
    public List<GitRevInfo> getFileRevisionsForContentHash(String hash, Path path) throws DbException {
        if (hash == null) return Collections.emptyList();

        final long hashId = stringTables.contentHashDB.find(hash);
        // find returns -1 when the hash was never interned, so no revision can carry it.
        if (hashId == -1) return Collections.emptyList();

        IntList revids = commonDAO.getIndexedRevIds(DvcsSchema.Git.I_DESTHASH_REVID, hashId);

        List<GitRevInfo> revisions = new ArrayList<GitRevInfo>();

        final long pathIdForPath = path == null ? -1 : commonDAO.getPathId(path);

        // go over each revid we have, and test that the path is a match
        for (int i = 0; i < revids.size(); i++) {
            final long pathId = commonDAO.getLongProperty(DvcsSchema.I_REVID_PATHID, revids.getInt(i), -1);
            // Revisions with no stored path id (-1) are always skipped, even when path is null.
            if (pathId != -1 && (path == null || pathId == pathIdForPath)) {
                final GitRevInfo revInfo = loadLazy(revids.getInt(i));
                revisions.add(revInfo);
            }

        }
        return revisions;
    }

    /**
     * Expands an abbreviated hash by scanning every interned content hash and collecting those
     * that start with the given prefix; e.g. "ab1" matches "ab12f..." and "ab1c0...". Null input
     * gives an empty list.
     */
    public List<String> resolveContentHash(final String shortContent) throws DbException {
        final List<String> contentStrings = new ArrayList<String>(1);

        if (shortContent != null) {
            stringTables.contentHashDB.visit(new UniqueStringTable.Visitor() {
                @Override
                public boolean visit(long id, CharSequence s) {
                    if ((s != null) &&
                        (s.length() >= shortContent.length()) &&
                        (s.subSequence(0, shortContent.length()).equals(shortContent))) {

                        contentStrings.add(s.toString());
                    }
                    // Returning true keeps the visitor going, so the whole table is always
                    // scanned.
                    return true;
                }
            }, 0);
        }

        return contentStrings;
    }

    /**
     * Returns null, after logging, when the revid does not exist or any property read fails,
     * rather than throwing.
     */
    @Override
    public GitRevInfo load(int revid) throws DbException {

        GitRevInfo revInfo = null;
        if (commonDAO.exists(revid)) {
            try {
                revInfo = new GitRevInfo();
                commonDAO.load(revid, revInfo);
                revInfo.setDestHash(getDestHash(revid));
                revInfo.setSrcHash(getSrcHash(revid));
                // A missing mode reads as 0.
                revInfo.setDestMode((int) commonDAO.getLongProperty(DvcsSchema.Git.I_REVID_DESTMODE, revid, 0));

                EavEntityCu eav = commonDAO.makeEav(revid);
                revInfo.setEmail(eav.getString(DvcsSchema.Git.A_EMAIL, null));

                if (csDAO != null) {
                    revInfo.setChangeSet(csDAO.load(revInfo.getChangeSetId()));
                }

            } catch (DbException e) {
                Logs.APP_LOG.warn("Exception", e);
                revInfo = null;
            } catch (IOException e) {
                Logs.APP_LOG.warn("Exception", e);
                revInfo = null;
            }
        } else {
            Logs.APP_LOG.warn("Could not find revision " + revid);
        }

        return revInfo;
    }

    public String getDestHash(int revid) throws DbException {
        return getContentHash(DvcsSchema.Git.I_REVID_DESTHASH, revid);
    }

    /**
     * Resolves a hash-id property back to its string; -1 means the property was never written,
     * which gives null.
     */
    private String getContentHash(EntityClass index, int revid) throws DbException {
        final long hashId = commonDAO.getLongProperty(index, revid, -1);
        if (hashId != -1) {
            return stringTables.contentHashDB.get(hashId);
        }

        return null;
    }

    public String getSrcHash(int revid) throws DbException {
        return getContentHash(DvcsSchema.Git.I_REVID_SRCHASH, revid);
    }
}
