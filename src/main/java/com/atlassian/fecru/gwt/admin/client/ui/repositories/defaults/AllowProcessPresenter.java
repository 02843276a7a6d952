package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.AllowProcessEntriesChangedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.AllowProcessEntriesChangedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsLoadedHandler;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.GridDisplay;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.displays.RowDisplay;
import com.atlassian.fecru.gwt.admin.shared.repositories.AllowProcessSettings;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePath;
import com.atlassian.fecru.gwt.admin.shared.repositories.CaseAwarePathGlob;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

import java.util.LinkedList;
import java.util.List;

/**
 * A presenter for the "Allow Process" section of the repository options.
 *
 * This presenter handles the display of the include and exclude settings and the links that pop up the dialogs to add further patterns.
 *
 * @param <D> The type of our Display
 * @param <B> The type of our EventBus
 */
public class AllowProcessPresenter<D extends AllowProcessPresenter.Displays.Main, B extends RepositoryOptionsAdminEventBus> implements Presenter<D>
{
	/**
	 * The interfaces that we correspond to
	 */
	public interface Displays
	{
		/**
		 * Displays the main pieces of Allow process
		 */
		public interface Main
		{
			/**
			 * Returns the <a> tag that should be clicked to add a new include
			 *
			 * @return the <a> tag that should be clicked to add a new include
			 */
			HasClickHandlers getAddIncludeAnchor();

			/**
			 * Returns the {@link IncludesGrid} that shows the list of included paths
			 *
			 * @return the {@link IncludesGrid} that shows the list of included paths
			 */
			IncludesGrid getIncludesGrid();

			/**
			 * Returns the <a> tag that should be clicked to add a new exclude
			 *
			 * @return the <a> tag that should be clicked to add a new exclude
			 */
			HasClickHandlers getAddExcludeAnchor();

			/**
			 * Returns the {@link ExcludesGrid} that shows the list of excluded paths
			 *
			 * @return the {@link ExcludesGrid} that shows the list of excluded paths
			 */
			ExcludesGrid getExcludesGrid();

			/**
			 * Returns a new AddAllowProcessInclude dialog
			 *
			 * @return a new AddAllowProcessInclude dialog
			 */
			AddAllowProcessIncludePresenter.Display newAddIncludeDisplay();

			/**
			 * Returns a new UpdateAllowProcessInclude dialog
			 *
			 * @return a new UpdateAllowProcessInclude dialog
			 */
			UpdateAllowProcessIncludePresenter.Display newUpdateIncludeDisplay();

			/**
			 * Returns a new AddAllowProcessExclude dialog
			 *
			 * @return a new AddAllowProcessExclude dialog
			 */
			AddAllowProcessExcludePresenter.Display newAddExcludeDisplay();

			/**
			 * Returns a new UpdateAllowProcessExclude dialog
			 *
			 * @return a new UpdateAllowProcessExclude dialog
			 */
			UpdateAllowProcessExcludePresenter.Display newUpdateExcludeDisplay();
		}

		public interface IncludesGrid extends GridDisplay<CaseAwarePath, IncludeRow>
		{
		}

		public interface IncludeRow extends RowDisplay<CaseAwarePath>
		{
			HasClickHandlers getTreeAnchor();
			IncludeExcludeRowMenu getMenu();
		}

		public interface ExcludesGrid extends GridDisplay<CaseAwarePathGlob, ExcludeRow>
		{
		}

		public interface ExcludeRow extends RowDisplay<CaseAwarePathGlob>
		{
			HasClickHandlers getTreeAnchor();
			IncludeExcludeRowMenu getMenu();
		}

		/**
		 * Menu to display an edit and delete anchor
		 */
		public interface IncludeExcludeRowMenu
		{
			/**
			 * Returns the {@link com.google.gwt.user.client.ui.Widget} that will pop up the Edit dialog
			 *
			 * @return an Edit anchor
			 */
			HasClickHandlers getEditAnchor();

			/**
			 * Returns the {@link com.google.gwt.user.client.ui.Widget} that will delete the row
			 *
			 * @return a Delete anchor
			 */
			HasClickHandlers getDeleteAnchor();

			void hide();
		}
	}

	protected final D display;
	protected final RepositoryAdminRpcServiceAsync service;
	protected final B eventBus;

	/**
	 * Null until the options-loaded event arrives, so populateFields must not run before that.
	 */
	protected AllowProcessSettings settings;

	public AllowProcessPresenter(D display, RepositoryAdminRpcServiceAsync service, B eventBus)
	{
		this.display = display;
		this.service = service;
		this.eventBus = eventBus;
	}

	/**
	 * This is where we register all our event handlers with Click, Eventbus etc on them.
	 */
	public void bindEvents()
	{
		eventBus.addRepositoryOptionsLoadedHandler(new RepositoryOptionsLoadedHandler()
		{
			public void onRepositoryOptionsLoaded(RepositoryOptionsLoadedEvent event)
			{
				// Each load replaces the held settings and rebuilds both grids from scratch.
				initWithSettings(event.getOptions().getAllowProcessSettings());
			}
		});

		eventBus.addAllowProcessEntriesChangedHandler(new AllowProcessEntriesChangedHandler()
		{
			public void onEntriesChanged(AllowProcessEntriesChangedEvent event)
			{
				// The event type is told apart by the runtime class: a CaseAwarePath means
				// include, anything else is treated as an exclude glob.
				if (event.isAdded())
				{
					if (event.getUpdated() instanceof CaseAwarePath)
					{
						// Every new or updated row needs its handlers bound again, or its edit and
						// delete links do nothing.
						bindIncludeRowEvents(display.getIncludesGrid().add((CaseAwarePath) event.getUpdated()));
					}
					else
					{
						bindExcludeRowEvents(display.getExcludesGrid().add((CaseAwarePathGlob) event.getUpdated()));
					}
				}
				else
				{
					if (event.getOriginal() instanceof CaseAwarePath)
					{
						// Update swaps the original entry for the new one and returns the row
						// display to rebind.
						bindIncludeRowEvents(display.getIncludesGrid().update((CaseAwarePath) event.getOriginal(), (CaseAwarePath) event.getUpdated()));
					}
					else
					{
						bindExcludeRowEvents(display.getExcludesGrid().update((CaseAwarePathGlob) event.getOriginal(), (CaseAwarePathGlob) event.getUpdated()));
					}
				}
			}
		});

		display.getAddIncludeAnchor().addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent clickEvent)
			{
				// A fresh presenter and display are made on every click, so no state carries over
				// between dialogs.
				new AddAllowProcessIncludePresenter<AddAllowProcessIncludePresenter.Display>(
						display.newAddIncludeDisplay(), service, eventBus).present();
			}
		});

		display.getAddExcludeAnchor().addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent clickEvent)
			{
				new AddAllowProcessExcludePresenter<AddAllowProcessExcludePresenter.Display>(
						display.newAddExcludeDisplay(), service, eventBus).present();

			}
		});
	}

	protected void initWithSettings(AllowProcessSettings settings)
	{
		this.settings = settings;

		populateFields();
		recalcFieldEnablement();
	}

	private void bindExcludeRowEvents(final Displays.ExcludeRow excludeRow)
	{
		ClickHandler updateExcludeHandler = new ClickHandler()
		{
			public void onClick(ClickEvent clickEvent)
			{
				// The menu is hidden before the dialog opens so it does not stay shown behind it.
				excludeRow.getMenu().hide();
				showUpdateExcludeDialog(excludeRow);
			}
		};
		// The tree link and the menu's Edit link share one handler, so both open the same update
		// dialog.
		excludeRow.getTreeAnchor().addClickHandler(updateExcludeHandler);
		excludeRow.getMenu().getEditAnchor().addClickHandler(updateExcludeHandler);
		excludeRow.getMenu().getDeleteAnchor().addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent clickEvent)
			{
				excludeRow.getMenu().hide();
				// Deleting only removes the grid row; the change reaches saved settings through
				// getEditedSettings.
				display.getExcludesGrid().delete(excludeRow.getUnderlyingModel());
			}
		});
	}

	private void bindIncludeRowEvents(final Displays.IncludeRow includeRow)
	{
		ClickHandler updateIncludeHandler = new ClickHandler()
		{
			public void onClick(ClickEvent clickEvent)
			{
				includeRow.getMenu().hide();
				showUpdateIncludeDialog(includeRow);
			}
		};
		includeRow.getTreeAnchor().addClickHandler(updateIncludeHandler);
		includeRow.getMenu().getEditAnchor().addClickHandler(updateIncludeHandler);
		includeRow.getMenu().getDeleteAnchor().addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent clickEvent)
			{
				includeRow.getMenu().hide();
				display.getIncludesGrid().delete(includeRow.getUnderlyingModel());
			}
		});
	}

	protected void showUpdateExcludeDialog(Displays.ExcludeRow excludeRow)
	{
		new UpdateAllowProcessExcludePresenter<UpdateAllowProcessExcludePresenter.Display>(
				display.newUpdateExcludeDisplay(), excludeRow.getUnderlyingModel(), service, eventBus).present();
	}

	protected void showUpdateIncludeDialog(Displays.IncludeRow includeRow)
	{
		new UpdateAllowProcessIncludePresenter<UpdateAllowProcessIncludePresenter.Display>(
				display.newUpdateIncludeDisplay(), includeRow.getUnderlyingModel(), service, eventBus).present();
	}

	/**
	 * Returns the settings that should be used for showing information in the UI.
	 *
	 * By default these will be the settings loaded from the server.
	 *
	 * @return the displayable settings
	 */
	protected AllowProcessSettings getDisplayableSettings()
	{
		// Subclasses may override this to show something other than the loaded settings.
		return settings;
	}

	/**
	 * @see com.atlassian.fecru.gwt.admin.client.ui.Presenter#populateFields()
	 */
	public void populateFields()
	{
		// Clearing first stops rows from being duplicated when options load more than once.
		display.getIncludesGrid().clear();
		for (CaseAwarePath path : getDisplayableSettings().getIncludes())
		{
			bindIncludeRowEvents(display.getIncludesGrid().add(path));
		}

		display.getExcludesGrid().clear();
		for (CaseAwarePathGlob path : getDisplayableSettings().getExcludes())
		{
			bindExcludeRowEvents(display.getExcludesGrid().add(path));
		}
	}

	/**
	 * @see com.atlassian.fecru.gwt.admin.client.ui.Presenter#present()
	 */
	public D present()
	{
		// Only returns the display; the grids are populated later by the options-loaded event.
		return display;
	}

	/**
	 * @see com.atlassian.fecru.gwt.admin.client.ui.Presenter#recalcFieldEnablement()
	 */
	public void recalcFieldEnablement()
	{
		// There is no enablement for the include and exclude patterns
	}

	/**
	 * Returns the allow process settings that are currently displayed
	 *
	 * @return the allow process settings that are currently displayed
	 */
	public AllowProcessSettings getEditedSettings()
	{
		// Built from the grid rows, not from settings, so adds, edits and deletes made in the UI
		// are included in grid order.
		List<CaseAwarePath> includes = new LinkedList<CaseAwarePath>();
		for (Displays.IncludeRow row : display.getIncludesGrid().getRowDisplays())
		{
			includes.add(row.getUnderlyingModel());
		}

		List<CaseAwarePathGlob> excludes = new LinkedList<CaseAwarePathGlob>();
		for (Displays.ExcludeRow row : display.getExcludesGrid().getRowDisplays())
		{
			excludes.add(row.getUnderlyingModel());
		}

		return new AllowProcessSettings(includes, excludes);
	}
}
