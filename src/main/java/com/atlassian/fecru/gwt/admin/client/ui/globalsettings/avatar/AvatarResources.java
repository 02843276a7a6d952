/*
 * GWT client bundle that turns style.css into a CssResource whose two methods return the class
 * names generated for the avatar choice and external settings rules.
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.avatar;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;

public interface AvatarResources extends ClientBundle
{
    /**
     * Single bundle instance built by GWT.create and shared by all users of these styles.
     */
    public static final AvatarResources INSTANCE = GWT.create(AvatarResources.class);

    @Source("style.css")
    Style style();

    public interface Style extends CssResource
    {
        String avatarChoice();

        String avatarExternalSettings();
    }
}
