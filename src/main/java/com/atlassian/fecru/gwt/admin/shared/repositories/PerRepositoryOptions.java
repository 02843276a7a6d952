/*
 * Holds one repository's own settings, which the twelve-argument constructor sets all at once and
 * the getters then only read. Every field is an object type, including the Boolean and Long ones,
 * so any of them can be null. Callers must test for null before unboxing, because unboxing a null
 * Boolean or Long throws NullPointerException.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * The settings of one repository; a null setting means the repository uses the default.
 */
public class PerRepositoryOptions implements Serializable
{
    private LinkersSettings linkersSettings;
    private AllowProcessSettings allowProcessSettings;
    private HiddenDirsSettings hiddenDirsSettings;
    private TarballSettings tarballsSettings;
    private UpdateOptions updateOptions;
    private CommitMessageSyntaxSettings commitMessageSyntaxSettings;
    /**
     * Boolean rather than boolean, so a null value stays distinct from an explicit false.
     */
    private Boolean allowChangesetDiscussion;
    private Boolean watchersEnabled;
    private Boolean allowAnonymousAccess;
    /**
     * Long rather than long, so it can be null; code that unboxes it, such as comparing it with a
     * file size, must handle null first.
     */
    private Long maxIndexableSize;
    private Boolean showCheckoutURLs;
    private CheckoutURLAttributes checkoutURL;

    public PerRepositoryOptions()
    {
    }

    /**
     * Three Boolean arguments come in a row, so swapping two of them still compiles but stores the
     * wrong setting.
     */
    public PerRepositoryOptions(LinkersSettings linkersSettings, AllowProcessSettings allowProcessSettings, HiddenDirsSettings hiddenDirsSettings, TarballSettings tarballsSettings, UpdateOptions updateOptions, CommitMessageSyntaxSettings commitMessageSyntaxSettings, Boolean allowChangesetDiscussion, Boolean watchersEnabled, Boolean allowAnonymousAccess, Long maxIndexableSize, Boolean showCheckoutURLs, CheckoutURLAttributes checkoutURL)
    {
        this.linkersSettings = linkersSettings;
        this.allowProcessSettings = allowProcessSettings;
        this.hiddenDirsSettings = hiddenDirsSettings;
        this.tarballsSettings = tarballsSettings;
        this.updateOptions = updateOptions;
        this.commitMessageSyntaxSettings = commitMessageSyntaxSettings;
        this.allowChangesetDiscussion = allowChangesetDiscussion;
        this.watchersEnabled = watchersEnabled;
        this.allowAnonymousAccess = allowAnonymousAccess;
        this.maxIndexableSize = maxIndexableSize;
        this.showCheckoutURLs = showCheckoutURLs;
        this.checkoutURL = checkoutURL;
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

    public Boolean getAllowAnonymousAccess()
    {
        return allowAnonymousAccess;
    }

    public Long getMaxIndexableSize()
    {
        return maxIndexableSize;
    }

    public Boolean getShowCheckoutURLs()
    {
        return showCheckoutURLs;
    }

    public CheckoutURLAttributes getCheckoutURL()
    {
        return checkoutURL;
    }

    /**
     * Reads the same field as getAllowChangesetDiscussion, and it returns a Boolean, so using it
     * directly in an if throws when the value is null.
     */
    public Boolean isAllowChangesetDiscussion()
    {
        return allowChangesetDiscussion;
    }

    /**
     * Reads the same field as getWatchersEnabled; it can return null, like that getter.
     */
    public Boolean isWatchersEnabled()
    {
        return watchersEnabled;
    }
}
