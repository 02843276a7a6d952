/*
 * Loads one changeset for a tooltip view. execute resolves the repository by name and checks the
 * effective user's access. It then reads the changeset from the revision cache and collects up to
 * MAX_REVISIONS of its file revisions, counting the rest. Finally it builds a ChangeSetHolder for
 * the primary branch. The view reads the result through the getters. The changeset getters
 * dereference changeset directly, so they are only valid when isChangesetFound is true.
 */
package com.evbevex.fisheye.web;

import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.util.Disposer;
import com.opensymphony.xwork.ActionSupport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ChangesetTooltipAction extends ActionSupport {
    /**
     * This caps both the listed revisions and the revision limit passed to the ChangeSetHolder
     * context.
     */
    private static int MAX_REVISIONS = 10;

    private String csid;
    private ChangeSet changeset;
    private String repname;
    private String repositoryDisplayName;
    private List<FileRevision> fileRevisions = new ArrayList<FileRevision>();
    /**
     * This counts the revisions beyond the cap that were left out of fileRevisions.
     */
    private int moreRevisionsCount = 0;
    private ChangeSetHolder changeSetHolder;
    private boolean supportsRepositoryGraph = false;

    @Autowired
    private RepositoryManager repositoryManager;
    @Autowired
    private UserManager userManager;
    @Autowired
    private TxTemplate txTemplate;
    @Autowired
    private CommitterUserMappingManager committerUserMappingManager;

    public String getRepname() {
        return repname;
    }

    public void setRepname(String repname) {
        this.repname = repname;
    }

    public String getRepositoryDisplayName() {
        return repositoryDisplayName;
    }

    public String getCsid() {
        return csid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public boolean isChangesetFound() {
        return changeset != null;
    }

    public String getChangesetComment() {
        return changeset.getComment();
    }

    public String getChangesetDisplayId() {
        return changeset.getDisplayId();
    }

    public String getChangesetAuthor() {
        return changeset.getAuthor();
    }

    public Date getChangesetDate() {
        return changeset.getDateValue();
    }

    public String getChangesetBranch() {
        return changeset.getBranch();
    }

    /**
     * changeSetHolder is only built when a changeset was found, so this needs isChangesetFound to
     * be true.
     */
    public String getChangesetPrimaryBranch() {
        return changeSetHolder.getMostRelevantBranch();
    }

    public List<FileRevision> getFirstRevisions() {
        return fileRevisions;
    }

    public int getMoreRevisionsCount() {
        return moreRevisionsCount;
    }

    public boolean isSupportsRepositoryGraph() {
        return supportsRepositoryGraph;
    }

    /**
     * Marked as not requiring an XWork security token.
     */
    @RequireSecurityToken(false)
    public String execute() throws Exception {
        // The thread-local Disposer instance is popped in finally, so it is released on every
        // exit, including the ERROR return.
        Disposer.pushThreadInstance();
        try {
            RepositoryHandle handle = repositoryManager.getRepository(repname);
            // The display name is recorded even when access is later denied.
            this.repositoryDisplayName = (handle != null) ? handle.getDisplayName() : null;

            // An unknown repository or a denied user still ends in SUCCESS with changeset null,
            // which the view sees as not found.
            if (handle != null && userManager.hasPermissionToAccess(txTemplate.getEffectivePrincipal(), handle)) {

                this.supportsRepositoryGraph = handle.getCfg().isSupportsCommitGraph();

                RevisionCache revCache = handle.acquireEngine().getRevisionCache();
                this.changeset = revCache.getChangeSet(csid);

                if (this.changeset != null) {
                    // For example, a changeset with 13 revisions leaves the first 10 visited in
                    // fileRevisions and sets moreRevisionsCount to 3.
                    changeset.visitRevisions(rev -> {
                        if (fileRevisions.size() < MAX_REVISIONS) {
                            fileRevisions.add(rev);
                        } else {
                            moreRevisionsCount++;
                        }
                    });

                    changeSetHolder = new ChangeSetHolder(changeset, new ChangeSetHolder.Context(new WaybackSpec(), revCache.isCaseSensitive(),
                                MAX_REVISIONS, Path.ROOT, handle.getName(), revCache.getRepositoryType(),
                                revCache.getDefaultBranch()), handle.getCfg().isSupportsBranchFilter(), committerUserMappingManager);
                }
            }
        } catch (Exception ex) {
            // Any failure, including a repository whose engine cannot be acquired, becomes an
            // ERROR result carrying the exception message as an action error.
            Logs.APP_LOG.warn("Unable to retrieve changeset " + csid + " in rep " + repname, ex);
            addActionError("Unable to retrieve changeset " + csid + ". " + ex.getMessage());
            return ERROR;
        } finally {
            Disposer.popThreadInstance();
        }
        return SUCCESS;
    }
}
