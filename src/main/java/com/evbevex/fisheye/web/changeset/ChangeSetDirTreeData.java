package com.evbevex.fisheye.web.changeset;

import com.evbevex.fisheye.rep.ChangeSet;
import com.evbevex.fisheye.rep.FileRevision;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One directory of the tree of a changeset's changed files, as its page shows it: the root has
 * the name "" and no parent, and holds the directories and files the changeset touched.
 */
public class ChangeSetDirTreeData {

    private final String name;
    private final ChangeSetDirTreeData parent;
    private final ChangeSet changeset;
    /**
     * A TreeMap keeps the subdirectories sorted by name, which is the order getDirs returns them
     * in.
     */
    private final Map<String, ChangeSetDirTreeData> dirs = new TreeMap<String, ChangeSetDirTreeData>();
    private final List<FileRevision> files = new ArrayList<FileRevision>();

    /** Makes the tree under this directory from the page data's revisions. */
    public ChangeSetDirTreeData(String name, ChangeSetDirTreeData parent, ChangeSet changeset, ChangeSetPageData pageData) {
        this.name = name;
        this.parent = parent;
        this.changeset = changeset;
        // Only the root walks the revisions. Child directories are made with a null pageData and
        // filled through add, so pageData may be null for them.
        if (parent == null) {
            for (FileRevision rev : pageData.getRevisions()) {
                add(rev, rev.getPath().getComponents(), 0);
            }
        }
    }

    private void add(FileRevision rev, String[] components, int depth) {
        // The last component is the file's name. With {"src", "Main.java"}, depth 0 makes or finds
        // "src" and depth 1 adds the file there. A path with no components also lands here, in the
        // root.
        if (depth >= components.length - 1) {
            files.add(rev);
            return;
        }
        ChangeSetDirTreeData dir = dirs.get(components[depth]);
        if (dir == null) {
            dir = new ChangeSetDirTreeData(components[depth], this, changeset, null);
            dirs.put(components[depth], dir);
        }
        dir.add(rev, components, depth + 1);
    }

    public String getName() {
        return name;
    }

    public ChangeSetDirTreeData getParent() {
        return parent;
    }

    /** @return the directory's path from the root, "" for the root */
    public String getPath() {
        if (parent == null) {
            return name;
        }
        final String parentPath = parent.getPath();
        // The root's name is "", so its children get "src" rather than "/src", and their children
        // get "src/main".
        return parentPath.length() == 0 ? name : parentPath + "/" + name;
    }

    public ChangeSet getChangeset() {
        return changeset;
    }

    /** @return the directories directly under this one, by name */
    public List<ChangeSetDirTreeData> getDirs() {
        // A copy of the map's values; changing it leaves the tree alone.
        return new ArrayList<ChangeSetDirTreeData>(dirs.values());
    }

    /** @return the changed files directly in this directory */
    public List<FileRevision> getFiles() {
        // The list itself, not a copy.
        return files;
    }
}
