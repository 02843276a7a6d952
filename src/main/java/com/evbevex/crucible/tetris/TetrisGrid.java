package com.evbevex.crucible.tetris;

import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.diff.HunkList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the lines of a file's revisions onto one revision of it, from the diffs between each of
 * them and that revision.
 */
public class TetrisGrid {
    /**
     * Revisions keep the order they were first set in. Setting one again keeps its place, but
     * removing and setting it again moves it to the end.
     */
    private final Map<FRXRevision, List<TetrisLine>> grid = new LinkedHashMap<FRXRevision, List<TetrisLine>>();

    /**
     * @param hunkList the diff from the revision to the one mapped onto; null when it can't be
     *                 made, which leaves the revision out of the grid
     */
    public void setHunkList(FRXRevision revision, HunkList hunkList) {
        if (hunkList == null) {
            grid.remove(revision);
        } else {
            grid.put(revision, lines(hunkList));
        }
    }

    /**
     * @return for each revision, its lines (index 0 for line 1) as they lie in the revision mapped
     * onto; an empty list for a revision with no changes, whose lines stay where they are
     */
    public Map<FRXRevision, List<TetrisLine>> getTetrisGrid() {
        return grid;
    }

    private static List<TetrisLine> lines(HunkList hunkList) {
        // The hunks are copied, so sorting them leaves the HunkList's own list as it was.
        final List<Hunk> hunks = new ArrayList<Hunk>(hunkList.getHunks());
        if (hunks.isEmpty()) {
            return Collections.emptyList();
        }
        Collections.sort(hunks, Hunk.comp);
        // any line of the revision can be asked for, however long it is
        return new AbstractList<TetrisLine>() {
            public TetrisLine get(int index) {
                return line(hunks, index + 1);
            }

            public int size() {
                // The size has no real bound. Callers must index into it, never iterate or copy
                // it, and each get walks the hunks again.
                return Integer.MAX_VALUE;
            }
        };
    }

    /**
     * @param line a line of the old side, from 1
     */
    static TetrisLine line(List<Hunk> hunks, int line) {
        int offset = 0;
        for (Hunk h : hunks) {
            // A hunk with no old lines is an insertion after old line "from", so that line itself
            // still lies before it. A hunk with old lines starts at "from".
            boolean before = h.getFromCount() == 0 ? line <= h.getFrom() : line < h.getFrom();
            if (before) {
                break;
            }
            if (h.getFromCount() > 0 && line < h.getFrom() + h.getFromCount()) {
                // changed: the region the hunk's lines became (0-based); an empty one sits after line "to"
                int start = h.getToCount() > 0 ? h.getTo() - 1 : h.getTo();
                return new TetrisLine(false, start, start + h.getToCount() - 1);
            }
            // from where the hunk ends on each side, so a hunk the options left out (an ignored
            // blank line) shifts the lines after the next hunk no more
            int fromEnd = (h.getFromCount() > 0 ? h.getFrom() - 1 : h.getFrom()) + h.getFromCount();
            int toEnd = (h.getToCount() > 0 ? h.getTo() - 1 : h.getTo()) + h.getToCount();
            offset = toEnd - fromEnd;
        }
        // This converts to 0-based lines, as the whole grid uses.
        int mapped = line + offset - 1;
        return new TetrisLine(true, mapped, mapped);
    }
}
