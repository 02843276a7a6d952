/*
 * Drives an add-linker dialog. The constructor fills the type dropdown, binds the handlers and
 * then sets the initial field enablement. On Add, it builds a SimpleLinker or an AdvancedLinker
 * from the fields of the chosen type and checks it with a client-side validator. Only if that
 * check passes is the linker sent to the server for validation. Messages from either stage are
 * shown on the dialog fields and leave the dialog open; only a clean server result hides the
 * dialog and fires LinkerAddedEvent on the shared event bus.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.LinkerAddedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.AdvancedLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.defaults.validation.AdvancedLinkerClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.defaults.validation.SimpleLinkerClientValidator;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

/**
 * A presenter for adding a new linker to the Linkers list of the repository options.
 *
 * @param <D> The type of our display.
 */
public class AddLinkerPresenter<D extends AddLinkerPresenter.Display> extends BaseEditLinkerPresenter<D>
{
	public AddLinkerPresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
	{
		super(display, service, eventBus);

		populateFields();
		bindEvents();

		recalcFieldEnablement();
	}

	/**
	 * Populates the "Linker Type" dropdown
	 */
	@Override
	public void populateFields()
	{
		// The insertion order matters: "Simple" lands at index 0, which isShowingSimpleLinker
		// relies on, while the Add handler instead compares the option value "simple".
		display.getLinkerTypeSelect().addItem("Simple", "simple");
		display.getLinkerTypeSelect().addItem("Advanced", "advanced");
	}

	/**
	 * <ol>
	 * <li>We need to register a {@link ChangeEvent} handler on the type dropdown that will alter the display depending on the selected
	 * type</li>
	 * <li>We need to register a {@link ClickEvent} handler on the "Add" button that will validate the entered values</li>
	 * </ol>
	 */
	@Override
	public void bindEvents()
	{
		// Keeps the bindings the base class sets up before adding the dropdown and Add-button
		// handlers.
		super.bindEvents();

		display.getLinkerTypeSelect().addChangeHandler(new ChangeHandler()
		{
			public void onChange(ChangeEvent event)
			{
				recalcFieldEnablement();
			}
		});
		display.getAddButton().addClickHandler(new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				// Chooses the linker type by option value rather than by index. For example,
				// selecting "Advanced" gives "advanced", so an AdvancedLinker is built from the
				// description and syntaxdef fields and the simple href and regex fields are
				// ignored.
				final boolean simpleLinkerSelected = display.getLinkerTypeSelect().getValue(display.getLinkerTypeSelect().getSelectedIndex()).equals("simple");
				final AbstractLinker linker = simpleLinkerSelected ? new SimpleLinker(display.getDescription().getText(), display.getSimpleHref().getText(),
						display.getSimpleRegex().getText()) : new AdvancedLinker(display.getDescription().getText(), display.getAdvancedSyntaxdef().getText());

				ValidationMessages messages = new ValidationMessages();
				if (simpleLinkerSelected)
				{
					// The prefix given to each validator is that type's option value followed by a
					// dot.
					new SimpleLinkerClientValidator("simple.").validate((SimpleLinker) linker, messages);
				}
				else
				{
					new AdvancedLinkerClientValidator("advanced.").validate((AdvancedLinker) linker, messages);
				}

				// The server call is skipped whenever the client checks report anything, so the
				// RPC only sees linkers that passed locally.
				if (messages.size() > 0)
				{
					display.showMessagesForFields(messages);
				}
				else
				{
					service.validateLinker(linker, new AsyncAdminCallback<ValidationMessages>()
					{
						/**
						 * @see com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback#success(java.lang.Object)
						 */
						@Override
						protected void success(ValidationMessages messages)
						{
							// Server messages also keep the dialog open; only an empty result
							// clears the messages, hides the dialog and announces the linker.
							if (messages.size() > 0)
							{
								display.showMessagesForFields(messages);
							}
							else
							{
								display.clearMessagesForFields();
								display.hide();
								LinkerAddedEvent.fire(eventBus, linker);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * @see com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.BaseEditLinkerPresenter#isShowingSimpleLinker()
	 */
	@Override
	protected boolean isShowingSimpleLinker()
	{
		return display.getLinkerTypeSelect().getSelectedIndex() == 0;
	}

	public static interface Display extends BaseEditLinkerPresenter.Display
	{
		HasSelectedValue<String> getLinkerTypeSelect();

		HasClickHandlers getAddButton();
	}
}
