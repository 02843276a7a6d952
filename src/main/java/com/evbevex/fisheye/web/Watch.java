package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.Path;

/**
 * A user's watch on a path of a repository, optionally narrowed by a {@link WaybackSpec}; the
 * user is told by e-mail of new changesets under it.
 */
public class Watch {

    private final long id;
    private final FecruUser user;
    private final String repname;
    private final Path path;
    private final WaybackSpec waybackSpec;

    /**
     * The arguments are kept as given and none is checked, so any object argument may be null.
     */
    public Watch(long id, FecruUser user, String repname, Path path, WaybackSpec waybackSpec) {
        this.id = id;
        this.user = user;
        this.repname = repname;
        this.path = path;
        this.waybackSpec = waybackSpec;
    }

    public long getId() {
        return id;
    }

    public FecruUser getUser() {
        return user;
    }

    public String getRepname() {
        return repname;
    }

    public Path getPath() {
        return path;
    }

    /** @return the constraint on the watched changesets, or null for none */
    public WaybackSpec getWaybackSpec() {
        return waybackSpec;
    }
}
