package com.atlassian.fisheye.dvcs.client;

import java.util.List;

/**
 * The arguments of a git or hg command.
 */
public interface DvcsCommandBuilder {

    /**
     * @return the whole command line, led by the executable
     */
    List<String> build(String executable);
}
