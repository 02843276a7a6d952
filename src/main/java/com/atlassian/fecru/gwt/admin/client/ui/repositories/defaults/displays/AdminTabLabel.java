/*
 * Gives each tab an id built by prefixing its name with repositorydefaults-, so a name of linkers
 * yields repositorydefaults-linkers, whether set through the two-argument constructor or
 * setTabName.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.displays;

import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.widgets.TabLabel;

@SuppressWarnings("UnusedDeclaration")
public class AdminTabLabel extends TabLabel
{
    public AdminTabLabel(final String id, final String label)
    {
        super(id, label);
        setTabName(id);
    }

    public AdminTabLabel()
    {
    }

    public void setTabName(final String tabLabelId)
    {
        super.setTabName(tabLabelId);

        setTabId("repositorydefaults-" + tabLabelId);
    }
}
