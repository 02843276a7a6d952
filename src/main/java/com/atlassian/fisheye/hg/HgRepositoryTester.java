/*
 * Checks that a Mercurial remote can be reached by running hg identify against it. Any process
 * failure becomes a ConfigException, and that exception is the test's result for the caller.
 */
package com.atlassian.fisheye.hg;

import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.dvcs.handler.LineArrayOutputHandler;
import com.atlassian.fisheye.hg.client.HgCommandBuilder;
import com.atlassian.fisheye.hg.client.HgContext;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.rep.RepositoryTester;
import com.evbevex.fisheye.util.UrlUtils;

/**
 * Checks that the remote of a Mercurial repository answers: hg identifies its tip.
 */
public class HgRepositoryTester extends RepositoryTester {

    private final RepositoryConfig config;

    public HgRepositoryTester(RepositoryConfig config) {
        this.config = config;
    }

    @Override
    public void testConnection() throws ConfigException {
        HgScmConfig scmConfig = (HgScmConfig) config.getScmConfig();
        // The context runs hg in the repository folder from the config, not in an engine's clone
        // folder.
        HgContext context = new HgContext(config.getName(), scmConfig, config.getRepositoryDir(), config);
        try {
            // The credentialed location goes to hg because identify contacts the remote itself.
            // The output lines are collected but never used.
            context.executeCommand(new HgCommandBuilder("identify", scmConfig.getRemoteLocationWithCredentials()),
                    new LineArrayOutputHandler(scmConfig.getEncoding()));
        } catch (DvcsProcessException e) {
            // The message names the location from getRemoteLocation, not the credentialed one
            // given to hg, and keeps hg's error text and the cause.
            throw new ConfigException("Unable to connect to Mercurial repository "
                    + UrlUtils.obfucscatePasswordsInString(scmConfig.getRemoteLocation()) + ": " + e.getMessage(), e);
        }
    }
}
