/*
 * Extends the linkers presenter for one repository's page. A repository-loaded event stores the
 * default linker settings, shows the defaults link when they hold any advanced or simple linker,
 * applies the repository's own linker settings and recalculates enablement. initWithSettings is
 * overridden to assign settings, populate fields and recalculate enablement in that order, and
 * recalcFieldEnablement ends by enabling every field, so after any recalculation all fields are
 * enabled.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.LinkersPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.atlassian.fecru.gwt.admin.shared.repositories.LinkersSettings;

public class PerRepositoryLinkersPresenter<D extends PerRepositoryLinkersPresenter.Display>
    extends LinkersPresenter<D, RepositoryAdminEventBus>
{
    public interface Display extends LinkersPresenter.Displays.Main, HasEnableableFields, BaseTab
    {
        void showDefaultsLink(boolean yes);
    }

    /**
     * Held from the latest repository-loaded event; within this class it is only read for the link
     * decision.
     */
    private LinkersSettings defaults;

    public PerRepositoryLinkersPresenter(final D view,
                                         final RepositoryAdminRpcServiceAsync repoAdminRepoServiceAsync,
                                         final RepositoryAdminEventBus repoAdminEventBus)
    {
        super(view, repoAdminRepoServiceAsync, repoAdminEventBus);
    }

    @Override
    public void bindEvents()
    {
        super.bindEvents();

        eventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler()
        {
            public void onRepositoryLoaded(RepositoryLoadedEvent event)
            {
                defaults = event.getFullRepositoryInfo().getDefaultOptions().getLinkersSettings();
                // True when either list is non-empty; e.g. zero advanced and one simple linker
                // shows the link.
                display.showDefaultsLink(defaults.getAdvancedLinkers().size() > 0 || defaults.getSimpleLinkers().size() > 0);
                initWithSettings(event.getFullRepositoryInfo().getOptions().getLinkersSettings());
                // Enablement is recalculated here and also inside initWithSettings, so it runs
                // twice per load.
                recalcFieldEnablement();
            }
        });
    }

    @Override
    public void recalcFieldEnablement()
    {
        super.recalcFieldEnablement();
        // Runs after the superclass so that, whatever it changed, every field ends up enabled.
        display.enableAll(true);
    }

    @Override
    protected void initWithSettings(LinkersSettings linkersSettings)
    {
        // The settings are replaced wholesale before populating, so populateFields reads the new
        // value.
        settings = linkersSettings;
        populateFields();
        recalcFieldEnablement();
    }

}
