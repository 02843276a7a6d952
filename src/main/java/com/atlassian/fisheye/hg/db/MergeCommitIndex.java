/*
 * Stores one key for each file change in a Mercurial merge commit that isMergeFromFirstParent does
 * not mark. The key holds the merge commit's number, the file path, the file's commit and the
 * commit it was merged over, and entries are read back by merge commit. insert(HgDiffInfo,
 * HgCommitDetails) filters the changes and hands the fields to the synchronized private insert,
 * which builds an IndexEntry and writes its key. visit and visitRevisions scan keys under ENTITY,
 * rebuild IndexEntry objects and pass each one to a Visitor. A null or empty merge-replace commit
 * is stored as NULL_COMMIT, which isAdd checks for.
 */
package com.atlassian.fisheye.hg.db;

import com.atlassian.fisheye.dvcs.db.DvcsSchema;
import com.atlassian.fisheye.hg.client.HgCommitDetails;
import com.atlassian.fisheye.hg.client.HgDiffInfo;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.google.common.base.Strings;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;

public class MergeCommitIndex {

    public interface Visitor {

        /**
         * Returning false stops visit; visitRevisions ignores the result.
         */
        public boolean visit(IndexEntry revisionInfo) throws DbException;
    }

    public class IndexEntry {

        public final long id;
        public final String commit;
        public final String path;
        public final String fileCommit;
        public final String mergeReplaceCommit;

        /**
         * Reads the four numbers in the order getCu appends them, starting after the ENTITY
         * prefix, and turns each one back into a hash or a path.
         */
        public IndexEntry(Cu key) throws DbException {
            int len = Cu.alloc().append(ENTITY).length();

            this.id = key.longAt(len);
            this.commit = getCommitHash(id);

            len = key.skipLong(len);
            this.path = getPathName(key.longAt(len));

            len = key.skipLong(len);
            this.fileCommit = getCommitHash(key.longAt(len));

            len = key.skipLong(len);
            this.mergeReplaceCommit = getCommitHash(key.longAt(len));
        }

        public IndexEntry(long id, String commit, String path, String fileCommit, String mergeReplaceCommit) {
            this.id = id;
            this.commit = commit;
            this.path = path;
            this.fileCommit = fileCommit;
            this.mergeReplaceCommit = mergeReplaceCommit;
        }

        /**
         * The path must already be in pathDB because getPathId only finds it, while commit hashes
         * missing from changeSetIdDB are added by getCommitId.
         */
        public Cu getCu() throws DbException{
            Cu key = Cu.alloc();
            key
                    .append(ENTITY)
                    .append(id)
                    .append(getPathId(path))
                    .append(getCommitId(fileCommit))
                    .append(getCommitId(mergeReplaceCommit));
            return key;
        }

        /**
         * True only when the merge-replace commit equals NULL_COMMIT; isReplace is its exact
         * negation.
         */
        public boolean isAdd() {
            return NULL_COMMIT.equals(mergeReplaceCommit);
        }

        public boolean isReplace() {
            return !NULL_COMMIT.equals(mergeReplaceCommit);
        }

        @Override
        public String toString() {
            return "IndexEntry{" +
                    "id=" + id +
                    ", commit='" + commit + '\'' +
                    ", path='" + path + '\'' +
                    ", fileCommit='" + fileCommit + '\'' +
                    ", mergeReplaceCommit='" + mergeReplaceCommit + '\'' +
                    '}';
        }
    }

    private final DorsaVoHandle dbh;
    private final CommonStringTables commonStringTables;

    private static final EntityClass ENTITY = DvcsSchema.Hg.E_MERGE_COMMIT;
    private static final String NULL_COMMIT = "0000000000000000000000000000000000000000";

    public void insert(HgDiffInfo hgDiffInfo, HgCommitDetails commitDetails) throws DbException {
        // Changes that isMergeFromFirstParent accepts are skipped, so only the remaining ones are
        // indexed under the merge commit's hash.
        if (!commitDetails.isMergeFromFirstParent(hgDiffInfo)) {
            insert(commitDetails.getCommitHash(), hgDiffInfo.getToPath(), hgDiffInfo.getCommit(), hgDiffInfo.getMergeReplaceCommit());
        }
    }

    public MergeCommitIndex(DorsaVoHandle dbh, CommonStringTables commonStringTables) {
        this.dbh = dbh;
        this.commonStringTables = commonStringTables;
    }

    /**
     * Synchronized on this index, so inserts made through the same instance run one at a time.
     */
    private synchronized void insert(String commit, String path, String fileCommit, String mergeReplaceCommit) throws DbException {
        try {
            long id = getCommitId(commit);
            IndexEntry entry = new IndexEntry(id, commit, path, fileCommit, mergeReplaceCommit);
            Cu key = entry.getCu();
            ItemSpace space = dbh.get();
            space.insert(key);
        }
        catch (IOException ioe) {
            throw new DbException(ioe);
        }
    }

    public void visit(long startId, Visitor visitor) throws DbException {
        Cu key = Cu.alloc().append(ENTITY);
        int len = key.length();
        // len is taken before startId is appended, so the bound passed to next covers only ENTITY,
        // whereas visitRevisions includes the commit number in its bound.
        key.append(startId);
        ItemSpace db = dbh.get();
        try {
            for (;;) {
                if (!db.next(key, len)) break;
                IndexEntry entry = new IndexEntry(key);
                boolean goon = visitor.visit(entry);
                if (!goon) {
                    break;
                }
            }
        } catch (IOException ioe) {
            throw new DbException(ioe);
        }
    }


    private long getPathId(String path) throws DbException{
        return commonStringTables.pathDB.find(path);
    }
    private String getPathName(long pathId) throws DbException{
        return commonStringTables.pathDB.get(pathId);
    }

    private long getCommitId(String commitHash) throws DbException{
        if (Strings.isNullOrEmpty(commitHash)) {
            // A null or empty hash maps to NULL_COMMIT's number, adding it if needed, so an entry
            // with no merge-replace commit is stored with NULL_COMMIT.
            return this.commonStringTables.changeSetIdDB.add(NULL_COMMIT);
        }
        long id = commonStringTables.changeSetIdDB.find(commitHash);
        if (id == -1) {
            // An unknown hash is logged at debug level and then added, so a number is returned
            // instead of -1.
            Logs.APP_LOG.debug("Could not find commit " + commitHash);
            id = this.commonStringTables.changeSetIdDB.add(commitHash);
        }
        return id;
    }
    private String getCommitHash(long id) throws DbException{
        return commonStringTables.changeSetIdDB.get(id);
    }

    public void visitRevisions(long commitId, Visitor visitor) throws DbException {
        Cu key = Cu.alloc().append(ENTITY);
        key.append(commitId);
        // len includes the commit number, so only keys for this merge commit fall within the bound
        // passed to next.
        int len = key.length();
        ItemSpace db = dbh.get();
        try {
            for (;;) {
                if (!db.next(key, len)) break;
                IndexEntry entry = new IndexEntry(key);

                // The visitor's return value is not checked here, so every matching entry is
                // visited.
                visitor.visit(entry);
            }
        } catch (IOException ioe) {
            throw new DbException(ioe);
        }
    }

}
