package com.evbevex.fisheye.web.changeset;

import com.evbevex.fisheye.cache.RevisionCache;
import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.web.CookiePreferences;
import com.evbevex.fisheye.web.WaybackSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The file revisions of a changeset as its page lists them: sorted by path, in pages of
 * {@link #PAGE_SIZE}. Naming a revision's path ("revPagePath") opens the page that holds it.
 */
public class ChangeSetPageData {

    public static final int PAGE_SIZE = 100;

    private final WaybackSpec wbSpec;
    private final ChangeSet changeset;
    private final String repositoryName;
    private final CookiePreferences preferences;
    private final List<FileRevision> revisions = new ArrayList<FileRevision>();
    private final int pageNum;
    private final int index;

    /**
     * @param revPagePath the path of a revision whose page to show, or null
     * @param pageNum the page to show, from 1, when no path is named
     * @param index the position of the revision the page opens at
     */
    public ChangeSetPageData(WaybackSpec wbSpec, ChangeSet changeset, String revPagePath, int pageNum, int index,
            RevisionCache revCache, CookiePreferences preferences) throws DbException {
        this.wbSpec = wbSpec;
        this.changeset = changeset;
        this.repositoryName = revCache.getRepositoryName();
        this.preferences = preferences;
        // Revisions are gathered before anything below, since getNumPages counts them.
        changeset.visitRevisions(revisions::add);
        // Compares whole path strings by character code, so the order is case-sensitive.
        Collections.sort(revisions, (a, b) -> a.getPath().getPath().compareTo(b.getPath().getPath()));
        // Clamps the page into 1..getNumPages(). With 250 revisions there are 3 pages, so 0
        // becomes 1 and 9 becomes 3.
        int page = Math.min(Math.max(1, pageNum), getNumPages());
        if (revPagePath != null) {
            for (int i = 0; i < revisions.size(); i++) {
                if (revisions.get(i).getPath().getPath().equals(revPagePath)) {
                    // A named path wins over pageNum. The first revision with that path decides:
                    // at position 150 it is page 2. An unknown path keeps the clamped pageNum.
                    page = i / PAGE_SIZE + 1;
                    break;
                }
            }
        }
        this.pageNum = page;
        // A negative index becomes 0; there is no upper bound.
        this.index = Math.max(0, index);
    }

    public WaybackSpec getWbSpec() {
        return wbSpec;
    }

    public ChangeSet getChangeset() {
        return changeset;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public CookiePreferences getPreferences() {
        return preferences;
    }

    /** @return every file revision of the changeset, sorted by path */
    public List<FileRevision> getRevisions() {
        return revisions;
    }

    /** @return the revisions on the page shown */
    public List<FileRevision> getPageRevisions() {
        final int start = (pageNum - 1) * PAGE_SIZE;
        // A view of the sorted list, not a copy. With no revisions the page is 1 and both ends are
        // 0, giving an empty list.
        return revisions.subList(Math.min(start, revisions.size()), Math.min(start + PAGE_SIZE, revisions.size()));
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getNumPages() {
        // Rounds up and never goes below 1: 0 revisions and 100 revisions give 1 page, 101 give 2.
        return Math.max(1, (revisions.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    public int getIndex() {
        return index;
    }
}
