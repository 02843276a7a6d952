package com.evbevex.fisheye.diff.view;

import com.evbevex.fisheye.diff.Section;

import java.util.Collections;
import java.util.List;

/**
 * One section of a diff with its rows: the changed lines and the context around them.
 */
public class SectionView {
    private final Section section;
    private final List<LinePair> linePairs;
    private final List<String> fromLines;

    /**
     * @param fromLines all lines of the old text, to which {@link #getFromLine} refers
     */
    public SectionView(Section section, List<LinePair> linePairs, List<String> fromLines) {
        this.section = section;
        this.linePairs = Collections.unmodifiableList(linePairs);
        // This is the whole old text, not only this section's lines, so getFromLine takes any line
        // of the file.
        this.fromLines = fromLines;
    }

    public Section getSection() {
        return section;
    }

    public List<LinePair> getLinePairs() {
        return linePairs;
    }

    /** The old line with the given number (from 1), with its line end. */
    public CharSequence getFromLine(int lineNumber) {
        // Counts from 1, so 0 or a number past the end throws IndexOutOfBoundsException. The line
        // end is added even after a last line that had none.
        return fromLines.get(lineNumber - 1) + "\n";
    }

    /** The new lines of this section, each with its line end. */
    public CharSequence getToLines() {
        StringBuilder sb = new StringBuilder();
        for (LinePair p : linePairs) {
            // Removed rows have no new line and are skipped.
            if (p.getTo() != null) {
                sb.append(p.getTo().getText()).append('\n');
            }
        }
        return sb;
    }
}
