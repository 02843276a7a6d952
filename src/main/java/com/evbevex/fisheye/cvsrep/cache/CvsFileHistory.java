/*
 * Holds one CVS file's history, built from a map of revisions keyed by revision number, and
 * answers queries by scanning that map's values. The date range, sorted list, branch list and
 * branch-point lookup each walk every revision. getFirstRevisionOnBranch builds on
 * getRevisions(branch). The map is kept as passed in, and getRevisions() hands it out only through
 * an unmodifiable view.
 */
package com.evbevex.fisheye.cvsrep.cache;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cvsrep.Revision;
import com.evbevex.fisheye.rep.FileHistory;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.rep.impl.CommonFileRevision;
import com.evbevex.fisheye.util.MinMaxLongRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stored history of one CVS file: its keyword expansion, head and main branch, and its
 * revisions by revision number (1.1, 1.2.2.1, ...).
 */
public class CvsFileHistory implements FileHistory {

    /**
     * Orders by Revision's comparison of the parsed numbers rather than by the text of the
     * revision strings.
     */
    private static final Comparator<FileRevision> BY_CVS_REVISION = new Comparator<FileRevision>() {
        public int compare(FileRevision a, FileRevision b) {
            return new Revision(a.getRevision()).compareTo(new Revision(b.getRevision()));
        }
    };

    private final boolean binary;
    private final String expand;
    private final Path path;
    private final String head;
    private final String mainBranch;
    private final Map<String, CommonFileRevision> revisions;

    public CvsFileHistory(boolean binary, String expand, Path path, String head, String mainBranch,
                          Map<String, CommonFileRevision> revisions) {
        this.binary = binary;
        this.expand = expand;
        this.path = path;
        this.head = head;
        this.mainBranch = mainBranch;
        this.revisions = revisions;
    }

    public Path getPath() {
        return path;
    }

    public boolean isBinary() {
        return binary;
    }

    /**
     * @return the keyword expansion mode, "b" for a binary file, or null
     */
    public String getExpand() {
        return expand;
    }

    public String getHead() {
        return head;
    }

    public String getMainBranch() {
        return mainBranch;
    }

    public MinMaxLongRange getDateRange() {
        // With no revisions, the range is zero-width at the current time instead of the inverted
        // MAX/MIN starting values below.
        if (revisions.isEmpty()) {
            long now = System.currentTimeMillis();
            return new MinMaxLongRange(now, now);
        }
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        // For dates 100, 250 and 180, min ends at 100 and max at 250, giving the range (100, 250).
        for (FileRevision r : revisions.values()) {
            min = Math.min(min, r.getDate());
            max = Math.max(max, r.getDate());
        }
        return new MinMaxLongRange(min, max);
    }

    public Collection<FileRevision> getRevisions() {
        return Collections.<FileRevision>unmodifiableCollection(revisions.values());
    }

    public List<FileRevision> getRevisionsSorted() {
        List<FileRevision> revs = new ArrayList<FileRevision>(revisions.values());
        Collections.sort(revs, FileRevision.OLDEST_FIRST_COMPARATOR);
        // Sorting gives oldest first, and reversing makes it newest first; revisions with equal
        // dates also come out in reverse of their sorted order.
        Collections.reverse(revs);
        return revs;
    }

    public FileRevision getRevision(String rev) {
        // A null rev returns null without looking in the map.
        return rev == null ? null : revisions.get(rev);
    }

    public List<FileRevision> getRevisionsForRev(String rev) {
        FileRevision r = getRevision(rev);
        return r == null ? Collections.<FileRevision>emptyList() : Collections.singletonList(r);
    }

    /**
     * @return the revision numbers on the branch, oldest first
     */
    public List<String> getRevisions(String branch) {
        List<FileRevision> onBranch = new ArrayList<FileRevision>();
        for (FileRevision r : revisions.values()) {
            // branch must not be null, since it is dereferenced here; revisions whose branch is
            // null never match.
            if (branch.equals(r.getBranch())) {
                onBranch.add(r);
            }
        }
        Collections.sort(onBranch, BY_CVS_REVISION);
        List<String> result = new ArrayList<String>(onBranch.size());
        for (FileRevision r : onBranch) {
            result.add(r.getRevision());
        }
        return result;
    }

    /**
     * @return the revisions on no branch: the vendor branch's 1.1.1.x revisions have one, so CVS
     * has none
     */
    public List<FileRevision> getNonBranchRevisions() {
        List<FileRevision> result = new ArrayList<FileRevision>();
        for (FileRevision r : revisions.values()) {
            if (r.getBranch() == null) {
                result.add(r);
            }
        }
        return result;
    }

    public Collection<String> getBranches() {
        Set<String> branches = new LinkedHashSet<String>();
        for (FileRevision r : revisions.values()) {
            if (r.getBranch() != null) {
                branches.add(r.getBranch());
            }
            // Branch points are added as well, so a branch that only starts here, with no revision
            // on it, is still listed; the LinkedHashSet drops duplicates and keeps first-seen
            // order.
            branches.addAll(r.getBranchPoints());
        }
        return branches;
    }

    public String getBranchPoint(String branch) {
        for (FileRevision r : revisions.values()) {
            // The branch point is the revision that lists the branch but is not itself on it; if
            // several match, the first in the map's iteration order wins.
            if (r.getBranchPoints().contains(branch) && !branch.equals(r.getBranch())) {
                return r.getRevision();
            }
        }
        return null;
    }

    public boolean containsRevision(String revision) {
        return revision != null && revisions.containsKey(revision);
    }

    public String getFirstRevisionOnBranch(String branch) {
        List<String> onBranch = getRevisions(branch);
        // Index 0 is the lowest revision number, because getRevisions sorts the list; a branch
        // with no revisions gives null.
        return onBranch.isEmpty() ? null : onBranch.get(0);
    }
}
