/*
 * GWT resource bundle for the front page settings styles. INSTANCE is generated by deferred
 * binding, and style() exposes the generated CSS class names for the rules in style.css.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;

public interface FrontPageResources extends ClientBundle
{
    public static final FrontPageResources INSTANCE =
            GWT.create(FrontPageResources.class);

    @Source("style.css")
    public Style style();

    public interface Style extends CssResource
    {
        String frontpageExplanation();
        String frontpageField();
    }
}
