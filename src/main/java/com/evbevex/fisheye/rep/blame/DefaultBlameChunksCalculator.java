package com.evbevex.fisheye.rep.blame;

import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.BlameChunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Works out a revision's blame from its ancestor's blame and the diff between them: lines the
 * diff keeps keep their chunks, lines it removes go, and lines it adds belong to the revision.
 */
public class DefaultBlameChunksCalculator {

    /**
     * @param oldBlame the ancestor's blame, chunks packed from line 0
     * @param hunks the diff, with line indexes from 0
     * @param hunksRevId the revision the diff makes
     * @return the revision's blame, chunks packed from line 0
     * @throws AuthorBlameException if the old chunks do not pack contiguously from 0, or a hunk lies
     * outside the old text or overlaps the one before
     */
    public List<BlameChunk> applyHunks(List<BlameChunk> oldBlame, List<Hunk> hunks, int hunksRevId) throws AuthorBlameException {
        // The old blame is checked first because copy() places lines by chunk start, and a gap or
        // overlap would give a wrong blame without an error. For example, chunks at 0 of 3 lines
        // and at 3 of 2 lines give oldLength 5.
        int oldLength = 0;
        for (BlameChunk chunk : oldBlame) {
            if (chunk.getStart() != oldLength || chunk.getLength() < 0) {
                throw new AuthorBlameException("Blame chunks do not pack: " + chunk + " after " + oldLength + " lines", null);
            }
            oldLength += chunk.getLength();
        }

        // Sorting a copy leaves the caller's list in its own order.
        List<Hunk> sorted = new ArrayList<Hunk>(hunks);
        Collections.sort(sorted, Hunk.comp);

        List<BlameChunk> result = new ArrayList<BlameChunk>();
        int oldPos = 0;
        int newPos = 0;
        for (Hunk hunk : sorted) {
            // Hunks must not overlap or go backwards, and none may reach past the end of the old
            // text.
            if (hunk.getFrom() < oldPos || hunk.getFromCount() < 0 || hunk.getToCount() < 0
                    || hunk.getFrom() + hunk.getFromCount() > oldLength) {
                throw new AuthorBlameException("Hunk " + hunk + " does not fit " + oldLength + " lines after line " + oldPos, null);
            }
            // Old lines between the previous hunk and this one keep their chunks.
            newPos = copy(oldBlame, oldPos, hunk.getFrom(), newPos, result);
            // Added lines form one chunk of the new revision, starting at the same line in the new
            // text and as original line. A pure removal adds no chunk.
            if (hunk.getToCount() > 0) {
                result.add(new BlameChunk(newPos, newPos, hunk.getToCount(), hunksRevId));
                newPos += hunk.getToCount();
            }
            // Removed lines are skipped by moving past them in the old text. For example, with no
            // earlier hunk, a hunk at 2 that removes 3 lines and adds 1 leaves old position 5 and
            // new position 3.
            oldPos = hunk.getFrom() + hunk.getFromCount();
        }
        // Copies what follows the last hunk. With no hunks, the whole old blame is copied
        // unchanged.
        copy(oldBlame, oldPos, oldLength, newPos, result);
        return result;
    }

    /**
     * Appends the old chunks' parts covering old lines from (inclusive) to to (exclusive), placed
     * from new line newPos.
     *
     * @return the new line after the copied ones
     */
    private int copy(List<BlameChunk> oldBlame, int from, int to, int newPos, List<BlameChunk> result) {
        // Output stays in line order only because the old chunks are in start order, which
        // applyHunks checks.
        for (BlameChunk chunk : oldBlame) {
            int chunkEnd = chunk.getStart() + chunk.getLength();
            int start = Math.max(from, chunk.getStart());
            int end = Math.min(to, chunkEnd);
            if (start < end) {
                int offset = start - chunk.getStart();
                result.add(chunk.copy(newPos, chunk.getOriginalStartingLine() + offset, end - start));
                newPos += end - start;
            }
        }
        return newPos;
    }
}
