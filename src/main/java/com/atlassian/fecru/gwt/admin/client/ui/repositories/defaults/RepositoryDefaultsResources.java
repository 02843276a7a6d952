/*
 * Declares a GWT client bundle whose style() exposes three CSS class names from style.css. A
 * single INSTANCE is made with GWT.create.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;

public interface RepositoryDefaultsResources extends ClientBundle {
    public static final RepositoryDefaultsResources INSTANCE =  GWT.create(RepositoryDefaultsResources.class);

    @Source("style.css")
    Style style();

    interface Style extends CssResource {
        String defaultsPage();
        String defaultsTable();
        String tabPage();
    }
}
