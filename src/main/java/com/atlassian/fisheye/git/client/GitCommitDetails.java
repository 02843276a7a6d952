package com.atlassian.fisheye.git.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A commit as git shows it: hash, parents, author and committer, date, message, the paths it
 * changed (each once, against the first parent that shows it) and, once read, the diffs of its
 * files against each parent.
 */
public class GitCommitDetails {
    private final String commitHash;
    /**
     * Stays empty for a commit that is never given parents.
     */
    private List<String> parents = Collections.emptyList();
    private String author;
    private String email;
    private String committer;
    private String committerEmail;
    private Date date;
    private String subject;
    private String body;
    private String branch;
    /**
     * Keyed by destination path, in the order the paths were first read.
     */
    private final Map<String, GitChangePath> paths = new LinkedHashMap<String, GitChangePath>();
    private final Map<String, List<GitDiffInfo>> diffInfos = new LinkedHashMap<String, List<GitDiffInfo>>();

    public GitCommitDetails(String commitHash) {
        this.commitHash = commitHash;
    }

    public String getCommitHash() {
        return commitHash;
    }

    public List<String> getParents() {
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCommitter() {
        return committer;
    }

    public void setCommitter(String committer) {
        this.committer = committer;
    }

    public String getCommitterEmail() {
        return committerEmail;
    }

    public void setCommitterEmail(String committerEmail) {
        this.committerEmail = committerEmail;
    }

    /**
     * @return the author date
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    /**
     * Adds a changed path unless the commit already has it (from an earlier parent).
     */
    public void addPath(GitChangePath path) {
        // The first change wins. For a merge read with -m, a path keeps its change against the
        // earliest parent that listed it.
        if (!paths.containsKey(path.getPath())) {
            paths.put(path.getPath(), path);
        }
    }

    public Collection<GitChangePath> getPaths() {
        // A view over the map, in the order the paths were first added.
        return paths.values();
    }

    public void addDiffInfo(GitDiffInfo diffInfo) {
        // A deleted file has no destination path and is filed under its old path. A rename is
        // filed under its new path. A path gathers one diff per parent, in the order added.
        String key = diffInfo.getToPath() != null ? diffInfo.getToPath() : diffInfo.getFromPath();
        List<GitDiffInfo> list = diffInfos.get(key);
        if (list == null) {
            list = new ArrayList<GitDiffInfo>();
            diffInfos.put(key, list);
        }
        list.add(diffInfo);
    }

    /**
     * @return the diffs of a path against the parents, or null if none were read
     */
    public Collection<GitDiffInfo> getDiffInfo(String path) {
        // The live list is returned.
        return diffInfos.get(path);
    }

    @Override
    public String toString() {
        return commitHash;
    }
}
