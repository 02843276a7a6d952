package com.evbevex.fisheye.diff.view;

import com.evbevex.fisheye.diff.DiffInfo;
import com.evbevex.fisheye.diff.DiffOpts;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.diff.HunkList;
import com.evbevex.fisheye.diff.Section;
import com.evbevex.fisheye.syntax.Linker;

import java.util.ArrayList;
import java.util.List;

/**
 * The diff of two revisions of a file: its hunks, and its sections of rows with each line
 * highlighted by the file's linker.
 */
public class DiffExplorer {
    private final List<String> fromLines;
    private final List<String> toLines;
    private final DiffInfo diffInfo;
    private final DiffOpts diffOpts;
    private final int context;
    private final Linker linker;
    private final HunkList hunkList;

    /**
     * @param context the unchanged lines shown around each change; -1 shows the whole file in one
     *                section
     * @param linker  highlights the lines; null shows them plain
     */
    public DiffExplorer(List<String> fromLines, List<String> toLines, DiffInfo diffInfo, DiffOpts diffOpts,
                        int context, Linker linker) {
        this.fromLines = fromLines;
        this.toLines = toLines;
        this.diffInfo = diffInfo;
        this.diffOpts = diffOpts;
        this.context = context;
        // Null becomes Linker.NO_OP, so line() never checks for a missing linker.
        this.linker = linker == null ? Linker.NO_OP : linker;
        this.hunkList = HunkList.diff(fromLines, toLines, diffOpts);
    }

    public HunkList getHunkList() {
        return hunkList;
    }

    public DiffPrinter getPrinter() {
        return new DiffPrinter(getSectionViews(), diffInfo, diffOpts);
    }

    /**
     * The sections: each change with context lines around it, changes whose context meets joined
     * into one section.
     */
    public List<SectionView> getSectionViews() {
        List<SectionView> views = new ArrayList<SectionView>();
        List<Hunk> hunks = hunkList.getHunks();
        // Whole-file mode gives one section over every old line with all hunks. Two empty texts
        // give no section.
        if (context < 0) {
            if (!fromLines.isEmpty() || !toLines.isEmpty()) {
                views.add(view(0, fromLines.size(), 0, hunks));
            }
            return views;
        }
        int h = 0;
        while (h < hunks.size()) {
            int first = h;
            // Widen the hunk by context lines, clamped to the old text.
            int fromStart = Math.max(0, start0(hunks.get(h)) - context);
            int fromEnd = Math.min(fromLines.size(), end0(hunks.get(h)) + context);
            // Join the next hunk while its context reaches this end, touching included. With
            // context 3, a hunk ending at 10 and the next starting at 16 join, since 13 <= 13.
            while (h + 1 < hunks.size() && start0(hunks.get(h + 1)) - context <= fromEnd) {
                h++;
                fromEnd = Math.min(fromLines.size(), end0(hunks.get(h)) + context);
            }
            h++;
            Hunk previous = first == 0 ? null : hunks.get(first - 1);
            // Count the unchanged lines from the previous hunk's end up to fromStart, with no rows
            // kept, to find where this section starts in the new text. With no previous hunk, both
            // sides start at 0.
            int toStart = unchanged(null, previous == null ? 0 : end0(previous), fromStart,
                    previous == null ? 0 : toStart0(previous) + previous.getToCount(), -1);
            views.add(view(fromStart, fromEnd, toStart, hunks.subList(first, h)));
        }
        return views;
    }

    /** The 0-based index of the first old line the hunk covers (or comes before). */
    private static int start0(Hunk hunk) {
        // A hunk with no old lines uses getFrom as it is, without the step down from 1-based.
        return hunk.getFromCount() == 0 ? hunk.getFrom() : hunk.getFrom() - 1;
    }

    private static int end0(Hunk hunk) {
        return start0(hunk) + hunk.getFromCount();
    }

    /** The 0-based index of the first new line the hunk covers (or comes before). */
    private static int toStart0(Hunk hunk) {
        return hunk.getToCount() == 0 ? hunk.getTo() : hunk.getTo() - 1;
    }

    /**
     * Rows for the unchanged lines from old line i and new line j up to old line fromEnd and new
     * line toEnd (-1: as far as old line fromEnd takes it), added to pairs unless it is null. A
     * blank line that only one side has there, a change the options ignore, gets a row of its own.
     *
     * @return the new line reached
     */
    private int unchanged(List<LinePair> pairs, int i, int fromEnd, int j, int toEnd) {
        // With toEnd -1 the loop runs only while old lines remain, and jEnd just bounds the
        // reading of new lines.
        int jEnd = toEnd < 0 ? toLines.size() : toEnd;
        while (i < fromEnd || j < toEnd) {
            boolean fromBlank = i < fromEnd && fromLines.get(i).trim().isEmpty();
            boolean toBlank = j < jEnd && toLines.get(j).trim().isEmpty();
            // Past the new end, or blank only on the old side, gives REMOVED. Past the old end, or
            // blank only on the new side, gives ADDED. Old "a","","b" against new "a","b" gives
            // COMMON, REMOVED, COMMON.
            LinePair.Type type = j >= jEnd || fromBlank && !toBlank ? LinePair.Type.REMOVED
                    : i >= fromEnd || toBlank && !fromBlank ? LinePair.Type.ADDED : LinePair.Type.COMMON;
            if (pairs != null) {
                pairs.add(new LinePair(type == LinePair.Type.ADDED ? null : line(fromLines, i),
                        type == LinePair.Type.REMOVED ? null : line(toLines, j), type));
            }
            if (type != LinePair.Type.ADDED) {
                i++;
            }
            if (type != LinePair.Type.REMOVED) {
                j++;
            }
        }
        return j;
    }

    /** Rows for old lines [fromStart, fromEnd) and the new lines they map to. */
    private SectionView view(int fromStart, int fromEnd, int toStart, List<Hunk> hunks) {
        List<LinePair> pairs = new ArrayList<LinePair>();
        int i = fromStart;
        int j = toStart;
        for (Hunk hunk : hunks) {
            j = unchanged(pairs, i, start0(hunk), j, toStart0(hunk));
            i = start0(hunk);
            int k = 0;
            // Old and new lines pair as CHANGED while both last, then the rest stand alone. 3 old
            // and 1 new give 1 CHANGED and 2 REMOVED.
            for (; k < hunk.getFromCount() && k < hunk.getToCount(); k++) {
                pairs.add(new LinePair(line(fromLines, i++), line(toLines, j++), LinePair.Type.CHANGED));
            }
            for (; k < hunk.getFromCount(); k++) {
                pairs.add(new LinePair(line(fromLines, i++), null, LinePair.Type.REMOVED));
            }
            for (; k < hunk.getToCount(); k++) {
                pairs.add(new LinePair(null, line(toLines, j++), LinePair.Type.ADDED));
            }
        }
        // In whole-file mode this also runs to the end of the new text, so trailing new lines
        // show.
        j = unchanged(pairs, i, fromEnd, j, context < 0 ? toLines.size() : -1);
        int fromLength = fromEnd - fromStart;
        int toLength = j - toStart;
        // Starts count from 1 unless the side is empty. Old lines [4, 10) give -5,6.
        Section section = new Section(fromLength == 0 ? fromStart : fromStart + 1, fromLength,
                toLength == 0 ? toStart : toStart + 1, toLength);
        return new SectionView(section, pairs, fromLines);
    }

    private LinePair.Line line(List<String> lines, int index) {
        String text = lines.get(index);
        return new LinePair.Line(index, text, linker.markup(text));
    }
}
