/*
 * UiBinder-built section that acts as the Mercurial settings display. It exposes text boxes for
 * location, block size and operation timeout, and a nested AuthenticationSection as the
 * AuthOptionsPresenter display. Its form parts are the connection and options parts followed by
 * those of the authentication section, so validation reaches all of them.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.ui.repositories.AuthOptionsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.BaseRepositoryPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MercurialDetailsSection extends Composite implements HasFormParts, BaseRepositoryPresenter.Displays.MercurialSettings {
    interface Binder extends UiBinder<Widget, MercurialDetailsSection> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    /**
     * The field names carry a mercurial prefix, but the getters expose them under the generic
     * names that the MercurialSettings interface declares.
     */
    @UiField
    TextBox mercurialRepoLocation;

    @UiField
    TextBox mercurialBlockSize;

    @UiField
    TextBox mercurialOpTimeout;

    @UiField
    FormPart connectionFormPart;

    @UiField
    FormPart optionsFormPart;

    @UiField
    AuthenticationSection authenticationSection;

    public MercurialDetailsSection() {
        initWidget(binder.createAndBindUi(this));
    }

    @Override
    public TextBox getRepoLocation() {
        return mercurialRepoLocation;
    }

    @Override
    public TextBox getBlockSize() {
        return mercurialBlockSize;
    }

    @Override
    public TextBox getOpTimeout() {
        return mercurialOpTimeout;
    }

    @Override
    public AuthOptionsPresenter.Display getAuthentication() {
        return authenticationSection;
    }

    @Override
    public List<FormPart> getFormParts() {
        // Builds a new list on each call: connection, options, then the authentication section's
        // parts, which include its nested password parts.
        List<FormPart> formParts = new LinkedList<FormPart>();
        formParts.addAll(Arrays.asList(connectionFormPart, optionsFormPart));
        formParts.addAll(authenticationSection.getFormParts());
        return formParts;
    }
}
