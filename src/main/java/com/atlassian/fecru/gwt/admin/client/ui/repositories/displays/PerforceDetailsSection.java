/*
 * Builds the Perforce repository settings form from a UiBinder template and hands each input
 * widget to the repository presenter through the PerforceSettings display interface. The
 * constructor binds the template, which fills every @UiField, and then tags the two form parts and
 * four connection inputs with debug ids. Password controls live in a nested ScmPasswordSection,
 * and the password getters here forward to it, so the presenter sees one flat set of widgets.
 * getFormParts returns the connection and options parts for callers that work with HasFormParts.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.ScmPasswordPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.PasswordTextBox;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AddRepositoryNav;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.List;

public class PerforceDetailsSection extends Composite implements HasFormParts,
        BaseRepositoryPresenter.Displays.PerforceSettings {

    /**
     * The generated implementation of this interface builds the root Widget from the matching
     * template and binds it to this class's fields.
     */
    interface Binder extends UiBinder<Widget, PerforceDetailsSection> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField ScmPasswordSection scmPasswordSection;

    @UiField FormPart connectionDetails;
    @UiField FormPart options;

    @UiField TextBox host;
    @UiField TextBox path;
    @UiField TextBox port;
    @UiField TextBox blockSize;
    @UiField TextBox filelogLimit;
    @UiField TextBox opTimeout;
    @UiField TextBox throttle;
    @UiField ListBox charset;
    @UiField CheckBox unicode;
    @UiField CheckBox skipLabels;
    @UiField CheckBox caseSensitive;
    @UiField CheckBox disableMultiPrint;
    @UiField TextBox startRevision;
    @UiField CheckBox initialImport;
    @UiField TextBox username;

    public PerforceDetailsSection() {
        // initWidget has to come first. Until createAndBindUi returns, every @UiField is null, and
        // the ensureDebugId calls below would throw.
        initWidget(binder.createAndBindUi(this));

        // This constructor sets debug ids only on the two parts and on the host, path, port and
        // username inputs. No other widget gets one here.
        connectionDetails.ensureDebugId(AddRepositoryNav.ADD_REPO_PERFORCE_CONNECTION_DETAILS);
        options.ensureDebugId(AddRepositoryNav.ADD_REPO_PERFORCE_OPTIONS);
        host.ensureDebugId(AddRepositoryNav.ADD_REPO_PERFORCE_CONNECTION_DETAILS_HOST);
        path.ensureDebugId(AddRepositoryNav.ADD_REPO_PERFORCE_CONNECTION_DETAILS_PATH);
        port.ensureDebugId(AddRepositoryNav.ADD_REPO_PERFORCE_CONNECTION_DETAILS_PORT);
        username.ensureDebugId(AddRepositoryNav.ADD_REPO_PERFORCE_CONNECTION_DETAILS_USERNAME);
    }

    @Override
    public ScmPasswordPresenter.Display getScmPasswordSection() {
        return scmPasswordSection;
    }

    @Override
    public TextBox getHost() {
        return host;
    }

    @Override
    public TextBox getPath() {
        return path;
    }

    @Override
    public TextBox getPort() {
        return port;
    }

    @Override
    public TextBox getBlockSize() {
        return blockSize;
    }

    @Override
    public TextBox getFilelogLimit() {
        return filelogLimit;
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
    public CheckBox getUnicode() {
        return unicode;
    }

    @Override
    public CheckBox getSkipLabels() {
        return skipLabels;
    }

    @Override
    public CheckBox getCaseSensitive() {
        return caseSensitive;
    }

    @Override
    public CheckBox getDisableMultiPrint() {
        return disableMultiPrint;
    }

    @Override
    public TextBox getStartRevision() {
        return startRevision;
    }

    @Override
    public CheckBox getInitialImport() {
        return initialImport;
    }

    @Override
    public TextBox getUsername() {
        return username;
    }

    @Override
    public PasswordTextBox getPassword() {
        // Delegates to the nested password section, so this returns the same instance that
        // ScmPasswordSection.getPassword returns.
        return scmPasswordSection.getPassword();
    }

    @Override
    public CheckBox getShouldUpdatePassword() {
        return scmPasswordSection.getShouldUpdatePassword();
    }

    @Override
    public List<FormPart> getFormParts() {
        // Returns a fixed-size list with connection details first, then options. The password
        // section's own part is not included.
        return Arrays.asList(connectionDetails, options);
    }
}
