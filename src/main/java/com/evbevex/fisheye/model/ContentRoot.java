package com.evbevex.fisheye.model;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.RepositoryHandle;

/**
 * A path of a repository whose content belongs to something larger, such as a project.
 */
public class ContentRoot {
    private final String repName;
    private final Path path;

    public ContentRoot(String repName, Path path) {
        this.repName = repName;
        this.path = path;
    }

    public String getRepName() {
        return repName;
    }

    public Path getPath() {
        return path;
    }

    /** The handle of the repository, or null when the program no longer has it. */
    public RepositoryHandle getRepHandle() {
        // Looks the repository up by name on every call rather than holding a handle.
        return AppConfig.getsConfig().getRepositoryManager().getRepository(repName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContentRoot)) {
            return false;
        }
        final ContentRoot other = (ContentRoot) o;
        // Both fields must be non-null; the constructor does not check them.
        return repName.equals(other.repName) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal roots have equal names and paths.
        return 31 * repName.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return repName + ":" + path;
    }
}
