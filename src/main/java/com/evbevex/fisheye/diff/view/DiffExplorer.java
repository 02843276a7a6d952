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
        if (context < 0) {
            if (!fromLines.isEmpty() || !toLines.isEmpty()) {
                views.add(view(0, fromLines.size(), 0, hunks));
            }
            return views;
        }
        int h = 0;
        while (h < hunks.size()) {
            int first = h;
            int fromStart = Math.max(0, start0(hunks.get(h)) - context);
            int fromEnd = Math.min(fromLines.size(), end0(hunks.get(h)) + context);
            while (h + 1 < hunks.size() && start0(hunks.get(h + 1)) - context <= fromEnd) {
                h++;
                fromEnd = Math.min(fromLines.size(), end0(hunks.get(h)) + context);
            }
            h++;
            int toStart = fromStart + toOffsetBefore(hunks, first);
            views.add(view(fromStart, fromEnd, toStart, hunks.subList(first, h)));
        }
        return views;
    }

    /** The 0-based index of the first old line the hunk covers (or comes before). */
    private static int start0(Hunk hunk) {
        return hunk.getFromCount() == 0 ? hunk.getFrom() : hunk.getFrom() - 1;
    }

    private static int end0(Hunk hunk) {
        return start0(hunk) + hunk.getFromCount();
    }

    private static int toOffsetBefore(List<Hunk> hunks, int index) {
        int offset = 0;
        for (int i = 0; i < index; i++) {
            offset += hunks.get(i).getToCount() - hunks.get(i).getFromCount();
        }
        return offset;
    }

    /** Rows for old lines [fromStart, fromEnd) and the new lines they map to. */
    private SectionView view(int fromStart, int fromEnd, int toStart, List<Hunk> hunks) {
        List<LinePair> pairs = new ArrayList<LinePair>();
        int i = fromStart;
        int j = toStart;
        for (Hunk hunk : hunks) {
            int hs = start0(hunk);
            while (i < hs) {
                pairs.add(new LinePair(line(fromLines, i++), line(toLines, j++), LinePair.Type.COMMON));
            }
            int k = 0;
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
        while (i < fromEnd) {
            pairs.add(new LinePair(line(fromLines, i++), line(toLines, j++), LinePair.Type.COMMON));
        }
        if (context < 0) {
            while (j < toLines.size()) {
                pairs.add(new LinePair(null, line(toLines, j++), LinePair.Type.ADDED));
            }
        }
        int fromLength = fromEnd - fromStart;
        int toLength = j - toStart;
        Section section = new Section(fromLength == 0 ? fromStart : fromStart + 1, fromLength,
                toLength == 0 ? toStart : toStart + 1, toLength);
        return new SectionView(section, pairs, fromLines);
    }

    private LinePair.Line line(List<String> lines, int index) {
        String text = lines.get(index);
        return new LinePair.Line(index, text, linker.markup(text));
    }
}
