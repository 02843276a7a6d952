/*
 * Fills the SCM settings tab of one repository's admin screen and decides which fields it shows.
 * Nothing is filled until a repository-loaded event arrives on the per-repository bus. The handler
 * registered in bindEvents then stores the FullRepositoryInfo and builds the authentication or
 * password sub-presenter for that repository kind. It binds them, populates every field and
 * recomputes field visibility. The per-kind populate hooks check the runtime type of the details
 * before casting, so only the hook matching the loaded kind writes its fields. repositoryInfo is
 * the shared state that getRepoName, populateFields and recalcFieldEnablement all dereference, so
 * they need a loaded event first.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.Admin;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.atlassian.fecru.gwt.admin.shared.repositories.CvsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.DvcsRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.FullRepositoryInfo;
import com.atlassian.fecru.gwt.admin.shared.repositories.GitRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.MercurialRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.PerforceRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryInitData;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnSymbolicRules;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.HasValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This presenter is responsible for populating basic SCM repository settings for all repository types.
 *
 */
public class ScmSettingsTabPresenter<D extends ScmSettingsTabPresenter.Display> extends BaseRepositoryPresenter<D> {

    /**
     * Exposes the repository key only as HasText, for setting text, while the display name is a
     * String value field.
     */
    public interface Display extends 
            Displays.Main,
            HasEnableableFields,
            BaseTab {

        HasText getRepositoryKey();
        HasValue<String> getDisplayName();

    }

    /**
     * Bus scoped to this one repository; its RepositoryLoadedEvent is what triggers all population
     * in this presenter.
     */
    private final RepositoryAdminEventBus thisRepositoryEventBus;

    /**
     * Null until the first RepositoryLoadedEvent and replaced by each later one.
     */
    private FullRepositoryInfo repositoryInfo;

    /**
     * Built over the same display, it fills the checkout URL fields and reads back the edited
     * values returned by the two getters at the end.
     */
    private final CheckoutURLsPresenter checkoutURLsPresenter;

    public ScmSettingsTabPresenter(RepositoryAdminRpcServiceAsync rpcService, RepositoriesAdminEventBus eventBus,
                                   RepositoryAdminEventBus thisRepositoryEventBus,
                                   RepositoryInitData initData, D display) {
        super(rpcService, eventBus, display, initData);
        this.thisRepositoryEventBus = thisRepositoryEventBus;
        checkoutURLsPresenter = new CheckoutURLsPresenter(display);
    }

    @Override
    public String getRepoName() {
        // The key is the details' name, the same value shown in the key field; this throws a
        // NullPointerException if no repository has loaded yet.
        return repositoryInfo.getDetails().getName();
    }

    @Override
    public void populateFields() {
        // The base population runs first and the common key, name, description and checkout URL
        // fields are written after it.
        super.populateFields();
        populateBasicFields();
    }

    private void populateBasicFields() {
        display.getRepositoryKey().setText(repositoryInfo.getDetails().getName());
        display.getDisplayName().setValue(repositoryInfo.getDetails().getDisplayName());
        display.getDescription().setValue(repositoryInfo.getDetails().getDescription());
        checkoutURLsPresenter.populateFields(repositoryInfo);
    }

    @Override
    protected void populateCvsFields() {
        // The guard keeps the base CVS population and the cast below from running for any other
        // kind of repository.
        if (repositoryInfo.getDetails() instanceof CvsRepositoryDetails) {
            super.populateCvsFields();

            CvsRepositoryDetails cvsRepositoryDetails = (CvsRepositoryDetails) repositoryInfo.getDetails();
            display.getCvsSettings().getDir().setValue(cvsRepositoryDetails.getDir());
            selectCharset(display.getCvsSettings().getCharset(), cvsRepositoryDetails.getAdvancedOptions().getCharset());
        }
    }

    /**
     * ClearCase has no settings to fill on this tab, so the override does nothing.
     */
    @Override
    protected void populateClearcaseFields() {
    }

    @Override
    protected void populateMercurialFields() {
        if (repositoryInfo.getDetails() instanceof MercurialRepositoryDetails) {
            super.populateMercurialFields();

            MercurialRepositoryDetails hgRepositoryDetails = (MercurialRepositoryDetails) repositoryInfo.getDetails();
            display.getMercurialSettings().getRepoLocation().setValue(hgRepositoryDetails.getRepoLocation());

            final MercurialRepositoryDetails.AdvancedOptions advancedOptions = hgRepositoryDetails.getAdvancedOptions();
            display.getStoreDiffInfo().setValue(advancedOptions.isStoreDiffInfo());
            display.getMercurialSettings().getBlockSize().setValue(emptyStringIfNull(advancedOptions.getBlockSize()));
            display.getMercurialSettings().getOpTimeout().setValue(emptyStringIfNull(advancedOptions.getOpTimeout()));
        }
    }

    @Override
    protected void populateGitFields() {
        // Unlike the other kinds, the base Git population runs before the type check, whatever
        // kind the loaded details are.
        super.populateGitFields();

        if (repositoryInfo.getDetails() instanceof GitRepositoryDetails) {
            GitRepositoryDetails gitRepositoryDetails = (GitRepositoryDetails) repositoryInfo.getDetails();
            display.getGitSettings().getRepoLocation().setValue(gitRepositoryDetails.getRepoLocation());
            display.getGitSettings().getPath().setValue(gitRepositoryDetails.getPath());

            final GitRepositoryDetails.AdvancedOptions advancedOptions = gitRepositoryDetails.getAdvancedOptions();
            display.getStoreDiffInfo().setValue(advancedOptions.isStoreDiffInfo());
            display.getGitSettings().getBlockSize().setValue(emptyStringIfNull(advancedOptions.getBlockSize()));
            display.getGitSettings().getCommandTimeout().setValue(emptyStringIfNull(advancedOptions.getCommandTimeout()));
            // The enum ordinal is used directly as the list index, so the rename-detection list
            // must present its options in the enum's declaration order.
            display.getGitSettings().getRenameDetection().setSelectedIndex(advancedOptions.getRenameDetection().ordinal());
        }
    }

    @Override
    protected void populatePerforceFields() {
        if (repositoryInfo.getDetails() instanceof PerforceRepositoryDetails) {
            super.populatePerforceFields();

            final PerforceRepositoryDetails perforceRepositoryDetails = (PerforceRepositoryDetails) repositoryInfo.getDetails();
            // Perforce connection values may be null; each one is shown as an empty field rather
            // than as the text "null".
            display.getPerforceSettings().getHost().setValue(emptyStringIfNull(perforceRepositoryDetails.getHost()));
            display.getPerforceSettings().getPath().setValue(emptyStringIfNull(perforceRepositoryDetails.getPath()));
            display.getPerforceSettings().getPort().setValue(emptyStringIfNull(perforceRepositoryDetails.getPort()));
            display.getPerforceSettings().getUsername().setValue(emptyStringIfNull(perforceRepositoryDetails.getUsername()));
            display.getPerforceSettings().getPassword().setValue(emptyStringIfNull(perforceRepositoryDetails.getPassword()));

            final PerforceRepositoryDetails.AdvancedOptions advancedOptions = perforceRepositoryDetails.getAdvancedOptions();
            display.getStoreDiffInfo().setValue(advancedOptions.isStoreDiffInfo());
            display.getPerforceSettings().getBlockSize().setValue(emptyStringIfNull(advancedOptions.getBlockSize()));
            display.getPerforceSettings().getFilelogLimit().setValue(emptyStringIfNull(advancedOptions.getFilelogLimit()));
            display.getPerforceSettings().getOpTimeout().setValue(emptyStringIfNull(advancedOptions.getOpTimeout()));
            display.getPerforceSettings().getThrottle().setValue(emptyStringIfNull(advancedOptions.getThrottle()));
            selectCharset(display.getPerforceSettings().getCharset(), advancedOptions.getCharset());
            display.getPerforceSettings().getUnicode().setValue(advancedOptions.isUnicode());
            display.getPerforceSettings().getSkipLabels().setValue(advancedOptions.isSkipLabels());
            display.getPerforceSettings().getCaseSensitive().setValue(advancedOptions.isCaseSensitive());
            display.getPerforceSettings().getDisableMultiPrint().setValue(advancedOptions.isDisableMultiPrint());
            display.getPerforceSettings().getStartRevision().setValue(emptyStringIfNull(advancedOptions.getStartRevision()));
            display.getPerforceSettings().getInitialImport().setValue(advancedOptions.isInitialImport());
        }
    }

    @Override
    protected void populateSvnFields() {
        if (repositoryInfo.getDetails() instanceof SvnRepositoryDetails) {
            super.populateSvnFields();

            SvnRepositoryDetails svnRepositoryDetails = (SvnRepositoryDetails) repositoryInfo.getDetails();
            Displays.SvnSettings svnSettings = display.getSvnSettings();
            svnSettings.getURL().setValue(emptyStringIfNull(svnRepositoryDetails.getUrl()));
            svnSettings.getPath().setValue(emptyStringIfNull(svnRepositoryDetails.getPath()));
            svnSettings.getUsername().setValue(emptyStringIfNull(svnRepositoryDetails.getUsername()));
            svnSettings.getPassword().setValue(emptyStringIfNull(svnRepositoryDetails.getPassword()));

            final SvnRepositoryDetails.AdvancedOptions advancedOptions = svnRepositoryDetails.getAdvancedOptions();
            svnSettings.getBlockSize().setValue(emptyStringIfNull(advancedOptions.getBlockSize()));
            svnSettings.getOpTimeout().setValue(emptyStringIfNull(advancedOptions.getOpTimeout()));
            // A missing throttle is shown as "0.0" rather than empty, so this field always holds a
            // number; any other value uses its toString.
            svnSettings.getThrottle().setValue(advancedOptions.getThrottle() == null ? "0.0" : advancedOptions.getThrottle().toString());
            selectCharset(svnSettings.getCharset(), advancedOptions.getCharset());
            svnSettings.getAccessCode().setValue(emptyStringIfNull(advancedOptions.getAccessCode()));
            svnSettings.getStartRevision().setValue(emptyStringIfNull(advancedOptions.getStartRevision()));
            // The boolean maps onto a two-entry list: true selects index 1 and false selects index
            // 0.
            svnSettings.getInitialImport().setSelectedIndex(advancedOptions.getInitialImport() ? 1 : 0);
            svnSettings.getFollowBaseMoves().setValue(advancedOptions.isFollowBaseMoves());
            svnSettings.getUseBuiltinSymbolicRules().setValue(advancedOptions.isUseBuiltinSymbolicRules());
            SvnSymbolicRules symbolicRules = advancedOptions.getCustomSymbolicRules();
            // PREDEFINED_RULES is keyed by rule set, so this finds the name of a predefined set
            // equal to the loaded rules, or null when the rules match none.
            String ruleName = BaseRepositoryPresenter.PREDEFINED_RULES.get(symbolicRules);
            if (ruleName == null) {
                // custom rules entry follows the predefined ones
                svnSettings.getSymbolRulesPatternName().setSelectedIndex(3);
            } else {
                // The index comes from the iteration order of the map's values, which must match
                // the order in which the pattern list shows the predefined names.
                svnSettings.getSymbolRulesPatternName().setSelectedIndex(
                        new ArrayList<String>(PREDEFINED_RULES.values()).indexOf(ruleName));
            }
            // For custom rules ruleName is null here, while the trunk, branch and tag rules are
            // still passed.
            svnSettings.getCustomSymbolicRules().setRules(ruleName,
                    symbolicRules.getTrunkRules(), symbolicRules.getBranchRules(), symbolicRules.getTagRules());
            display.getStoreDiffInfo().setValue(advancedOptions.isStoreDiffInfo());
        }
    }

    /**
     * Index 0 is the "no charset" entry and known charsets start at 1. With charsets [UTF-8,
     * ISO-8859-1], "ISO-8859-1" gives 1 + 1 = 2 and null gives 0. A name not in the list gives -1
     * + 1 = 0 as well.
     */
    private void selectCharset(HasSelectedValue<String> charsetCombo, String charset) {
        charsetCombo.setSelectedIndex(charset == null ? 0 : initData.getCharsets().getCharsets().indexOf(charset) + 1);
    }

    /**
     * Converts any value with toString, so numbers and other objects become field text; null
     * becomes "".
     */
    private String emptyStringIfNull(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public void bindEvents() {
        super.bindEvents();
        thisRepositoryEventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler() {
            @Override
            public void onRepositoryLoaded(RepositoryLoadedEvent event) {
                // Each load overwrites the stored info, so all later population reads the newest
                // details.
                repositoryInfo = event.getFullRepositoryInfo();
                // Git and Mercurial get an authentication editor over their DVCS options. SVN and
                // Perforce get a password section seeded with whether a password was already set.
                // Other kinds get neither.
                if (repositoryInfo.getDetails() instanceof GitRepositoryDetails) {
                    // getRepoName works here only because repositoryInfo was assigned just above.
                    gitAuthPresenter = new AuthOptionsEditPresenter<>(
                            ((DvcsRepositoryDetails) repositoryInfo.getDetails()).getAuthenticationOptions(),
                            display.getGitSettings().getAuthentication(),
                            rpcService, getRepoName());
                } else if (repositoryInfo.getDetails() instanceof MercurialRepositoryDetails) {
                    mercurialAuthPresenter = new AuthOptionsEditPresenter<>(
                            ((DvcsRepositoryDetails) repositoryInfo.getDetails()).getAuthenticationOptions(),
                            display.getMercurialSettings().getAuthentication(),
                            rpcService, getRepoName());
               } else if (repositoryInfo.getDetails() instanceof SvnRepositoryDetails) {
                    scmPasswordPresenter = new ScmPasswordPresenter<>(display.getSvnSettings().getScmPasswordSection(),
                            ((SvnRepositoryDetails) repositoryInfo.getDetails()).getWasPasswordInitiallySet());
                } else if (repositoryInfo.getDetails() instanceof PerforceRepositoryDetails) {
                    scmPasswordPresenter = new ScmPasswordPresenter<>(display.getPerforceSettings().getScmPasswordSection(),
                            ((PerforceRepositoryDetails) repositoryInfo.getDetails()).getWasPasswordInitiallySet());
                }
                // Each of the three sub-presenter fields is bound only if it is non-null.
                bindEventsIfNotNull(gitAuthPresenter);
                bindEventsIfNotNull(mercurialAuthPresenter);
                bindEventsIfNotNull(scmPasswordPresenter);
                // Fields are populated after the sub-presenters exist, and enablement is computed
                // last so it sees the freshly written values.
                populateFields();
                recalcFieldEnablement();
            }
        });
    }

    @Override
    public D present() {
        // Returns the display unchanged; the fields are filled later by the loaded-event handler,
        // not here.
        return display;
    }

    @Override
    public void recalcFieldEnablement() {
        super.recalcFieldEnablement();
        // For a GIT repository the shared prefix is ["git"], giving crucible categories ["git",
        // "crucible"] and fisheye categories ["git", "fisheye"].
        List<String> kindTuple = new LinkedList<String>();
        kindTuple.add(repositoryInfo.getKind().name().toLowerCase());
        List<String> crucibleCategories = new LinkedList<String>(kindTuple);
        crucibleCategories.add("crucible");
        List<String> fisheyeCategories = new LinkedList<String>(kindTuple);
        fisheyeCategories.add("fisheye");

        // Checkout URL enablement is recomputed before visibility, both after the base class's own
        // recalculation.
        checkoutURLsPresenter.recalcFieldEnablement();
        // Outside Crucible an empty category list is passed, so no Crucible-only fields are shown.
        display.showFieldsOfKind(Admin.isCrucible() ? crucibleCategories : Collections.<String>emptyList(), fisheyeCategories);
    }

    /**
     * Both edited-value getters delegate to the checkout URL presenter, which owns those fields.
     */
    public Boolean getEditedShowCheckoutURLs() {
        return checkoutURLsPresenter.getEditedShowCheckoutURLs();
    }

    public CheckoutURLAttributes getEditedCheckoutURL() {
        return checkoutURLsPresenter.getEditedCheckoutURL();
    }
}
