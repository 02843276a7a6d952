/*
 * Extends the shared allow-process presenter for one repository's page. A repository-loaded event
 * on the bus stores the repository's default allow-process settings, sets the display's defaults
 * warning link from them, and passes the repository's own settings to initWithSettings. The stored
 * defaults are then read by recalcFieldEnablement, which re-evaluates the link, and by
 * getDisplayableSettings, which falls back to them when the repository has no settings of its own.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.AllowProcessPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.HasEnableableFields;
import com.atlassian.fecru.gwt.admin.shared.repositories.AllowProcessSettings;

/**
 * Additional behavior on top of {@link AllowProcessPresenter} for the per repository
 * allow process page.
 */
public class PerRepositoryAllowProcessPresenter<D extends PerRepositoryAllowProcessPresenter.Display>
    extends AllowProcessPresenter<D, RepositoryAdminEventBus>
{
    /**
     * Defaults from the latest repository-loaded event; null until one arrives, and
     * recalcFieldEnablement dereferences it without a null check.
     */
    private AllowProcessSettings defaults;

    public PerRepositoryAllowProcessPresenter(
        final D display,
        final RepositoryAdminRpcServiceAsync rpcService,
        final RepositoryAdminEventBus repoAdminEventBus)
    {
        super(display, rpcService, repoAdminEventBus);
    }

    public interface Display
        extends AllowProcessPresenter.Displays.Main, HasEnableableFields, BaseTab
    {
        /**
         * Called with true when the defaults hold at least one include or exclude pattern, false
         * when both lists are empty.
         */
        public void showDefaultsWarningLink(boolean yes);
    }

    @Override
    public void bindEvents()
    {
        super.bindEvents();

        eventBus.addRepositoryLoadedHandler(new RepositoryLoadedHandler()
        {
            public void onRepositoryLoaded(RepositoryLoadedEvent event)
            {
                // Assigned before initWithSettings so the defaults are already set if that call
                // reaches recalcFieldEnablement or getDisplayableSettings.
                defaults = event.getFullRepositoryInfo().getDefaultOptions().getAllowProcessSettings();
                // The link is shown unless both lists are empty; e.g. no includes and one exclude
                // gives true.
                display.showDefaultsWarningLink(!(defaults.getIncludes().isEmpty()
                                                  && defaults.getExcludes().isEmpty()));
                initWithSettings(event.getFullRepositoryInfo().getOptions().getAllowProcessSettings());
            }
        });
    }

    @Override
    public void recalcFieldEnablement()
    {
        // Everything is enabled first, so the superclass call that follows starts from a fully
        // enabled display.
        display.enableAll(true);  // radio buttons and link are always enabled on this page
        display.showDefaultsWarningLink(!(defaults.getIncludes().isEmpty()
                                          && defaults.getExcludes().isEmpty()));
        super.recalcFieldEnablement();
    }

    @Override
    protected AllowProcessSettings getDisplayableSettings()
    {
        // A null settings means the repository has no allow-process settings of its own, so the
        // defaults are displayed instead.
        return settings == null ? defaults : settings;
    }
}
