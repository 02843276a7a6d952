package com.evbevex.crucible.revision.diff.parser;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.cache.RevisionIdentifier;
import com.evbevex.fisheye.diff.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One file of a unified diff: its paths as the patch writes them, the revision it was made
 * against, what the patch does to it and its hunks.
 */
public class DiffRevisionInfo {

    /** What the patch does to the file. */
    public enum OperationType {
        ADDITION, DELETION, MODIFICATION, MOVE, COPY
    }

    /**
     * One hunk: its header numbers and its lines, each with its leading ' ', '-' or '+'.
     */
    public static class Hunk {
        private final Section section;
        private final List<String> lines;

        public Hunk(Section section, List<String> lines) {
            this.section = section;
            // Read-only through this view, but the list is wrapped, not copied, so whoever passed
            // it in can still change the lines.
            this.lines = Collections.unmodifiableList(lines);
        }

        public Section getSection() {
            return section;
        }

        public List<String> getLines() {
            return lines;
        }
    }

    private final int index;
    private final Path path;
    private final Path fromPath;
    private final String fromRevisionName;
    private final RevisionIdentifier.Type fromRevisionType;
    private final OperationType operationType;
    /**
     * Starts empty; the parser fills it through addHunk, and getHunks hands out this same list.
     */
    private final List<Hunk> hunks = new ArrayList<Hunk>();

    /**
     * @param index    the file's place in the patch, from 0
     * @param path     the new path, or the old one for a deleted file
     * @param fromPath the old path, or null for an added file
     */
    public DiffRevisionInfo(int index, Path path, Path fromPath, String fromRevisionName,
                            RevisionIdentifier.Type fromRevisionType, OperationType operationType) {
        this.index = index;
        this.path = path;
        this.fromPath = fromPath;
        this.fromRevisionName = fromRevisionName;
        this.fromRevisionType = fromRevisionType;
        this.operationType = operationType;
    }

    /**
     * @return the name shown for the patched side of a file in the patch's iteration (from 1)
     */
    public static String getToRevisionName(int iteration) {
        // For iteration 2 this gives "patch 2".
        return "patch " + iteration;
    }

    public int getIndex() {
        return index;
    }

    public Path getPath() {
        return path;
    }

    public Path getFromPath() {
        return fromPath;
    }

    /**
     * @return the revision the file was made against, as the patch names it, or null
     */
    public String getFromRevisionName() {
        return fromRevisionName;
    }

    public RevisionIdentifier.Type getFromRevisionType() {
        return fromRevisionType;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public List<Hunk> getHunks() {
        return hunks;
    }

    /**
     * Package-private, so only the parser in this package adds hunks.
     */
    void addHunk(Hunk hunk) {
        hunks.add(hunk);
    }

    @Override
    public String toString() {
        // Shows "MOVE a -> b" only when both paths exist and differ; an addition has no fromPath
        // and shows just its path.
        return operationType + " " + (fromPath != null && !fromPath.equals(path) ? fromPath + " -> " : "") + path;
    }
}
