/*
 * Turns one file's hunks from a patch into the section views a diff page shows. The file's parsed
 * diff is fetched from the Patch on the first call to getSectionViews or
 * getTotalLinesAddedRemoved, then cached in dri; a failed fetch leaves it unset, so the next call
 * tries again. pairs turns each hunk's lines into LinePair rows. It tracks old and new line
 * indexes, marks each row common, changed, added or removed, and adds the linker's markup.
 * getSectionViews either keeps each hunk as one section or has split cut it down to the changes
 * plus context; the views of one hunk get their old lines from fromLines.
 */
package com.evbevex.crucible.revision.diff.parser;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.revision.diff.PatchException;
import com.evbevex.fisheye.diff.Section;
import com.evbevex.fisheye.diff.view.LinePair;
import com.evbevex.fisheye.diff.view.SectionView;
import com.evbevex.fisheye.syntax.Linker;
import com.evbevex.fisheye.syntax.SyntaxDefinition;
import com.evbevex.fisheye.util.Pair;

import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The diff sections of one file of a patch, as the views show them. The patch is read when they
 * are first asked for.
 */
public class DiffSectionViewsParser {
    /**
     * The revision whose file is looked up in the patch; every error message names it.
     */
    private final CrucibleRevision revision;
    private final Patch patch;
    /**
     * Marks up each line's text as line() builds it; a highlighter is added only when the
     * constructor gets a syntax definition.
     */
    private final Linker linker = new Linker();
    /**
     * Cached result of getDiffRevisionInfo; null until a fetch succeeds.
     */
    private DiffRevisionInfo dri;

    DiffSectionViewsParser(CrucibleRevision revision, Patch patch, SyntaxDefinition syntaxDefinition) {
        this.revision = revision;
        this.patch = patch;
        if (syntaxDefinition != null) {
            linker.addHighlighter(syntaxDefinition);
        }
    }

    /**
     * Fetches the file once and caches it. A missing patch, a read error or a patch with no file
     * for the revision each becomes a PatchException and leaves dri null, so a later call tries
     * again.
     */
    private DiffRevisionInfo getDiffRevisionInfo() throws PatchException {
        if (dri == null) {
            if (patch == null) {
                throw new PatchException("No patch holds revision " + revision);
            }
            try {
                dri = patch.getDiffRevisionInfo(revision);
            } catch (IOException e) {
                throw new PatchException("Could not read the patch of " + revision, e);
            }
            if (dri == null) {
                throw new PatchException("The patch holds no file for revision " + revision);
            }
        }
        return dri;
    }

    /**
     * @param context how many unchanged lines to keep around the changes, or -1 for the sections
     *                as the patch holds them
     */
    public List<SectionView> getSectionViews(int context) throws PatchException {
        List<SectionView> views = new ArrayList<SectionView>();
        for (DiffRevisionInfo.Hunk hunk : getDiffRevisionInfo().getHunks()) {
            List<LinePair> pairs = pairs(hunk);
            // A negative context keeps each hunk whole, with the header numbers the patch gave it.
            // Zero or more hands the rows to split, which may add no view, one or several per
            // hunk.
            if (context < 0) {
                views.add(new SectionView(hunk.getSection(), pairs, fromLines(hunk)));
            } else {
                split(hunk, pairs, context, views);
            }
        }
        return views;
    }

    /**
     * @return the lines the patch adds and removes, over all its sections
     */
    public Pair<Integer, Integer> getTotalLinesAddedRemoved() throws PatchException {
        int added = 0;
        int removed = 0;
        for (DiffRevisionInfo.Hunk hunk : getDiffRevisionInfo().getHunks()) {
            for (String line : hunk.getLines()) {
                // Counts by each line's first character; context lines start with a space and
                // count for neither. Parser stores an empty line as a single space, so charAt(0)
                // has a character on lines it read.
                if (line.charAt(0) == '+') {
                    added++;
                } else if (line.charAt(0) == '-') {
                    removed++;
                }
            }
        }
        return Pair.newInstance(added, removed);
    }

    /**
     * Pairs each run of removed lines with the added lines after it, line by line.
     */
    private List<LinePair> pairs(DiffRevisionInfo.Hunk hunk) {
        List<LinePair> pairs = new ArrayList<LinePair>();
        int from = hunk.getSection().getFromStart() - 1;
        int to = hunk.getSection().getToStart() - 1;
        List<String> lines = hunk.getLines();
        int i = 0;
        while (i < lines.size()) {
            // A context line advances both sides at once.
            if (lines.get(i).charAt(0) == ' ') {
                String text = lines.get(i++).substring(1);
                pairs.add(new LinePair(line(from++, text), line(to++, text), LinePair.Type.COMMON));
                continue;
            }
            // Otherwise, gather the run of removed lines and then the added lines right after
            // them. Example: '-a', '-b', '+c' gives (a, c) CHANGED and (b, none) REMOVED; '+c'
            // alone gives (none, c) ADDED.
            List<String> removed = new ArrayList<String>();
            List<String> added = new ArrayList<String>();
            while (i < lines.size() && lines.get(i).charAt(0) == '-') {
                removed.add(lines.get(i++).substring(1));
            }
            while (i < lines.size() && lines.get(i).charAt(0) == '+') {
                added.add(lines.get(i++).substring(1));
            }
            // Each index advances only for the side that has a line in this row, so both stay in
            // step with their file.
            for (int k = 0; k < Math.max(removed.size(), added.size()); k++) {
                LinePair.Line f = k < removed.size() ? line(from++, removed.get(k)) : null;
                LinePair.Line t = k < added.size() ? line(to++, added.get(k)) : null;
                pairs.add(new LinePair(f, t, f == null ? LinePair.Type.ADDED
                        : t == null ? LinePair.Type.REMOVED : LinePair.Type.CHANGED));
            }
        }
        return pairs;
    }

    private LinePair.Line line(int index, String text) {
        return new LinePair.Line(index, text, linker.markup(text));
    }

    /**
     * Cuts the hunk's rows to the changes with up to context unchanged rows around each, one
     * section per run of kept rows.
     */
    private void split(DiffRevisionInfo.Hunk hunk, List<LinePair> pairs, int context, List<SectionView> views) {
        // keep marks every changed row and up to context rows on each side of it, clipped to the
        // hunk. Example with context 1 and rows C C X C C C X (X changed): rows 1 to 3 and 5 to 6
        // are kept, giving two sections; a hunk with no changes gives none.
        boolean[] keep = new boolean[pairs.size()];
        for (int i = 0; i < pairs.size(); i++) {
            if (pairs.get(i).getType() != LinePair.Type.COMMON) {
                for (int k = Math.max(0, i - context); k <= Math.min(pairs.size() - 1, i + context); k++) {
                    keep[k] = true;
                }
            }
        }
        // Computed once and shared by every section cut from this hunk.
        List<String> fromLines = fromLines(hunk);
        int i = 0;
        while (i < pairs.size()) {
            if (!keep[i]) {
                i++;
                continue;
            }
            List<LinePair> run = new ArrayList<LinePair>();
            // -1 means no row of the run has had a line on that side yet.
            int fromStart = -1;
            int toStart = -1;
            int fromLength = 0;
            int toLength = 0;
            for (; i < pairs.size() && keep[i]; i++) {
                LinePair p = pairs.get(i);
                run.add(p);
                if (p.getFrom() != null) {
                    // Only the first row with an old line sets the start, adding 1 to its line
                    // number; later rows only add to the length.
                    fromStart = fromStart < 0 ? p.getFrom().getLineNumber() + 1 : fromStart;
                    fromLength++;
                }
                if (p.getTo() != null) {
                    toStart = toStart < 0 ? p.getTo().getLineNumber() + 1 : toStart;
                    toLength++;
                }
            }
            // A side with no line in the run, such as a run of only additions, keeps start -1,
            // which becomes 0, as a unified diff writes the start of an empty side.
            views.add(new SectionView(new Section(Math.max(fromStart, 0), fromLength, Math.max(toStart, 0), toLength),
                    run, fromLines));
        }
    }

    /**
     * @return the hunk's old lines, placed at their line numbers in the file (earlier lines are
     * not in the patch)
     */
    private static List<String> fromLines(DiffRevisionInfo.Hunk hunk) {
        // Old lines are the context and removed lines, in order, with the sign cut off.
        final List<String> old = new ArrayList<String>();
        for (String line : hunk.getLines()) {
            if (line.charAt(0) != '+') {
                old.add(line.substring(1));
            }
        }
        // offset is the zero-based index of the hunk's first old line; a start of 0, as in a hunk
        // that adds a file, gives offset 0.
        final int offset = Math.max(hunk.getSection().getFromStart() - 1, 0);
        // Read-only view in which indexes before offset give null, since the patch does not hold
        // those lines. Example: start 10 with 3 old lines gives size 12, get(9) the first old line
        // and get(0) null.
        return new AbstractList<String>() {
            public String get(int index) {
                return index < offset ? null : old.get(index - offset);
            }

            public int size() {
                return offset + old.size();
            }
        };
    }
}
