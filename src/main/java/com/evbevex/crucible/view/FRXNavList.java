package com.evbevex.crucible.view;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The files of a review as the review page's file tree lists them: under each source, by display
 * name, the folders and files in path order, each folder before what it holds.
 */
public class FRXNavList {
    private final List<Node> navList = new ArrayList<Node>();

    /**
     * @param frxs the review's files
     * @param sourceFactory names the sources of the files' revisions
     */
    public FRXNavList(Iterator<FRXDO> frxs, SourceFactory sourceFactory, Principal principal) {
        final Map<String, Map<String, FRXDO>> bySource = new TreeMap<String, Map<String, FRXDO>>();
        while (frxs.hasNext()) {
            final FRXDO frxDO = frxs.next();
            final CrucibleRevision revision = frxDO.getFrx().getFileRevision();
            final String sourceName = revision == null ? "" : revision.getSourceName();
            final Source source = sourceFactory.getSource(sourceName, principal);
            final String displayName = source == null ? sourceName : source.getDisplayName();
            Map<String, FRXDO> files = bySource.get(displayName);
            if (files == null) {
                files = new TreeMap<String, FRXDO>();
                bySource.put(displayName, files);
            }
            files.put(revision == null ? "" : revision.getPath(), frxDO);
        }
        for (Map.Entry<String, Map<String, FRXDO>> source : bySource.entrySet()) {
            navList.add(new Node(source.getKey(), source.getKey(), 0, null));
            List<String> openFolders = Collections.emptyList();
            for (Map.Entry<String, FRXDO> file : source.getValue().entrySet()) {
                final List<String> segments = new ArrayList<String>();
                for (String segment : file.getKey().split("/")) {
                    if (segment.length() > 0) {
                        segments.add(segment);
                    }
                }
                final List<String> folders = segments.isEmpty() ? segments : segments.subList(0, segments.size() - 1);
                int shared = 0;
                while (shared < folders.size() && shared < openFolders.size() && folders.get(shared).equals(openFolders.get(shared))) {
                    shared++;
                }
                for (int i = shared; i < folders.size(); i++) {
                    navList.add(new Node(join(folders.subList(0, i + 1)), folders.get(i), i + 1, null));
                }
                navList.add(new Node(file.getKey(), segments.isEmpty() ? file.getKey() : segments.get(segments.size() - 1),
                        folders.size() + 1, file.getValue()));
                openFolders = new ArrayList<String>(folders);
            }
        }
    }

    private static String join(List<String> segments) {
        final StringBuilder sb = new StringBuilder();
        for (String segment : segments) {
            sb.append(sb.length() == 0 ? "" : "/").append(segment);
        }
        return sb.toString();
    }

    /**
     * @return the sources, folders and files, in tree order
     */
    public List<Node> getNavList() {
        return navList;
    }

    /**
     * A source, folder or file of the tree.
     */
    public static class Node {
        private final String path;
        private final String name;
        private final int depth;
        private final FRXDO frxDO;

        Node(String path, String name, int depth, FRXDO frxDO) {
            this.path = path;
            this.name = name;
            this.depth = depth;
            this.frxDO = frxDO;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        /**
         * @return 0 for a source, 1 for what lies at its top, and so on
         */
        public int getDepth() {
            return depth;
        }

        public boolean isFile() {
            return frxDO != null;
        }

        /**
         * @return the file's view, or null for a source or folder
         */
        public FRXDO getFrxDO() {
            return frxDO;
        }

        /**
         * @return the review file, or null for a source or folder
         */
        public FileRevisionExtraInfo getFrx() {
            return frxDO == null ? null : frxDO.getFrx();
        }
    }
}
