package com.evbevex.fisheye.web.parameterbeans;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.web.FishEyePathInfo;
import com.evbevex.fisheye.web.WaybackSpec;

/**
 * What every repository page knows of its request: the repository, the path in it below the
 * page's subject (/committer/REP/COMMITTER/PATH) and the wayback spec of the command string. Pages
 * keep their own state in a subclass, which their view reads from the request attribute "p".
 */
public class BaseActionParams {
    private final String repname;
    private final Path path;
    private final WaybackSpec wbSpec;

    public BaseActionParams(FishEyePathInfo pathInfo) {
        this.repname = pathInfo.getRepname();
        // the first component names what the page shows (the committer); the path follows it
        this.path = pathInfo.getLocalPath().getTailPath();
        final WaybackSpec wb = WaybackSpec.fromCommandString(pathInfo.getCommandString());
        // A command string with no wayback spec gets a fresh default one, so getWbSpec never
        // returns null.
        this.wbSpec = wb == null ? new WaybackSpec() : wb;
    }

    /**
     * Shares the other's repository name, path and spec objects, so a subclass can add its page
     * state on top of them.
     */
    protected BaseActionParams(BaseActionParams other) {
        this.repname = other.repname;
        this.path = other.path;
        this.wbSpec = other.wbSpec;
    }

    public String getRepname() {
        return repname;
    }

    public Path getPath() {
        return path;
    }

    public WaybackSpec getWbSpec() {
        return wbSpec;
    }
}
