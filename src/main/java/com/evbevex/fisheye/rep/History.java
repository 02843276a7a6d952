package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.cache.InternalRevisionCache;
import com.evbevex.fisheye.util.SumMap;

import java.util.List;

/**
 * The line history of a file revision: its blame and how many of its lines each author wrote.
 */
public class History {

    private final SumMap<String> authorLinecount;
    private final Blame lines;
    private final InternalRevisionCache<?> cache;

    public History(SumMap<String> authorLinecount, Blame lines, InternalRevisionCache<?> cache) {
        this.authorLinecount = authorLinecount;
        this.lines = lines;
        this.cache = cache;
    }

    /**
     * Returns the map itself, so a caller's changes show in this History.
     */
    public SumMap<String> getAuthorLinecount() {
        return authorLinecount;
    }

    /**
     * Reads the chunks from the blame on every call.
     */
    public List<BlameChunk> getBlame() {
        return lines.getChunks();
    }
}
