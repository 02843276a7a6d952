package com.evbevex.fisheye.cvsrep;

import com.evbevex.fisheye.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The history of one RCS (",v") file: its revisions, its symbols and branches, the head
 * revision and the keyword expansion mode, which tells whether the file is binary.
 */
public class RcsFileHistory {
    private Path path;
    private String head;
    private KeywordExpansion expand;
    private String mainBranchName;
    private long headByteCount;
    private final List<RcsRevisionInfo> revisions = new ArrayList<RcsRevisionInfo>();
    private final Map<String, Revision> symbols = new HashMap<String, Revision>();
    private final Map<String, Revision> branchPoints = new HashMap<String, Revision>();
    /**
     * This is an empty map that cannot be changed, until setBranches replaces it.
     */
    private Map<String, List<Revision>> branches = Collections.emptyMap();

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public KeywordExpansion getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        // An unknown or missing mode gives null, and isBinary then reports false.
        this.expand = KeywordExpansion.forName(expand);
    }

    /**
     * @return true when the file's expansion mode is "b"
     */
    public boolean isBinary() {
        return expand != null && expand.isBinary();
    }

    public String getMainBranch() {
        return mainBranchName;
    }

    public void setMainBranchName(String mainBranchName) {
        this.mainBranchName = mainBranchName;
    }

    /**
     * @return the size in bytes of the head revision's text
     */
    public long getHeadByteCount() {
        return headByteCount;
    }

    public void setHeadByteCount(long headByteCount) {
        this.headByteCount = headByteCount;
    }

    public void add(RcsRevisionInfo info) {
        revisions.add(info);
    }

    /**
     * @return the revisions in the order the file lists their deltas
     */
    public List<RcsRevisionInfo> getRevisions() {
        return revisions;
    }

    /**
     * @return the revision with the given number, or null
     */
    public RcsRevisionInfo getRevision(String revision) {
        // A linear search over all revisions, so each call costs their count.
        for (RcsRevisionInfo info : revisions) {
            if (info.getRevision().equals(revision)) {
                return info;
            }
        }
        return null;
    }

    public void addSymbol(String symbol, Revision rev) {
        // A symbol given twice keeps the later revision.
        symbols.put(symbol, rev);
    }

    /**
     * @return the revisions tags name, by tag (branch point tags "&lt;branch&gt;$BP" included)
     */
    public Map<String, Revision> getSymbols() {
        return symbols;
    }

    public void setBranchPoint(String branch, Revision rev) {
        // Branch names are keys, so a second call for a branch replaces its revision.
        branchPoints.put(branch, rev);
    }

    /**
     * @return the revision each side branch forks from, by branch name
     */
    public Map<String, Revision> getBranchPoints() {
        return branchPoints;
    }

    public void setBranches(Map<String, List<Revision>> branches) {
        this.branches = branches;
    }

    /**
     * @return each branch's revisions in order, by branch name (the main branch included)
     */
    public Map<String, List<Revision>> getBranches() {
        return branches;
    }
}
