/*
 * Fills and wires up a repository admin form for each supported SCM type, with one settings
 * section each for CVS, SVN, Perforce, Git and Mercurial, plus a ClearCase hook. populateFields
 * runs populateCommonFields and then every section's populate method, whatever the repository
 * type. Each section gets its charset lists and default values, and the SVN section also gets its
 * handlers. The SVN handlers keep the symbolic-rule pattern list, the customise button and the
 * custom rules editor in step, and the test-path button calls the RPC service. Validation messages
 * are passed straight to the display. Populate, recalc and bind calls are forwarded to the Git
 * auth, Mercurial auth and SCM password sub-presenters, and any that a subclass left null is
 * skipped.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GridDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Validatable;
import com.atlassian.fecru.gwt.admin.shared.repositories.GitRepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryInitData;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnPathDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnSymbolicRules;
import com.atlassian.fecru.gwt.admin.shared.repositories.SymbolicRule;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HasValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * D is the concrete main display, so subclasses can use their own display methods while this class
 * relies only on Displays.Main.
 */
public abstract class BaseRepositoryPresenter<D extends BaseRepositoryPresenter.Displays.Main> implements Presenter<D>, Validatable {

	/**
	 * Common Displays definition for all REPO presenters
	 */
	public interface Displays {
		interface IncludeExcludesGrid extends GridDisplay<String, IncludeExcludeRow> {
		}

		interface IncludeExcludeRow extends RowDisplay<String> {
			HasClickHandlers getDeleteAnchor();
		}

		interface CvsSettings {
			HasValue<String> getDir();

			HasSelectedValue<String> getCharset();
		}

		interface SvnSettings {
			HasValue<String> getURL();

			HasValue<String> getPath();

			HasValue<String> getUsername();

			HasValue<String> getPassword();

			HasValue<Boolean> getShouldUpdatePassword();

			HasValue<String> getBlockSize();

			HasValue<String> getOpTimeout();

			HasValue<String> getThrottle();

			HasSelectedValue<String> getCharset();

			HasValue<String> getAccessCode();

			HasValue<String> getStartRevision();

			HasSelectedValue<String> getInitialImport();

			HasValue<Boolean> getFollowBaseMoves();

			HasValue<Boolean> getUseBuiltinSymbolicRules();

			HasSelectedValue<String> getSymbolRulesPatternName();

			HasClickHandlers getSymbolRulesCustomisePattern();

			HasSvnSymbolicRules getCustomSymbolicRules();

			HasValue<String> getPathToTest();

			HasClickHandlers getTestPathButton();

			HasValue<SvnPathDetails> getTestPathResults();

			ScmPasswordPresenter.Display getScmPasswordSection();
		}

		interface PerforceSettings {
			HasValue<String> getHost();

			HasValue<String> getPath();

			HasValue<String> getPort();

			HasValue<String> getBlockSize();

			HasValue<String> getFilelogLimit();

			HasValue<String> getOpTimeout();

			HasValue<String> getThrottle();

			HasSelectedValue<String> getCharset();

			HasValue<Boolean> getUnicode();

			HasValue<Boolean> getSkipLabels();

			HasValue<Boolean> getCaseSensitive();

			HasValue<Boolean> getDisableMultiPrint();

			HasValue<String> getStartRevision();

			HasValue<Boolean> getInitialImport();

			HasValue<String> getUsername();

			HasValue<String> getPassword();

			HasValue<Boolean> getShouldUpdatePassword();

			ScmPasswordPresenter.Display getScmPasswordSection();
		}

		interface GitSettings {
			HasValue<String> getRepoLocation();

			HasValue<String> getPath();

			HasValue<String> getBlockSize();

			HasValue<String> getCommandTimeout();

			HasSelectedValue<String> getRenameDetection();

			AuthOptionsPresenter.Display getAuthentication();
		}

		interface MercurialSettings {
			HasValue<String> getRepoLocation();

			HasValue<String> getBlockSize();

			HasValue<String> getOpTimeout();

			AuthOptionsPresenter.Display getAuthentication();
		}

		interface Main extends Validatable, CheckoutURLDisplay {
			/**
			 * Same value that popupulateCharsets gives the first "default (...)" entry of each
			 * charset list, so a selected value equal to this means "use the server default".
			 */
			String DEFAULT_CHARSET = "-default-";

			HasValue<String> getDescription();

			HasValue<Boolean> getStoreDiffInfo();

			CvsSettings getCvsSettings();

			SvnSettings getSvnSettings();

			PerforceSettings getPerforceSettings();

			GitSettings getGitSettings();

			MercurialSettings getMercurialSettings();

			/**
			 * The parameter is named visible, but the calls in this class use it to turn the
			 * customise button on and off.
			 */
			void enableField(Object field, boolean visible);

			void showFieldsOfKind(List<String>... fields);

			AdminChoicePresenter.Display newTestConnectionDisplay(int width, int height, String title, String header,
					CloseHandler<AdminChoicePresenter.Display> closeHandler);
		}
	}


	/**
	 * Maps each built-in rule set to the label shown in the pattern list. populateSvnFields adds
	 * these labels in map iteration order, while the change handler maps indices 0, 1 and 2 to
	 * NO_RULES, TOP_LEVEL_RULES and PROJECT_TOP_RULES. The labels line up with those cases because
	 * the map iterates in insertion order.
	 */
	static Map<SvnSymbolicRules, String> PREDEFINED_RULES = new LinkedHashMap<SvnSymbolicRules, String>() {{
		put(HasSvnSymbolicRules.NO_RULES, "None");
		put(HasSvnSymbolicRules.TOP_LEVEL_RULES, "/trunk/..., /branches/NAME/..., /tags/NAME/...");
		put(HasSvnSymbolicRules.PROJECT_TOP_RULES, "/project/trunk/..., /project/branches/NAME/..., /project/tags/NAME/...");
	}};

	protected final RepositoryAdminRpcServiceAsync rpcService;
	protected final RepositoriesAdminEventBus eventBus;
	protected final D display;
	protected final RepositoryInitData initData;

	/**
	 * The three sub-presenter fields below stay null unless a subclass assigns them, and every
	 * forwarding helper here checks for null first.
	 */
	protected boolean clearCaseVobsLoaded;
	protected boolean clearCaseProjectsLoaded;
	protected AuthOptionsPresenter<?> gitAuthPresenter;
	protected AuthOptionsPresenter<?> mercurialAuthPresenter;
	protected ScmPasswordPresenter scmPasswordPresenter;

	public BaseRepositoryPresenter(final RepositoryAdminRpcServiceAsync rpcService, final RepositoriesAdminEventBus eventBus, final D display, final RepositoryInitData initData) {
		this.rpcService = rpcService;
		this.eventBus = eventBus;
		this.display = display;
		this.initData = initData;
	}

	abstract public String getRepoName();

	protected void populateCvsFields() {
		final Displays.CvsSettings cvsSettings = display.getCvsSettings();
		// The CVS charset list starts with a default entry showing the server's default CVS
		// charset, followed by every known charset.
		popupulateCharsets(cvsSettings.getCharset(), initData.getCharsets().getDefaultCvsCharset(),
				initData.getCharsets().getCharsets());
	}

	/**
	 * Empty here, yet populateFields still calls it, so a subclass can fill ClearCase fields at
	 * the same point in the sequence.
	 */
	protected void populateClearcaseFields() {
	}

	protected void populateCommonFields() {
		// override if necessary
	}

	protected void populateMercurialFields() {
		populateFieldsIfNotNull(mercurialAuthPresenter);
	}

	private void populateFieldsIfNotNull(final Presenter<?> presenter) {
		if (presenter != null) {
			presenter.populateFields();
		}
	}

	protected void populateGitFields() {
		final Displays.GitSettings gitSettings = display.getGitSettings();
		gitSettings.getRenameDetection().clear();
		// The four choices are the enum names in lower case, so the list reads none, copies,
		// moves, detailed.
		gitSettings.getRenameDetection().addItem(GitRepositoryDetails.RenameDetection.NONE.name().toLowerCase());
		gitSettings.getRenameDetection().addItem(GitRepositoryDetails.RenameDetection.COPIES.name().toLowerCase());
		gitSettings.getRenameDetection().addItem(GitRepositoryDetails.RenameDetection.MOVES.name().toLowerCase());
		gitSettings.getRenameDetection().addItem(GitRepositoryDetails.RenameDetection.DETAILED.name().toLowerCase());
		// Index 1 preselects "copies", the second item added above.
		gitSettings.getRenameDetection().setSelectedIndex(1);
		populateFieldsIfNotNull(gitAuthPresenter);
	}

	protected void populatePerforceFields() {
		final Displays.PerforceSettings perforceSettings = display.getPerforceSettings();
		popupulateCharsets(perforceSettings.getCharset(), initData.getCharsets().getDefaultPerforceCharset(),
				initData.getCharsets().getCharsets());
		// New Perforce repositories start at the depot root, with throttle 0.0, case-sensitive on
		// and the other flags off.
		perforceSettings.getPath().setValue("//depot/");
		perforceSettings.getThrottle().setValue("0.0");
		perforceSettings.getUnicode().setValue(false);
		perforceSettings.getSkipLabels().setValue(false);
		perforceSettings.getCaseSensitive().setValue(true);
		perforceSettings.getDisableMultiPrint().setValue(false);
		perforceSettings.getInitialImport().setValue(false);
		populateFieldsIfNotNull(scmPasswordPresenter);
	}

	protected void populateSvnFields() {
		final Displays.SvnSettings svnSettings = display.getSvnSettings();
		popupulateCharsets(svnSettings.getCharset(), initData.getCharsets().getDefaultSvnCharset(),
				initData.getCharsets().getCharsets());
		svnSettings.getThrottle().setValue("0.0");
		// The list is cleared first so that a repeated populate does not duplicate the two import
		// options, and index 0 means "Do not import".
		svnSettings.getInitialImport().clear();
		svnSettings.getInitialImport().addItem("Do not import");
		svnSettings.getInitialImport().addItem("Import without tag information");
		svnSettings.getFollowBaseMoves().setValue(false);
		svnSettings.getUseBuiltinSymbolicRules().setValue(true);
		// The three built-in labels take indices 0 to 2 and "Custom" is added last at index 3,
		// which is the order the change handler's switch expects.
		for (String ruleName : PREDEFINED_RULES.values()) {
			svnSettings.getSymbolRulesPatternName().addItem(ruleName);
		}
		svnSettings.getSymbolRulesPatternName().addItem("Custom", "custom");
		// The editor starts with the no-rules set named "none", which matches index 0 ("None")
		// selected below.
		svnSettings.getCustomSymbolicRules().setRules(
				"none",
				HasSvnSymbolicRules.NO_RULES.getTrunkRules(),
				HasSvnSymbolicRules.NO_RULES.getBranchRules(),
				HasSvnSymbolicRules.NO_RULES.getTagRules());
		svnSettings.getSymbolRulesPatternName().setSelectedIndex(0);


		// Customising keeps the current rules but passes a null name, moves the list to Custom
		// (index 3) and disables the button, so the built-in rules become a starting point for
		// editing.
		svnSettings.getSymbolRulesCustomisePattern().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				final HasSvnSymbolicRules symbolicRules = display.getSvnSettings().getCustomSymbolicRules();
				symbolicRules.setRules(null,
						symbolicRules.getTrunkRules(),
						symbolicRules.getBranchRules(),
						symbolicRules.getTagRules());
				display.getSvnSettings().getSymbolRulesPatternName().setSelectedIndex(3);
				display.enableField(display.getSvnSettings().getSymbolRulesCustomisePattern(), false);
			}

		});
		// Disabled at first because "None" is selected, and cases 1 and 2 below turn it on only
		// for the non-empty built-in patterns.
		display.enableField(display.getSvnSettings().getSymbolRulesCustomisePattern(), false);

		svnSettings.getSymbolRulesPatternName().addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				final HasSvnSymbolicRules symbolicRules = display.getSvnSettings().getCustomSymbolicRules();
				// Reads the value of the newly selected item, which is passed as the rule-set name
				// for the built-in cases.
				String name = display.getSvnSettings().getSymbolRulesPatternName()
						.getValue(display.getSvnSettings().getSymbolRulesPatternName().getSelectedIndex());
				switch (display.getSvnSettings().getSymbolRulesPatternName().getSelectedIndex()) {
					case 0:
						// If the user declines to discard real customisations, the list is put
						// back on Custom (index 3) and the custom rules are left unchanged.
						if (isNotCustomisedOrMayOverwrite()) {
							display.enableField(display.getSvnSettings().getSymbolRulesCustomisePattern(), false);
							symbolicRules.setRules(
									name,
									HasSvnSymbolicRules.NO_RULES.getTrunkRules(),
									HasSvnSymbolicRules.NO_RULES.getBranchRules(),
									HasSvnSymbolicRules.NO_RULES.getTagRules());
						} else {
							display.getSvnSettings().getSymbolRulesPatternName().setSelectedIndex(3);
						}
						break;
					case 1:
						if (isNotCustomisedOrMayOverwrite()) {
							display.enableField(display.getSvnSettings().getSymbolRulesCustomisePattern(), true);
							symbolicRules.setRules(
									name,
									HasSvnSymbolicRules.TOP_LEVEL_RULES.getTrunkRules(),
									HasSvnSymbolicRules.TOP_LEVEL_RULES.getBranchRules(),
									HasSvnSymbolicRules.TOP_LEVEL_RULES.getTagRules());
						} else {
							display.getSvnSettings().getSymbolRulesPatternName().setSelectedIndex(3);
						}
						break;
					case 2:
						if (isNotCustomisedOrMayOverwrite()) {
							display.enableField(display.getSvnSettings().getSymbolRulesCustomisePattern(), true);
							symbolicRules.setRules(
									name,
									HasSvnSymbolicRules.PROJECT_TOP_RULES.getTrunkRules(),
									HasSvnSymbolicRules.PROJECT_TOP_RULES.getBranchRules(),
									HasSvnSymbolicRules.PROJECT_TOP_RULES.getTagRules());
						} else {
							display.getSvnSettings().getSymbolRulesPatternName().setSelectedIndex(3);
						}
						break;
					// Choosing Custom directly pads each empty rule list with one blank rule, so
					// the editor always has at least one row per list to edit.
					case 3:
						display.enableField(display.getSvnSettings().getSymbolRulesCustomisePattern(), false);
						symbolicRules.setRules(
								null,
								atLeastOneRule(symbolicRules.getTrunkRules()),
								atLeastOneRule(symbolicRules.getBranchRules()),
								atLeastOneRule(symbolicRules.getTagRules()));
						break;
					default:
						break;
				}
			}
		});
		// Sends the path to analyse, the built-in-rules flag and a snapshot of the current custom
		// rules, and shows the analysis on success or clears the results with null on failure.
		svnSettings.getTestPathButton().addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				rpcService.analyseSvnPath(
						display.getSvnSettings().getPathToTest().getValue(),
						display.getSvnSettings().getUseBuiltinSymbolicRules().getValue(),
						new SvnSymbolicRules(display.getSvnSettings().getCustomSymbolicRules().getTrunkRules(),
								display.getSvnSettings().getCustomSymbolicRules().getBranchRules(),
								display.getSvnSettings().getCustomSymbolicRules().getTagRules()),
						new AsyncAdminCallback<SvnPathDetails>() {
							@Override
							public void success(final SvnPathDetails result) {
								display.getSvnSettings().getTestPathResults().setValue(result);
							}

							@Override
							public void failure(final Throwable throwable) {
								display.getSvnSettings().getTestPathResults().setValue(null);
							}
						});
			}
		});
		// Runs last, after the SVN widgets are set up, and is skipped if no password sub-presenter
		// was assigned; populatePerforceFields calls it as well.
		populateFieldsIfNotNull(scmPasswordPresenter);
	}

	/**
	 * Clears the list and adds a first entry labelled with the default, e.g. "UTF-8" gives
	 * "default (UTF-8)" with value "-default-", then adds each charset in the given order.
	 */
	private void popupulateCharsets(final HasSelectedValue<String> hasSelected, final String defaultCharset,
									List<String> charsets) {
		hasSelected.clear();
		hasSelected.addItem("default (" + defaultCharset + ")", "-default-");
		for (String charset : charsets) {
			hasSelected.addItem(charset);
		}
	}

	/**
	 * Returns true without asking unless the editor reports customisation and its rules differ
	 * from all of NO_RULES, EMPTY_RULES, TOP_LEVEL_RULES and PROJECT_TOP_RULES. Rules customised
	 * but equal to TOP_LEVEL_RULES pass silently, and only a genuinely different set brings up the
	 * confirm dialog, whose answer is returned.
	 */
	private boolean isNotCustomisedOrMayOverwrite() {
		if (display.getSvnSettings().getCustomSymbolicRules().isCustomised()) {
			final SvnSymbolicRules rules = new SvnSymbolicRules(display.getSvnSettings().getCustomSymbolicRules().getTrunkRules(),
					display.getSvnSettings().getCustomSymbolicRules().getBranchRules(),
					display.getSvnSettings().getCustomSymbolicRules().getTagRules());
			if (!HasSvnSymbolicRules.NO_RULES.equals(rules) &&
					!HasSvnSymbolicRules.EMPTY_RULES.equals(rules) &&
					!HasSvnSymbolicRules.TOP_LEVEL_RULES.equals(rules) &&
					!HasSvnSymbolicRules.PROJECT_TOP_RULES.equals(rules)) {
				return Window.confirm("Discard symbolic rule customisations?");
			}
		}
		return true;
	}

	/**
	 * Adds to the list it is given rather than to a copy, so the list must be non-null and
	 * modifiable, and an empty list comes back holding one rule of three empty strings.
	 */
	private List<SymbolicRule> atLeastOneRule(final List<SymbolicRule> rules) {
		if (rules.size() == 0) {
			rules.add(new SymbolicRule("", "", ""));
		}
		return rules;
	}

	/**
	 * Common fields are filled first so that subclass defaults are in place before the SCM
	 * sections, which are all populated regardless of the selected repository type.
	 */
	public void populateFields() {
		populateCommonFields();

		populateCvsFields();
		populateSvnFields();
		populatePerforceFields();
		populateGitFields();
		populateMercurialFields();
		populateClearcaseFields();
	}

	public void showMessagesForFields(final ValidationMessages validationMessages) {
		display.showMessagesForFields(validationMessages);
	}

	public void clearMessagesForFields() {
		display.clearMessagesForFields();
	}

	public int getMessageCountForFields() {
		return display.getMessageCountForFields();
	}

	protected void recalcFieldEnablementIfNotNull(final Presenter<?> presenter) {
		if (presenter != null) {
			presenter.recalcFieldEnablement();
		}
	}

	/**
	 * Sub-presenters recalc first, then any validation messages shown on the form are cleared.
	 */
	public void recalcFieldEnablement() {
		recalcFieldEnablementIfNotNull(gitAuthPresenter);
		recalcFieldEnablementIfNotNull(mercurialAuthPresenter);
		recalcFieldEnablementIfNotNull(scmPasswordPresenter);

		display.clearMessagesForFields();
	}

	protected void bindEventsIfNotNull(final Presenter<?> presenter) {
		if (presenter != null) {
			presenter.bindEvents();
		}
	}

	/**
	 * Binds only the sub-presenters that are present; the SVN handlers are attached in
	 * populateSvnFields instead.
	 */
	public void bindEvents() {
		bindEventsIfNotNull(gitAuthPresenter);
		bindEventsIfNotNull(mercurialAuthPresenter);
		bindEventsIfNotNull(scmPasswordPresenter);
	}

	/**
	 * Opens a 650 by 400 dialog whose close handler does nothing. Button 0 is retitled Cancel and
	 * button 1 is hidden, so only cancelling is offered. The dialog is shown before it is
	 * returned, so the caller updates and closes it as the test goes on.
	 */
	protected AdminChoicePresenter.Display showTestConnectionDialog() {
		final int width = 650;
		final int height = 400;
		final AdminChoicePresenter.Display multipleChoice = display.newTestConnectionDisplay(width, height,
				"Testing Connection", "Testing...", new CloseHandler<AdminChoicePresenter.Display>() {
			public void onClose(final CloseEvent<AdminChoicePresenter.Display> event) {
				// do not do anything
			}
		});
		multipleChoice.setButtonTitle(0, "Cancel");
		multipleChoice.showButton(1, false);
		multipleChoice.show();
		return multipleChoice;
	}
}
