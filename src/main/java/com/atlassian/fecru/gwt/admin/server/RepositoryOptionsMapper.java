/*
 * Converts repository settings between the config.xml beans (RepositoryDefaultsType,
 * RepositoryType) and the admin console's shared option objects, in both directions. Each
 * toOptions reads a bean into an options object and fills absent elements with fallbacks; each
 * apply writes an options object back, reusing existing child elements or creating them with
 * addNew, and clearing repeated elements before rebuilding them. The defaults apply leaves the
 * bean untouched for most null settings, while the per-repository apply removes the element for a
 * null setting so that the default takes over. Per-setting helpers share emptyToNull, pollPeriod
 * and nonNull, and all members are static, so no state is kept between calls.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.repositories.AdvancedLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.AllowProcessSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob;
import com.atlassian.fecru.gwt.admin.shared.repositories.CommitMessageSyntaxSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.DefaultUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.HiddenDirsSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.LinkersSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerRepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.PolledUpdateOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.TarballSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.UpdateOptions;
import com.evbevex.fisheye.config1.CommitMessageSyntaxType;
import com.evbevex.fisheye.config1.CvsUpdaterType;
import com.evbevex.fisheye.config1.DefaultUpdaterType;
import com.evbevex.fisheye.config1.HideDirType;
import com.evbevex.fisheye.config1.LinkerSimpleType;
import com.evbevex.fisheye.config1.LinkerType;
import com.evbevex.fisheye.config1.PolledUpdaterType;
import com.evbevex.fisheye.config1.RepositoryDefaultsType;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.config1.TarballType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes the repository settings of the admin console: the defaults (the
 * repository-defaults element of config.xml) and each repository's own, where an unset setting
 * means the default.
 */
class RepositoryOptionsMapper
{
    /** How often repositories are polled when nothing says otherwise. */
    static final String DEFAULT_POLL_PERIOD = "15 minutes";
    /**
     * Written when an interval is blank and reported as the full scan period when a CVS updater
     * has no history file element.
     */
    static final String NEVER = "never";

    /**
     * Only static members, so no instances are made.
     */
    private RepositoryOptionsMapper()
    {
    }

    /**
     * Unset changeset discussions and watches read as enabled, an unset show-checkout-URL flag
     * reads as false, and an unset maximum indexable size reads as null. A missing updater or
     * commit message syntax is passed as null so the helpers build their fallbacks.
     */
    static RepositoryOptions toOptions(RepositoryDefaultsType defaults)
    {
        return new RepositoryOptions(toLinkers(defaults.getLinker()), emptyAllow(), toHiddenDirs(defaults.getHideDirArray()),
                toTarball(defaults.getTarball()), toDefaultUpdateOptions(defaults.isSetUpdater() ? defaults.getUpdater() : null),
                toSyntax(defaults.isSetCommitMessageSyntax() ? defaults.getCommitMessageSyntax() : null),
                !defaults.isSetChangesetDiscussions() || defaults.getChangesetDiscussions().getEnabled(),
                !defaults.isSetWatches() || defaults.getWatches().getEnabled(),
                defaults.isSetMaxIndexableSize() ? defaults.getMaxIndexableSize().longValue() : null,
                defaults.isSetShowCheckoutUrl() && defaults.getShowCheckoutUrl());
    }

    /**
     * Writes the defaults; every setting is written, as the defaults page edits them all.
     */
    static void apply(RepositoryOptions options, RepositoryDefaultsType defaults)
    {
        // A null setting is skipped and the existing element kept; a present one is written into
        // the existing linker element, or a new one when there is none.
        if (options.getLinkersSettings() != null)
        {
            writeLinkers(options.getLinkersSettings(), defaults.getLinker() != null ? defaults.getLinker() : defaults.addNewLinker());
        }
        if (options.getHiddenDirsSettings() != null)
        {
            // The hidden directories are cleared first so the rebuilt list replaces the old
            // entries instead of adding to them.
            defaults.setHideDirArray(new HideDirType[0]);
            for (CaseAwarePath dir : nonNull(options.getHiddenDirsSettings().getDirs()))
            {
                writeHiddenDir(dir, defaults.addNewHideDir());
            }
        }
        if (options.getTarballsSettings() != null)
        {
            writeTarball(options.getTarballsSettings(), defaults.getTarball() != null ? defaults.getTarball() : defaults.addNewTarball());
        }
        // Only DefaultUpdateOptions is written; null or any other UpdateOptions type leaves the
        // updater element as it is.
        if (options.getUpdateOptions() instanceof DefaultUpdateOptions)
        {
            DefaultUpdateOptions update = (DefaultUpdateOptions) options.getUpdateOptions();
            DefaultUpdaterType updater = defaults.isSetUpdater() ? defaults.getUpdater() : defaults.addNewUpdater();
            // The CVS element is created even when the CVS options are null, in which case
            // writeCvsUpdater returns without filling it. Null polled options write a poll period
            // of "never".
            writeCvsUpdater(update.getCvsUpdateOptions(), updater.getCvs() != null ? updater.getCvs() : updater.addNewCvs());
            (updater.getPolled() != null ? updater.getPolled() : updater.addNewPolled()).setPollPeriod(
                    pollPeriod(update.getPolledUpdateOptions() == null ? null : update.getPolledUpdateOptions().getPollInterval()));
        }
        if (options.getCommitMessageSyntaxSettings() != null)
        {
            writeSyntax(options.getCommitMessageSyntaxSettings(),
                    defaults.isSetCommitMessageSyntax() ? defaults.getCommitMessageSyntax() : defaults.addNewCommitMessageSyntax());
        }
        if (options.getAllowChangesetDiscussion() != null)
        {
            (defaults.isSetChangesetDiscussions() ? defaults.getChangesetDiscussions() : defaults.addNewChangesetDiscussions())
                    .setEnabled(options.getAllowChangesetDiscussion());
        }
        if (options.getWatchersEnabled() != null)
        {
            (defaults.isSetWatches() ? defaults.getWatches() : defaults.addNewWatches()).setEnabled(options.getWatchersEnabled());
        }
        // Unlike the other settings here, a null maximum indexable size removes the element rather
        // than keeping it.
        if (options.getMaxIndexableSize() != null)
        {
            defaults.setMaxIndexableSize(BigInteger.valueOf(options.getMaxIndexableSize()));
        }
        else if (defaults.isSetMaxIndexableSize())
        {
            defaults.unsetMaxIndexableSize();
        }
        if (options.getShowCheckoutURLs() != null)
        {
            defaults.setShowCheckoutUrl(options.getShowCheckoutURLs());
        }
    }

    /**
     * An unset element becomes null, read as "use the default", except linkers and hidden
     * directories, where none yields empty lists. For allow, only the element's presence is
     * carried over.
     */
    static PerRepositoryOptions toOptions(RepositoryType def)
    {
        // a repository's linkers and hidden directories are its own, beside the defaults: none is an empty list
        return new PerRepositoryOptions(toLinkers(def.isSetLinker() ? def.getLinker() : null),
                def.isSetAllow() ? emptyAllow() : null,
                toHiddenDirs(def.getHideDirArray()),
                def.isSetTarball() ? toTarball(def.getTarball()) : null,
                toUpdateOptions(def),
                def.isSetCommitMessageSyntax() ? toSyntax(def.getCommitMessageSyntax()) : null,
                def.isSetChangesetDiscussions() ? def.getChangesetDiscussions().getEnabled() : null,
                def.isSetWatches() ? def.getWatches().getEnabled() : null,
                def.isSetSecurity() && def.getSecurity().isSetAllowAnon() ? def.getSecurity().getAllowAnon() : null,
                def.isSetMaxIndexableSize() ? def.getMaxIndexableSize().longValue() : null,
                def.isSetShowCheckoutUrl() ? def.getShowCheckoutUrl() : null,
                null);
    }

    /**
     * Writes a repository's own settings; a null setting goes back to the default.
     */
    static void apply(PerRepositoryOptions options, RepositoryType def)
    {
        // A null setting, or one whose simple and advanced linker lists are both empty or null,
        // removes the linker element. For example, one simple linker and no advanced ones keeps
        // the element and rewrites it with that single entry.
        if (options.getLinkersSettings() == null || nonNull(options.getLinkersSettings().getSimpleLinkers()).isEmpty()
                && nonNull(options.getLinkersSettings().getAdvancedLinkers()).isEmpty())
        {
            if (def.isSetLinker())
            {
                def.unsetLinker();
            }
        }
        else
        {
            writeLinkers(options.getLinkersSettings(), def.isSetLinker() ? def.getLinker() : def.addNewLinker());
        }
        // Hidden directories are always cleared, so null settings leave the repository with none.
        def.setHideDirArray(new HideDirType[0]);
        if (options.getHiddenDirsSettings() != null)
        {
            for (CaseAwarePath dir : nonNull(options.getHiddenDirsSettings().getDirs()))
            {
                writeHiddenDir(dir, def.addNewHideDir());
            }
        }
        if (options.getTarballsSettings() == null)
        {
            if (def.isSetTarball())
            {
                def.unsetTarball();
            }
        }
        else
        {
            writeTarball(options.getTarballsSettings(), def.isSetTarball() ? def.getTarball() : def.addNewTarball());
        }
        // Kept in step with the repository's CVS or polled updater element; see
        // writeUpdateOptions.
        writeUpdateOptions(options.getUpdateOptions(), def);
        if (options.getCommitMessageSyntaxSettings() == null)
        {
            if (def.isSetCommitMessageSyntax())
            {
                def.unsetCommitMessageSyntax();
            }
        }
        else
        {
            writeSyntax(options.getCommitMessageSyntaxSettings(),
                    def.isSetCommitMessageSyntax() ? def.getCommitMessageSyntax() : def.addNewCommitMessageSyntax());
        }
        if (options.getAllowChangesetDiscussion() == null)
        {
            if (def.isSetChangesetDiscussions())
            {
                def.unsetChangesetDiscussions();
            }
        }
        else
        {
            (def.isSetChangesetDiscussions() ? def.getChangesetDiscussions() : def.addNewChangesetDiscussions())
                    .setEnabled(options.getAllowChangesetDiscussion());
        }
        if (options.getWatchersEnabled() == null)
        {
            if (def.isSetWatches())
            {
                def.unsetWatches();
            }
        }
        else
        {
            (def.isSetWatches() ? def.getWatches() : def.addNewWatches()).setEnabled(options.getWatchersEnabled());
        }
        // When access is null, only the allowAnon attribute is removed; the security element
        // itself stays.
        if (options.getAllowAnonymousAccess() != null)
        {
            (def.isSetSecurity() ? def.getSecurity() : def.addNewSecurity()).setAllowAnon(options.getAllowAnonymousAccess());
        }
        else if (def.isSetSecurity() && def.getSecurity().isSetAllowAnon())
        {
            def.getSecurity().unsetAllowAnon();
        }
        if (options.getMaxIndexableSize() != null)
        {
            def.setMaxIndexableSize(BigInteger.valueOf(options.getMaxIndexableSize()));
        }
        else if (def.isSetMaxIndexableSize())
        {
            def.unsetMaxIndexableSize();
        }
        if (options.getShowCheckoutURLs() != null)
        {
            def.setShowCheckoutUrl(options.getShowCheckoutURLs());
        }
        else if (def.isSetShowCheckoutUrl())
        {
            def.unsetShowCheckoutUrl();
        }
    }

    /**
     * The config.xml schema gives the allow element no content, so there are no include or
     * exclude rules to show.
     */
    private static AllowProcessSettings emptyAllow()
    {
        // New lists each call, so callers don't share them.
        return new AllowProcessSettings(new ArrayList<CaseAwarePath>(), new ArrayList<CaseAwarePathGlob>());
    }

    /**
     * A null linker yields empty lists. Each converted linker gets null as its first constructor
     * argument, since the bean holds only href and regex, or the syntax definition.
     */
    private static LinkersSettings toLinkers(LinkerType linker)
    {
        List<SimpleLinker> simple = new ArrayList<SimpleLinker>();
        List<AdvancedLinker> advanced = new ArrayList<AdvancedLinker>();
        if (linker != null)
        {
            for (LinkerSimpleType s : linker.getSimpleArray())
            {
                simple.add(new SimpleLinker(null, s.getHref(), s.getRegex()));
            }
            for (LinkerType.Advanced a : linker.getAdvancedArray())
            {
                advanced.add(new AdvancedLinker(null, a.getSyntaxdef()));
            }
        }
        return new LinkersSettings(simple, advanced);
    }

    private static void writeLinkers(LinkersSettings settings, LinkerType linker)
    {
        // Both arrays are emptied before adding, so the bean ends with exactly the entries of the
        // settings, in list order.
        linker.setSimpleArray(new LinkerSimpleType[0]);
        linker.setAdvancedArray(new LinkerType.Advanced[0]);
        for (SimpleLinker simple : nonNull(settings.getSimpleLinkers()))
        {
            LinkerSimpleType s = linker.addNewSimple();
            s.setRegex(simple.getRegex());
            s.setHref(simple.getHref());
        }
        for (AdvancedLinker advanced : nonNull(settings.getAdvancedLinkers()))
        {
            linker.addNewAdvanced().setSyntaxdef(advanced.getSyntaxDef());
        }
    }

    /**
     * Unset case sensitivity reads as true, so a pattern without the attribute matches
     * case-sensitively.
     */
    private static HiddenDirsSettings toHiddenDirs(HideDirType[] hideDirs)
    {
        List<CaseAwarePath> dirs = new ArrayList<CaseAwarePath>();
        for (HideDirType dir : hideDirs)
        {
            dirs.add(new CaseAwarePath(dir.getPattern(), !dir.isSetCasesensitive() || dir.getCasesensitive()));
        }
        return new HiddenDirsSettings(dirs);
    }

    /**
     * Case sensitivity is always written explicitly, even when true, so the element no longer
     * depends on the unset default.
     */
    private static void writeHiddenDir(CaseAwarePath dir, HideDirType type)
    {
        type.setPattern(dir.getPath());
        type.setCasesensitive(dir.isCaseSensitive());
    }

    /**
     * No tarball element yields disabled, a limit of 0 and no excludes. An unset maximum file
     * count also reads as 0.
     */
    private static TarballSettings toTarball(TarballType tarball)
    {
        List<TarballSettings.Exclude> excludes = new ArrayList<TarballSettings.Exclude>();
        if (tarball == null)
        {
            return new TarballSettings(false, 0, excludes);
        }
        for (TarballType.Exclude exclude : tarball.getExcludeArray())
        {
            // A tree exclude covers subdirectories too (flag true); otherwise the dir value is
            // used and only that directory is excluded.
            excludes.add(exclude.isSetTree() ? new TarballSettings.Exclude(exclude.getTree(), true)
                    : new TarballSettings.Exclude(exclude.getDir(), false));
        }
        return new TarballSettings(tarball.getEnabled(), tarball.isSetMaxFileCount() ? tarball.getMaxFileCount().longValue() : 0,
                excludes);
    }

    private static void writeTarball(TarballSettings settings, TarballType tarball)
    {
        tarball.setEnabled(settings.isEnabled());
        // Negative limits are clamped, so -5 is written as 0; the count is always set, even when
        // 0.
        tarball.setMaxFileCount(BigInteger.valueOf(Math.max(0, settings.getMaxFiles())));
        tarball.setExcludeArray(new TarballType.Exclude[0]);
        for (TarballSettings.Exclude exclude : nonNull(settings.getExcludes()))
        {
            TarballType.Exclude type = tarball.addNewExclude();
            // The subdirectory flag picks between the tree and dir forms of the exclude element.
            if (exclude.isExcludeSubDirs())
            {
                type.setTree(exclude.getDirectoryPath());
            }
            else
            {
                type.setDir(exclude.getDirectoryPath());
            }
        }
    }

    /**
     * A null syntax element, or one whose syntax is unset or anything other than WIKI, gives
     * PLAIN; the start date is null when unset.
     */
    private static CommitMessageSyntaxSettings toSyntax(CommitMessageSyntaxType syntax)
    {
        if (syntax == null)
        {
            return new CommitMessageSyntaxSettings(CommitMessageSyntaxSettings.SyntaxType.PLAIN, null);
        }
        CommitMessageSyntaxSettings.SyntaxType type = syntax.isSetSyntax() && syntax.getSyntax() == CommitMessageSyntaxType.Syntax.WIKI
                ? CommitMessageSyntaxSettings.SyntaxType.WIKI : CommitMessageSyntaxSettings.SyntaxType.PLAIN;
        return new CommitMessageSyntaxSettings(type, syntax.isSetWikiSyntaxStartDate() ? syntax.getWikiSyntaxStartDate().getTime() : null);
    }

    private static void writeSyntax(CommitMessageSyntaxSettings settings, CommitMessageSyntaxType syntax)
    {
        // Any syntax type other than WIKI is written as PLAIN.
        syntax.setSyntax(settings.getSyntaxType() == CommitMessageSyntaxSettings.SyntaxType.WIKI
                ? CommitMessageSyntaxType.Syntax.WIKI : CommitMessageSyntaxType.Syntax.PLAIN);
        // The date goes through a Calendar in the default time zone and locale; a null date
        // removes an existing start date.
        if (settings.getStartDate() != null)
        {
            Calendar date = Calendar.getInstance();
            date.setTime(settings.getStartDate());
            syntax.setWikiSyntaxStartDate(date);
        }
        else if (syntax.isSetWikiSyntaxStartDate())
        {
            syntax.unsetWikiSyntaxStartDate();
        }
    }

    /**
     * A null updater, or one without CVS or polled children, still yields complete options: CVS
     * fallbacks and a polled period of DEFAULT_POLL_PERIOD.
     */
    private static DefaultUpdateOptions toDefaultUpdateOptions(DefaultUpdaterType updater)
    {
        CvsUpdaterType cvs = updater == null ? null : updater.getCvs();
        PolledUpdaterType polled = updater == null ? null : updater.getPolled();
        return new DefaultUpdateOptions(toCvsUpdateOptions(cvs),
                new PolledUpdateOptions(polled == null ? DEFAULT_POLL_PERIOD : polled.getPollPeriod()));
    }

    private static CvsUpdateOptions toCvsUpdateOptions(CvsUpdaterType cvs)
    {
        if (cvs == null)
        {
            // The fallback has no history file, a full scan period of "never", no strip prefix and
            // the default poll period.
            return new CvsUpdateOptions(null, NEVER, null, DEFAULT_POLL_PERIOD);
        }
        CvsUpdaterType.Historyfile history = cvs.getHistoryfile();
        // A blank history file path reads as null, so a file attribute of "  " shows as no file.
        return new CvsUpdateOptions(history == null ? null : emptyToNull(history.getFile()),
                history == null ? NEVER : history.getFullScanPeriod(),
                history != null && history.isSetStripPrefix() ? history.getStripPrefix() : null,
                cvs.isSetPollPeriod() ? cvs.getPollPeriod() : DEFAULT_POLL_PERIOD);
    }

    private static void writeCvsUpdater(CvsUpdateOptions options, CvsUpdaterType cvs)
    {
        if (options == null)
        {
            return;
        }
        // The history file element is created even when every history setting is empty.
        CvsUpdaterType.Historyfile history = cvs.getHistoryfile() != null ? cvs.getHistoryfile() : cvs.addNewHistoryfile();
        // A null path is written as an empty string and other paths are trimmed, so " /cvs/history
        // " is stored as "/cvs/history".
        history.setFile(options.getHistoryFile() == null ? "" : options.getHistoryFile().trim());
        history.setFullScanPeriod(pollPeriod(options.getFullScanInterval()));
        // A blank prefix removes the attribute; otherwise the trimmed prefix is stored.
        if (emptyToNull(options.getStripPrefix()) != null)
        {
            history.setStripPrefix(options.getStripPrefix().trim());
        }
        else if (history.isSetStripPrefix())
        {
            history.unsetStripPrefix();
        }
        // A blank poll interval is stored as "never" through pollPeriod.
        cvs.setPollPeriod(pollPeriod(options.getPollInterval()));
    }

    /**
     * A repository's own updater: in its CVS or polled updater element; null when it has none.
     */
    private static UpdateOptions toUpdateOptions(RepositoryType def)
    {
        // A CVS repository is answered from its CVS element alone; the polled updaters are only
        // consulted when no CVS element is set.
        if (def.isSetCvs())
        {
            return def.getCvs().isSetUpdater() ? toCvsUpdateOptions(def.getCvs().getUpdater()) : null;
        }
        // Only the poll period of the polled updater is carried into the options.
        PolledUpdaterType polled = polledUpdater(def);
        return polled == null ? null : new PolledUpdateOptions(polled.getPollPeriod());
    }

    /**
     * Checks Subversion, Git, Mercurial and Perforce in that order and returns the first updater
     * found, or null.
     */
    private static PolledUpdaterType polledUpdater(RepositoryType def)
    {
        if (def.isSetSvn() && def.getSvn().isSetUpdater())
        {
            return def.getSvn().getUpdater();
        }
        if (def.isSetGit() && def.getGit().isSetUpdater())
        {
            return def.getGit().getUpdater();
        }
        if (def.isSetHg() && def.getHg().isSetUpdater())
        {
            return def.getHg().getUpdater();
        }
        if (def.isSetPerforce() && def.getPerforce().isSetUpdater())
        {
            return def.getPerforce().getUpdater();
        }
        return null;
    }

    /**
     * A CVS repository accepts only CvsUpdateOptions, and null removes its updater; any other
     * options type is ignored, and the method returns before the polled branch.
     */
    private static void writeUpdateOptions(UpdateOptions options, RepositoryType def)
    {
        if (def.isSetCvs())
        {
            if (options instanceof CvsUpdateOptions)
            {
                writeCvsUpdater((CvsUpdateOptions) options, def.getCvs().isSetUpdater() ? def.getCvs().getUpdater() : def.getCvs().addNewUpdater());
            }
            else if (options == null && def.getCvs().isSetUpdater())
            {
                def.getCvs().unsetUpdater();
            }
            return;
        }
        PolledUpdaterType polled = polledUpdater(def);
        if (options instanceof PolledUpdateOptions)
        {
            // When no updater exists, one is added to the first set element in the same order as
            // polledUpdater; with none of them set, polled stays null and nothing is written.
            if (polled == null)
            {
                polled = def.isSetSvn() ? def.getSvn().addNewUpdater() : def.isSetGit() ? def.getGit().addNewUpdater()
                        : def.isSetHg() ? def.getHg().addNewUpdater() : def.isSetPerforce() ? def.getPerforce().addNewUpdater() : null;
            }
            if (polled != null)
            {
                polled.setPollPeriod(pollPeriod(((PolledUpdateOptions) options).getPollInterval()));
            }
        }
        else if (options == null && polled != null)
        {
            // Removal picks the element by the same order, taking the first set element.
            if (def.isSetSvn())
            {
                def.getSvn().unsetUpdater();
            }
            else if (def.isSetGit())
            {
                def.getGit().unsetUpdater();
            }
            else if (def.isSetHg())
            {
                def.getHg().unsetUpdater();
            }
            else if (def.isSetPerforce())
            {
                def.getPerforce().unsetUpdater();
            }
        }
    }

    /** An empty interval is "never". */
    private static String pollPeriod(String interval)
    {
        // Blank or null becomes "never"; otherwise the trimmed text is kept, so " 5 minutes "
        // becomes "5 minutes".
        return emptyToNull(interval) == null ? NEVER : interval.trim();
    }

    private static String emptyToNull(String s)
    {
        // Whitespace-only strings count as empty, but a non-empty string is returned untrimmed;
        // callers trim it themselves where that matters.
        return s == null || s.trim().length() == 0 ? null : s;
    }

    private static <T> List<T> nonNull(List<T> list)
    {
        // A null list becomes a new empty list, so loops over it run zero times instead of
        // throwing.
        return list == null ? new ArrayList<T>() : list;
    }
}
