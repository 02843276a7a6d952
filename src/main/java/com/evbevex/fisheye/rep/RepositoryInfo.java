package com.evbevex.fisheye.rep;

import com.atlassian.fisheye.spi.admin.data.ImportMode;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.config.IndexingConfig;
import com.evbevex.fisheye.util.UrlUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Where a repository is and which part of it is indexed: the mapping between the server's paths
 * and the repository's own paths, the revision indexing starts from, and the client settings
 * every source-control system shares.
 */
public abstract class RepositoryInfo implements IndexingConfig {
    private final RepositoryConfig config;
    private long startRev;
    /**
     * Never null: the setter maps null back to IMPORT.
     */
    private ImportMode importMode = ImportMode.IMPORT;
    private long commandTimeout = -1;

    protected RepositoryInfo(RepositoryConfig config) {
        this.config = config;
    }

    public RepositoryConfig getConfig() {
        return config;
    }

    public String getName() {
        return config.getName();
    }

    public RepositoryStatus getStatus() {
        return config.getStatus();
    }

    public String getRepositoryName() {
        return config.getName();
    }

    /**
     * @return the repository's name and location, for messages
     */
    public abstract String getRepositoryDescriptor();

    /**
     * @return the descriptor with any password in it hidden
     */
    public String getObfuscatedRepositoryDescriptor() {
        return UrlUtils.obfucscatePasswordsInString(getRepositoryDescriptor());
    }

    /**
     * @return the repository path of a server path at a revision
     */
    public abstract Path getLocalPath(String serverPath, long rev);

    /**
     * @return the server path of a repository path at a revision
     */
    public abstract String getServerPath(Path localPath, long rev);

    public long getStartRev() {
        return startRev;
    }

    public void setStartRev(long startRev) {
        this.startRev = startRev;
    }

    public ImportMode getImportMode() {
        return importMode;
    }

    public void setImportMode(ImportMode importMode) {
        this.importMode = importMode == null ? ImportMode.IMPORT : importMode;
    }

    /**
     * @return the timeout of one client command in milliseconds, or -1 for the client's default
     */
    public long getCommandTimeout() {
        return commandTimeout;
    }

    public void setCommandTimeout(long commandTimeout) {
        this.commandTimeout = commandTimeout;
    }

    /**
     * @return the paths indexed, or an empty list when the whole repository is
     */
    public List<Path> getIncludedPaths() {
        return Collections.emptyList();
    }

    /**
     * @return true when the repository path is indexed: it lies in (or above) an included path
     */
    public boolean isPathInRepo(Path path) {
        List<Path> included = getIncludedPaths();
        if (included.isEmpty()) {
            return true;
        }
        for (Path p : included) {
            // A match either way keeps a path. With /trunk/src included, both /trunk/src/a.c below
            // it and /trunk above it count.
            if (p.equals(path) || p.isAncestor(path) || path.isAncestor(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when the server path lies inside the repository at the revision and is indexed
     */
    public boolean isPathInRepo(String serverPath, long rev) {
        Path local = getLocalPath(serverPath, rev);
        // A path that maps above the repository root is never in the repository, whatever the
        // included paths are.
        return !local.isAbove() && isPathInRepo(local);
    }

    public long getMaxIndexableSize() {
        return config.getMaxIndexableSize();
    }

    /**
     * @return true when a file of this size is small enough to index
     */
    public boolean isOfIndexableSize(Path path, long size, String revision) {
        // Only the size is checked here. The limit is inclusive, so a file exactly at the limit is
        // indexed.
        return size <= getMaxIndexableSize();
    }

    /**
     * @return false when the repository's &lt;text-indexer&gt; is switched off or the size limit is 0;
     * file contents are indexed otherwise
     */
    public boolean isContentIndexingEnabled() {
        // A missing repository definition or a missing text-indexer element counts as enabled.
        com.evbevex.fisheye.config1.TextIndexerType textIndexer = config.getRepositoryDef() == null ? null : config.getRepositoryDef().getTextIndexer();
        // A limit of 0 or below switches content indexing off even when the text indexer is
        // enabled.
        return (textIndexer == null || textIndexer.getEnabled()) && getMaxIndexableSize() > 0;
    }

    /**
     * @return the folder for this repository's temporary files
     */
    public File getRepoTempDir() {
        // Created on every call if absent. The result of mkdirs is not checked, so the folder is
        // not guaranteed to exist.
        File dir = new File(config.getRepositoryDir(), "tmp");
        dir.mkdirs();
        return dir;
    }
}
