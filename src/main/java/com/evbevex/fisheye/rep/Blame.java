package com.evbevex.fisheye.rep;

import java.util.ArrayList;
import java.util.List;

/**
 * The blame of a file revision: its lines, in chunks, each put down to the revision that wrote it.
 */
public class Blame {

    private final List<BlameChunk> chunks;

    public Blame() {
        this(new ArrayList<BlameChunk>());
    }

    public Blame(List<BlameChunk> chunks) {
        // The list is kept as given, not copied, so chunks either side adds later count in
        // getTotalLines.
        this.chunks = chunks;
    }

    public List<BlameChunk> getChunks() {
        return chunks;
    }

    /**
     * @return the number of lines the chunks cover
     */
    public int getTotalLines() {
        // An empty blame has 0 lines.
        int total = 0;
        for (BlameChunk chunk : chunks) {
            total += chunk.getLength();
        }
        return total;
    }

    @Override
    public String toString() {
        return chunks.toString();
    }
}
