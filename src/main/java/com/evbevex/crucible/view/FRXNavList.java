package com.evbevex.crucible.view;

import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceFactory;
import com.evbevex.fisheye.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The files of a review as the navigation tree shows them: for each source (by name), its
 * directories and files in path order, each directory before what lies under it.
 */
public class FRXNavList {

    /**
     * One row of the tree: a source, a directory or a file.
     */
    public static class Node {
        private final String name;
        private final Path path;
        private final int depth;
        private final String sourceName;
        private final FRXDO frxDO;

        Node(String name, Path path, int depth, String sourceName, FRXDO frxDO) {
            this.name = name;
            this.path = path;
            this.depth = depth;
            this.sourceName = sourceName;
            this.frxDO = frxDO;
        }

        /**
         * @return the source's display name, or the last component of the path
         */
        public String getName() {
            return name;
        }

        /**
         * @return the directory's or file's path; null for a source
         */
        public Path getPath() {
            return path;
        }

        /**
         * @return how deep the row is in the tree: 0 for a source
         */
        public int getDepth() {
            return depth;
        }

        public String getSourceName() {
            return sourceName;
        }

        public boolean isSource() {
            return path == null;
        }

        public boolean isDirectory() {
            // A directory has a path but no file view; a file has both, and a source has neither.
            return path != null && frxDO == null;
        }

        /**
         * @return the file's view, or null for a source or directory
         */
        public FRXDO getFrxDO() {
            return frxDO;
        }

        /**
         * @return the file of the review, or null for a source or directory
         */
        public FileRevisionExtraInfo getFrx() {
            return frxDO == null ? null : frxDO.getFrx();
        }
    }

    private final List<Node> navList = new ArrayList<Node>();

    public FRXNavList(Iterator<FRXDO> frxDOs, SourceFactory sourceFactory, Principal principal) {
        // Case-insensitive keys put "Repo" and "repo" in one group, named by the first spelling
        // seen.
        Map<String, List<FRXDO>> bySource = new TreeMap<String, List<FRXDO>>(String.CASE_INSENSITIVE_ORDER);
        while (frxDOs.hasNext()) {
            FRXDO frxDO = frxDOs.next();
            // Every file view must have a to-revision.
            String sourceName = frxDO.getToRevision().getSourceName();
            List<FRXDO> files = bySource.get(sourceName);
            if (files == null) {
                files = new ArrayList<FRXDO>();
                bySource.put(sourceName, files);
            }
            files.add(frxDO);
        }
        for (Map.Entry<String, List<FRXDO>> source : bySource.entrySet()) {
            // A source the factory does not return is shown by its name.
            Source s = sourceFactory.getSource(source.getKey(), principal);
            // A null path marks the row as a source; isSource relies on it.
            navList.add(new Node(s != null ? s.getDisplayName() : source.getKey(), null, 0, source.getKey(), null));
            addFiles(source.getKey(), source.getValue());
        }
    }

    private void addFiles(String sourceName, List<FRXDO> files) {
        // Directory rows follow this order, so files under one directory must sort next to each
        // other for its row to appear once. The caller's list is sorted in place.
        Collections.sort(files, new Comparator<FRXDO>() {
            public int compare(FRXDO a, FRXDO b) {
                return a.getFePath().compareTo(b.getFePath());
            }
        });
        // The deepest directory whose row is already out; ROOT means none.
        Path open = Path.ROOT;
        for (FRXDO file : files) {
            Path parent = file.getFePath().getParent();
            // close the directories the file is not under, then open those it is
            while (!open.isRoot() && !open.isAncestor(parent) && !open.equals(parent)) {
                open = open.getParent();
            }
            List<Path> toOpen = new ArrayList<Path>();
            // With open /a and parent /a/b/c this gives [/a/b, /a/b/c]: inserting at 0 puts outer
            // directories first.
            for (Path dir = parent; dir != null && !dir.isRoot() && !dir.equals(open); dir = dir.getParent()) {
                toOpen.add(0, dir);
            }
            for (Path dir : toOpen) {
                // The depth is the component count, so /a has depth 1 under the source's 0.
                navList.add(new Node(dir.getName(), dir, dir.numComponents(), sourceName, null));
            }
            // A file at the root sets open back to ROOT.
            open = parent;
            navList.add(new Node(file.getFePath().getName(), file.getFePath(), file.getFePath().numComponents(), sourceName, file));
        }
    }

    /**
     * @return the rows in the order the tree shows them
     */
    public List<Node> getNavList() {
        // The list itself is returned, so changes by callers show in the tree.
        return navList;
    }
}
