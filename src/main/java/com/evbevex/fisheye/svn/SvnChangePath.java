package com.evbevex.fisheye.svn;

import org.apache.subversion.javahl.types.ChangePath;
import org.apache.subversion.javahl.types.NodeKind;

/**
 * A path changed by a Subversion revision, as its log entry gives it: the server path ("/trunk/a"),
 * the action, the kind of node and, for a copy, where it was copied from.
 */
public class SvnChangePath {
    private final String path;
    private final ChangePath.Action action;
    private final NodeKind nodeKind;
    private final String copySrcPath;
    private final long copySrcRevision;

    public SvnChangePath(String path, ChangePath.Action action, NodeKind nodeKind, String copySrcPath, long copySrcRevision) {
        this.path = path;
        this.action = action;
        this.nodeKind = nodeKind;
        this.copySrcPath = copySrcPath;
        this.copySrcRevision = copySrcRevision;
    }

    /**
     * All five fields are taken from the JavaHL change path.
     */
    public SvnChangePath(ChangePath changePath) {
        this(changePath.getPath(), changePath.getAction(), changePath.getNodeKind(),
                changePath.getCopySrcPath(), changePath.getCopySrcRevision());
    }

    public String getPath() {
        return path;
    }

    public ChangePath.Action getAction() {
        return action;
    }

    /**
     * @return the kind of node, which older servers report as unknown
     */
    public NodeKind getNodeKind() {
        return nodeKind;
    }

    /**
     * @return the server path this path was copied from, or null
     */
    public String getCopySrcPath() {
        return copySrcPath;
    }

    /**
     * @return the revision this path was copied from, or -1
     */
    public long getCopySrcRevision() {
        return copySrcRevision;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SvnChangePath)) {
            return false;
        }
        SvnChangePath other = (SvnChangePath) o;
        // Only path and action take part in equality, so entries that differ only in node kind or
        // copy source are equal and a set keeps just one.
        return path.equals(other.path) && action == other.action;
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal entries hash alike; a null action
        // counts as 0.
        return path.hashCode() * 31 + (action == null ? 0 : action.hashCode());
    }

    @Override
    public String toString() {
        // This prints, for example, "add /trunk/a (from /old/a@119)".
        return action + " " + path + (copySrcPath != null ? " (from " + copySrcPath + "@" + copySrcRevision + ")" : "");
    }
}
