/*
 * Warning form section for ClearCase repositories. Its heading is picked from a fixed set of
 * titles using the type string passed to the UiBinder constructor, and setTitleForMultiple can
 * later replace it with a repository count.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.displays;

import com.atlassian.fecru.gwt.admin.client.ui.widgets.FormPart;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasFormParts;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.Text;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collections;
import java.util.List;

public class ClearCaseWarningSection extends Composite implements HasFormParts {
    interface Binder extends UiBinder<FormPart, ClearCaseWarningSection> {}
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    FormPart formPart;

    /**
     * With provided = true, UiBinder uses this instance, so it must be built before
     * createAndBindUi runs.
     */
    @UiField(provided = true)
    Text title;

    @UiConstructor
    public ClearCaseWarningSection(String type) {
        // The match ignores case, so "edit" maps to EDIT; any other string makes valueOf throw
        // IllegalArgumentException.
        Type t = Type.valueOf(type.toUpperCase());

        title = new Text();
        title.setText(t.title);

        initWidget(binder.createAndBindUi(this));
    }

    @Override
    public List<FormPart> getFormParts() {
        return Collections.singletonList(formPart);
    }

    private enum Type {
        ADD("You are adding a ClearCase repository"),
        EDIT("This is a ClearCase repository"),
        MULTIPLE("You are using ClearCase");

        private final String title;

        private Type(String title) {
            this.title = title;
        }
    }

    public void setTitleForMultiple(int repos) {
        // For example, 1 gives "You have 1 ClearCase repository" and 3 gives "You have 3 ClearCase
        // repositories"; 0 also takes the plural.
        String plural = repos == 1 ? "repository" : "repositories";
        title.setText("You have " + repos + " ClearCase " + plural);
    }

}
