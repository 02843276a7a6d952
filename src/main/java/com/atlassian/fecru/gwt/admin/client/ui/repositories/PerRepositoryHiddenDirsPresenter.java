/*
 * Extends the hidden directories presenter for one repository's page. A repository-loaded event on
 * the bus stores the default hidden-directories settings and passes the repository's own settings
 * to initWithSettings. recalcFieldEnablement enables every field, shows a warning link when the
 * defaults list at least one directory, then defers to the superclass.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.HiddenDirsPresenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.vieworedit.BaseTab;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryLoadedHandler;
import com.atlassian.fecru.gwt.admin.shared.repositories.HiddenDirsSettings;

public class PerRepositoryHiddenDirsPresenter<D extends PerRepositoryHiddenDirsPresenter.Display>
    extends HiddenDirsPresenter<D, RepositoryAdminEventBus>
{
    public interface Display extends HiddenDirsPresenter.Displays.Main, BaseTab 
    {
        /**
         * True when the default settings list one or more hidden directories.
         */
        void showDefaultsWarningLink(boolean yes);
    }

    /**
     * Null until the first repository-loaded event; recalcFieldEnablement reads it without a null
     * check.
     */
    private HiddenDirsSettings defaults;

    public PerRepositoryHiddenDirsPresenter(final D view,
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
                // Stored before initWithSettings so the defaults are set if that call leads to
                // recalcFieldEnablement.
                defaults = event.getFullRepositoryInfo().getDefaultOptions().getHiddenDirsSettings();
                initWithSettings(event.getFullRepositoryInfo().getOptions().getHiddenDirsSettings());
            }
        });
    }

    @Override
    public void recalcFieldEnablement()
    {
        display.enableAll(true);  // view defaults link is always enabled
        // E.g. defaults with two directories show the link; an empty list hides it.
        display.showDefaultsWarningLink(defaults.getDirs().size() > 0);

        super.recalcFieldEnablement();
    }
}
