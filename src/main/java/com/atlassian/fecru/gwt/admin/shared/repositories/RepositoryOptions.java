/*
 * Carries the repository-wide settings as one serializable value: the nested settings objects plus
 * four single options. Every value is set through the ten-argument constructor and read back
 * through getters; there are no setters, so changing an option means building a new instance. The
 * Boolean and Long fields are wrappers and may hold null, so callers must check before unboxing.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * The settings every repository has by default.
 */
public class RepositoryOptions implements Serializable
{
    private LinkersSettings linkersSettings;
    private AllowProcessSettings allowProcessSettings;
    private HiddenDirsSettings hiddenDirsSettings;
    /**
     * The field is named tarballsSettings, with an extra s, and its getter follows that spelling
     * as getTarballsSettings.
     */
    private TarballSettings tarballsSettings;
    private UpdateOptions updateOptions;
    private CommitMessageSyntaxSettings commitMessageSyntaxSettings;
    /**
     * Boxed rather than primitive, so a null here survives unless a caller unboxes it, which would
     * throw a NullPointerException.
     */
    private Boolean allowChangesetDiscussion;
    private Boolean watchersEnabled;
    private Long maxIndexableSize;
    private Boolean showCheckoutURLs;

    /**
     * Leaves every field null; an instance made this way answers null from each getter.
     */
    public RepositoryOptions()
    {
    }

    /**
     * Stores each argument as given, null included, with no checks or defaults applied.
     */
    public RepositoryOptions(LinkersSettings linkersSettings, AllowProcessSettings allowProcessSettings, HiddenDirsSettings hiddenDirsSettings, TarballSettings tarballsSettings, UpdateOptions updateOptions, CommitMessageSyntaxSettings commitMessageSyntaxSettings, Boolean allowChangesetDiscussion, Boolean watchersEnabled, Long maxIndexableSize, Boolean showCheckoutURLs)
    {
        this.linkersSettings = linkersSettings;
        this.allowProcessSettings = allowProcessSettings;
        this.hiddenDirsSettings = hiddenDirsSettings;
        this.tarballsSettings = tarballsSettings;
        this.updateOptions = updateOptions;
        this.commitMessageSyntaxSettings = commitMessageSyntaxSettings;
        this.allowChangesetDiscussion = allowChangesetDiscussion;
        this.watchersEnabled = watchersEnabled;
        this.maxIndexableSize = maxIndexableSize;
        this.showCheckoutURLs = showCheckoutURLs;
    }

    public LinkersSettings getLinkersSettings()
    {
        return linkersSettings;
    }

    public AllowProcessSettings getAllowProcessSettings()
    {
        return allowProcessSettings;
    }

    public HiddenDirsSettings getHiddenDirsSettings()
    {
        return hiddenDirsSettings;
    }

    public TarballSettings getTarballsSettings()
    {
        return tarballsSettings;
    }

    public UpdateOptions getUpdateOptions()
    {
        return updateOptions;
    }

    public CommitMessageSyntaxSettings getCommitMessageSyntaxSettings()
    {
        return commitMessageSyntaxSettings;
    }

    public Boolean getAllowChangesetDiscussion()
    {
        return allowChangesetDiscussion;
    }

    public Boolean getWatchersEnabled()
    {
        return watchersEnabled;
    }

    public Long getMaxIndexableSize()
    {
        return maxIndexableSize;
    }

    public Boolean getShowCheckoutURLs()
    {
        return showCheckoutURLs;
    }

    /**
     * Returns the same field as getAllowChangesetDiscussion, so the two getters can never
     * disagree.
     */
    public Boolean isAllowChangesetDiscussion()
    {
        return allowChangesetDiscussion;
    }

    /**
     * Returns the same field as getWatchersEnabled.
     */
    public Boolean isWatchersEnabled()
    {
        return watchersEnabled;
    }
}
