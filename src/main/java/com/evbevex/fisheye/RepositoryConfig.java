package com.evbevex.fisheye;

import com.atlassian.fecru.search.index.model.ContentDocInfo;
import com.atlassian.fisheye.git.GitRepositoryTester;
import com.atlassian.fisheye.hg.HgRepositoryTester;
import com.atlassian.fisheye.scm.ScmConfig;
import com.evbevex.fisheye.config.ConfigException;
import com.evbevex.fisheye.config.IndexingConfig;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.perforce.P4RepositoryInfo;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.svn.SvnRepositoryTester;

import java.io.File;

import org.apache.lucene.analysis.Analyzer;

/**
 * The settings of one repository: its definition in the configuration and the settings of its
 * source-control system.
 */
public class RepositoryConfig implements IndexingConfig {
    /** Files larger than this many bytes are not indexed unless the repository says otherwise. */
    public static final long DEFAULT_MAX_INDEXABLE_SIZE = 100L * 1024L;

    private final RepositoryType repositoryDef;
    private final ScmConfig scmConfig;
    /**
     * This field is guarded by this object's lock, and created on first read.
     */
    private RepositoryStatus status;
    private LicenseEnforcer licenseEnforcer;
    private ConfigException configException;

    public RepositoryConfig(RepositoryType repositoryDef, ScmConfig scmConfig) {
        this.repositoryDef = repositoryDef;
        this.scmConfig = scmConfig;
    }

    /**
     * @return the analyzer of the repository's own text indexes
     */
    public Analyzer getMasterAnalyzer() {
        return ContentDocInfo.ANALYZER;
    }

    public String getName() {
        return repositoryDef.getName();
    }

    /**
     * @return the name shown to users, the repository's name when none is set
     */
    public String getDisplayName() {
        String displayName = repositoryDef.getDisplayName();
        // Only a null or empty display name falls back to the name; a name of blanks is kept.
        return displayName == null || displayName.isEmpty() ? getName() : displayName;
    }

    public ScmType getRepositoryType() {
        // The first type that is set wins, and a definition with none set counts as ClearCase.
        if (repositoryDef.isSetSvn()) {
            return ScmType.SVN;
        } else if (repositoryDef.isSetGit()) {
            return ScmType.GIT;
        } else if (repositoryDef.isSetHg()) {
            return ScmType.HG;
        } else if (repositoryDef.isSetPerforce()) {
            return ScmType.P4;
        } else if (repositoryDef.isSetCvs()) {
            return ScmType.CVS;
        }
        return ScmType.CLEARCASE;
    }

    /**
     * @return what the repository is doing; kept across the configurations a repository runs with
     */
    public synchronized RepositoryStatus getStatus() {
        // After setStatus(null), the next read creates a fresh status.
        if (status == null) {
            status = new RepositoryStatus(getName());
        }
        return status;
    }

    /**
     * Carries the status of the configuration a repository ran with over to this one.
     */
    public synchronized void setStatus(RepositoryStatus status) {
        this.status = status;
    }

    public RepositoryType getRepositoryDef() {
        return repositoryDef;
    }

    public ScmConfig getScmConfig() {
        return scmConfig;
    }

    public boolean isEnabled() {
        return repositoryDef.getEnabled();
    }

    /**
     * @return the size in bytes above which a file's content is not indexed
     */
    public long getMaxIndexableSize() {
        // A value set in the repository's definition replaces the default.
        return repositoryDef.isSetMaxIndexableSize() ? repositoryDef.getMaxIndexableSize().longValue() : DEFAULT_MAX_INDEXABLE_SIZE;
    }

    /**
     * @return true when a file of this size is small enough to index
     */
    public boolean isOfIndexableSize(Path path, long size, String displayRevision) {
        // The path and revision are not used here. A size equal to the limit is still indexed.
        return size <= getMaxIndexableSize();
    }

    /**
     * @return whether the repository's changesets carry the branch they were made on, so lists
     *         can be filtered by branch: Git and Mercurial repositories
     */
    public boolean isSupportsBranchFilter() {
        ScmType type = getRepositoryType();
        return type == ScmType.GIT || type == ScmType.HG;
    }

    /**
     * @return whether line counts are kept for this repository's files: every type but ClearCase
     */
    public boolean isLocEnabled() {
        return getRepositoryType() != ScmType.CLEARCASE;
    }

    /**
     * @return whether line counts are also kept per author
     */
    public boolean isAuthorLocEnabled() {
        return isLocEnabled();
    }

    /**
     * @return whether the commit graph can be drawn: every type but ClearCase, as the graph page says
     */
    public boolean isSupportsCommitGraph() {
        return getRepositoryType() != ScmType.CLEARCASE;
    }

    public boolean isStoreDiffs() {
        // When the setting is unset, diffs are stored.
        return !repositoryDef.isSetStoreDiff() || repositoryDef.getStoreDiff();
    }

    /**
     * @return the rules saying which paths of the repository are read, or null when all are
     */
    public com.evbevex.fisheye.config1.AllowType getAllowRules() {
        return repositoryDef.getAllow();
    }

    /**
     * @return the folder of this repository's caches and working files
     */
    public File getRepositoryDir() {
        // The folder is named after the repository and is not created here.
        return new File(AppConfig.getRepositoriesDir(), getName());
    }

    public LicenseEnforcer getLicenseEnforcer() {
        return licenseEnforcer;
    }

    public void setLicenseEnforcer(LicenseEnforcer licenseEnforcer) {
        this.licenseEnforcer = licenseEnforcer;
    }

    /**
     * @return the problem found in the repository's settings, or null if they could be read
     */
    public ConfigException getConfigException() {
        return configException;
    }

    public void setConfigException(ConfigException configException) {
        this.configException = configException;
    }

    /**
     * Connects to the repository with these settings.
     *
     * @throws ConfigException if it can't be reached or read
     */
    public void testConnection() throws ConfigException {
        // CVS and ClearCase repositories reach the default case and throw.
        switch (getRepositoryType()) {
            case SVN:
                new SvnRepositoryTester(this).testConnection();
                break;
            case P4:
                new P4RepositoryInfo(this).testConnection();
                break;
            case GIT:
                new GitRepositoryTester(this).testConnection();
                break;
            case HG:
                new HgRepositoryTester(this).testConnection();
                break;
            default:
                throw new ConfigException("Testing the connection of a " + getRepositoryType() + " repository is not supported");
        }
    }
}
