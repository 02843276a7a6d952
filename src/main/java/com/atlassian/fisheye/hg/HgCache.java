/*
 * Holds the indexed data of a Mercurial repository. The public constructor makes one
 * CommonStringTables from the database handle and passes it through the private constructor. That
 * way the base cache, both DAOs, and the branch point, merge commit and sub-branch stores all
 * share the same tables. Most members only delegate to one of these stores. File contents are read
 * with a command whose path is joined under the context's path, and tag pruning always spares the
 * tip tag.
 */
package com.atlassian.fisheye.hg;

import com.atlassian.fisheye.dvcs.DvcsCache;
import com.atlassian.fisheye.dvcs.client.DvcsCommandBuilder;
import com.atlassian.fisheye.hg.client.HgCommandBuilder;
import com.atlassian.fisheye.hg.client.HgCommitDetails;
import com.atlassian.fisheye.hg.client.HgContext;
import com.atlassian.fisheye.hg.client.HgDiffInfo;
import com.atlassian.fisheye.hg.db.BranchPointCommitIndex;
import com.atlassian.fisheye.hg.db.HgChangeSet;
import com.atlassian.fisheye.hg.db.HgChangeSetDAO;
import com.atlassian.fisheye.hg.db.HgRevInfo;
import com.atlassian.fisheye.hg.db.HgRevInfoDAO;
import com.atlassian.fisheye.hg.db.MergeCommitIndex;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.IndexingContext;
import com.evbevex.fisheye.rep.Tag;
import com.evbevex.fisheye.rep.impl.CommonStringTables;

import java.util.Set;

/**
 * The cache of a Mercurial repository. Besides what every DVCS cache holds it keeps the point
 * each named branch started from, the files merges took from their other parent, and the
 * sub-branches the line counts follow.
 */
public class HgCache extends DvcsCache<HgRevInfo, HgChangeSet, CommonStringTables> {

    /**
     * Built first in the constructor, because the changeset DAO is created on top of it.
     */
    private final HgRevInfoDAO fileRevDAO;
    private final HgChangeSetDAO csDAO;
    private final BranchPointCommitIndex branchPoints;
    private final MergeCommitIndex mergeCommits;
    private final SubBranchDAO subBranchDAO;

    public HgCache(RepositoryConfig config, HgContext context, long cacheSerial, int version, DorsaVoHandle dbh,
                   LuceneConnection<LuceneIndexes> luceneConnection, IndexingContext indexingContext) {
        // The string tables must exist before super is called, so that one instance reaches both
        // the base class and every store built below.
        this(config, context, cacheSerial, version, dbh, luceneConnection, new CommonStringTables(dbh), indexingContext);
    }

    private HgCache(RepositoryConfig config, HgContext context, long cacheSerial, int version, DorsaVoHandle dbh,
                    LuceneConnection<LuceneIndexes> luceneConnection, CommonStringTables stringTables, IndexingContext indexingContext) {
        super(config, context, cacheSerial, version, dbh, luceneConnection, stringTables, indexingContext);
        fileRevDAO = new HgRevInfoDAO(config.getName(), dbh, stringTables, config.getLicenseEnforcer());
        csDAO = new HgChangeSetDAO(config.getStatus(), dbh, stringTables, fileRevDAO, config.getLicenseEnforcer());
        branchPoints = new BranchPointCommitIndex(dbh, stringTables);
        mergeCommits = new MergeCommitIndex(dbh, stringTables);
        subBranchDAO = new SubBranchDAO(dbh, stringTables);
    }

    @Override
    public HgChangeSetDAO getChangeSetDAO() {
        return csDAO;
    }

    @Override
    public HgRevInfoDAO getFileRevisionDAO() {
        return fileRevDAO;
    }

    @Override
    public HgContext getContext() {
        // Both constructors accept only an HgContext, which is the type this cast expects of the
        // context handed to the base class.
        return (HgContext) super.getContext();
    }

    public ScmType getRepositoryType() {
        return ScmType.HG;
    }

    @Override
    protected DvcsCommandBuilder getContentCommand(HgRevInfo revision) {
        // An empty context path leaves the revision path as it is; otherwise the revision path is
        // joined under the context path with Path.
        String clonePath = getContext().getPath().length() == 0 ? revision.getPath().getPath()
                : new Path(new Path(getContext().getPath()), revision.getPath()).getPath();
        return HgCommandBuilder.createContentCommand(clonePath, revision.getRevision());
    }

    /**
     * Removes the stored tags that the repository no longer has.
     */
    public void pruneDeletedTags(Set<Tag> tagsInRepo) throws DbException {
        for (Tag stored : csDAO.getAllTags()) {
            // The tip tag is never removed, even when tagsInRepo lacks it; any other stored tag
            // goes when no equal Tag is in the set.
            if (!HgScanner.TIP.equals(stored.getName()) && !tagsInRepo.contains(stored)) {
                removeTag(stored);
            }
        }
    }

    public boolean isBranchPointIndexed(String branch) throws DbException {
        return branchPoints.isBranchPointIndexed(branch);
    }

    public void addBranchPoint(String branch, String commitOnBranch, String commitBeforeBranch) throws DbException {
        branchPoints.addBranchPoint(branch, commitOnBranch, commitBeforeBranch);
    }

    public void addMergeCommit(HgDiffInfo diffInfo, HgCommitDetails commitDetails) throws DbException {
        mergeCommits.insert(diffInfo, commitDetails);
    }

    public HgSubBranch getSubBranch(String id) throws DbException {
        return subBranchDAO.load(id);
    }

    public void saveSubBranch(HgSubBranch subBranch) throws DbException {
        subBranchDAO.save(subBranch);
    }

    /**
     * @return the string table id of the sub-branch the changeset lies on
     */
    @Override
    public long getSubBranchId(String csid) throws DbException {
        HgChangeSet cs = csDAO.load(csid);
        // A changeset that cannot be loaded gives 0 instead of an exception.
        return cs == null ? 0L : cs.getSubBranchId();
    }
}
