/*
 * Runs the default calculator to carry a blame across a diff, then compacts its result in one
 * pass: chunks of length 0 are dropped, and each chunk that directly continues the last kept one
 * is folded into it.
 */
package com.evbevex.fisheye.rep.blame;

import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.BlameChunk;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies hunks with another calculator, then joins neighbouring chunks that continue the same
 * lines of the same revision, so a blame does not splinter as diffs pile up.
 */
public class FlatteningBlameChunksCalculator {

    private final DefaultBlameChunksCalculator delegate;

    public FlatteningBlameChunksCalculator(DefaultBlameChunksCalculator delegate) {
        this.delegate = delegate;
    }

    public List<BlameChunk> applyHunks(List<BlameChunk> oldBlame, List<Hunk> hunks, int hunksRevId) throws AuthorBlameException {
        List<BlameChunk> chunks = delegate.applyHunks(oldBlame, hunks, hunksRevId);
        List<BlameChunk> result = new ArrayList<BlameChunk>(chunks.size());
        BlameChunk last = null;
        for (BlameChunk chunk : chunks) {
            if (chunk.getLength() == 0) {
                continue;
            }
            if (last != null && last.getRevId() == chunk.getRevId()
                    && last.getStart() + last.getLength() == chunk.getStart()
                    && last.getOriginalStartingLine() + last.getLength() == chunk.getOriginalStartingLine()) {
                last = last.copy(last.getStart(), last.getOriginalStartingLine(), last.getLength() + chunk.getLength());
                result.set(result.size() - 1, last);
            } else {
                result.add(chunk);
                last = chunk;
            }
        }
        return result;
    }
}
