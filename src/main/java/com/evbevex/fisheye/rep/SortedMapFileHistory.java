/*
 * Keeps one file's history as a multimap from numeric changeset id to that file's revisions in the
 * changeset, and answers history queries from it. Revision strings are read as decimal changeset
 * ids. The oldest revision comes from the lowest key and the newest from the highest. The static
 * addFileAncestry walks histories fetched from a BaseRevisionCache and merges revisions from this
 * file and the files it descends from into a multimap the caller supplies.
 */
package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.BaseRevisionCache;
import com.evbevex.fisheye.util.MinMaxLongRange;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.TreeMultimap;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public abstract class SortedMapFileHistory implements FileHistory {

    /**
     * Keys iterate in ascending changeset order, and each key's values form a sorted set, so
     * first() and last() pick by the multimap's value ordering.
     */
    private final TreeMultimap<Long,FileRevision> revisions;
    private final Path path;

    public SortedMapFileHistory(Path path, TreeMultimap<Long,FileRevision> revisions) {
        this.path = path;
        this.revisions = revisions;
    }

    private FileRevision getFirst() {
        if (revisions.isEmpty())
            return null;
        // The lowest changeset key, then the first value in that key's set.
        SortedSet<FileRevision> fileRevisions = revisions.get(revisions.asMap().firstKey());
        return fileRevisions == null || fileRevisions.isEmpty() ? null : fileRevisions.first();
    }

    private FileRevision getLast() {
        if (revisions.isEmpty())
            return null;
        long lastKey = revisions.asMap().lastKey();
        // Needs no empty-set check, because a Guava multimap keeps a key only while it has at
        // least one value.
        return revisions.get(lastKey).last();
    }

    public boolean isBinary() {
        FileRevision last = getLast();
        return last != null && last.isBinary();
    }

    public Path getPath() {
        return path;
    }

    public MinMaxLongRange getDateRange() {
        FileRevision last = getLast();
        long now = System.currentTimeMillis();
        // With no revisions both ends are the current time, giving a zero-length range; getFirst
        // is non-null whenever getLast is, since both test the same emptiness.
        long firstDate = (last == null) ? now : getFirst().getDate();
        long lastDate = (last == null) ? now : last.getDate();
        return new MinMaxLongRange(firstDate, lastDate);
    }

    public Collection<FileRevision> getRevisions() {
        return revisions.values();
    }

    public List<FileRevision> getRevisionsSorted() {
        List<FileRevision> revs = new ArrayList<FileRevision>(getRevisions());
        // Sorting oldest first and then reversing gives newest first; revisions with equal dates
        // also end up in reverse order.
        Collections.sort(revs, FileRevision.OLDEST_FIRST_COMPARATOR);
        Collections.reverse(revs);
        return revs;
    }

    public FileRevision getRevision(String rev) {
        if (rev == null) return null;
        Long changeSetId;
        try {
            // For example, "42" maps to key 42, while "1.3" fails to parse and yields null.
            changeSetId = Long.valueOf(rev);
        } catch (NumberFormatException e) {
            return null;
        }
        SortedSet<FileRevision> fileRevisions = revisions.get(changeSetId);
        // When a changeset holds several revisions of the file, the first in value order is
        // returned.
        return fileRevisions == null || fileRevisions.isEmpty() ? null : fileRevisions.first();
    }

    public List<FileRevision> getRevisionsForRev(String rev) {
        // Unlike getRevision, a null or non-numeric string throws here; an unknown id gives an
        // empty list, since the multimap returns an empty set.
        SortedSet<FileRevision> fileRevisions = revisions.get(Long.valueOf(rev));
        return fileRevisions == null ? null : ImmutableList.copyOf(fileRevisions);
    }

    public String getHead() throws DbException {
        // Changeset keys are copied into a list so they can be walked from highest to lowest; the
        // first revision whose path matches this history's path wins, and null means none matched.
        List<Long> csids = new ArrayList<Long>(revisions.keySet());
        for (ListIterator<Long> i = csids.listIterator(csids.size()); i.hasPrevious();) {
            Long key =  i.previous();
            for (FileRevision revision : revisions.get(key)) {
			    if (revision.getPath().equals(getPath()))
			        return revision.getRevision();
            }
		}
        return null;
    }

	public List<String> getRevisions(String br) {
        Set<String> addedRevs = new HashSet<String>();
		List<String> branchRevisions = new ArrayList<String>();
		// Values iterate in ascending changeset order, so ids come out oldest first; addedRevs
		// keeps an id from repeating when several revisions share it.
		for (FileRevision revision : revisions.values()) {
            String csid = revision.getChangeSetId();
			if (br.equals(revision.getBranch()) && !addedRevs.contains(csid)) {
				branchRevisions.add(csid);
                addedRevs.add(csid);
			}
		}
		return branchRevisions;
    }

    public List<FileRevision> getNonBranchRevisions() {
        return Collections.emptyList();
    }

    public Collection<String> getBranches() {
        Set<String> branches = new HashSet<String>();
        // Each revision contributes both its own branch and every branch that starts from it.
        for (FileRevision revision : revisions.values()) {
            branches.add(revision.getBranch());
            branches.addAll(revision.getBranchPoints());
        }
        return branches;
    }

	public String getBranchPoint(String branch) {
        // Returns the revision string of the earliest revision in key order that lists the branch
        // as a branch point.
        for (FileRevision info : revisions.values()) {
            if (info.getBranchPoints().contains(branch))
                return info.getRevision();
        }
        return null;
    }

    @Override
    public String toString() {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        pw.println("History for :" + path);

        for (FileRevision revision : revisions.values()) {
            pw.println(revision);
        }
        pw.println("-----");
        pw.flush();
        return writer.toString();
    }

    public boolean containsRevision(String revision)
    {
        if (revision == null)
            return false;
        try {
            // Uses the same parse rule as getRevision, but reports presence only.
            return revisions.containsKey(Long.valueOf(revision));
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public String getFirstRevisionOnBranch(String branch) {
        List<FileRevision> branchRevisions = getBranchRevisions(branch);
        if (branchRevisions.isEmpty()) return null;
        // Index 0 is the revision with the lowest changeset id on the branch.
        FileRevision firstOnBranch = branchRevisions.get(0);
        return firstOnBranch.getChangeSetId();
    }

    private List<FileRevision> getBranchRevisions(String branch) {
        List<FileRevision> branchRevisions = new ArrayList<FileRevision>();
        for (FileRevision fileRevision : revisions.values()) {
            if (fileRevision.getBranch().equals(branch)) {
                branchRevisions.add(fileRevision);
            }
        }
        return branchRevisions;
    }

    public TreeMultimap<Long, FileRevision> getRevisionMap() {
        // Hands out the field itself, so changes made by the caller alter this history.
        return revisions;
    }

    public static void addFileAncestry(BaseRevisionCache cache, TreeMultimap<Long, FileRevision> ancestry, RevInfoKey key, boolean includeDead, boolean physicalOnly)
            throws DbException {
        
        // The key's revision must be a decimal changeset id, or parseLong throws.
        long rev = Long.parseLong(key.getRev());
        // A changeset of this path already in the ancestry has been walked, which stops the
        // recursion from looping on cycles between histories.
        if (ancestry.containsKey(rev)) {
            for (FileRevision walked : ancestry.get(rev)) {
                if (walked.getPath().equals(key.getPath())) return;
            }
        }

        SortedMapFileHistory history = (SortedMapFileHistory) cache.getFileHistory(key.getPath(), physicalOnly);
        SortedMap<Long, Collection<FileRevision>> revisionMap = 
                history.getRevisionMap().asMap().headMap(rev + 1);
        if (revisionMap.isEmpty()) return;

        // unless the file was added in its first revision, follow that revision's ancestry first
        Collection<FileRevision> firstList = revisionMap.get(revisionMap.firstKey());
        FileRevision firstRevision = firstList.iterator().next();
        if (!firstRevision.isAdded()) {
            RevInfoKey firstRevKey = firstRevision.getRevInfoKey();
            if (!firstRevKey.equals(key)) {
                // Recursive calls always pass includeDead as false, so dead revisions are kept
                // only for the starting path.
                addFileAncestry(cache, ancestry, firstRevKey, false, physicalOnly);
            }
        }

        for (Long csid : revisionMap.keySet()) {
            Collection<FileRevision> csidRevisions = revisionMap.get(csid);
            for (FileRevision fileRevision : csidRevisions) {
                if (!fileRevision.isDead() || includeDead) {
                    // Adds the revision only if this changeset does not already hold an equal one.
                    if (ancestry.containsKey(csid)) {
                        if (!ancestry.get(csid).contains(fileRevision))
                            ancestry.put(csid, fileRevision);                        
                    } else {
                        ancestry.put(csid, fileRevision);
                    }
                }

                // Ancestor links are followed even from dead revisions that were not added.
                AncestorLink ancestorLink = fileRevision.getAncestorLink();
                if (ancestorLink != null && !ancestorLink.isDirect()) {
                    for (int arevid : ancestorLink.getRevids()) {
                        RevInfoKey ancestorKey = cache.getKey(arevid);
                        // Revids that the cache cannot map to a key are skipped, and a link back
                        // to the current key is not followed.
                        if (ancestorKey != null) {
                            if (!ancestorKey.equals(key)) {
                                addFileAncestry(cache, ancestry, ancestorKey, false, physicalOnly);
                            }
                        }
                    }
                }
            }
        }
    }

}
