package com.evbevex.fisheye.rep.blame;

import com.evbevex.fisheye.rep.BlameChunk;
import com.evbevex.fisheye.util.SumMap;

import java.util.List;

/**
 * Adds up the lines of a blame by the author of each chunk.
 */
public class AuthorLinesCalculator {

    private final RevIdToAuthorMap revIdToAuthor;

    public AuthorLinesCalculator(RevIdToAuthorMap revIdToAuthor) {
        this.revIdToAuthor = revIdToAuthor;
    }

    /**
     * @return the number of lines each author wrote
     * @throws AuthorBlameException if a chunk's revision has no known author
     */
    public SumMap<String> getAuthorLinecount(List<BlameChunk> chunks) throws AuthorBlameException {
        SumMap<String> result = SumMap.getTreeInstance();
        for (BlameChunk chunk : chunks) {
            String author = revIdToAuthor.getAuthor(chunk.getRevId());
            // An unknown author stops the whole count rather than dropping the chunk's lines, so a
            // returned total always covers every chunk.
            if (author == null) {
                throw new AuthorBlameException("No author for revision " + chunk.getRevId() + " of blame chunk " + chunk, null);
            }
            // Chunks of one author add up. For example, chunks of 3 and 5 lines by the same author
            // give 8.
            result.addValue(author, chunk.getLength());
        }
        return result;
    }
}
