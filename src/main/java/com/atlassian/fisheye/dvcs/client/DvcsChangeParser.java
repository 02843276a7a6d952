package com.atlassian.fisheye.dvcs.client;

import java.nio.charset.Charset;

/**
 * Reads the commits a git or hg log command prints. The branch being slurped, if any, is
 * recorded on each commit.
 */
public abstract class DvcsChangeParser extends BaseLineOutputHandler {
    /**
     * Null until setBranch is called, and again whenever it is set to null; commits read then
     * carry no branch.
     */
    private String branch;

    protected DvcsChangeParser(Charset charset) {
        super(charset);
    }

    /**
     * @param branch the branch whose commits are read next, or null
     */
    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getBranch() {
        return branch;
    }
}
