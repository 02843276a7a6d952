package com.evbevex.fisheye;

import com.atlassian.fisheye.scm.ScmConfig;
import com.evbevex.fisheye.config1.RepositoryType;

import java.io.File;

/**
 * The settings of one repository: its definition in the configuration and the settings of its
 * source-control system.
 */
public class RepositoryConfig {
    /** Files larger than this many bytes are not indexed unless the repository says otherwise. */
    public static final long DEFAULT_MAX_INDEXABLE_SIZE = 100L * 1024L;

    private final RepositoryType repositoryDef;
    private final ScmConfig scmConfig;

    public RepositoryConfig(RepositoryType repositoryDef, ScmConfig scmConfig) {
        this.repositoryDef = repositoryDef;
        this.scmConfig = scmConfig;
    }

    public String getName() {
        return repositoryDef.getName();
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
        return repositoryDef.isSetMaxIndexableSize() ? repositoryDef.getMaxIndexableSize().longValue() : DEFAULT_MAX_INDEXABLE_SIZE;
    }

    public boolean isStoreDiffs() {
        return !repositoryDef.isSetStoreDiff() || repositoryDef.getStoreDiff();
    }

    /**
     * @return the folder of this repository's caches and working files
     */
    public File getRepositoryDir() {
        return new File(AppConfig.getRepositoriesDir(), getName());
    }
}
