package com.evbevex.fisheye.rep;

import com.evbevex.fisheye.Path;

/**
 * A run of lines of a file revision that came from one revision: length lines starting at line
 * start (counting from 0) of this revision, which were lines originalStartingLine onwards of the
 * revision that wrote them.
 */
public class BlameChunk implements Comparable<BlameChunk> {

    /**
     * What a blame chunk knows of the revision that wrote its lines, when that came from the scm
     * rather than the database.
     */
    public interface Info {
        Path getPath();

        String getRevision();
    }

    private final int start;
    private final int originalStartingLine;
    /**
     * Length and revId can change after construction, and both feed equals and hashCode. Changing
     * them while the chunk is in a hash set leaves it under the wrong hash.
     */
    private int length;
    private int revId;
    private final Info info;

    public BlameChunk(int start, int originalStartingLine, int length, int revId) {
        this.start = start;
        this.originalStartingLine = originalStartingLine;
        this.length = length;
        this.revId = revId;
        this.info = null;
    }

    /**
     * A one-line chunk written by the given revision.
     */
    public BlameChunk(final FileRevision revision, int start, int originalStartingLine) {
        this.start = start;
        this.originalStartingLine = originalStartingLine;
        // Starts at one line; callers grow it with incLength as later lines turn out to come from
        // the same revision.
        this.length = 1;
        this.revId = revision.getRevID();
        // Holds the revision itself, so path and revision are read from it on each call.
        this.info = new Info() {
            public Path getPath() {
                return revision.getPath();
            }

            public String getRevision() {
                return revision.getRevision();
            }
        };
    }

    /**
     * A chunk written by a revision the database does not hold.
     */
    public BlameChunk(Info info, int start, int originalStartingLine, int length) {
        this.start = start;
        this.originalStartingLine = originalStartingLine;
        this.length = length;
        // -1 marks a revision the database does not hold, as getRevId documents.
        this.revId = -1;
        this.info = info;
    }

    private BlameChunk(BlameChunk from, int start, int originalStartingLine, int length) {
        this.start = start;
        this.originalStartingLine = originalStartingLine;
        this.length = length;
        // Keeps the revision id and the scm info of the source chunk.
        this.revId = from.revId;
        this.info = from.info;
    }

    /**
     * @return a chunk of the same revision at another place and length
     */
    public BlameChunk copy(int newStart, int newOriginalStartingLine, int newLength) {
        return new BlameChunk(this, newStart, newOriginalStartingLine, newLength);
    }

    public int getStart() {
        return start;
    }

    public int getOriginalStartingLine() {
        return originalStartingLine;
    }

    public int getLength() {
        return length;
    }

    public void incLength(int by) {
        length += by;
    }

    /**
     * @return the database id of the revision that wrote the lines, or -1 if it is not known
     */
    public int getRevId() {
        return revId;
    }

    public void setRevId(Integer revId) {
        // Null maps to -1, the value for an unknown revision.
        this.revId = revId == null ? -1 : revId;
    }

    /**
     * @return what the scm told of the revision that wrote the lines; null for a chunk read from
     * the database
     */
    public Info getInfo() {
        return info;
    }

    /**
     * @return the scm revision that wrote the lines, or null for a chunk read from the database
     */
    public String getRevision() {
        return info == null ? null : info.getRevision();
    }

    public int compareTo(BlameChunk o) {
        // Orders by start line only. Chunks with the same start compare as 0 even when equals says
        // they differ.
        return start < o.start ? -1 : (start == o.start ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlameChunk)) {
            return false;
        }
        BlameChunk c = (BlameChunk) o;
        // Info is left out, so two chunks from different scm revisions with revId -1 and the same
        // lines are equal.
        return start == c.start && originalStartingLine == c.originalStartingLine && length == c.length && revId == c.revId;
    }

    @Override
    public int hashCode() {
        return ((start * 31 + originalStartingLine) * 31 + length) * 31 + revId;
    }

    @Override
    public String toString() {
        return "[" + start + "+" + length + " from " + revId + "@" + originalStartingLine + "]";
    }
}
