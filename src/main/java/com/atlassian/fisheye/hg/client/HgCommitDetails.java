package com.atlassian.fisheye.hg.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A Mercurial commit as the fe-log command prints it: hash, parents, author, date, branch, tags,
 * description and the changes to its files.
 */
public class HgCommitDetails {
    private final String commitHash;
    /**
     * Empty by default, so a commit without a P: line reads as a root.
     */
    private List<String> parents = new ArrayList<String>();
    private String author;
    private Date date;
    private String branch;
    /**
     * Never null unless a caller sets null.
     */
    private String[] tags = new String[0];
    private String description;
    /**
     * 0 until setAdjustedDate is called.
     */
    private long adjustedDate;
    private final List<HgDiffInfo> diffInfoList = new ArrayList<HgDiffInfo>();

    public HgCommitDetails(String commitHash) {
        this.commitHash = commitHash;
    }

    public String getCommitHash() {
        return commitHash;
    }

    /**
     * @return the parent commits, first parent first; none for a root commit
     */
    public List<String> getParents() {
        // Returns the list itself; changes to it show through.
        return parents;
    }

    /**
     * The setters are package-private so only the parser in this package fills the fields.
     */
    void setParents(List<String> parents) {
        this.parents = parents;
    }

    public String getAuthor() {
        return author;
    }

    void setAuthor(String author) {
        this.author = author;
    }

    public Date getDate() {
        return date;
    }

    void setDate(Date date) {
        this.date = date;
    }

    public String getBranch() {
        return branch;
    }

    void setBranch(String branch) {
        this.branch = branch;
    }

    public String[] getTags() {
        return tags;
    }

    void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the date moved, when needed, to after the parents' dates
     */
    public long getAdjustedDate() {
        return adjustedDate;
    }

    public void setAdjustedDate(long adjustedDate) {
        this.adjustedDate = adjustedDate;
    }

    public List<HgDiffInfo> getDiffInfoList() {
        return diffInfoList;
    }

    void addDiffInfo(HgDiffInfo diffInfo) {
        diffInfoList.add(diffInfo);
    }

    /**
     * @return true when a merge took the file revision from its first parent unchanged; the
     *         changes are read against the first parent, so every change listed differs from it
     */
    public boolean isMergeFromFirstParent(HgDiffInfo diffInfo) {
        return false;
    }

    @Override
    public String toString() {
        return commitHash;
    }
}
