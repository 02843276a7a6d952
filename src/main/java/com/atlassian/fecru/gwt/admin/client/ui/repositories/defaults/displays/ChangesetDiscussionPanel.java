/*
 * Wraps a single UiBinder-built checkbox for allowing changeset discussions and hands it out to
 * callers. OtherSettingsPanel also reads the bound field directly.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class ChangesetDiscussionPanel extends Composite
{
    interface Binder extends UiBinder<Widget, ChangesetDiscussionPanel> {}
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    CheckBox allowChangesetDiscussions;

    public ChangesetDiscussionPanel()
    {
        // initWidget must run here before the composite is used, and createAndBindUi is what fills
        // the @UiField checkbox.
        initWidget(binder.createAndBindUi(this));
    }

    public CheckBox getAllowButton()
    {
        return allowChangesetDiscussions;
    }
}
