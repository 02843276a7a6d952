package com.evbevex.fisheye.svn;

import com.atlassian.fisheye.pipeline.ChangeSetProcessor;
import com.atlassian.fisheye.pipeline.PipelinePhase;
import com.atlassian.fisheye.scm.ScmConfig;
import com.atlassian.fisheye.svn.Svn2ContentProcessor;
import com.atlassian.fisheye.svn.Svn2MetadataProcessor;
import com.atlassian.fisheye.spi.admin.data.ImportMode;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.SvnRepType;
import com.evbevex.fisheye.config1.UserPassAuthType;
import com.evbevex.fisheye.rep.NetworkRepositorySettings;
import com.evbevex.fisheye.util.Interval;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The Subversion settings of a repository, from its &lt;svn&gt; element: where the repository
 * is, the credentials, the access key, where indexing starts, and how paths map to trunk,
 * branches and tags.
 */
public class SvnScmConfig implements ScmConfig {
    private final SvnRepType svn;
    private final SvnLogicalPathMatcher pathMatcher;

    public SvnScmConfig(SvnRepType svn) {
        this.svn = svn;
        // Built once from the symbolic settings; every caller gets the same matcher.
        this.pathMatcher = SvnLogicalPathMatcher.create(svn.getSymbolic());
    }

    public String getRepoUrl() {
        return svn.getUrl();
    }

    /**
     * @return the folder of the repository that is indexed, "" for all of it
     */
    public String getRepoPath() {
        // An unset path means the whole repository.
        return svn.getPath() == null ? "" : svn.getPath();
    }

    public NetworkRepositorySettings getNetworkSettings() {
        UserPassAuthType auth = svn.getAuth();
        if (auth == null) {
            // Without an auth element, both the user name and the password are null.
            return new NetworkRepositorySettings(null, null);
        }
        // A user name may come with a null password when none is set.
        return new NetworkRepositorySettings(auth.getUsername(), auth.isSetPassword() ? auth.getPassword() : null);
    }

    /**
     * @return the key a "fisheye.access" property of "md5:&lt;hash&gt;" is checked against, or null
     */
    public String getAccessKey() {
        return svn.getAccess();
    }

    public long getStartRev() {
        // Unset means indexing starts at revision 0.
        return svn.isSetStartRev() ? svn.getStartRev().longValue() : 0L;
    }

    public ImportMode getImportMode() {
        return ImportMode.fromString(svn.getInitialImport());
    }

    /**
     * @return the timeout of one client command, or null for the default
     */
    public Interval getCommandTimeout() {
        return svn.isSetCommandTimeout() ? new Interval(svn.getCommandTimeout()) : null;
    }

    /**
     * @return true when older revisions are read from where the indexed folder was before it was
     *         moved or copied
     */
    public boolean isFollowBase() {
        // Unset means false.
        return svn.isSetFollowBase() && svn.getFollowBase();
    }

    public SvnLogicalPathMatcher getPathMatcher() {
        return pathMatcher;
    }

    /**
     * @return the charset of file contents that do not name their own, UTF-8 unless set
     */
    public Charset getDefaultCharset() {
        // An unknown charset name throws here, on every call, rather than falling back to UTF-8.
        return svn.isSetCharset() ? Charset.forName(svn.getCharset()) : StandardCharsets.UTF_8;
    }

    /**
     * @return the most client connections per second, 0 for no limit
     */
    public float getConnectionsPerSecond() {
        // Unset means 0, no limit.
        return svn.isSetCps() ? svn.getCps() : 0f;
    }

    /**
     * @return the time between two polls of the repository, in milliseconds: the updater's poll
     *         period, a minute when none is set
     */
    public long getPollPeriod() {
        // The updater's period is converted to milliseconds by Interval. The fallback is 60 * 1000
        // = 60000 ms.
        return svn.isSetUpdater() ? new Interval(svn.getUpdater().getPollPeriod()).getValueInMillis() : 60 * 1000L;
    }

    /**
     * @return how many revisions are read in one go, 0 for the default
     */
    public int getBlockSize() {
        return svn.isSetBlocksize() ? svn.getBlocksize().intValue() : 0;
    }

    /**
     * @return the program's settings, which hold the file name to mime type map
     */
    public RootConfig getRootConfig() {
        // Comes from the program-wide settings, not from this repository's element, so every
        // repository gets the same object.
        return AppConfig.getsConfig();
    }

    /**
     * Subversion changesets go through the pipeline: their metadata, then their content.
     */
    @Override
    public ChangeSetProcessor getProcessorForPhase(PipelinePhase phase) {
        switch (phase) {
            case METADATA:
                return new Svn2MetadataProcessor();
            case INDEXING:
                return new Svn2ContentProcessor();
            default:
                // Other phases get whatever the interface's default gives.
                return ScmConfig.super.getProcessorForPhase(phase);
        }
    }
}
