package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.svn.SvnChangePath;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.DiffSummary.DiffKind;
import org.apache.subversion.javahl.types.NodeKind;

/**
 * What changed in one Subversion revision, path by path, as the diff summary between the
 * revision and the one before reports it. Each path keeps the change of the log message that
 * controls it (the most specific one), its kind of change and node, and what is known of it and
 * of its previous revision. The infill step splits the paths into copied, deleted and diffed
 * ones from it.
 */
public class Svn2ChangesetDiffSummary {

    /**
     * The flags start false and are set only after the path has been added.
     */
    private static class PathSummary {
        SvnChangePath controllingChange;
        DiffKind diffKind;
        NodeKind nodeKind;
        SvnPathInfo info;
        boolean parentOversize;
        boolean parentBinary;
        boolean previousRevMissing;
    }

    private final Svn2MessageContext context;
    /**
     * Insertion order is kept, so every listing follows the order the paths were added in.
     */
    private final Map<Path, PathSummary> paths = new LinkedHashMap<Path, PathSummary>();
    /**
     * Kept apart from the content paths; a path may be in both.
     */
    private final Map<Path, DiffKind> propertyChanges = new LinkedHashMap<Path, DiffKind>();
    private boolean hasExcludedPaths;

    public Svn2ChangesetDiffSummary(Svn2MessageContext context) {
        this.context = context;
    }

    /**
     * A second call for the same path replaces its summary, clearing any flags set before.
     */
    public void addDiffPath(Path path, SvnChangePath controllingChange, DiffKind diffKind, NodeKind nodeKind, SvnPathInfo info) {
        PathSummary summary = new PathSummary();
        summary.controllingChange = controllingChange;
        summary.diffKind = diffKind;
        summary.nodeKind = nodeKind;
        summary.info = info;
        paths.put(path, summary);
    }

    /**
     * Notes that the properties of the path are to be read, as of the kind of change given.
     */
    public void addPropertyChanged(Path path, DiffKind diffKind) {
        propertyChanges.put(path, diffKind);
    }

    /**
     * @return the paths whose properties are to be read, with their kind of change
     */
    public Map<Path, DiffKind> getPropertyChanges() {
        return propertyChanges;
    }

    /**
     * @param hasExcludedPaths true if the revision changed paths outside the indexed part of the
     * repository
     */
    public void setHasExcludedPaths(boolean hasExcludedPaths) {
        this.hasExcludedPaths = hasExcludedPaths;
    }

    public boolean hasExcludedPaths() {
        return hasExcludedPaths;
    }

    public Iterable<Path> getAllPaths() {
        // A copy, so callers can add paths while iterating without a
        // ConcurrentModificationException.
        return new ArrayList<Path>(paths.keySet());
    }

    public void setParentBinaryOversize(Path path, boolean oversize, boolean binary) {
        // Ignored for a path not yet added; add the path first.
        PathSummary summary = paths.get(path);
        if (summary != null) {
            summary.parentOversize = oversize;
            summary.parentBinary = binary;
        }
    }

    public void setPreviousRevMissing(Path path, boolean missing) {
        // Ignored for a path not yet added; add the path first.
        PathSummary summary = paths.get(path);
        if (summary != null) {
            summary.previousRevMissing = missing;
        }
    }

    /**
     * A copied path is one added under a change that names a copy source.
     */
    private boolean isCopied(PathSummary summary) {
        // A path with no controlling change never counts as copied.
        return summary.diffKind == DiffKind.added && summary.controllingChange != null
                && summary.controllingChange.getCopySrcPath() != null;
    }

    public boolean hasCopiedPaths() {
        // Builds the whole list just to test for one entry.
        return getCopiedPaths().iterator().hasNext();
    }

    public Iterable<Path> getCopiedPaths() {
        List<Path> copied = new ArrayList<Path>();
        for (Map.Entry<Path, PathSummary> entry : paths.entrySet()) {
            if (isCopied(entry.getValue())) {
                copied.add(entry.getKey());
            }
        }
        return copied;
    }

    public Iterable<Path> getDeletedPaths() {
        List<Path> deleted = new ArrayList<Path>();
        for (Map.Entry<Path, PathSummary> entry : paths.entrySet()) {
            if (entry.getValue().diffKind == DiffKind.deleted) {
                deleted.add(entry.getKey());
            }
        }
        return deleted;
    }

    /**
     * @return the paths whose content changed in the revision: those added without a copy and
     * those modified. Copies take their lines from their source and deletions lose theirs, so
     * neither is diffed.
     */
    public List<Path> getDiffPaths() {
        // Every kind but deleted counts, directories included, unless the path is a copy.
        List<Path> diffPaths = new ArrayList<Path>();
        for (Map.Entry<Path, PathSummary> entry : paths.entrySet()) {
            PathSummary summary = entry.getValue();
            if (summary.diffKind != DiffKind.deleted && !isCopied(summary)) {
                diffPaths.add(entry.getKey());
            }
        }
        return diffPaths;
    }

    public boolean hasDiffPaths() {
        return !getDiffPaths().isEmpty();
    }

    public List<Path> getDirPaths() {
        List<Path> dirs = new ArrayList<Path>();
        for (Map.Entry<Path, PathSummary> entry : paths.entrySet()) {
            if (entry.getValue().nodeKind == NodeKind.dir) {
                dirs.add(entry.getKey());
            }
        }
        return dirs;
    }

    /**
     * @return the controlling changes of the diffed paths
     */
    public Set<SvnChangePath> getDiffControllingChanges() {
        // A set, so a change controlling many paths appears once; a path without a controlling
        // change adds null.
        Set<SvnChangePath> changes = new LinkedHashSet<SvnChangePath>();
        for (Path path : getDiffPaths()) {
            changes.add(paths.get(path).controllingChange);
        }
        return changes;
    }

    public SvnChangePath getControllingChange(Path path) {
        PathSummary summary = paths.get(path);
        return summary == null ? null : summary.controllingChange;
    }

    /**
     * @return true if the path is the path of its controlling change itself, not one below it
     */
    public boolean isControllingPath(Path path) {
        SvnChangePath change = getControllingChange(path);
        // Compares with the change's path as the context maps it to a local path.
        return change != null && path.equals(context.getLocalPath(change));
    }

    public DiffKind getDiffKind(Path path) {
        PathSummary summary = paths.get(path);
        return summary == null ? null : summary.diffKind;
    }

    public boolean isDir(Path path) {
        PathSummary summary = paths.get(path);
        return summary != null && summary.nodeKind == NodeKind.dir;
    }

    public SvnPathInfo getInfo(Path path) {
        PathSummary summary = paths.get(path);
        return summary == null ? null : summary.info;
    }

    public void setInfo(Path path, SvnPathInfo info) {
        PathSummary summary = paths.get(path);
        if (summary != null) {
            summary.info = info;
        }
    }

    /**
     * @return true if the file at this revision is too large to index
     */
    public boolean isOversize(Path path) {
        SvnPathInfo info = getInfo(path);
        // Strictly greater: a file exactly at the maximum size is still indexable. Example:
        // maximum 1000, size 1000 is not oversize, 1001 is. No info means not oversize.
        return info != null && info.getReposSize() > context.getRepositoryInfo().getMaxIndexableSize();
    }

    /**
     * @return true if no diff can be made for the path, because the file or its previous
     * revision is too large
     */
    public boolean isDiffOversize(Path path) {
        PathSummary summary = paths.get(path);
        // Either side too large is enough; an unknown path gives false.
        return summary != null && (summary.parentOversize || isOversize(path));
    }

    /**
     * @return true if a modified path must be diffed from revision 0, because its previous
     * revision is not stored or had no lines of its own (binary or oversize)
     */
    public boolean isFullDiffRequired(Path path) {
        PathSummary summary = paths.get(path);
        // Only modified paths qualify; added paths have no previous revision to diff against.
        return summary != null && summary.diffKind == DiffKind.modified
                && (summary.previousRevMissing || summary.parentBinary || summary.parentOversize);
    }

    /**
     * @return true if one diff of the common root of the changes serves every diffed path: none
     * lies outside the indexed part, none needs a diff of its own from revision 0, and no
     * previous revision was binary or oversize
     */
    public boolean canDoCombinedDiff() {
        // With no diffed paths there is nothing to combine, so the answer is false.
        if (hasExcludedPaths || !hasDiffPaths()) {
            return false;
        }
        for (Path path : getDiffPaths()) {
            PathSummary summary = paths.get(path);
            // parentBinary is checked here too, since isFullDiffRequired ignores it for paths that
            // are not modified.
            if (isFullDiffRequired(path) || summary.parentBinary || isDiffOversize(path)) {
                return false;
            }
        }
        return true;
    }
}
