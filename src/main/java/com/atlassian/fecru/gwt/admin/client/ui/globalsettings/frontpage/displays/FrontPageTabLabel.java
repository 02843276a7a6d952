/*
 * A tab label whose id follows its name, so the name "welcome" gives the id
 * "frontpagecustomization-welcome".
 */
package com.atlassian.fecru.gwt.admin.client.ui.globalsettings.frontpage.displays;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.TabLabel;

public class FrontPageTabLabel extends TabLabel
{
    public void setTabName(String newName)
    {
        super.setTabName(newName);
        setTabId("frontpagecustomization-" + newName);
    }
}
