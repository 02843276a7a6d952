package com.evbevex.fisheye.web;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.rep.RepositoryEngine;

import javax.servlet.http.HttpServletRequest;

/**
 * A page request's path info read as <code>/repname/local/path</code>, where one segment that
 * starts with '~' is no part of the path but the page's command string (see {@link WaybackSpec}),
 * e.g. <code>/rep/trunk/src/~br=trunk,start=2008-01-01</code>.
 */
public class FishEyePathInfo {

    private final String repname;
    private final Path localPath;
    private final String commandString;
    private RepositoryEngine engine;

    public FishEyePathInfo(HttpServletRequest request) {
        this(request.getPathInfo());
    }

    public FishEyePathInfo(String pathInfo) {
        String rep = null;
        String command = null;
        final StringBuilder local = new StringBuilder();
        if (pathInfo != null) {
            for (String segment : pathInfo.split("/")) {
                // Empty segments from leading, doubled or trailing slashes are skipped, so
                // "/rep//a/" gives repository "rep" and path "a".
                if (segment.length() == 0) {
                    continue;
                }
                // A '~' segment may stand anywhere, even before the repository name. A later one
                // replaces an earlier one, and "~" alone gives an empty command string.
                if (segment.startsWith("~")) {
                    command = segment.substring(1);
                } else if (rep == null) {
                    rep = segment;
                } else {
                    if (local.length() > 0) {
                        local.append('/');
                    }
                    local.append(segment);
                }
            }
        }
        this.repname = rep;
        // With nothing after the repository name, the path is the root, never an empty path.
        this.localPath = local.length() == 0 ? Path.ROOT : new Path(local.toString());
        this.commandString = command;
    }

    /** @return true when the path info names no repository */
    public boolean isEmpty() {
        return repname == null;
    }

    public String getRepname() {
        return repname;
    }

    /** @return the path within the repository, the root when none is given */
    public Path getLocalPath() {
        return localPath;
    }

    /** @return the command string without its '~', or null when there is none */
    public String getCommandString() {
        return commandString;
    }

    /** @return the engine of the repository, once the page's dispatcher has found it; else null */
    public RepositoryEngine getEngine() {
        return engine;
    }

    /**
     * Set by BaseActionServlet once it has acquired the repository's engine.
     */
    public void setEngine(RepositoryEngine engine) {
        this.engine = engine;
    }
}
