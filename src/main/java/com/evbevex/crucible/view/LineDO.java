package com.evbevex.crucible.view;

import com.evbevex.fisheye.diff.view.LinePair;

import java.util.List;

/**
 * One row of a file's diff in a review, with the inline comments whose markers sit on it.
 */
public class LineDO {
    private final LinePair linePair;
    private final List<InlineCommentDetailDO> toComments;
    private final List<InlineCommentDetailDO> fromComments;

    /**
     * The lists are kept as given and must not be null, since isHasComments calls isEmpty on them.
     */
    public LineDO(LinePair linePair, List<InlineCommentDetailDO> toComments, List<InlineCommentDetailDO> fromComments) {
        this.linePair = linePair;
        this.toComments = toComments;
        this.fromComments = fromComments;
    }

    public LinePair getLinePair() {
        return linePair;
    }

    public List<InlineCommentDetailDO> getToComments() {
        return toComments;
    }

    public List<InlineCommentDetailDO> getFromComments() {
        return fromComments;
    }

    public boolean isHasComments() {
        // True when either side has a comment marker on this row.
        return !toComments.isEmpty() || !fromComments.isEmpty();
    }
}
