/*
 * Extends the common changeset storage for distributed repositories by recording each stored
 * changeset id in a commit index and resolving full or abbreviated ids against it. storeAttributes
 * runs the inherited storing first and then adds the id. resolveCommit returns an exact hit alone;
 * otherwise it scans forward from where the partial id would sort and collects consecutive ids
 * that start with it. getLongCommitHash takes the first of those answers.
 */
package com.atlassian.fisheye.dvcs.db;

import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.dorsavo.EavEntityCu;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.impl.CommonChangeSetDAO;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class DvcsChangeSetDAO<F extends DvcsRevInfo,C extends ChangeSetImpl<F>,T extends CommonStringTables>
        extends CommonChangeSetDAO<F,C,T>
{
    public DvcsChangeSetDAO(RepositoryStatus status, DorsaVoHandle dbh, T stringTables, DvcsRevInfoDAO<F,T> fileRevDAO, LicenseEnforcer licenseEnforcer)
    {
        super(status,dbh,stringTables,fileRevDAO,licenseEnforcer);
    }

    @Override
    protected void storeAttributes(EavEntityCu eav, long csDbId, C changeset) throws DbException, IOException
    {
        super.storeAttributes(eav, csDbId, changeset);

        // Runs after the inherited attributes, so the id enters the commit index only if storing
        // them threw no exception.
        addCommitHash(changeset.getId());
    }

    private void addCommitHash(String commitHash) throws DbException
    {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc().append(DvcsSchema.E_COMMITS).append(commitHash);
            // The existence check keeps each commit id in the index once; the key alone carries
            // the id.
            if (!db.exists(cu))
            {
                db.update(cu,cu.length());
            }
        }
        catch (IOException e) {
            throw new DbException(e);
        }
    }

    public List<String> resolveCommit(String commit) throws DbException
    {
        List<String> commits = new ArrayList<String>(1);
        if (commit != null)
        {
            Cu cu = Cu.alloc();
            try
            {
                ItemSpace db = dbh.get();
                cu.append(DvcsSchema.E_COMMITS);
                // pl marks where the commit string starts, so next stays within the commit prefix
                // and stringAt reads the full id.
                int pl = cu.length();
                cu.append(commit);
                if (db.exists(cu))
                {
                    commits.add(commit);
                }
                else
                {
                    // With stored abc123 and abd999, resolving abc misses the exact check. next
                    // then lands on abc123, which matches, and the following step reaches abd999,
                    // which does not, so the loop ends with one result.
                    boolean continueSearching=true;
                    while (continueSearching)
                    {
                        continueSearching=false;
                        if (db.next(cu,pl))
                        {
                            String candidateCommit = cu.stringAt(pl);
                            if (candidateCommit.startsWith(commit))
                            {
                                commits.add(candidateCommit);
                                continueSearching = true;
                            }
                        }
                    }
                }
            }
            catch (IOException e) {
                throw new DbException(e);
            }
            finally
            {
                Cu.dispose(cu);
            }
        }

        return commits;
    }

    public String getLongCommitHash(String commit) throws DbException
    {
        List<String> commits = resolveCommit(commit);
        // A null or unmatched commit yields an empty list and therefore null; with several prefix
        // matches, the first found by the scan is returned.
        return !commits.isEmpty()?commits.get(0):null;
    }
}
