/*
 * Converts between a repository's definition in config.xml and the detail objects the admin
 * console edits. kindOf, locationOf and toDetails look for the per-kind child element in a fixed
 * order (Subversion, Git, Mercurial, Perforce, CVS) and fall back to ClearCase or an obsolete
 * record when none is set. apply runs the other way: it writes the shared name, display name and
 * description, then picks a branch by the details' runtime class. That branch reuses or adds the
 * element for its kind, sets each value present in the details and unsets each optional value that
 * is absent. Stored passwords never travel into the details, only a flag saying one exists, and on
 * write they are kept unless the details ask for an update. All methods are static and keep no
 * state between calls.
 */
package com.atlassian.fecru.gwt.admin.server;

import com.atlassian.fecru.gwt.admin.shared.auth.AuthenticationStyle;
import com.atlassian.fecru.gwt.admin.shared.repositories.AuthenticationOptions;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.DvcsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.GitRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.MercurialRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.ObsoleteRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerforceRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnSymbolicRules;
import com.atlassian.fecru.gwt.admin.shared.repositories.SymbolicRule;
import com.evbevex.fisheye.config1.CvsRepType;
import com.evbevex.fisheye.config1.GitRepType;
import com.evbevex.fisheye.config1.HgRepType;
import com.evbevex.fisheye.config1.P4RepType;
import com.evbevex.fisheye.config1.RenameOptions;
import com.evbevex.fisheye.config1.RepositoryType;
import com.evbevex.fisheye.config1.SvnRepType;
import com.evbevex.fisheye.config1.SvnSymbolicRuleType;
import com.evbevex.fisheye.config1.SvnSymbolicType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the admin console's repository details from a repository's definition in config.xml, and
 * writes them back into one.
 */
class RepositoryDetailsMapper
{
    /**
     * Only static members exist, so the class is never instantiated.
     */
    private RepositoryDetailsMapper()
    {
    }

    /**
     * The first set element in the order Subversion, Git, Mercurial, Perforce, CVS decides the
     * kind, so a definition carrying two kind elements reports the earlier one. A definition with
     * none of these five elements is reported as CLEARCASE.
     */
    static RepositoryKind kindOf(RepositoryType def)
    {
        if (def.isSetSvn())
        {
            return RepositoryKind.SUBVERSION;
        }
        if (def.isSetGit())
        {
            return RepositoryKind.GIT;
        }
        if (def.isSetHg())
        {
            return RepositoryKind.MERCURIAL;
        }
        if (def.isSetPerforce())
        {
            return RepositoryKind.PERFORCE;
        }
        if (def.isSetCvs())
        {
            return RepositoryKind.CVS;
        }
        return RepositoryKind.CLEARCASE;
    }

    /**
     * Where the repository is read from, as the repositories list shows it.
     */
    static String locationOf(RepositoryType def)
    {
        if (def.isSetSvn())
        {
            String path = def.getSvn().getPath();
            // The path is appended after a space only when it is non-empty: URL U with path
            // "trunk" gives "U trunk", while a null or "" path gives just U.
            return def.getSvn().getUrl() + (path == null || path.length() == 0 ? "" : " " + path);
        }
        if (def.isSetGit())
        {
            return def.getGit().getLocation();
        }
        if (def.isSetHg())
        {
            return def.getHg().getLocation();
        }
        if (def.isSetPerforce())
        {
            P4RepType p4 = def.getPerforce();
            // The port goes after a colon only when set: server "p4host", port 1666 and path
            // "//depot" give "p4host:1666 //depot", and without a port "p4host //depot".
            return p4.getServer() + (p4.isSetPort() ? ":" + p4.getPort() : "") + " " + p4.getPath();
        }
        if (def.isSetCvs())
        {
            return def.getCvs().getDir();
        }
        // Definitions of any other kind have no location to show, so the list gets an empty
        // string.
        return "";
    }

    /**
     * The details of a configured repository; passwords are left out, only whether one is set.
     */
    static RepositoryDetails toDetails(RepositoryType def)
    {
        String name = def.getName();
        // An unset display name falls back to the repository name, so the console always gets
        // something to show.
        String displayName = def.isSetDisplayName() ? def.getDisplayName() : name;
        String description = def.isSetDescription() ? def.getDescription() : null;
        if (def.isSetSvn())
        {
            SvnRepType svn = def.getSvn();
            SvnSymbolicType symbolic = svn.isSetSymbolic() ? svn.getSymbolic() : null;
            // Defaults when elements are unset: store-diff is true, follow-base and initial import
            // are false, and built-in symbolic rules are on. Initial import is stored as text, so
            // only a value Boolean.parseBoolean accepts as "true" reads as set. toRules(null)
            // yields three empty rule lists.
            SvnRepositoryDetails.AdvancedOptions advanced = new SvnRepositoryDetails.AdvancedOptions(
                    !def.isSetStoreDiff() || def.getStoreDiff(), toInteger(svn.isSetBlocksize() ? svn.getBlocksize() : null),
                    svn.isSetCommandTimeout() ? svn.getCommandTimeout() : null, svn.isSetCps() ? svn.getCps() : null,
                    svn.isSetCharset() ? svn.getCharset() : null, svn.isSetAccess() ? svn.getAccess() : null,
                    svn.isSetStartRev() ? svn.getStartRev().longValue() : null,
                    svn.isSetInitialImport() && Boolean.parseBoolean(svn.getInitialImport()),
                    svn.isSetFollowBase() && svn.getFollowBase(),
                    symbolic == null || symbolic.getAutoRules(), toRules(symbolic));
            // The password argument is null and its update flag false, so the console never
            // receives the stored password. The next line records only whether one exists.
            SvnRepositoryDetails details = new SvnRepositoryDetails(name, displayName, description, svn.getUrl(), svn.getPath(),
                    svn.isSetAuth() ? svn.getAuth().getUsername() : null, null, false, advanced);
            details.setWasPasswordInitiallySet(svn.isSetAuth() && svn.getAuth().isSetPassword());
            return details;
        }
        if (def.isSetGit())
        {
            GitRepType git = def.getGit();
            // toAuth prefers SSH whenever a key name is stored, then password, then no
            // authentication.
            AuthenticationOptions auth = toAuth(git.isSetPasswordAuth() ? git.getPasswordAuth().getPassword() : null,
                    git.isSetSshAuth() ? git.getSshAuth().getKeyName() : null,
                    git.isSetSshAuth() && git.getSshAuth().isSetPassphrase() ? git.getSshAuth().getPassphrase() : null);
            // The stored rename option's text is upper-cased to name a RenameDetection constant,
            // so text "x" must match a constant "X" or valueOf throws IllegalArgumentException. An
            // unset option reads as NONE. apply lower-cases the name to go back.
            GitRepositoryDetails.AdvancedOptions advanced = new GitRepositoryDetails.AdvancedOptions(
                    !def.isSetStoreDiff() || def.getStoreDiff(), toInteger(git.isSetBlocksize() ? git.getBlocksize() : null),
                    git.isSetRenames() ? GitRepositoryDetails.RenameDetection.valueOf(git.getRenames().toString().toUpperCase())
                            : GitRepositoryDetails.RenameDetection.NONE,
                    git.isSetCommandTimeout() ? git.getCommandTimeout() : null);
            return new GitRepositoryDetails(name, displayName, description, git.getLocation(), git.isSetPath() ? git.getPath() : null,
                    auth, advanced);
        }
        if (def.isSetHg())
        {
            HgRepType hg = def.getHg();
            AuthenticationOptions auth = toAuth(hg.isSetPasswordAuth() ? hg.getPasswordAuth().getPassword() : null,
                    hg.isSetSshAuth() ? hg.getSshAuth().getKeyName() : null,
                    hg.isSetSshAuth() && hg.getSshAuth().isSetPassphrase() ? hg.getSshAuth().getPassphrase() : null);
            MercurialRepositoryDetails.AdvancedOptions advanced = new MercurialRepositoryDetails.AdvancedOptions(
                    !def.isSetStoreDiff() || def.getStoreDiff(), toInteger(hg.isSetBlocksize() ? hg.getBlocksize() : null),
                    hg.isSetCommandTimeout() ? hg.getCommandTimeout() : null);
            return new MercurialRepositoryDetails(name, displayName, description, hg.getLocation(), auth, advanced);
        }
        if (def.isSetPerforce())
        {
            P4RepType p4 = def.getPerforce();
            // The Perforce flags default to false when unset, except case sensitivity, which
            // defaults to true. Block size, filelog limit and start revision are narrowed from the
            // stored big integers.
            PerforceRepositoryDetails.AdvancedOptions advanced = new PerforceRepositoryDetails.AdvancedOptions(
                    !def.isSetStoreDiff() || def.getStoreDiff(), toInteger(p4.isSetBlocksize() ? p4.getBlocksize() : null),
                    toInteger(p4.isSetFileloglimit() ? p4.getFileloglimit() : null),
                    p4.isSetCommandTimeout() ? p4.getCommandTimeout() : null, p4.isSetCps() ? p4.getCps() : null,
                    p4.isSetCharset() ? p4.getCharset() : null, p4.isSetUnicode() && p4.getUnicode(),
                    p4.isSetSkipLabels() && p4.getSkipLabels(), !p4.isSetCasesensitive() || p4.getCasesensitive(),
                    p4.isSetDisableMulti() && p4.getDisableMulti(), p4.isSetStartRev() ? p4.getStartRev().longValue() : null,
                    p4.isSetInitialImport() && p4.getInitialImport());
            // Like Subversion, Perforce details carry the username but no password, only the flag
            // set on the next line.
            PerforceRepositoryDetails details = new PerforceRepositoryDetails(name, displayName, description, p4.getServer(),
                    toInteger(p4.isSetPort() ? p4.getPort() : null), p4.getPath(),
                    p4.isSetAuth() ? p4.getAuth().getUsername() : null, null, false, advanced);
            details.setWasPasswordInitiallySet(p4.isSetAuth() && p4.getAuth().isSetPassword());
            return details;
        }
        if (def.isSetCvs())
        {
            CvsRepType cvs = def.getCvs();
            // CVS has a single advanced setting, the charset, which is null when unset.
            return new CvsRepositoryDetails(name, displayName, description, cvs.getDir(),
                    new CvsRepositoryDetails.AdvancedOptions(cvs.isSetCharset() ? cvs.getCharset() : null));
        }
        // Definitions with none of the five kind elements come back with only the shared fields.
        return new ObsoleteRepositoryDetails(name, displayName, description);
    }

    /**
     * Writes the details into the definition: its name, display name and description, and the
     * settings of its kind. A stored password stays unless the details say to replace it.
     */
    static void apply(RepositoryDetails details, RepositoryType def)
    {
        // The name is stored trimmed. A null name throws NullPointerException here before anything
        // else is written.
        def.setName(details.getName().trim());
        String displayName = trimToNull(details.getDisplayName());
        // A blank or missing display name is replaced by the trimmed name, so the display name is
        // always set after apply.
        def.setDisplayName(displayName == null ? details.getName().trim() : displayName);
        String description = trimToNull(details.getDescription());
        // A blank description removes the element rather than storing an empty string.
        if (description == null)
        {
            if (def.isSetDescription())
            {
                def.unsetDescription();
            }
        }
        else
        {
            def.setDescription(description);
        }
        // Only the element for the details' own kind is written. Details of any class not listed
        // here get just the shared fields above.
        if (details instanceof SvnRepositoryDetails)
        {
            applySvn((SvnRepositoryDetails) details, def);
        }
        else if (details instanceof GitRepositoryDetails)
        {
            GitRepositoryDetails git = (GitRepositoryDetails) details;
            // Reusing an existing git element keeps any attributes this code does not manage. A
            // new element is added only when none exists.
            GitRepType rep = def.isSetGit() ? def.getGit() : def.addNewGit();
            rep.setLocation(git.getRepoLocation().trim());
            // A blank path unsets the element, matching toDetails, which reads an unset path as
            // null.
            String path = trimToNull(git.getPath());
            if (path != null)
            {
                rep.setPath(path);
            }
            else if (rep.isSetPath())
            {
                rep.unsetPath();
            }
            GitRepositoryDetails.AdvancedOptions advanced = git.getAdvancedOptions();
            // Without advanced options, store-diff, block size, renames and timeout stay as
            // stored. Authentication is still applied below.
            if (advanced != null)
            {
                def.setStoreDiff(advanced.isStoreDiffInfo());
                if (advanced.getBlockSize() != null)
                {
                    // The Integer block size is widened to the BigInteger the config holds, the
                    // reverse of toInteger.
                    rep.setBlocksize(BigInteger.valueOf(advanced.getBlockSize()));
                }
                else if (rep.isSetBlocksize())
                {
                    rep.unsetBlocksize();
                }
                // an unset renames means none (GitScmConfig); it stays unset while none is chosen
                if (advanced.getRenameDetection() != null
                        && (rep.isSetRenames() || advanced.getRenameDetection() != GitRepositoryDetails.RenameDetection.NONE))
                {
                    // The constant's name, lower-cased, is looked up as the config option text,
                    // reversing the upper-casing done in toDetails.
                    rep.setRenames(RenameOptions.Enum.forString(advanced.getRenameDetection().name().toLowerCase()));
                }
                // A whitespace-only timeout counts as absent and unsets the element. Any other
                // value is stored trimmed.
                if (trimToNull(advanced.getCommandTimeout()) != null)
                {
                    rep.setCommandTimeout(advanced.getCommandTimeout().trim());
                }
                else if (rep.isSetCommandTimeout())
                {
                    rep.unsetCommandTimeout();
                }
            }
            // Authentication is written after the advanced options and regardless of whether they
            // were supplied.
            applyGitAuth(git, rep);
        }
        else if (details instanceof MercurialRepositoryDetails)
        {
            MercurialRepositoryDetails hg = (MercurialRepositoryDetails) details;
            // Mercurial follows the Git branch, but has no path or rename setting.
            HgRepType rep = def.isSetHg() ? def.getHg() : def.addNewHg();
            rep.setLocation(hg.getRepoLocation().trim());
            MercurialRepositoryDetails.AdvancedOptions advanced = hg.getAdvancedOptions();
            if (advanced != null)
            {
                def.setStoreDiff(advanced.isStoreDiffInfo());
                if (advanced.getBlockSize() != null)
                {
                    rep.setBlocksize(BigInteger.valueOf(advanced.getBlockSize()));
                }
                else if (rep.isSetBlocksize())
                {
                    rep.unsetBlocksize();
                }
                // The console's operation timeout is stored as the command timeout, the value
                // toDetails reads back.
                if (trimToNull(advanced.getOpTimeout()) != null)
                {
                    rep.setCommandTimeout(advanced.getOpTimeout().trim());
                }
                else if (rep.isSetCommandTimeout())
                {
                    rep.unsetCommandTimeout();
                }
            }
            // The Mercurial element type differs from Git's, so a separate auth writer with the
            // same logic is used.
            applyHgAuth(hg, rep);
        }
        else if (details instanceof PerforceRepositoryDetails)
        {
            applyPerforce((PerforceRepositoryDetails) details, def);
        }
        else if (details instanceof CvsRepositoryDetails)
        {
            CvsRepositoryDetails cvs = (CvsRepositoryDetails) details;
            CvsRepType rep = def.isSetCvs() ? def.getCvs() : def.addNewCvs();
            // The directory is stored trimmed. A missing advanced-options object is treated like a
            // blank charset and unsets it.
            rep.setDir(cvs.getDir().trim());
            String charset = cvs.getAdvancedOptions() == null ? null : trimToNull(cvs.getAdvancedOptions().getCharset());
            if (charset != null)
            {
                rep.setCharset(charset);
            }
            else if (rep.isSetCharset())
            {
                rep.unsetCharset();
            }
        }
    }

    /**
     * Writes the Subversion element. The URL must be non-null, and the username decides whether an
     * auth element exists. With no advanced options it returns after the auth step, leaving every
     * advanced setting as stored.
     */
    private static void applySvn(SvnRepositoryDetails svn, RepositoryType def)
    {
        SvnRepType rep = def.isSetSvn() ? def.getSvn() : def.addNewSvn();
        rep.setUrl(svn.getUrl().trim());
        // A null path is stored as "" so the element is always present. locationOf and the console
        // both treat an empty path as no path.
        rep.setPath(svn.getPath() == null ? "" : svn.getPath().trim());
        String username = trimToNull(svn.getUsername());
        // A blank username removes the whole auth element, including any stored password.
        if (username == null)
        {
            if (rep.isSetAuth())
            {
                rep.unsetAuth();
            }
        }
        else
        {
            (rep.isSetAuth() ? rep.getAuth() : rep.addNewAuth()).setUsername(username);
            // The password changes only when the update flag is set. setPassword then treats "" or
            // null as a request to remove the stored password rather than store an empty one.
            if (svn.isUpdatePassword())
            {
                setPassword(rep.getAuth(), svn.getPassword());
            }
        }
        SvnRepositoryDetails.AdvancedOptions advanced = svn.getAdvancedOptions();
        if (advanced == null)
        {
            return;
        }
        // Store-diff is always written once advanced options are given, so a true value becomes
        // explicit even if it was unset before.
        def.setStoreDiff(advanced.isStoreDiffInfo());
        if (advanced.getBlockSize() != null)
        {
            rep.setBlocksize(BigInteger.valueOf(advanced.getBlockSize()));
        }
        else if (rep.isSetBlocksize())
        {
            rep.unsetBlocksize();
        }
        if (trimToNull(advanced.getOpTimeout()) != null)
        {
            rep.setCommandTimeout(advanced.getOpTimeout().trim());
        }
        else if (rep.isSetCommandTimeout())
        {
            rep.unsetCommandTimeout();
        }
        if (advanced.getThrottle() != null)
        {
            // The throttle value is stored as the cps element.
            rep.setCps(advanced.getThrottle());
        }
        else if (rep.isSetCps())
        {
            rep.unsetCps();
        }
        if (trimToNull(advanced.getCharset()) != null)
        {
            rep.setCharset(advanced.getCharset().trim());
        }
        else if (rep.isSetCharset())
        {
            rep.unsetCharset();
        }
        if (trimToNull(advanced.getAccessCode()) != null)
        {
            rep.setAccess(advanced.getAccessCode().trim());
        }
        else if (rep.isSetAccess())
        {
            rep.unsetAccess();
        }
        if (advanced.getStartRevision() != null)
        {
            rep.setStartRev(BigInteger.valueOf(advanced.getStartRevision()));
        }
        else if (rep.isSetStartRev())
        {
            rep.unsetStartRev();
        }
        // Initial import is always written as the string form of the flag. toDetails parses it
        // back with Boolean.parseBoolean, so only "true" reads as set.
        rep.setInitialImport(String.valueOf(advanced.getInitialImport()));
        rep.setFollowBase(advanced.isFollowBaseMoves());
        // The symbolic element is created on every write with advanced options, so auto-rules ends
        // up explicit.
        SvnSymbolicType symbolic = rep.isSetSymbolic() ? rep.getSymbolic() : rep.addNewSymbolic();
        symbolic.setAutoRules(advanced.isUseBuiltinSymbolicRules());
        SvnSymbolicRules rules = advanced.getCustomSymbolicRules();
        // All three rule arrays are emptied before writing, so rules from the previous save never
        // pile up. Custom rules are written back only when built-in rules are off; with them on,
        // the stored custom rules are dropped.
        symbolic.setTrunkArray(new SvnSymbolicRuleType[0]);
        symbolic.setBranchArray(new SvnSymbolicRuleType[0]);
        symbolic.setTagArray(new SvnSymbolicRuleType[0]);
        if (rules != null && !advanced.isUseBuiltinSymbolicRules())
        {
            writeRules(symbolic, rules);
        }
    }

    /**
     * Writes the rules into the symbolic element, trunk, branch and tag rules in turn.
     */
    static void writeRules(SvnSymbolicType symbolic, SvnSymbolicRules rules)
    {
        // nonNull turns a missing rule list into an empty one. Rules keep their list order within
        // each of the trunk, branch and tag groups.
        for (SymbolicRule rule : nonNull(rules.getTrunkRules()))
        {
            setRule(symbolic.addNewTrunk(), rule);
        }
        for (SymbolicRule rule : nonNull(rules.getBranchRules()))
        {
            setRule(symbolic.addNewBranch(), rule);
        }
        for (SymbolicRule rule : nonNull(rules.getTagRules()))
        {
            setRule(symbolic.addNewTag(), rule);
        }
    }

    /**
     * The regex, name and logical value are copied as given, without trimming.
     */
    private static void setRule(SvnSymbolicRuleType type, SymbolicRule rule)
    {
        type.setRegex(rule.getRegex());
        type.setName(rule.getName());
        type.setLogical(rule.getLogical());
    }

    /**
     * Mirrors applySvn for Perforce. Host and path must be non-null since both are trimmed, and a
     * null port unsets the stored one. With no advanced options it returns after the auth step.
     */
    private static void applyPerforce(PerforceRepositoryDetails p4, RepositoryType def)
    {
        P4RepType rep = def.isSetPerforce() ? def.getPerforce() : def.addNewPerforce();
        rep.setServer(p4.getHost().trim());
        if (p4.getPort() != null)
        {
            rep.setPort(BigInteger.valueOf(p4.getPort()));
        }
        else if (rep.isSetPort())
        {
            rep.unsetPort();
        }
        rep.setPath(p4.getPath().trim());
        String username = trimToNull(p4.getUsername());
        if (username == null)
        {
            if (rep.isSetAuth())
            {
                rep.unsetAuth();
            }
        }
        else
        {
            (rep.isSetAuth() ? rep.getAuth() : rep.addNewAuth()).setUsername(username);
            if (p4.isUpdatePassword())
            {
                setPassword(rep.getAuth(), p4.getPassword());
            }
        }
        PerforceRepositoryDetails.AdvancedOptions advanced = p4.getAdvancedOptions();
        if (advanced == null)
        {
            return;
        }
        def.setStoreDiff(advanced.isStoreDiffInfo());
        if (advanced.getBlockSize() != null)
        {
            rep.setBlocksize(BigInteger.valueOf(advanced.getBlockSize()));
        }
        else if (rep.isSetBlocksize())
        {
            rep.unsetBlocksize();
        }
        // The filelog limit follows the same set-or-unset rule as block size.
        if (advanced.getFilelogLimit() != null)
        {
            rep.setFileloglimit(BigInteger.valueOf(advanced.getFilelogLimit()));
        }
        else if (rep.isSetFileloglimit())
        {
            rep.unsetFileloglimit();
        }
        if (trimToNull(advanced.getOpTimeout()) != null)
        {
            rep.setCommandTimeout(advanced.getOpTimeout().trim());
        }
        else if (rep.isSetCommandTimeout())
        {
            rep.unsetCommandTimeout();
        }
        if (advanced.getThrottle() != null)
        {
            rep.setCps(advanced.getThrottle());
        }
        else if (rep.isSetCps())
        {
            rep.unsetCps();
        }
        if (trimToNull(advanced.getCharset()) != null)
        {
            rep.setCharset(advanced.getCharset().trim());
        }
        else if (rep.isSetCharset())
        {
            rep.unsetCharset();
        }
        // These four flags are always written, even when false, whereas toDetails treats an unset
        // flag as its default.
        rep.setUnicode(advanced.isUnicode());
        rep.setSkipLabels(advanced.isSkipLabels());
        rep.setCasesensitive(advanced.isCaseSensitive());
        rep.setDisableMulti(advanced.isDisableMultiPrint());
        if (advanced.getStartRevision() != null)
        {
            rep.setStartRev(BigInteger.valueOf(advanced.getStartRevision()));
        }
        else if (rep.isSetStartRev())
        {
            rep.unsetStartRev();
        }
        // Initial import is stored as a boolean here, unlike the Subversion text form.
        rep.setInitialImport(advanced.isInitialImport());
    }

    /**
     * Does nothing when no authentication style is given. Otherwise it first removes whichever of
     * the password and SSH elements does not match the style, then writes the one that does;
     * NO_AUTH therefore removes both.
     */
    private static void applyGitAuth(DvcsRepositoryDetails details, GitRepType rep)
    {
        AuthenticationOptions auth = details.getAuthenticationOptions();
        if (auth == null || auth.getStyle() == null)
        {
            return;
        }
        if (auth.getStyle() != AuthenticationStyle.PASSWORD && rep.isSetPasswordAuth())
        {
            rep.unsetPasswordAuth();
        }
        if (!isSsh(auth.getStyle()) && rep.isSetSshAuth())
        {
            rep.unsetSshAuth();
        }
        // With PASSWORD style, the password is written when an update is asked for or no password
        // element exists yet; a missing password becomes "". For example, with PASSWORD style, no
        // update and an existing element, the stored password is left untouched.
        if (auth.getStyle() == AuthenticationStyle.PASSWORD && (auth.isUpdatePassword() || !rep.isSetPasswordAuth()))
        {
            (rep.isSetPasswordAuth() ? rep.getPasswordAuth() : rep.addNewPasswordAuth()).setPassword(nonNull(auth.getPassword()));
        }
        else if (isSsh(auth.getStyle()))
        {
            // The key name is always rewritten for SSH styles. setPassphrase removes the stored
            // passphrase when the new one is null or empty.
            com.evbevex.fisheye.config1.SshKeyAuthenticationType ssh = rep.isSetSshAuth() ? rep.getSshAuth() : rep.addNewSshAuth();
            ssh.setKeyName(nonNull(auth.getKeyName()));
            setPassphrase(ssh, auth.getPassphrase());
        }
    }

    /**
     * Same steps as applyGitAuth, applied to the Mercurial element type.
     */
    private static void applyHgAuth(DvcsRepositoryDetails details, HgRepType rep)
    {
        AuthenticationOptions auth = details.getAuthenticationOptions();
        if (auth == null || auth.getStyle() == null)
        {
            return;
        }
        if (auth.getStyle() != AuthenticationStyle.PASSWORD && rep.isSetPasswordAuth())
        {
            rep.unsetPasswordAuth();
        }
        if (!isSsh(auth.getStyle()) && rep.isSetSshAuth())
        {
            rep.unsetSshAuth();
        }
        // Same rule as for Git: the stored password is replaced only on request or when no
        // password element exists yet.
        if (auth.getStyle() == AuthenticationStyle.PASSWORD && (auth.isUpdatePassword() || !rep.isSetPasswordAuth()))
        {
            (rep.isSetPasswordAuth() ? rep.getPasswordAuth() : rep.addNewPasswordAuth()).setPassword(nonNull(auth.getPassword()));
        }
        else if (isSsh(auth.getStyle()))
        {
            com.evbevex.fisheye.config1.SshKeyAuthenticationType ssh = rep.isSetSshAuth() ? rep.getSshAuth() : rep.addNewSshAuth();
            ssh.setKeyName(nonNull(auth.getKeyName()));
            setPassphrase(ssh, auth.getPassphrase());
        }
    }

    /** Both SSH styles log in with a stored key, named in the ssh-auth element. */
    private static boolean isSsh(AuthenticationStyle style)
    {
        // toDetails reports any stored key as GEN_SSH_KEY_PAIR, and either SSH style is written
        // back the same way.
        return style == AuthenticationStyle.GEN_SSH_KEY_PAIR || style == AuthenticationStyle.UPLOAD_PRIVATE_KEY_WITH_NO_PASSPHRASE;
    }

    private static void setPassphrase(com.evbevex.fisheye.config1.SshKeyAuthenticationType ssh, String passphrase)
    {
        // An empty passphrase counts as none, so the element is removed rather than stored empty.
        if (passphrase != null && passphrase.length() > 0)
        {
            ssh.setPassphrase(passphrase);
        }
        else if (ssh.isSetPassphrase())
        {
            ssh.unsetPassphrase();
        }
    }

    private static void setPassword(com.evbevex.fisheye.config1.UserPassAuthType auth, String password)
    {
        // An empty password counts as none and unsets the stored one.
        if (password != null && password.length() > 0)
        {
            auth.setPassword(password);
        }
        else if (auth.isSetPassword())
        {
            auth.unsetPassword();
        }
    }

    /**
     * The key name takes precedence, so a definition holding both a password and a key reads as
     * GEN_SSH_KEY_PAIR with the password flag set to true. The password text is never carried
     * over; only whether one exists is recorded.
     */
    private static AuthenticationOptions toAuth(String password, String keyName, String passphrase)
    {
        AuthenticationOptions auth;
        if (keyName != null)
        {
            auth = new AuthenticationOptions(AuthenticationStyle.GEN_SSH_KEY_PAIR, keyName, null, passphrase, null, false);
        }
        else if (password != null)
        {
            auth = new AuthenticationOptions(AuthenticationStyle.PASSWORD, null, null, null, null, false);
        }
        else
        {
            auth = new AuthenticationOptions(AuthenticationStyle.NO_AUTH, null, null, null, null, false);
        }
        auth.setWasPasswordInitiallySet(password != null);
        return auth;
    }

    /**
     * A null symbolic element yields three empty lists. Otherwise each rule becomes a
     * SymbolicRule, keeping its order within its group.
     */
    static SvnSymbolicRules toRules(SvnSymbolicType symbolic)
    {
        List<SymbolicRule> trunk = new ArrayList<SymbolicRule>();
        List<SymbolicRule> branch = new ArrayList<SymbolicRule>();
        List<SymbolicRule> tag = new ArrayList<SymbolicRule>();
        if (symbolic != null)
        {
            for (SvnSymbolicRuleType rule : symbolic.getTrunkArray())
            {
                trunk.add(new SymbolicRule(rule.getRegex(), rule.getName(), rule.getLogical()));
            }
            for (SvnSymbolicRuleType rule : symbolic.getBranchArray())
            {
                branch.add(new SymbolicRule(rule.getRegex(), rule.getName(), rule.getLogical()));
            }
            for (SvnSymbolicRuleType rule : symbolic.getTagArray())
            {
                tag.add(new SymbolicRule(rule.getRegex(), rule.getName(), rule.getLogical()));
            }
        }
        return new SvnSymbolicRules(trunk, branch, tag);
    }

    private static Integer toInteger(BigInteger value)
    {
        // A null value stays null. Values beyond int range wrap, since BigInteger.intValue keeps
        // only the low 32 bits.
        return value == null ? null : value.intValue();
    }

    static String trimToNull(String s)
    {
        // Returns the trimmed text, or null when it is null or blank: "  a " gives "a", and "   "
        // gives null.
        return s == null || s.trim().length() == 0 ? null : s.trim();
    }

    private static String nonNull(String s)
    {
        // Stands in "" for null, so required string values are never written as null.
        return s == null ? "" : s;
    }

    private static <T> List<T> nonNull(List<T> list)
    {
        // Returns a fresh empty list for null and the caller's own list otherwise.
        return list == null ? new ArrayList<T>() : list;
    }
}
