/*
 * Scans a CVS repository by reading its ",v" files straight from disk, with no local clone.
 * processRevisions walks the directory tree through scanDir, which parses only directories whose
 * file count or newest modification time differ from the CvsDirInfo stored on the last scan.
 * groupChangesets then turns the queued revisions into changesets with parents and branch heads,
 * and applyTags points tags at them. The ids stored in a scan are kept in newChangesets for
 * processMetadata to index, so processRevisions must run first in each cycle. A committer-limit
 * refusal is held in refused, so the rest of the scan still runs before the limit is reported.
 */
package com.evbevex.fisheye.cvsrep;

import com.atlassian.fecru.util.EggTimer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config1.CvsRepType;
import com.evbevex.fisheye.cvsrep.cache.CachedChangesetUpdater;
import com.evbevex.fisheye.cvsrep.cache.CvsCSID;
import com.evbevex.fisheye.cvsrep.cache.CvsCache;
import com.evbevex.fisheye.cvsrep.cache.CvsChangeSetAncestryProcessor;
import com.evbevex.fisheye.cvsrep.cache.CvsDirInfo;
import com.evbevex.fisheye.cvsrep.cache.CvsRevInfo;
import com.evbevex.fisheye.cvsrep.cache.infdb.InfDbRevisionInfoCache;
import com.evbevex.fisheye.io.BufferedRandomAccessInputStream;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.Branch;
import com.evbevex.fisheye.rep.BranchState;
import com.evbevex.fisheye.rep.ChangeSetImpl;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.LifecycleRepositoryScanner;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.Tag;
import com.evbevex.fisheye.rep.impl.CommonRevInfoDAO;

import it.unimi.dsi.fastutil.ints.IntList;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Reads a CVS repository straight from its ",v" files: each directory whose files changed since
 * the last scan is parsed again, its new revisions stored and then grouped into changesets, which
 * get their parents, branches and tags and are indexed.
 */
public class CvsScanner extends LifecycleRepositoryScanner<CvsCache> {

    private static final String RCS_SUFFIX = ",v";
    private static final String ATTIC = "Attic";
    private static final String CVSROOT = "CVSROOT";

    /**
     * Ids of the changesets stored by the latest processRevisions; cleared when it starts and read
     * by processMetadata.
     */
    private final List<String> newChangesets = new ArrayList<String>();
    /**
     * Set by resetScmMetaData and updateRevisions to make every directory be parsed again. It is
     * volatile so a value set from another thread is seen by the scan. It is cleared only after a
     * walk of the whole tree returns without an exception.
     */
    private volatile boolean fullScan;
    /** The committer-limit refusal of this scan, or null. */
    private LicensePolicyException refused;

    public CvsScanner(CvsRepositoryEngine engine) {
        super(engine);
    }

    private CvsRepType getCvsDef() {
        return getRepositoryConfig().getRepositoryDef().getCvs();
    }

    private File getRoot() {
        return new File(getCvsDef().getDir());
    }

    private Charset getCharset() {
        CvsRepType def = getCvsDef();
        // Files are decoded with the repository's configured charset, or UTF-8 when none is set;
        // an unknown charset name makes Charset.forName throw.
        return def.isSetCharset() ? Charset.forName(def.getCharset()) : StandardCharsets.UTF_8;
    }

    protected void validateRepository() throws ConfigException {
        CvsRepType def = getCvsDef();
        if (def == null || def.getDir() == null) {
            throw new ConfigException("Repository " + getRepoName() + " names no CVS directory");
        }
        if (!getRoot().isDirectory()) {
            throw new ConfigException("The CVS directory " + getRoot() + " of repository " + getRepoName() + " does not exist");
        }
    }

    protected boolean updateLocalRepoClone() {
        // There is no local clone to update; the ",v" files are read in place.
        return false;
    }

    protected boolean processRevisions() throws DbException, RepositoryClientException, ConfigException {
        // Both fields hold state of a single scan, so they are reset before anything is read.
        newChangesets.clear();
        refused = null;
        InfDbRevisionInfoCache revisions = cache.getRevisionInfoCache();
        Map<String, RcsFileHistory> parsed = new HashMap<String, RcsFileHistory>();
        boolean stored;
        try {
            stored = scanDir(getRoot(), Path.ROOT, revisions, parsed, fullScan);
            fullScan = false;
            // Grouping also runs after a refusal with stored still false. The refused file's
            // earlier revisions were written even though stored was not set.
            if (stored || refused != null) {
                groupChangesets(revisions);
                applyTags(parsed.values(), revisions);
            }
        } catch (LicensePolicyException e) {
            // A refusal thrown outside scanDir's own catch ends the scan at once, and the result
            // of setLicensePolicyReached is returned.
            return setLicensePolicyReached(e);
        } catch (IOException e) {
            throw new RepositoryClientException(e);
        }
        // The refusal is reported only after grouping and tagging, so the revisions that fit the
        // limit still form changesets.
        if (refused != null) {
            return setLicensePolicyReached(refused);
        }
        clearLicensePolicyReached();
        // True only when some file was stored during this scan.
        return stored;
    }

    /**
     * Parses the directory's files again if their count or latest change differs from the last
     * scan, then goes into its subdirectories.
     *
     * @return true if any file was stored
     */
    private boolean scanDir(File dir, Path path, InfDbRevisionInfoCache revisions, Map<String, RcsFileHistory> parsed,
                            boolean force) throws IOException, DbException, LicensePolicyException {
        // Checked once per directory, so a stop request ends a long walk between directories
        // rather than in the middle of one.
        if (isStopRequested()) {
            throw new com.evbevex.fisheye.rep.StopRequestedException();
        }
        List<File> rcsFiles = new ArrayList<File>();
        List<File> subdirs = new ArrayList<File>();
        File[] children = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be listed; the directory then
        // counts as unchanged.
        if (children == null) {
            return false;
        }
        // Sorting fixes the order in which files are stored and subdirectories visited, whatever
        // order the file system lists them in.
        Arrays.sort(children);
        for (File f : children) {
            if (f.isDirectory()) {
                // Files in an Attic folder are read with the files of the directory above, under
                // that directory's path. Any subdirectory inside Attic is ignored.
                if (ATTIC.equals(f.getName())) {
                    File[] attic = f.listFiles();
                    if (attic != null) {
                        for (File a : attic) {
                            if (a.isFile() && a.getName().endsWith(RCS_SUFFIX)) {
                                rcsFiles.add(a);
                            }
                        }
                    }
                } else if (!(path.isRoot() && CVSROOT.equals(f.getName()))) {
                    subdirs.add(f);
                }
            } else if (f.getName().endsWith(RCS_SUFFIX)) {
                rcsFiles.add(f);
            }
        }

        // Newest modification time among the directory's ",v" files, or -1 when it has none.
        // Together with the file count it forms the cheap test of whether anything changed.
        long youngest = -1L;
        for (File f : rcsFiles) {
            youngest = Math.max(youngest, f.lastModified());
        }
        CvsDirInfo info = revisions.loadDirInfo(path);
        boolean stored = false;
        boolean whole = true;
        // Example: the stored info says 3 files, newest at time T. A commit to one file moves its
        // time to T2 > T, so all 3 files are parsed again. Adding or removing a file changes the
        // count instead. A directory with no stored info is always parsed.
        if (force || info == null || info.getFileCount() != rcsFiles.size() || info.getYoungestTimestamp() != youngest) {
            status.setMessage("scanning " + (path.isRoot() ? "/" : path.getPath()));
            for (File f : rcsFiles) {
                // Drops the ",v" suffix: main.c,v in directory src gives the path src/main.c, and
                // at the top level just main.c.
                String name = f.getName().substring(0, f.getName().length() - RCS_SUFFIX.length());
                Path filePath = path.isRoot() ? new Path(name) : new Path(path.getPath() + "/" + name);
                RcsFileHistory history = parse(f, filePath);
                // A file that failed to parse yields null and is left out without stopping the
                // rest of the directory.
                if (history != null) {
                    try {
                        revisions.update(history);
                    } catch (LicensePolicyException e) {
                        // The file's revisions before the refused one are stored and the next
                        // file is read; the refused revision was not written, so the enforcer
                        // counts the committers stored again. The directory is read again next scan.
                        refused = e;
                        whole = false;
                        cache.getLicenseEnforcer().reInitialize();
                        continue;
                    }
                    // Only files whose update did not throw are kept, keyed by path, for
                    // applyTags.
                    parsed.put(filePath.getPath(), history);
                    stored = true;
                }
            }
            // After a refusal the directory info is not saved, so the mismatch test makes the next
            // scan parse this directory again.
            if (whole) {
                CvsDirInfo newInfo = new CvsDirInfo(path);
                newInfo.setFileCount(rcsFiles.size());
                newInfo.setYoungestTimestamp(youngest);
                revisions.updateDirInfo(newInfo);
            }
        }
        for (File sub : subdirs) {
            Path subPath = path.isRoot() ? new Path(sub.getName()) : new Path(path.getPath() + "/" + sub.getName());
            // force is passed down so that a full scan parses every level of the tree.
            stored |= scanDir(sub, subPath, revisions, parsed, force);
        }
        return stored;
    }

    private RcsFileHistory parse(File f, Path path) throws IOException {
        BufferedRandomAccessInputStream in = new BufferedRandomAccessInputStream(f);
        try {
            // Parsing starts from the first byte of the file. A ParseException is logged and the
            // file skipped, while an IOException ends the scan.
            return RcsFileHistoryFactory.createHistory(in, getCharset(), path).getHistory();
        } catch (RCSParser.ParseException e) {
            Logs.APP_LOG.warn("[" + getRepoName() + "] skipping " + f + ": " + e.getMessage());
            return null;
        } finally {
            // The stream is closed on every path, including parse failures.
            in.close();
        }
    }

    /**
     * Groups the queued revisions into changesets and stores each changeset touched, in date
     * order, with its parent and as the latest of its branch.
     */
    private void groupChangesets(InfDbRevisionInfoCache revisions) throws DbException, LicensePolicyException {
        // Holds the id of each changeset the updater touches; as a TreeSet it keeps each id once
        // and iterates in CvsCSID order.
        TreeSet<CvsCSID> touched = new TreeSet<CvsCSID>();
        CachedChangesetUpdater updater = new CachedChangesetUpdater(status, cache.getInfDb(), revisions);
        // Runs in batches until a batch finds no more changes or a stop is requested, with
        // Long.MAX_VALUE passed as the limit of each batch.
        do {
            updater.processSomeChangesets(Long.MAX_VALUE, touched);
        } while (updater.foundChanges() && !isStopRequested());

        CvsChangeSetAncestryProcessor ancestry = new CvsChangeSetAncestryProcessor(cache);
        CvsCache.CvsChangeSetDAO csDAO = cache.getChangeSetDAO();
        for (CvsCSID csid : touched) {
            String id = csid.toString();
            IntList revids = cache.getFileRevisionDAO().getChangeSetRevids(id);
            CvsRevInfo first = null;
            // The earliest-dated revision found supplies the changeset's date, author, comment and
            // branch. Revision ids with no stored info are skipped.
            for (int i = 0; i < revids.size(); i++) {
                CvsRevInfo ri = revisions.findRevInfo(revids.getInt(i));
                if (ri != null && (first == null || ri.getDate() < first.getDate())) {
                    first = ri;
                }
            }
            // A changeset none of whose revisions can be found is not stored or indexed.
            if (first == null) {
                continue;
            }
            boolean existing = csDAO.exists(id);
            ChangeSetImpl<CvsRevInfo> cs = existing ? csDAO.load(id) : csDAO.createChangeSet(id);
            cs.setDate(first.getDate());
            // a revision stored without author gives a changeset without one
            cs.setAuthor(CommonRevInfoDAO.DEFAULT_AUTHOR.equals(first.getAuthor()) ? null : first.getAuthor());
            cs.setComment(first.getComment());
            cs.setBranch(first.getBranch());
            // Ancestry is worked out only for a changeset new to the DAO; an existing one keeps
            // its parents and has only its fields refreshed.
            if (!existing) {
                ancestry.process(cs);
            }
            csDAO.store(cs);
            newChangesets.add(id);

            if (first.getBranch() != null) {
                Branch branch = cache.getBranchDAO().load(first.getBranch());
                ChangeSetImpl<CvsRevInfo> latest = branch == null || branch.getLatestChangeSetId() == null
                        ? null : csDAO.load(branch.getLatestChangeSetId());
                // The branch head moves to this changeset unless the current head is after it.
                // With no branch record or no head yet, this changeset becomes the head, and the
                // branch is stored as ACTIVE.
                if (latest == null || !latest.isAfter(cs)) {
                    cache.getBranchDAO().store(new Branch(first.getBranch(), id, BranchState.ACTIVE), true);
                }
            }
        }
    }

    /**
     * Points each tag of the files read at the latest changeset holding a tagged revision.
     */
    private void applyTags(Iterable<RcsFileHistory> histories, InfDbRevisionInfoCache revisions) throws DbException {
        // For each tag name, the greatest CvsCSID seen so far.
        Map<String, CvsCSID> tags = new HashMap<String, CvsCSID>();
        for (RcsFileHistory history : histories) {
            for (RcsRevisionInfo ri : history.getRevisions()) {
                if (ri.getTags().isEmpty()) {
                    continue;
                }
                CvsRevInfo stored = revisions.findRevInfo(ri.getRevID());
                // Revisions with no stored info, or not yet placed in a changeset, have nothing to
                // tag and are skipped.
                if (stored == null || stored.getChangeSetId() == null) {
                    continue;
                }
                CvsCSID csid = CvsCSID.parse(stored.getChangeSetId());
                for (String tag : ri.getTags()) {
                    CvsCSID current = tags.get(tag);
                    // Example: tag REL_1 on revisions in changesets A and B ends on whichever of A
                    // and B ranks higher by compareTo.
                    if (current == null || current.compareTo(csid) < 0) {
                        tags.put(tag, csid);
                    }
                }
            }
        }
        // Only tags found on files parsed in this scan are written.
        for (Map.Entry<String, CvsCSID> e : tags.entrySet()) {
            cache.getChangeSetDAO().addTag(new Tag(e.getKey(), e.getValue().toString()));
        }
    }

    protected boolean processMetadata() throws DbException {
        // False tells the caller that nothing was indexed.
        if (newChangesets.isEmpty()) {
            return false;
        }
        status.setMessage("indexing " + newChangesets.size() + " changesets");
        // A copy of the ids is handed to the indexer, so clearing newChangesets on the next scan
        // does not change what it received.
        getChangesetIndexer().indexChangesetsAndAuthors(getEngine().getCrossRepLuceneConnection(), cache,
                new ArrayList<String>(newChangesets), status, true, null, false);
        Logs.APP_LOG.info("[" + getRepoName() + "] stored " + newChangesets.size() + " changesets");
        return true;
    }

    /**
     * @return false: the content of CVS files is not indexed
     */
    protected boolean processContent() {
        return false;
    }

    protected void resetScmMetaData() {
        // Only marks the next scan as full; the stored data is not touched here.
        fullScan = true;
    }

    /**
     * CVS has no order of changesets to re-read a range of; every ",v" file is read again on the
     * next scan.
     */
    public String updateRevisions(String start, String end) {
        fullScan = true;
        // The start and end arguments are not used.
        return "All files of " + getRepoName() + " are read again on the next scan";
    }

    /**
     * Indexes every stored changeset again in one go.
     *
     * @return -1, all are done
     */
    public long reindexChangesets(Long endChangeset, EggTimer eggTimer) throws DbException {
        // Every stored id is indexed in a single call; endChangeset and eggTimer are not used.
        getChangesetIndexer().indexChangesetsAndAuthors(getEngine().getCrossRepLuceneConnection(), cache,
                cache.getChangeSetDAO().getChangeSetIds(), status, true, null, false);
        return -1L;
    }
}
