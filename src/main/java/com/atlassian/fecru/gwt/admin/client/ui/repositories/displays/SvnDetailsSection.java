/*
 * Builds the Subversion repository settings form from a UiBinder template and hands its inputs to
 * the repository presenter through the SvnSettings display. Besides plain text boxes and lists, it
 * hosts three composite panels: custom symbolic rules, a rule-pattern selector and a path tester.
 * The getters reach into the last two, so the presenter needs no knowledge of those panels.
 * Password controls come from the nested ScmPasswordSection. Unlike the Perforce section, the
 * constructor sets no debug ids, and getFormParts returns three parts.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.ScmPasswordPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.SvnSelectRulePatternPanel;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.SvnTestPathPanel;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.widgets.SymbolicRulesPanel;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.PasswordTextBox;
import com.atlassian.fecru.gwt.admin.shared.repositories.SvnPathDetails;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.List;

public class SvnDetailsSection extends Composite implements HasFormParts, BaseRepositoryPresenter.Displays.SvnSettings {

    interface Binder extends UiBinder<Widget, SvnDetailsSection> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField ScmPasswordSection scmPasswordSection;

    @UiField FormPart connectionDetails;
    @UiField FormPart symbolicRulesPart;
    @UiField FormPart options;

    @UiField TextBox url;
    @UiField TextBox path;
    @UiField TextBox username;
    @UiField TextBox blockSize;
    @UiField TextBox opTimeout;
    @UiField TextBox throttle;
    @UiField ListBox charset;
    @UiField TextBox accessCode;
    @UiField TextBox startRevision;
    /**
     * initialImport is a ListBox here, so the presenter reads a selected option instead of a
     * checked state.
     */
    @UiField ListBox initialImport;
    @UiField CheckBox followBaseMoves;
    @UiField CheckBox useBuiltinSymbolicRules;
    /**
     * These are child panels; the getters below expose their inner widgets one by one.
     */
    @UiField SymbolicRulesPanel symbolicRules;
    @UiField SvnSelectRulePatternPanel selectRulePatternPanel;
    @UiField SvnTestPathPanel testPathPanel;

    public SvnDetailsSection() {
        // Binding has to run before any getter is used, because the delegating getters dereference
        // testPathPanel, selectRulePatternPanel and scmPasswordSection.
        initWidget(binder.createAndBindUi(this));
    }

    @Override
    public ScmPasswordPresenter.Display getScmPasswordSection() {
        return scmPasswordSection;
    }

    // Fields
    @Override
    public TextBox getURL() {
        return url;
    }

    @Override
    public TextBox getPath() {
        return path;
    }

    @Override
    public TextBox getUsername() {
        return username;
    }

    @Override
    public PasswordTextBox getPassword() {
        // Forwarded to the nested password section, so this is the same widget its getPassword
        // returns.
        return scmPasswordSection.getPassword();
    }

    @Override
    public CheckBox getShouldUpdatePassword() {
        return scmPasswordSection.getShouldUpdatePassword();
    }

    @Override
    public TextBox getBlockSize() {
        return blockSize;
    }

    @Override
    public TextBox getOpTimeout() {
        return opTimeout;
    }

    @Override
    public TextBox getThrottle() {
        return throttle;
    }

    @Override
    public ListBox getCharset() {
        return charset;
    }

    @Override
    public TextBox getAccessCode() {
        return accessCode;
    }

    @Override
    public TextBox getStartRevision() {
        return startRevision;
    }

    @Override
    public ListBox getInitialImport() {
        return initialImport;
    }

    @Override
    public CheckBox getFollowBaseMoves() {
        return followBaseMoves;
    }

    @Override
    public CheckBox getUseBuiltinSymbolicRules() {
        return useBuiltinSymbolicRules;
    }

    @Override
    public SymbolicRulesPanel getCustomSymbolicRules() {
        return symbolicRules;
    }

    @Override
    public HasValue<String> getPathToTest() {
        // The test-path input, button and results all belong to testPathPanel, and the presenter
        // gets each one separately.
        return testPathPanel.getPathToTest();
    }

    // Events
    @Override
    public HasClickHandlers getTestPathButton() {
        return testPathPanel.getTestPathButton();
    }

    @Override
    public HasValue<SvnPathDetails> getTestPathResults() {
        return testPathPanel.getTestPathResults();
    }

    @Override
    public HasSelectedValue<String> getSymbolRulesPatternName() {
        // The pattern name selector and the customise button both come from
        // selectRulePatternPanel.
        return selectRulePatternPanel.getName();
    }

    @Override
    public HasClickHandlers getSymbolRulesCustomisePattern() {
        return selectRulePatternPanel.getCustomise();
    }

    @Override
    public List<FormPart> getFormParts() {
        // Returns a fixed-size list in this order: connection details, symbolic rules, options.
        // The password section's part is not included.
        return Arrays.asList(connectionDetails, symbolicRulesPart, options);
    }
}
