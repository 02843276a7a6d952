package com.atlassian.fecru.gwt.admin.client.ui.repositories.events;

import com.atlassian.fecru.gwt.admin.shared.repositories.ScmPlugin;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Tells that the user asked to configure an SCM plugin.
 */
public class ScmModuleConfigureClickEvent extends GwtEvent<ScmModuleConfigureClickHandler>
{
    public static final Type<ScmModuleConfigureClickHandler> TYPE = new Type<ScmModuleConfigureClickHandler>();

    private final ScmPlugin scmPlugin;

    private ScmModuleConfigureClickEvent(ScmPlugin scmPlugin)
    {
        this.scmPlugin = scmPlugin;
    }

    public ScmPlugin getScmPlugin()
    {
        return scmPlugin;
    }

    @Override
    public Type<ScmModuleConfigureClickHandler> getAssociatedType()
    {
        return TYPE;
    }

    @Override
    protected void dispatch(ScmModuleConfigureClickHandler handler)
    {
        handler.onScmModuleConfigureClicked(this);
    }

    public static void fire(ScmPlugin scmPlugin, HasScmModuleConfigureClickHandlers source)
    {
        source.fireEvent(new ScmModuleConfigureClickEvent(scmPlugin));
    }
}
