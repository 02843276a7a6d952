/*
 * Stores Perforce file revisions, their fixed jobs, job records, tag update times and branch specs
 * in an ordered key store, layering Perforce-specific indexes over the common revision storage
 * inherited from the base DAO. insertNew first lets commonDAO create the revision and its path,
 * then writes the changelist, path, file-revision and job indexes keyed by the new revid, and load
 * reads them back the same way. Names such as jobs, file types and field names are interned as
 * numeric ids through the shared string tables, and each composite key is built in a reusable Cu
 * cursor whose prefix length selects a range for next, update or delete.
 */
package com.evbevex.fisheye.perforce.db;

import com.atlassian.fisheye.db.BaseFileRevisionDAO;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.UniqueStringTable;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.P4BranchMapping;
import com.evbevex.fisheye.perforce.P4BranchSpec;
import com.evbevex.fisheye.perforce.client.P4Job;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RevInfoKey;
import com.evbevex.fisheye.rep.impl.CommonDirInfoDAO;
import com.evbevex.fisheye.rep.impl.LineCountState;
import com.evbevex.fisheye.rep.impl.NumberBasedRevisionUtil;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class P4RevInfoDAO extends BaseFileRevisionDAO<P4RevInfo, P4StringTables> {

    private final CommonDirInfoDAO dirDAO;

    public P4RevInfoDAO(DorsaVoHandle dbh, P4StringTables stringTables,
                        boolean caseSensitive, String repositoryName, LicenseEnforcer licenseEnforcer) {
        super(repositoryName, dbh, stringTables, false, caseSensitive, licenseEnforcer);
        this.dirDAO = new CommonDirInfoDAO(dbh, stringTables, caseSensitive);
    }

    @Override
    public int insertNew(final P4RevInfo revInfo, final AncestorLink ancestorLink, boolean storeDiffs)
            throws DbException, LicensePolicyException {
        // commonDAO must run first: it assigns the revid and registers the path, and the later
        // path lookups, including the one in storeFileRevisionInfo that throws on -1, depend on
        // it.
        int revid = commonDAO.insertNew(revInfo, ancestorLink, storeDiffs, isStoreSuffixPaths());

        // get the path for this revision, and add appropriate index entries
        final long pathId = commonDAO.getPathId(revInfo.getPath());
        Logs.APP_LOG.debug("Path id for path " + revInfo.getPath() + " and revid = " + revid + " returned as " + pathId);

        // The changelist-to-revid index is what getRevidsInChangeSetRange and getChangeSets scan
        // by range.
        commonDAO.addRevidLongIndex(P4Schema.I_CHANGESETID_REVID, revInfo.getP4ChangeSetId(), revid);

        // add an index to allow me to quickly find the last change in a path
        commonDAO.addPathLongProperty(P4Schema.I_PATHID_CHANGESETID, revInfo.getPath(), revInfo.getP4ChangeSetId());
        commonDAO.addRevIdLongProperty(P4Schema.I_REVID_TO_PATHID, revid, pathId);

        commonDAO.addRevIdLongProperty(P4Schema.A_FILESIZE, revid, revInfo.getFileSize());
        commonDAO.addRevIdLongProperty(P4Schema.A_FILEREV, revid, revInfo.getFileRev());
        // Booleans are stored as 1 or 0 longs; load treats only 1 as true.
        commonDAO.addRevIdLongProperty(P4Schema.A_UNICODE, revid, revInfo.isUnicode() ? 1 : 0);
        commonDAO.addRevIdLongProperty(P4Schema.A_PURGED, revid, revInfo.isPurged() ? 1 : 0);

        // The file type is interned as a name id, and only the id is stored per revision.
        final long fileTypeId = stringTables.p4NamesDB.add(revInfo.getP4FileType());
        commonDAO.addRevIdLongProperty(P4Schema.A_P4FILETYPE, revid, fileTypeId);

        storeFileRevisionInfo(revInfo, revid);

        addFixedJobs(revid, revInfo.getFixedJobs());

        return revid;
    }

    public long findJobId(String jobName) throws DbException {
        return stringTables.p4NamesDB.find(jobName);
    }

    /**
     * Writes each job link in both directions, revid-to-job and job-to-revid, so either side can
     * be scanned by prefix; the two inserts must stay paired.
     */
    private void addFixedJobs(final int revid, final Collection<String> fixedJobs) throws DbException {
        Cu cu = Cu.alloc();
        try {
            ItemSpace db = dbh.get();
            for (String jobName : fixedJobs) {
                long jobId = createJobId(jobName);
                cu.clear().append(P4Schema.I_REVID_TO_JOBID).append(revid).append(jobId);
                db.insert(cu);
                cu.clear().append(P4Schema.I_JOBID_TO_REVID).append(jobId).append(revid);
                db.insert(cu);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Applies only the difference between stored and wanted jobs: with stored {A, B} and wanted
     * {B, C}, A is removed, C is added and B is untouched.
     */
    public void updateFixedJobs(final int revid, final Collection<String> jobs) throws DbException {

        Set<String> currentFixedJobs = getFixes(revid);

        Set<String> newFixedJobs = new HashSet<String>(jobs);
        // newFixedJobs becomes wanted minus stored; this must run before the next line mutates
        // currentFixedJobs.
        newFixedJobs.removeAll(currentFixedJobs);

        // currentFixedJobs becomes stored minus wanted, the links to delete.
        currentFixedJobs.removeAll(jobs);

        // Remove any fixed jobs that are no longer being fixed
        removeFixedJobs(revid, currentFixedJobs);

        // Add the new jobs
        addFixedJobs(revid, newFixedJobs);

    }

    private void removeFixedJobs(final int revid, final Collection<String> jobs) throws DbException {
        Cu cu = Cu.alloc();
        ItemSpace db = dbh.get();
        try {
            for (String job : jobs) {
                // Uses add rather than find to get the id, so the name is interned if it was not
                // already.
                final long jobId = createJobId(job);
                // Remove all the fixes
                cu.clear().append(P4Schema.I_REVID_TO_JOBID).append(revid).append(jobId);
                db.delete(cu);

                cu.clear().append(P4Schema.I_JOBID_TO_REVID).append(jobId).append(revid);
                db.delete(cu);
            }

        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    private long createJobId(String jobName) throws DbException {
        return stringTables.p4NamesDB.add(jobName);
    }

    public Set<String> getFixes(int revid) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Set<String> result = new HashSet<String>();

            // Scans every key starting with this revid; the job id is the component right after
            // the prefix.
            Cu cu = Cu.alloc().append(P4Schema.I_REVID_TO_JOBID).append(revid);
            final int keyLength = cu.length();
            while (db.next(cu, keyLength)) {
                final long jobId = cu.longAt(keyLength);
                // Job names come from the same names table that interns file types and job field
                // names.
                final String jobName = stringTables.p4NamesDB.get(jobId);
                result.add(jobName);
            }
            return result;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    private void storeFileRevisionInfo(P4RevInfo revInfo, int revid) throws DbException {
        try {
            ItemSpace db = dbh.get();
            long pathId = commonDAO.getPathId(revInfo.getPath());
            if (pathId == -1) {
                throw new DbException("Unable to find path " + revInfo.getPath() + ", not in database");
            }
            // Key layout is path id, file revision, revid, read back by getRevIdByFileRev.
            Cu cu = Cu.alloc().append(P4Schema.I_PATHID_FILEREV_REVID);
            cu.append(pathId).append(revInfo.getFileRev()).append(revid);
            db.insert(cu);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns -1 when the path is unknown or no entry exists for that file revision; otherwise the
     * revid from the first key under the path-and-file-revision prefix.
     */
    public int getRevIdByFileRev(Path path, int fileRev) throws DbException {
        try {
            ItemSpace db = dbh.get();
            Cu cu = Cu.alloc().append(P4Schema.I_PATHID_FILEREV_REVID);
            long pathId = commonDAO.getPathId(path);
            int revid = -1;
            if (pathId != -1) {
                cu.append(pathId).append(fileRev);
                final int keyLength = cu.length();
                if (db.next(cu, keyLength)) {
                    revid = (int) cu.longAt(keyLength);
                }
            }
            return revid;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public SortedIntSet getRevidsInChangeSetRange(long fromCSID, long toCSID) throws DbException {
        return commonDAO.getRevidsInLongIndexRange(P4Schema.I_CHANGESETID_REVID, fromCSID, toCSID);
    }

    @Override
    public P4RevInfo load(int revId) throws DbException {
        P4RevInfo revInfo = null;
        if (commonDAO.exists(revId)) {
            try {
                revInfo = new P4RevInfo();
                commonDAO.load(revId, revInfo);
                // the revision is the change list number
                revInfo.setP4ChangeSetId(Long.parseLong(revInfo.getRevision()));

                // Missing attributes fall back to defaults: size and file revision to 0, unicode
                // and purged to false.
                revInfo.setFileSize(commonDAO.getLongProperty(P4Schema.A_FILESIZE, revId, 0L));
                revInfo.setFileRev((int) commonDAO.getLongProperty(P4Schema.A_FILEREV, revId, 0L));
                revInfo.setUnicode(commonDAO.getLongProperty(P4Schema.A_UNICODE, revId, 0L) == 1);
                revInfo.setPurged(commonDAO.getLongProperty(P4Schema.A_PURGED, revId, 0L) == 1);
                // -1 marks an absent file type, so the type is set only when an id is stored and
                // resolves to a name.
                long fileTypeId = commonDAO.getLongProperty(P4Schema.A_P4FILETYPE, revId, -1L);
                if (fileTypeId != -1) {
                    String fileType = stringTables.p4NamesDB.get(fileTypeId);
                    if (fileType != null) {
                        revInfo.setP4FileType(fileType);
                    }
                }
                revInfo.setFixedJobs(getFixes(revId));
            } catch (DbException e) {
                Logs.APP_LOG.warn("Exception", e);
                revInfo = null;
            }
        }
        return revInfo;
    }


    /**
     * Revision keys are changelist numbers held as strings; parsing them into Long keys gives
     * numeric order, so "9" sorts before "10", whereas string order would put "10" first.
     */
    public SortedMap<Long, Integer> getPathRevisions(Path path) throws DbException {
        Map<String, Integer> revMap = commonDAO.getPathRevisions(path);
        SortedMap<Long, Integer> result = new TreeMap<Long, Integer>();
        for (Map.Entry<String, Integer> entry : revMap.entrySet()) {
            result.put(Long.valueOf(entry.getKey()), entry.getValue());
        }
        return result;
    }

    public long getLatestPathChange(Path path) throws DbException {
        // Takes the largest changelist id indexed for the path, or -1 when there is none.
        return commonDAO.getPathLargestProperty(P4Schema.I_PATHID_CHANGESETID, path, -1, -1);
    }

    /**
     * Chains the latest changelist lookup with getRevId; -1 means the path has no recorded change
     * or no matching revision.
     */
    public int getLatestPathRevid(Path path) throws DbException {
        long latestPathChangeRev = getLatestPathChange(path);
        int revid = -1;
        if (latestPathChangeRev != -1) {
            revid = getRevId(path, latestPathChangeRev);
        }
        return revid;
    }

    public int getRevId(Path path, long p4id) throws DbException {
        int revid = -1;
        long pathId = commonDAO.getPathId(path);
        if (pathId != -1) {
            // The revision is looked up by the changelist number's decimal string, the same form
            // load parses back.
            revid = commonDAO.getRevId(pathId, Long.toString(p4id));
        }
        return revid;
    }

    public SortedIntSet getPaths(SortedIntSet revids) throws DbException {
        // Maps a set of revids to the set of their path ids via the index written in insertNew.
        return commonDAO.getLongProperySet(P4Schema.I_REVID_TO_PATHID, revids);
    }

    public long getTagUpdateTime(String tag) throws DbException {
        try {
            ItemSpace db = dbh.get();
            // An unknown tag yields -1 without touching the store, unlike setTagUpdateTime, which
            // interns the tag.
            long tagid = stringTables.tagDB.find(tag);
            if (tagid == -1) {
                return -1;
            }
            Cu cu = Cu.alloc().append(P4Schema.E_TAG_TIME);
            cu.append(tagid);
            int pl = cu.length();
            long updateTime = -1;
            if (db.next(cu, pl)) {
                updateTime = cu.longAt(pl);
            }
            return updateTime;
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void setTagUpdateTime(String tag, long updateTime) throws DbException {
        try {
            ItemSpace db = dbh.get();
            long tagid = stringTables.tagDB.add(tag);
            Cu cu = Cu.alloc().append(P4Schema.E_TAG_TIME);
            cu.append(tagid);
            int pl = cu.length();
            // The tag id forms the prefix of length pl and the time follows it, matching how
            // getTagUpdateTime reads the time at offset pl.
            cu.append(updateTime);
            db.update(cu, pl);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void updateLineCount(RevInfoKey key, int lineCount, int linesAdded, int linesRemoved) throws DbException {
        commonDAO.updateLineCount(key, lineCount, linesAdded, linesRemoved, LineCountState.FULL);
    }

    /**
     * update or add the data for the specified job
     *
     * @param job to modify
     * @throws DbException on db problem
     */
    public void updateJob(final P4Job job) throws DbException {
        Logs.APP_LOG.debug("Updating Job " + job.getName());
        try {
            ItemSpace db = dbh.get();

            // Interns the job name, so updating a job never fails for an unseen name.
            long jobId = createJobId(job.getName());

            final Cu cu = Cu.alloc().append(P4Schema.E_JOBS);
            cu.append(jobId);
            final int pk = cu.length();

            String description = job.getDescription();
            if (description == null) {
                // A null description is stored as the empty string, so loadJob never sees a
                // missing description id.
                description = "";
            }
            long descriptionId = stringTables.p4JobStringsDB.add(description);
            cu.append(descriptionId);
            // Writes the job entry with the job id as the prefix and the description id after it.
            db.update(cu, pk);

            // All existing fields are removed before the new ones are added, so fields dropped
            // from the job do not survive; reversing these two calls would delete the fresh
            // fields.
            removeJobFields(db, cu, jobId);

            addJobFields(db, cu, jobId, job.getFields());


        } catch (IOException e) {
            throw new DbException(e);
        }

    }

    /**
     * return the job with the specified name, or null if no job can be found
     *
     * @param jobName name of job to load
     * @return job or null
     * @throws DbException on db problem
     */
    public P4Job loadJob(final String jobName) throws DbException {
        // Returns null both for a name never interned and for an interned name with no job entry.
        long jobId = findJobId(jobName);
        if (jobId == -1) {
            return null;
        }
        P4Job job = null;
        try {
            ItemSpace db = dbh.get();
            final Cu cu = Cu.alloc().append(P4Schema.E_JOBS);
            cu.append(jobId);
            final int pk = cu.length();

            if (db.next(cu, pk)) {
                final String description = getP4JobStringAt(cu, pk);
                final Map<String, String> fields = loadJobFields(db, cu, jobId);
                job = new P4Job(jobName, description, fields);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
        return job;
    }

    private String getP4JobStringAt(Cu cu, int pk) throws DbException {
        String result;
        // a long component is an id into the job strings table, otherwise the string is stored inline
        if (cu.typeAt(pk) == 7) {
            final long stringId = cu.longAt(pk);
            result = stringTables.p4JobStringsDB.get(stringId);
        } else {
            result = cu.stringAt(pk);
        }
        return result;
    }

    private Map<String, String> loadJobFields(ItemSpace db, Cu cu, long jobId) throws DbException {
        Map<String, String> fields = new HashMap<String, String>();
        try {
            // Field entries are keyed by job id, then field name id, then the value, read here in
            // that order.
            cu.clear().append(jobId);
            final int pk = cu.length();
            while (db.next(cu, pk)) {
                final long fieldNameId = cu.longAt(pk);
                final int offset = cu.skipLong(pk);

                final String fieldValue = getP4JobStringAt(cu, offset);
                String fieldName = stringTables.p4NamesDB.get(fieldNameId);
                // Fields whose name id no longer resolves are skipped.
                if (fieldName != null) {
                    fields.put(fieldName, fieldValue);
                }
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
        return fields;
    }

    private void addJobFields(ItemSpace db, Cu cu, long jobId, Map<String, String> fields) throws DbException {

        try {
            cu.clear().append(jobId);
            final int pk = cu.length();

            for (Map.Entry<String, String> entry : fields.entrySet()) {
                long fieldId = stringTables.p4NamesDB.add(entry.getKey());
                String value = entry.getValue();
                // Null field values are not stored, so such fields are absent when the job is
                // loaded.
                if (value != null) {
                    long valueId = stringTables.p4JobStringsDB.add(value);

                    cu.append(fieldId).append(valueId);
                    db.insert(cu);
                }
                // Truncates the cursor back to the job id prefix so the next field key does not
                // accumulate the previous one's components.
                cu.setLength(pk);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }

    }

    private void removeJobFields(ItemSpace db, Cu cu, long jobId) throws DbException {
        try {
            cu.clear().append(jobId);
            final int pk = cu.length();
            // Deletes every entry under the job id prefix.
            while (db.next(cu, pk)) {
                db.delete(cu);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings({"deprecation"})
    public void addHunk(RevInfoKey key, Hunk hunk) throws DbException {
        int revid = commonDAO.getRevId(key);
        // The single hunk is wrapped in a list because setHunks takes a list for the revid.
        List<Hunk> hunkList = new ArrayList<Hunk>();
        hunkList.add(hunk);
        commonDAO.setHunks(revid, hunkList);
    }


    private void loadBranchTimes(Map<String, Long> branchTimes) throws DbException {
        try {
            ItemSpace db = dbh.get();
            final Cu cu = Cu.alloc().append(P4Schema.E_BRANCH_TIMES);
            final int pk = cu.length();
            // Each entry holds a branch name id followed by its update time; names are resolved
            // into the caller's map.
            while (db.next(cu, pk)) {
                final long branchNameId = cu.longAt(pk);
                final int offset = cu.skipLong(pk);
                final long updateTime = cu.longAt(offset);

                final String branchName = stringTables.p4BranchNames.get(branchNameId);
                branchTimes.put(branchName, updateTime);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    /**
     * Fills both caller-supplied collections: the time map is added to, while branchSpecs is
     * cleared first.
     */
    public void loadBranches(Map<String, Long> branchTimes, List<P4BranchSpec> branchSpecs) {
        loadBranchTimes(branchTimes);
        try {
            branchSpecs.clear();

            ItemSpace db = dbh.get();
            final Cu cu = Cu.alloc().append(P4Schema.E_BRANCH_SPECS);
            final int pk = cu.length();
            // Consecutive entries with the same branch name id are grouped into one spec; starting
            // at -1 makes the first entry open a new spec.
            long currentBranchNameId = -1;
            P4BranchSpec spec = null;
            while (db.next(cu, pk)) {
                long branchNameId = cu.longAt(pk);
                if (branchNameId != currentBranchNameId) {
                    final String branchName = stringTables.p4BranchNames.get(branchNameId);
                    currentBranchNameId = branchNameId;
                    spec = new P4BranchSpec(branchName);
                    branchSpecs.add(spec);
                }
                // The rest of the key is the negative flag, then the from and to path ids, decoded
                // in that order.
                int offset = cu.skipLong(pk);
                final boolean negative = cu.booleanAt(offset);
                offset = cu.skipBoolean(offset);
                final long fromId = cu.longAt(offset);
                offset = cu.skipLong(offset);
                final long toId = cu.longAt(offset);
                offset = cu.skipLong(offset);
                P4BranchMapping mapping = new P4BranchMapping(negative,
                        stringTables.pathDB.get(fromId),
                        stringTables.pathDB.get(toId));
                spec.addMapping(mapping);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void storeBranch(P4BranchSpec branchSpec, long branchTime) {
        // The branch time is written before the mappings, through a separate entry keyed by the
        // same interned branch name.
        updateBranchTime(branchSpec.getName(), branchTime);
        try {
            final ItemSpace db = dbh.get();
            final Cu cu = Cu.alloc().append(P4Schema.E_BRANCH_SPECS);
            long branchNameId = stringTables.p4BranchNames.add(branchSpec.getName());
            cu.append(branchNameId);
            final int pk = cu.length();
            // delete any existing branchspecs
            while (db.next(cu, pk)) {
                db.delete(cu);
            }
            for (P4BranchMapping p4BranchMapping : branchSpec.getMappings()) {
                long fromId = stringTables.pathDB.add(p4BranchMapping.getFrom());
                long toId = stringTables.pathDB.add(p4BranchMapping.getTo());
                // The cursor is rebuilt from scratch for each mapping, in the key order
                // loadBranches decodes.
                cu.clear().append(P4Schema.E_BRANCH_SPECS).append(branchNameId).append(p4BranchMapping.isNegative()).append(
                        fromId).append(toId);
                db.insert(cu);
            }
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    private void updateBranchTime(String branchName, Long newTime) throws DbException {
        try {
            final ItemSpace db = dbh.get();
            final Cu cu = Cu.alloc().append(P4Schema.E_BRANCH_TIMES);
            long branchId = stringTables.p4BranchNames.add(branchName);
            cu.append(branchId);
            final int pk = cu.length();
            cu.append(newTime);
            // The branch id is the prefix and the time follows it, the layout loadBranchTimes
            // reads.
            db.update(cu, pk);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public LongLinkedOpenHashSet getChangeSets(long start, long end) throws DbException {
        // Returns the changelist ids within the range from the changelist-to-revid index.
        return commonDAO.getLongIndexKeyRange(P4Schema.I_CHANGESETID_REVID, start, end);
    }

    /**
     * Gives the latest changelist on the path that is within limitRevision, with storage
     * IOExceptions wrapped as DbException.
     */
    public long getLatestPathChangeUpto(Path physicalPath, long limitRevision) throws DbException {
        try {
            return getLatestPathUpTo(stringTables.pathDB, P4Schema.I_PATHID_CHANGESETID, physicalPath, limitRevision);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    @Override
    public boolean isStoreSuffixPaths() {
        // Passed to commonDAO.insertNew for every new revision.
        return true;
    }

    private long getLatestPathUpTo(UniqueStringTable pathTable, EntityClass pathIndexTable, Path path, long limitRevision) throws IOException, DbException {
        return NumberBasedRevisionUtil.getLatestCsIdOnPathUpTo(dbh.get(), pathTable, pathIndexTable, path, limitRevision);
    }
}
