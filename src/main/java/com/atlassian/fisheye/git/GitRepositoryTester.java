/*
 * Tests a Git repository's settings by running "git ls-remote --heads" on the remote location with
 * credentials, from a context on the repository directory. The listed heads are collected but
 * never read, so only whether the command succeeds counts.
 */
package com.atlassian.fisheye.git;

import com.atlassian.fisheye.dvcs.handler.DvcsProcessException;
import com.atlassian.fisheye.dvcs.handler.LineArrayOutputHandler;
import com.atlassian.fisheye.git.client.GitCommandBuilder;
import com.atlassian.fisheye.git.client.GitContext;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.rep.RepositoryTester;
import com.evbevex.fisheye.util.UrlUtils;

/**
 * Checks that the remote of a Git repository answers: git lists its branch heads.
 */
public class GitRepositoryTester extends RepositoryTester {

    private final RepositoryConfig config;

    public GitRepositoryTester(RepositoryConfig config) {
        this.config = config;
    }

    @Override
    public void testConnection() throws ConfigException {
        GitScmConfig scmConfig = (GitScmConfig) config.getScmConfig();
        GitContext context = new GitContext(config.getName(), scmConfig, config.getRepositoryDir(), config);
        try {
            context.executeCommand(new GitCommandBuilder("ls-remote", "--heads", scmConfig.getRemoteLocationWithCredentials()),
                    new LineArrayOutputHandler(scmConfig.getEncoding()));
        } catch (DvcsProcessException e) {
            // The message uses the location without credentials, passed through UrlUtils, and
            // appends the cause's message; the cause is kept as well.
            throw new ConfigException("Unable to connect to Git repository "
                    + UrlUtils.obfucscatePasswordsInString(scmConfig.getRemoteLocation()) + ": " + e.getMessage(), e);
        }
    }
}
