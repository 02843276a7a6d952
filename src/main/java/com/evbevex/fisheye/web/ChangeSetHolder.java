package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.activity.BaseActivityItem;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;

import java.util.Date;
import java.util.List;

/**
 * A changeset as a page shows it, and as an entry of an activity stream: with the context it is
 * seen in (wayback spec, path, repository) and the user its author maps to.
 */
public class ChangeSetHolder extends BaseActivityItem {

    /**
     * Both the activity type and the first part of every opaque id.
     */
    public static final String TYPE = "changeset";

    /** Where a changeset is shown: the page's wayback spec, path and repository. */
    public static class Context {
        private final WaybackSpec wbSpec;
        private final boolean caseSensitive;
        private final int maxRevisions;
        private final Path path;
        private final String repName;
        private final ScmType repositoryType;
        /**
         * May be null; a null default branch is never chosen as the most relevant branch.
         */
        private final String defaultBranch;

        /**
         * @param maxRevisions the most file revisions the page lists
         * @param path the path the page is constrained to, the root for none
         */
        public Context(WaybackSpec wbSpec, boolean caseSensitive, int maxRevisions, Path path, String repName,
                ScmType repositoryType, String defaultBranch) {
            this.wbSpec = wbSpec;
            this.caseSensitive = caseSensitive;
            this.maxRevisions = maxRevisions;
            this.path = path;
            this.repName = repName;
            this.repositoryType = repositoryType;
            this.defaultBranch = defaultBranch;
        }

        public WaybackSpec getWbSpec() {
            return wbSpec;
        }

        public boolean isCaseSensitive() {
            return caseSensitive;
        }

        public int getMaxRevisions() {
            return maxRevisions;
        }

        public Path getPath() {
            return path;
        }

        public String getRepName() {
            return repName;
        }

        public ScmType getRepositoryType() {
            return repositoryType;
        }

        public String getDefaultBranch() {
            return defaultBranch;
        }
    }

    private final ChangeSet changeset;
    private final Context context;
    private final boolean supportsBranchFilter;
    private final CommitterUserMappingManager committerUserMappingManager;

    public ChangeSetHolder(ChangeSet changeset, Context context, boolean supportsBranchFilter,
            CommitterUserMappingManager committerUserMappingManager) {
        this.changeset = changeset;
        this.context = context;
        this.supportsBranchFilter = supportsBranchFilter;
        this.committerUserMappingManager = committerUserMappingManager;
    }

    public ChangeSet getChangeset() {
        return changeset;
    }

    public Context getContext() {
        return context;
    }

    public boolean isSupportsBranchFilter() {
        return supportsBranchFilter;
    }

    /**
     * @return the branch to show the changeset on: the page's branch, when the changeset is on
     *         it; else the repository's default branch, when the changeset is on that; else the
     *         branch the changeset was made on
     */
    public String getMostRelevantBranch() {
        final List<String> branches = changeset.getBranches();
        // A page without a wayback spec has no branch of its own.
        final String wbBranch = context.getWbSpec() == null ? null : context.getWbSpec().getBranch();
        // Null branches count as none, leaving only the changeset's own branch. With branches
        // [trunk, feat]: page branch feat gives feat; no page branch and default trunk gives
        // trunk.
        if (wbBranch != null && branches != null && branches.contains(wbBranch)) {
            return wbBranch;
        }
        if (context.getDefaultBranch() != null && branches != null && branches.contains(context.getDefaultBranch())) {
            return context.getDefaultBranch();
        }
        return changeset.getBranch();
    }

    /** @return the user the changeset's author maps to, or null */
    public FecruUser getAuthorUser() {
        // A holder built without the manager never has an author user.
        if (committerUserMappingManager == null) {
            return null;
        }
        try {
            return committerUserMappingManager.getUserForCommitter(changeset.getRepName(), changeset.getAuthor());
        } catch (DbException e) {
            // A failed lookup is logged at debug only and reads the same as an unmapped author.
            Logs.APP_LOG.debug("Unable to map committer " + changeset.getAuthor(), e);
            return null;
        }
    }

    public Date getDate() {
        return changeset.getDateValue();
    }

    public String getOpaqueId() {
        // e.g. "changeset:rep:1234". The repository name keeps equal changeset ids of different
        // repositories apart.
        return TYPE + ":" + changeset.getRepName() + ":" + changeset.getId();
    }

    public String getType() {
        return TYPE;
    }
}
