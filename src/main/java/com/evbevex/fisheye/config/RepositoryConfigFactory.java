/*
 * Turns a repository definition into a RepositoryConfig and picks the scm settings class from
 * whichever scm section the definition has set. Any RuntimeException from that step is caught and
 * kept as a ConfigException on the config rather than thrown, so a definition that can't be read
 * still yields a config with a null ScmConfig. A definition with none of the four sections also
 * gets a null ScmConfig, but no problem.
 */
package com.evbevex.fisheye.config;

import com.atlassian.fisheye.git.GitScmConfig;
import com.atlassian.fisheye.hg.HgScmConfig;
import com.atlassian.fisheye.scm.ScmConfig;
import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.perforce.P4RepositoryInfo;
import com.evbevex.fisheye.svn.SvnScmConfig;

import org.springframework.stereotype.Component;

/**
 * Makes the {@link RepositoryConfig} of a repository definition in the configuration. A definition
 * that can't be read still gives a config, which carries the problem for reporting.
 */
@Component("repositoryConfigFactory")
public class RepositoryConfigFactory
{
    public RepositoryConfig createRepositoryConfig(RepositoryType repositoryDef, LicenseEnforcer licenseEnforcer) throws ConfigException
    {
        ScmConfig scmConfig = null;
        ConfigException problem = null;
        try
        {
            scmConfig = createScmConfig(repositoryDef);
        }
        catch (RuntimeException e)
        {
            // The message names the repository and carries the cause's message, and the cause is
            // kept for its stack.
            problem = new ConfigException("The settings of repository " + repositoryDef.getName() + " can't be read: " + e.getMessage(), e);
        }
        RepositoryConfig config = new RepositoryConfig(repositoryDef, scmConfig);
        config.setLicenseEnforcer(licenseEnforcer);
        // problem stays null when createScmConfig succeeds.
        config.setConfigException(problem);
        return config;
    }

    private ScmConfig createScmConfig(RepositoryType repositoryDef)
    {
        // The sections are tested in a fixed order (svn, perforce, git, hg), so when several are
        // set the first one wins.
        if (repositoryDef.isSetSvn())
        {
            return new SvnScmConfig(repositoryDef.getSvn());
        }
        else if (repositoryDef.isSetPerforce())
        {
            return new P4RepositoryInfo.P4ScmConfig(repositoryDef.getPerforce());
        }
        else if (repositoryDef.isSetGit())
        {
            return new GitScmConfig(repositoryDef.getGit());
        }
        else if (repositoryDef.isSetHg())
        {
            return new HgScmConfig(repositoryDef.getHg());
        }
        // CVS and ClearCase keep their settings in the repository definition itself
        return null;
    }
}
