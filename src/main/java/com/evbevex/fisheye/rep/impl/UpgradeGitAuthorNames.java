/*
 * Rewrites Git author names so that each one carries the committer's email, as part of the Git
 * schema version 11 upgrade. doUpgrade first calls updateFileRevisions, which rewrites file
 * revision rows and their changesets and returns a map from old to new author names. It then
 * passes that map to updateEmptyChangesets for changesets with no file revisions, which the first
 * pass cannot reach. Both passes re-index the changesets they change and step the metadata version
 * back when anything changed. When the license committer limit is enforced, the committer count is
 * taken before and after the rewrite so that an increase can be checked and logged.
 */
package com.evbevex.fisheye.rep.impl;

import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.atlassian.fisheye.git.GitCache;
import com.atlassian.fisheye.git.db.GitChangeSet;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.util.EmailUtil;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;

public class UpgradeGitAuthorNames extends BaseUpgradeTask {

    /**
     * The batch of modified changesets is indexed and cleared once it grows past this size, so at
     * 101 entries rather than 100.
     */
    private static final int CHANGESET_BATCHSIZE = 100;
    private ChangesetIndexer csIndexer = new ChangesetIndexer();

    @Override
    protected int getTargetedSchemaVersion(final ScmType type) {
        return type == ScmType.GIT ? 11 : -1;
    }

    @Override
    protected String getTaskId() {
        return "UpgradeGitAuthorNames-1";
    }

    @Override
    protected void doUpgrade(final RepositoryEngine engine, final RepositoryStatus status) throws DbException {
        status.setMessage("Upgrading git committer names");
        GitCache gitCache = (GitCache)engine.getInternalRevisionCache();
        LicenseEnforcer enforcer = gitCache.getLicenseEnforcer();
        DorsaVoHandle dbh = gitCache.getInfDb();
        int originalCommitterCount = 0;
        if (enforcer.isCommitterLimitEnforced())
        {
            originalCommitterCount = enforcer.getCommitterCount(dbh);
        }

        // The order matters: the empty-changeset pass can only rename authors that the file
        // revision pass put into the map.
        Map<String, String> authorNameUpdateMap = updateFileRevisions(gitCache);
        updateEmptyChangesets(gitCache, authorNameUpdateMap);

        if (enforcer.isCommitterLimitEnforced())
        {
            enforcer.reInitialize();
            int newCommitterCount = enforcer.getCommitterCount(dbh);
            if (newCommitterCount > originalCommitterCount)
            {
                // A failed validation is only logged as a warning; the upgrade itself is not
                // aborted.
                try
                {
                    enforcer.validateCommitterLimit(null, dbh);
                    Logs.APP_LOG.info(
                            "Upgrading the Git committer names has increased the number of committers in the repository from " +
                                    originalCommitterCount + " to " + newCommitterCount);
                }
                catch(LicensePolicyException e)
                {
                    Logs.APP_LOG.warn("**** Upgrading the Git committer names has caused your repository to exceed your license limits. Please refer to " +
                        LicenseEnforcer.DVCS_DETAILS_LINK + " for more information****");
                }
            }
        }
    }

    /**
     * The filter and transform are lazy, so nothing is renamed, stored or flagged until the
     * indexer consumes the iterator. For that reason reindexRequired must be read only after
     * indexChangesetsAndAuthors returns. The flag is an AtomicBoolean because the anonymous
     * Function can only capture final variables.
     */
    private void updateEmptyChangesets(final GitCache cache, final Map<String, String> authorNameUpdateMap) {
        final AtomicBoolean reindexRequired = new AtomicBoolean(false);
        ListIterator<GitChangeSet> allChangeSets = cache.getChangeSetDAO().getChangeSets().iterator();

        UnmodifiableIterator<GitChangeSet> changesetsForUpdate = Iterators.filter(allChangeSets, new Predicate<GitChangeSet>() {
            @Override
            public boolean apply(@Nullable final GitChangeSet cs) {
                // Matching is an exact key lookup on the stored author string: author "Ann" is
                // renamed only if some file revision had an author of exactly "Ann".
                return cs.getRevisionInfosCount() == 0 && authorNameUpdateMap.containsKey(cs.getAuthor());
            }
        });

        Iterator<GitChangeSet> updatedChangesets = Iterators.transform(changesetsForUpdate, new Function<GitChangeSet, GitChangeSet>() {
            @Override
            public GitChangeSet apply(@Nullable final GitChangeSet cs) {
                cs.setAuthor(authorNameUpdateMap.get(cs.getAuthor()));
                cache.getChangeSetDAO().storeWithoutLimits(cs);
                reindexRequired.set(true);
                return cs;
            }
        });

        csIndexer.indexChangesetsAndAuthors(cache.getCrossRepLuceneConnection(), updatedChangesets, null, true, null, false);

        if (reindexRequired.get()) {
            forceMetadataReindex(cache);
        }
    }

    /**
     * Scans every RevInfo row once, appending the wrapped email to each revision author that lacks
     * it and renaming that revision's changeset the same way. If one old author appears with
     * different emails, the last one scanned wins the map entry. The cursor is disposed on every
     * path, and an IOException is rethrown as a DbException.
     */
    private Map<String, String> updateFileRevisions(final GitCache cache) {
        final Map<String,String> authorNameUpdateMap = new HashMap<String, String>();
        boolean reindexRequired = false;
        ItemSpace db = cache.getInfDb().get();
        Cu cu = Cu.alloc();
        try {
            cu.append(CommonSchema.RevInfo.ENTITY);
            final int fileRevIteratorLength = cu.length();
            String oldCsid = null;
            Map<String,GitChangeSet> updatedChangeSets = new HashMap<String, GitChangeSet>();
            while (db.next(cu, fileRevIteratorLength)) {
                // The revid sits right after the RevInfo prefix; fileRevOffset marks its end so
                // that each attribute lookup can rebuild the key from the revid onward.
                final int revid = (int)cu.longAt(fileRevIteratorLength);
                final int fileRevOffset = cu.skipLong(fileRevIteratorLength);
                cu.setLength(fileRevOffset).append(CommonSchema.RevInfo.A_AUTHOR);
                final int authorKeyLen = cu.length();
                if (db.next(cu,authorKeyLen)) {
                    String oldAuthor = cu.stringAt(authorKeyLen);
                    cu.setLength(fileRevOffset).append(DvcsSchema.Git.A_EMAIL);
                    int emailKeyLen = cu.length();
                    if (db.next(cu, emailKeyLen)) {
                        final String emailAddress = cu.stringAt(emailKeyLen);
                        if (StringUtils.isNotBlank(emailAddress)) {
                            String newAuthor = oldAuthor + " " + EmailUtil.wrapEmail(emailAddress);
                            // The contains check keeps the rewrite from being applied twice: an
                            // author already holding the email is left alone.
                            if (!oldAuthor.contains(emailAddress)) {
                                cu.setLength(fileRevOffset).append(CommonSchema.RevInfo.A_AUTHOR);
                                cu.append(newAuthor);
                                db.update(cu,authorKeyLen); // update fileRev
                                authorNameUpdateMap.put(oldAuthor, newAuthor);
                                // The lowercase author-to-revid index is keyed by author name, so
                                // its entry is moved to the new name together with the row.
                                updateAuthorRevidMapping(db,oldAuthor,newAuthor,revid);
                                reindexRequired = true;
                            }

                            // The changeset check runs even when the revision author was left
                            // unchanged, because the changeset author is tested on its own.
                            cu.setLength(fileRevOffset).append(CommonSchema.RevInfo.A_CSID);
                            final int csidLen = cu.length();
                            if (db.next(cu, csidLen)) {
                                String csid = cu.stringAt(csidLen);
                                // Consecutive revisions of the same changeset are skipped without
                                // reloading it; a repeat that is not consecutive is reloaded, but
                                // the contains test then skips it.
                                if (!csid.equals(oldCsid)) {
                                    final GitChangeSet cs = cache.getChangeSet(csid);
                                    if (!cs.getAuthor().contains(emailAddress)) {
                                        cs.setAuthor(newAuthor);
                                        cache.getChangeSetDAO().storeWithoutLimits(cs);
                                        updatedChangeSets.put(csid, cs);
                                        if (updatedChangeSets.size()>CHANGESET_BATCHSIZE) {
                                            indexChangesets(cache, updatedChangeSets);
                                            updatedChangeSets.clear();
                                        }
                                        reindexRequired = true;
                                    }
                                    oldCsid = csid;
                                }
                            }
                        }
                    }
                }
                // Appending infinity after the revid moves the cursor past all attributes of this
                // revision, so the next call advances to the next revid.
                cu.setLength(fileRevOffset).appendInfinity();
            }
            // Flushes whatever is left below the batch threshold, which may be an empty batch.
            indexChangesets(cache, updatedChangeSets);
            if (reindexRequired) {
                forceMetadataReindex(cache);
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
        return authorNameUpdateMap;
    }

    private void indexChangesets(GitCache cache,
            Map<String, GitChangeSet> updatedChangeSets) {
        csIndexer.indexChangesetsAndAuthors(cache.getCrossRepLuceneConnection(),
                updatedChangeSets.values().iterator(), null, true, null, false);
    }

    /**
     * Both passes may call this; once the first call drops 29 to 28, the second sees 28 and does
     * nothing, so the version falls by at most one per doUpgrade.
     */
    private void forceMetadataReindex(GitCache cache) {
        // steps the metadata version back by one when it is 29
        long currentVersion = cache.getMetadataVersion();

        if (currentVersion == 29){
            cache.setMetadataVersion(currentVersion -1);
        }
    }

    /**
     * Swaps one index key, removing (lowercased old author, revid) and inserting (lowercased new
     * author, revid). Locale.US keeps the lowercasing independent of the default locale. It uses
     * its own cursor, so the caller's scan position is untouched.
     */
    private void updateAuthorRevidMapping(ItemSpace db, String oldAuthor, String newAuthor, int revid) {
        Cu cu = Cu.alloc();
        try {
            cu.append(CommonSchema.E_AUTHOR_TO_REVID);
            cu.append(oldAuthor.toLowerCase(Locale.US));
            cu.append(revid);
            db.delete(cu);
            cu.clear().append(CommonSchema.E_AUTHOR_TO_REVID);
            cu.append(newAuthor.toLowerCase(Locale.US));
            cu.append(revid);
            db.insert(cu);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            Cu.dispose(cu);
        }
    }
}
