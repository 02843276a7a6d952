package com.evbevex.fisheye.svn;

/**
 * Constants shared by the Subversion client code.
 */
public final class SvnConstants {
    /**
     * Default timeout of one svn command, in milliseconds (one hour).
     */
    public static final long DEFAULT_SVN_COMMAND_TIMEOUT = 60L * 60 * 1000;

    /**
     * This class only holds constants; the private constructor prevents instances.
     */
    private SvnConstants() {
    }
}
