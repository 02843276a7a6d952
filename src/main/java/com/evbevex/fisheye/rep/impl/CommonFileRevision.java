/*
 * Carries every attribute of one file revision as a mutable bean: identity, commit details, branch
 * and tag membership, ancestry, copy and move links, diff hunks, line counts and flags for the
 * kind of change. Derived answers such as the key, the revision to diff against, whether blame
 * applies and the whole-file add or delete hunks are worked out from the fields on each call. List
 * setters turn null into a new empty list, so no list getter returns null.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.AncestorLink;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.RevInfoKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A file revision with all its data held in fields: what {@link CommonRevInfoDAO#load} fills and
 * what a scanner builds up before storing it. The scm-specific revisions extend it.
 */
public class CommonFileRevision implements FileRevision, CommonFileRevisionInput {

    /** File type of a file. */
    public static final int TYPE_FILE = 1;
    /** File type of a directory. */
    public static final int TYPE_DIR = 2;

    /**
     * -1 marks a revision not yet given a database id, and shows in toString as "(-1)".
     */
    private int revID = -1;
    private Path path;
    private String revision;
    private String author;
    private long date;
    private String comment;
    private String changeSetId;
    /**
     * Final and handed out only read-only, so branches enter through addBranch, which drops nulls
     * and duplicates; the first one added is what getBranch returns.
     */
    private final List<String> branches = new ArrayList<String>();
    /**
     * Unlike branches, this and the other settable lists are returned as they are, so a caller
     * that changes the returned list changes the revision.
     */
    private List<String> tags = new ArrayList<String>();
    private List<String> branchPoints = new ArrayList<String>();
    /**
     * Final and returned as is; addHeadOnBranch keeps nulls and duplicates, unlike addBranch.
     */
    private final List<String> headOnBranches = new ArrayList<String>();
    private List<Integer> reviewIds = new ArrayList<Integer>();

    private AncestorLink ancestorLink;
    private List<RevInfoKey> ancestors = new ArrayList<RevInfoKey>();
    private RevInfoKey ancestorOnBranch;
    private RevInfoKey predecessor;
    private RevInfoKey copySource;
    private RevInfoKey moveSource;
    private RevInfoKey moveDest;
    private final List<RevInfoKey> copyDestinations = new ArrayList<RevInfoKey>();

    private List<Hunk> hunks = new ArrayList<Hunk>();
    private int lineCount;
    private int linesAdded;
    private int linesRemoved;
    /**
     * Every new revision starts as FULL; only the setter changes it.
     */
    private LineCountState lineCountState = LineCountState.FULL;

    private boolean dead;
    private boolean added;
    private boolean modify;
    private boolean copy;
    private boolean move;
    private boolean trunkLike;
    private boolean binary;
    private boolean oversize;
    /**
     * New revisions count as files; any value other than TYPE_FILE or TYPE_DIR makes both isFile
     * and isDir false.
     */
    private int fileType = TYPE_FILE;

    /**
     * References to temporary files; this class only stores them and never creates, reads or
     * deletes them.
     */
    private File tmpDiffAddedFile;
    private File tmpDiffRemovedFile;

    /**
     * Leaves path and revision null until set, for a loader that fills the fields one by one.
     */
    public CommonFileRevision() {
    }

    public CommonFileRevision(Path path, String revision) {
        this.path = path;
        this.revision = revision;
    }

    public int getRevID() {
        return revID;
    }

    public void setRevID(int revID) {
        this.revID = revID;
    }

    /**
     * A new key is built on each call from the current path and revision, so a key taken earlier
     * does not follow a later setPath or setRevision.
     */
    public RevInfoKey getRevInfoKey() {
        return new RevInfoKey(getPath(), getRevision());
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getChangeSetId() {
        return changeSetId;
    }

    public void setChangeSetId(String changeSetId) {
        this.changeSetId = changeSetId;
    }

    /**
     * @return the first branch this revision is on, or null
     */
    public String getBranch() {
        return branches.isEmpty() ? null : branches.get(0);
    }

    public List<String> getBranches() {
        // The read-only view reflects later addBranch calls.
        return Collections.unmodifiableList(branches);
    }

    /**
     * Adds a branch this revision is on; a null branch is left out.
     */
    public void addBranch(String branch) {
        // contains makes each add linear in the number of branches; the order of first addition is
        // kept.
        if (branch != null && !branches.contains(branch)) {
            branches.add(branch);
        }
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags == null ? new ArrayList<String>() : tags;
    }

    public List<String> getBranchPoints() {
        return branchPoints;
    }

    public void setBranchPoints(List<String> branchPoints) {
        this.branchPoints = branchPoints == null ? new ArrayList<String>() : branchPoints;
    }

    public List<String> getHeadOnBranches() {
        return headOnBranches;
    }

    public void addHeadOnBranch(String branch) {
        headOnBranches.add(branch);
    }

    public List<Integer> getReviewIds() {
        return reviewIds;
    }

    public void setReviewIds(List<Integer> reviewIds) {
        this.reviewIds = reviewIds == null ? new ArrayList<Integer>() : reviewIds;
    }

    public AncestorLink getAncestorLink() {
        return ancestorLink;
    }

    public void setAncestorLink(AncestorLink ancestorLink) {
        this.ancestorLink = ancestorLink;
    }

    public List<RevInfoKey> getAncestors() {
        return ancestors;
    }

    public void setAncestors(List<RevInfoKey> ancestors) {
        this.ancestors = ancestors == null ? new ArrayList<RevInfoKey>() : ancestors;
    }

    public RevInfoKey getAncestorOnBranch() {
        return ancestorOnBranch;
    }

    public void setAncestorOnBranch(RevInfoKey ancestorOnBranch) {
        this.ancestorOnBranch = ancestorOnBranch;
    }

    public RevInfoKey getPredecessor() {
        return predecessor;
    }

    public void setPredecessor(RevInfoKey predecessor) {
        this.predecessor = predecessor;
    }

    /**
     * @return the ancestor on this revision's branch, else its first ancestor, else its
     * predecessor
     */
    public RevInfoKey getDiffRevision() {
        // Gives null when none of the three is set.
        if (ancestorOnBranch != null) {
            return ancestorOnBranch;
        }
        if (!ancestors.isEmpty()) {
            return ancestors.get(0);
        }
        return predecessor;
    }

    public RevInfoKey getCopySource() {
        return copySource;
    }

    public void setCopySource(RevInfoKey copySource) {
        this.copySource = copySource;
    }

    public RevInfoKey getMoveSource() {
        return moveSource;
    }

    public void setMoveSource(RevInfoKey moveSource) {
        this.moveSource = moveSource;
    }

    public RevInfoKey getMoveDest() {
        return moveDest;
    }

    public void setMoveDest(RevInfoKey moveDest) {
        this.moveDest = moveDest;
    }

    public List<RevInfoKey> getCopyDestinations() {
        return copyDestinations;
    }

    /**
     * There is no setter, so destinations only accumulate and duplicates are kept.
     */
    public void addCopyDestination(RevInfoKey destination) {
        copyDestinations.add(destination);
    }

    public List<Hunk> getHunks() {
        return hunks;
    }

    public void setHunks(List<Hunk> hunks) {
        this.hunks = hunks == null ? new ArrayList<Hunk>() : hunks;
    }

    /**
     * Appends to whatever list setHunks last installed, including a list the caller still holds.
     */
    public void addHunk(Hunk hunk) {
        hunks.add(hunk);
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getLinesAdded() {
        return linesAdded;
    }

    public void setLinesAdded(int linesAdded) {
        this.linesAdded = linesAdded;
    }

    public int getLinesRemoved() {
        return linesRemoved;
    }

    public void setLinesRemoved(int linesRemoved) {
        this.linesRemoved = linesRemoved;
    }

    public LineCountState getLineCountState() {
        return lineCountState;
    }

    public void setLineCountState(LineCountState lineCountState) {
        this.lineCountState = lineCountState;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public boolean isMove() {
        return move;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public boolean isTrunkLike() {
        return trunkLike;
    }

    public void setTrunkLike(boolean trunkLike) {
        this.trunkLike = trunkLike;
    }

    public boolean isBinary() {
        return binary;
    }

    public void setBinary(boolean binary) {
        this.binary = binary;
    }

    public boolean isOversize() {
        return oversize;
    }

    public void setOversize(boolean oversize) {
        this.oversize = oversize;
    }

    /**
     * Either flag alone keeps the revision out of blame through isAnnotatable.
     */
    public boolean isBinaryOrOversize() {
        return binary || oversize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isFile() {
        return fileType == TYPE_FILE;
    }

    public boolean isDir() {
        return fileType == TYPE_DIR;
    }

    /**
     * Blame is kept for the text of files: not for directories, deleted or binary revisions.
     */
    public boolean isAnnotatable() {
        // Oversize revisions give false too, as does any fileType other than TYPE_FILE.
        return isFile() && !dead && !isBinaryOrOversize();
    }

    public File getTmpDiffAddedFile() {
        return tmpDiffAddedFile;
    }

    public void setTmpDiffAddedFile(File tmpDiffAddedFile) {
        this.tmpDiffAddedFile = tmpDiffAddedFile;
    }

    public File getTmpDiffRemovedFile() {
        return tmpDiffRemovedFile;
    }

    public void setTmpDiffRemovedFile(File tmpDiffRemovedFile) {
        this.tmpDiffRemovedFile = tmpDiffRemovedFile;
    }

    @Override
    public String toString() {
        // The key then the database id, e.g. "a/B.java#3 (-1)" for a revision not yet stored.
        return getRevInfoKey() + " (" + revID + ")";
    }

    /**
     * Sets one hunk adding every line of the revision, as for a new file.
     */
    public void createAdditionHunk() {
        // Reads the line count at the time of the call, so setLineCount must come first.
        List<Hunk> hunks = new ArrayList<Hunk>();
        hunks.add(Hunk.createUnifiedAddHunk(1, 1, getLineCount()));
        setHunks(hunks);
    }

    /**
     * Sets one hunk removing every line the previous revision had.
     */
    public void createDeletedHunk() {
        List<Hunk> hunks = new ArrayList<Hunk>();
        hunks.add(new Hunk(1, 0, getLinesRemoved(), 0));
        setHunks(hunks);
    }
}
