package com.evbevex.crucible.view;

import com.evbevex.fisheye.diff.view.DiffPrinter;
import com.evbevex.fisheye.diff.view.LinePair;
import com.evbevex.fisheye.diff.view.SectionView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The diff of a file of a review as its view shows it: its rows, each with the inline comments
 * whose markers sit on its lines.
 */
public class DiffDO {
    private final FRXDO frxDO;

    public DiffDO(FRXDO frxDO) {
        this.frxDO = frxDO;
    }

    /**
     * @return the rows of the file's diff; none when there is no diff to show
     */
    public LinkedList<LineDO> mapCommentsToDiff() throws Exception {
        LinkedList<LineDO> lines = new LinkedList<LineDO>();
        DiffPrinter printer = frxDO.getDiffPrinter();
        // A file with no diff gives an empty list rather than an error.
        if (printer == null) {
            return lines;
        }
        for (SectionView section : printer.getSectionViews()) {
            for (LinePair pair : section.getLinePairs()) {
                // comment lines count from 1, diff lines from 0
                List<InlineCommentDetailDO> to = pair.getTo() == null ? Collections.<InlineCommentDetailDO>emptyList()
                        : frxDO.getToCommentsOnLine(pair.getTo().getLineNumber() + 1);
                List<InlineCommentDetailDO> from = pair.getFrom() == null ? Collections.<InlineCommentDetailDO>emptyList()
                        : frxDO.getFromCommentsOnLine(pair.getFrom().getLineNumber() + 1);
                lines.add(new LineDO(pair, to, from));
            }
        }
        return lines;
    }
}
