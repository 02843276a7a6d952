/*
 * Drives a three-page dialog for adding a repository, with a start page, an SCM settings page and
 * a finish page. The constructor sets up the sub-presenters, fills the fields and binds the
 * buttons. Each Next validates the whole form through RepositoryDetailsChangeDisplayCoverter but
 * moves on only when the current page has no messages. The Enter handler is swapped on each page
 * change so that Enter performs that page's forward action, which is doAdd on the finish page.
 * Test connection and add both call the RPC service, and server validation errors send the user
 * back to the earliest page that has a message.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.AdminChoicePresenter;
import com.atlassian.fecru.gwt.admin.client.ui.HasSelectedValue;
import com.atlassian.fecru.gwt.admin.client.ui.experimental.aui.ajs.AJSDialog;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoriesAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddFinishedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.events.RepositoryAddedEvent;
import com.atlassian.fecru.gwt.admin.shared.repositories.CheckoutURLAttributes;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryConnectionTest;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryInitData;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HasValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AddRepositoryPresenter<D extends AddRepositoryPresenter.Display> extends BaseRepositoryPresenter<D>
{
    /**
     * This is the preselected kind in the type list; it must be an entry of
     * ORDERED_REPOSITORY_KINDS, or the index derived from it becomes -1.
     */
    private static final RepositoryKind DEFAULT_REPO_TYPE = RepositoryKind.SUBVERSION;

    /**
     * Sets the order of entries in the type list; populateCommonFields adds them in this order, so
     * each list position equals its dropdown index.
     */
    private static final List<RepositoryKind> ORDERED_REPOSITORY_KINDS = new ArrayList<RepositoryKind>();

    // Keep this alpha-sorted
    static
    {
        ORDERED_REPOSITORY_KINDS.add(RepositoryKind.CVS);
        ORDERED_REPOSITORY_KINDS.add(RepositoryKind.GIT);
        ORDERED_REPOSITORY_KINDS.add(RepositoryKind.MERCURIAL);
        ORDERED_REPOSITORY_KINDS.add(RepositoryKind.PERFORCE);
        ORDERED_REPOSITORY_KINDS.add(RepositoryKind.SUBVERSION);
    }

    protected final CheckoutURLsPresenter checkoutURLsPresenter;
    /**
     * Static initializers run in textual order, so the list is already filled here and this is 4,
     * since SUBVERSION is the fifth entry; moved above the static block, it would be -1.
     */
    private static final int defaultRepoTypeIndex = ORDERED_REPOSITORY_KINDS.indexOf(DEFAULT_REPO_TYPE);
    /**
     * Decides whether Crucible-specific fields are shown; see showFieldsFor.
     */
    private final boolean crucible;

    public interface Display extends BaseRepositoryPresenter.Displays.Main
    {
        HasSelectedValue<String> getType();
        HasValue<String> getName();
        HasValue<Boolean> getEnableImmediately();
        HasValue<Boolean> getAdvanced();

        HasClickHandlers getAddButton();

        int getStartPageValidationMessageCount();
        int getSCMSettingsPageValidationMessageCount();
        int getFinishPageValidationMessageCount();

        HasClickHandlers getStartPageNextButton();
        HasClickHandlers getStartPageCancelButton();

        HasClickHandlers getSCMSettingsPageNextButton();
        HasClickHandlers getSCMSettingsPageBackButton();
        HasClickHandlers getSCMSettingsPageCancelButton();
        HasClickHandlers getSCMSettingsPageTestConnectionButton();

        HasClickHandlers getFinishPageBackButton();
        HasClickHandlers getFinishPageCancelButton();
        HasClickHandlers getFinishPageTestConnectionButton();

        void gotoStartPage();
        void gotoSCMSettingsPage();
        void gotoFinishPage();

        void show();
        void hide();

        void setKeyDownHandler(AJSDialog.KeyEventHandler handler);
    }

    public AddRepositoryPresenter(RepositoryAdminRpcServiceAsync rpcService,
                                  RepositoriesAdminEventBus eventBus,
                                  D display,
                                  RepositoryInitData initData,
                                  final boolean isCrucible)
    {
        super(rpcService, eventBus, display, initData);
        this.crucible = isCrucible;
        // gitAuthPresenter and mercurialAuthPresenter are inherited fields, each wrapping the
        // authentication pane of its SCM's settings.
        gitAuthPresenter = new AuthOptionsAddPresenter<>(display.getGitSettings().getAuthentication(), rpcService, this);
        mercurialAuthPresenter = new AuthOptionsAddPresenter<>(display.getMercurialSettings().getAuthentication(), rpcService, this);
        checkoutURLsPresenter = new CheckoutURLsPresenter(display);
        // This needs checkoutURLsPresenter, created just above, and runs before bindEvents, so
        // setting the initial values triggers none of the handlers bound there.
        populateFields();
        bindEvents();
    }

    @Override
    public String getRepoName()
    {
        return display.getName().getValue();
    }

    public void populateFields()
    {
        super.populateFields();
        // There is no existing repository yet, so the checkout URL values start as null and only
        // the show-checkout-URLs flag comes from the init data.
        checkoutURLsPresenter.populateFields(null, initData.isDefaultShowCheckoutURLs(), null);
        // Shows the fields that match the default type and the advanced checkbox before the dialog
        // opens.
        recalcFieldEnablement();
    }

    public void bindEvents()
    {
        super.bindEvents();
        display.getAddButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                doAdd();
            }
        });
        // Changing the repository type or toggling the advanced box re-runs recalcFieldEnablement,
        // which swaps the visible field set.
        display.getType().addChangeHandler(new ChangeHandler()
        {
            public void onChange(final ChangeEvent event)
            {
                recalcFieldEnablement();
            }
        });
        ValueChangeHandler<Boolean> recalcFieldEnablementCallback = new ValueChangeHandler<Boolean>()
        {
            public void onValueChange(final ValueChangeEvent<Boolean> booleanValueChangeEvent)
            {
                recalcFieldEnablement();
            }
        };
        display.getAdvanced().addValueChangeHandler(recalcFieldEnablementCallback);

        // Shared by all three Cancel buttons; it closes the dialog without saving and tells
        // listeners the add flow has ended.
        final ClickHandler cancelHandler = new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                display.hide();
                RepositoryAddFinishedEvent.fire(eventBus);
            }
        };
        display.getStartPageCancelButton().addClickHandler(cancelHandler);
        display.getSCMSettingsPageCancelButton().addClickHandler(cancelHandler);
        display.getFinishPageCancelButton().addClickHandler(cancelHandler);

        display.getStartPageNextButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                validateAndGoToScmSettingsPage();
            }
        });
        display.getSCMSettingsPageNextButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                validateAndGoToFinishPage();
            }
        });
        display.getSCMSettingsPageBackButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                goToStartPage();
            }
        });
        display.getFinishPageBackButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                goToScmSettingsPage();
            }
        });

        // Both Test Connection buttons run the same check on the whole form.
        display.getFinishPageTestConnectionButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                testConnection();
            }
        });
        display.getSCMSettingsPageTestConnectionButton().addClickHandler(new ClickHandler()
        {
            public void onClick(final ClickEvent event)
            {
                testConnection();
            }
        });

        // Enter starts out as the start page's Next; each goTo*Page method below replaces this
        // handler with one for its own page.
        display.setKeyDownHandler(new AJSDialog.KeyEventHandler()
        {
            public void onKeyEvent(Event e)
            {
                if (e.getKeyCode() == KeyCodes.KEY_ENTER)
                {
                    validateAndGoToScmSettingsPage();
                }
            }
        });
    }

    /**
     * Validates on the client first and then on the server, and only with zero server messages
     * opens the progress dialog and runs the real connection test. A client-side
     * ValidationException goes through handleValidationMessages, so the wizard also jumps to the
     * page that holds the first error.
     */
    private void testConnection()
    {
        try
        {
            final RepositoryDetails repositoryAddition = RepositoryDetailsChangeDisplayCoverter.
                    toRepositoryAdditionAndValidate(display);

            rpcService.validateNewRepository(repositoryAddition, new AsyncAdminCallback<ValidationMessages>()
            {
                @Override
                protected void success(ValidationMessages messages)
                {
                    // Server-side problems are shown and the wizard moves to the earliest page
                    // that has one; in this case no test dialog is opened.
                    if (messages.size() != 0)
                    {
                        handleValidationMessages(messages);
                    }
                    else
                    {
                        final AdminChoicePresenter.Display testConnectionDialog = showTestConnectionDialog();
                        rpcService.testRepositoryConnection(repositoryAddition,
                                new AsyncAdminCallback<RepositoryConnectionTest>()
                                {
                                    @Override
                                    protected void success(final RepositoryConnectionTest result)
                                    {
                                        // The log and the Close title are applied one second (1000
                                        // ms) after the result arrives; button 0 is the dialog's
                                        // first button.
                                        new Timer()
                                        {
                                            public void run()
                                            {
                                                testConnectionDialog.setBodyText(result.getLog());
                                                testConnectionDialog.setButtonTitle(0, "Close");
                                            }
                                        }.schedule(1000);
                                    }

                                    @Override
                                    public void failure(final Throwable caught)
                                    {
                                        // The dialog is hidden first so that it does not stay open
                                        // behind the default failure handling.
                                        testConnectionDialog.hide();
                                        super.failure(caught);
                                    }
                                });
                    }
                }
            });
        }
        catch (ValidationException e)
        {
            handleValidationMessages(e.getMessages());
        }
    }

    /**
     * Clears old messages so the page counts read afterwards reflect only this run, then validates
     * the entire form and attaches any errors to their fields. The caller decides from the
     * per-page counts whether to move on.
     */
    private void validate()
    {
        try
        {
            display.clearMessagesForFields();
            RepositoryDetailsChangeDisplayCoverter.toRepositoryAdditionAndValidate(display);
        }
        catch (ValidationException e)
        {
            showMessagesForFields(e.getMessages());
        }
    }

    /**
     * Each goTo*Page method installs the Enter handler for its page before switching, so Enter
     * always performs the forward action of the page on screen.
     */
    private void goToStartPage()
    {
        display.setKeyDownHandler(new AJSDialog.KeyEventHandler()
        {
            public void onKeyEvent(Event e)
            {
                if (e.getKeyCode() == KeyCodes.KEY_ENTER)
                {
                    validateAndGoToScmSettingsPage();
                }
            }
        });
        display.gotoStartPage();
    }

    private void goToScmSettingsPage()
    {
        display.setKeyDownHandler(new AJSDialog.KeyEventHandler()
        {
            public void onKeyEvent(Event e)
            {
                if (e.getKeyCode() == KeyCodes.KEY_ENTER)
                {
                    validateAndGoToFinishPage();
                }
            }
        });

        display.gotoSCMSettingsPage();
    }

    private void goToFinishPage()
    {
        display.setKeyDownHandler(new AJSDialog.KeyEventHandler()
        {
            public void onKeyEvent(Event e)
            {
                if (e.getKeyCode() == KeyCodes.KEY_ENTER)
                {
                    doAdd();
                }
            }
        });
        display.gotoFinishPage();
    }

    private void validateAndGoToScmSettingsPage()
    {
        validate();
        // Only start page errors block here; errors on later pages are cleared on the next line
        // and return when those pages are validated.
        if (display.getStartPageValidationMessageCount() == 0)
        {
            display.clearMessagesForFields();
            goToScmSettingsPage();
        }
    }

    private void validateAndGoToFinishPage()
    {
        validate();
        if (display.getSCMSettingsPageValidationMessageCount() == 0)
        {
            display.clearMessagesForFields();
            // This runs asynchronously, so the finish page may appear before the default checkout
            // URL arrives, and a null result leaves the field unchanged.
            setCheckoutURL();
            goToFinishPage();
        }
    }

    private void setCheckoutURL()
    {
        try
        {
            RepositoryDetails details = RepositoryDetailsChangeDisplayCoverter.toRepositoryAdditionAndValidate(display);
            rpcService.getDefaultCheckoutURL(details, new AsyncAdminCallback<CheckoutURLAttributes>()
            {
                @Override
                protected void success(final CheckoutURLAttributes result)
                {
                    if (result != null)
                    {
                        display.getCheckoutURL().setValue(result);
                    }
                }
            });
        }
        catch (ValidationException e)
        {
            // ignored: no default checkout URL is set when the details are invalid
        }
    }

    /**
     * Client-side errors are only shown on their fields, without a page change. A server-side
     * ValidationException keeps the dialog open and jumps to the earliest page with errors, while
     * any other failure closes the dialog and falls back to the default failure handling.
     */
    private void doAdd()
    {
        try
        {
            final RepositoryDetails repositoryAddition = RepositoryDetailsChangeDisplayCoverter.
                    toRepositoryAdditionAndValidate(display);
            rpcService.createRepository(repositoryAddition, display.getEnableImmediately().getValue(),
                    checkoutURLsPresenter.getEditedShowCheckoutURLs(), checkoutURLsPresenter.getEditedCheckoutURL(), new AsyncAdminCallback<Void>()
            {
                public void failure(final Throwable throwable)
                {
                    if (throwable instanceof ValidationException)
                    {
                        handleValidationMessages(((ValidationException) throwable).getMessages());
                    }
                    else
                    {
                        display.hide();
                        super.failure(throwable);
                    }
                }

                public void success(final Void result)
                {
                    // On success the dialog closes, then listeners learn the add flow has ended,
                    // and then they receive the added repository details.
                    display.hide();
                    RepositoryAddFinishedEvent.fire(eventBus);
                    RepositoryAddedEvent.fire(repositoryAddition, AddRepositoryPresenter.this.eventBus);
                }
            });
        }
        catch (ValidationException e)
        {
            showMessagesForFields(e.getMessages());
        }
    }

    /**
     * Checks the pages in wizard order and goes to the first one with messages; for example,
     * errors on both the settings and finish pages lead to the settings page. With no counted
     * messages, the current page stays.
     */
    private void handleValidationMessages(final ValidationMessages validationMessages)
    {
        showMessagesForFields(validationMessages);
        if (display.getStartPageValidationMessageCount() > 0)
        {
            goToStartPage();
        }
        else if (display.getSCMSettingsPageValidationMessageCount() > 0)
        {
            goToScmSettingsPage();
        }
        else if (display.getFinishPageValidationMessageCount() > 0)
        {
            goToFinishPage();
        }
    }

    public D present()
    {
        display.show();
        return display;
    }

    public void recalcFieldEnablement()
    {
        super.recalcFieldEnablement();
        // Passes the value string of the selected type, such as "git", which populateCommonFields
        // set as the lowercased enum name.
        showFieldsFor(display.getType().getValue(display.getType().getSelectedIndex()), display.getAdvanced().getValue());
    }

    /**
     * Builds two tag lists for the display; for kind "git" without advanced, the Crucible list is
     * [git, simple, crucible] and the FishEye list is [git, simple, fisheye]. Each is a separate
     * copy of the shared prefix, so adding one product tag leaves the other list untouched.
     */
    private void showFieldsFor(final String kind, final boolean advanced)
    {
        // Builds the (kind, simple|advanced, product) tuples of the fields to show
        List<String> kindTuple = new LinkedList<String>();
        kindTuple.add(kind);

        if (advanced)
        {
            kindTuple.add("advanced");
        } 
        else
        {
            kindTuple.add("simple");
        }

        List<String> cruTuple = new LinkedList<String>(kindTuple);
        cruTuple.add("crucible");

        List<String> feTuple = new LinkedList<String>(kindTuple);
        feTuple.add("fisheye");
        
        // Outside Crucible, the Crucible list is replaced by an empty list.
        display.showFieldsOfKind(crucible ? cruTuple : Collections.<String>emptyList(), feTuple);
    }

    @Override
    protected void populateCommonFields()
    {
        super.populateCommonFields();
        for (RepositoryKind type : ORDERED_REPOSITORY_KINDS)
        {
            // The label is the pretty name and the value is the lowercased enum name, so
            // SUBVERSION becomes "subversion".
            display.getType().addItem(type.getPrettyName(), type.name().toLowerCase());
        }

        // This is correct only because the items were just added in list order, so
        // defaultRepoTypeIndex points at the default kind.
        display.getType().setSelectedIndex(defaultRepoTypeIndex);
        // New repositories start with diff info storage and immediate enabling both switched on.
        display.getStoreDiffInfo().setValue(true);
        display.getEnableImmediately().setValue(true);
    }
}
