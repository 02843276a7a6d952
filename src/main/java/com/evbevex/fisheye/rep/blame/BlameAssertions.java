package com.evbevex.fisheye.rep.blame;

import com.evbevex.fisheye.rep.Blame;
import com.evbevex.fisheye.rep.FileRevision;
import com.evbevex.fisheye.util.SumMap;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

/**
 * Checks that blame worked out for a revision agrees with the revision.
 */
final class BlameAssertions {

    /**
     * Holds only static checks and is not to be instantiated.
     */
    private BlameAssertions() {
    }

    /**
     * @throws AuthorBlameException if the blame does not cover exactly the revision's lines
     */
    static void assertBlameLinesEqualRevisionLines(FileRevision revision, Blame lines) throws AuthorBlameException {
        // Any difference fails, whether the blame covers more lines than the revision's stored
        // line count or fewer.
        if (lines.getTotalLines() != revision.getLineCount()) {
            throw new AuthorBlameException("Blame of " + revision.getRevInfoKey() + " covers " + lines.getTotalLines()
                    + " lines, the revision has " + revision.getLineCount(), revision);
        }
    }

    /**
     * @throws AuthorBlameException if an author is left with fewer than no lines
     */
    static void assertNoBlameLinesAreNegative(FileRevision revision, SumMap<String> authorLinecount) throws AuthorBlameException {
        for (Object2IntMap.Entry<String> e : authorLinecount.object2IntEntrySet()) {
            // Zero is allowed, since an author whose lines were all removed may remain with 0.
            // Only a count below zero fails.
            if (e.getIntValue() < 0) {
                throw new AuthorBlameException("Author " + e.getKey() + " has " + e.getIntValue() + " lines in "
                        + revision.getRevInfoKey(), revision);
            }
        }
    }
}
