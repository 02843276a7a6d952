/*
 * UiBinder-built section holding Git connection and option fields plus a nested
 * AuthenticationSection. It acts as the GitSettings display and hands its widgets to the
 * presenter, while getAuthentication returns the nested section as the AuthOptionsPresenter
 * display. Its form parts are the connection and options parts followed by those of the
 * authentication section.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.AuthOptionsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.ListBox;
import com.atlassian.fecru.gwt.admin.shared.pagestructure.AddRepositoryNav;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class GitDetailsSection extends Composite implements HasFormParts, BaseRepositoryPresenter.Displays.GitSettings {
    interface Binder extends UiBinder<Widget, GitDetailsSection> {}
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    FormPart connectionFormPart;

    @UiField
    FormPart optionsFormPart;

    @UiField
    TextBox repoLocation;

    @UiField
    TextBox path;

    @UiField
    TextBox blockSize;

    @UiField
    TextBox commandTimeout;

    @UiField
    ListBox renameDetection;

    @UiField
    AuthenticationSection authenticationSection;

    public GitDetailsSection() {
        // Binding must come first, because the debug ids below are set on fields that stay null
        // until then.
        initWidget(binder.createAndBindUi(this));

        // The debug ids come from the shared AddRepositoryNav constants, so page-structure lookups
        // can find the connection part and the location box.
        connectionFormPart.ensureDebugId(AddRepositoryNav.ADD_REPO_GIT_CONNECTION_DETAILS);
        repoLocation.ensureDebugId(AddRepositoryNav.ADD_REPO_GIT_CONNECTION_DETAILS_LOCATION);
    }

    @Override
    public TextBox getRepoLocation() {
        return repoLocation;
    }

    @Override
    public TextBox getPath() {
        return path;
    }

    @Override
    public TextBox getBlockSize() {
        return blockSize;
    }

    @Override
    public TextBox getCommandTimeout() {
        return commandTimeout;
    }

    @Override
    public ListBox getRenameDetection() {
        return renameDetection;
    }

    @Override
    public AuthOptionsPresenter.Display getAuthentication() {
        return authenticationSection;
    }

    /**
     * Builds a new list on each call, in this order: connection, options, then the authentication
     * section's own part and its nested password parts.
     */
    @Override
    public List<FormPart> getFormParts() {
        List<FormPart> formParts = new LinkedList<FormPart>();
        formParts.addAll(Arrays.asList(connectionFormPart, optionsFormPart));
        formParts.addAll(authenticationSection.getFormParts());
        return formParts;
    }
}
