/*
 * Edits an existing linker, which is either simple (regex and href) or advanced (syntax
 * definition). The constructor copies the original linker into the form, binds events and
 * recalculates enablement. A click on the update button builds a linker from the form with
 * toLinker and checks it with the client validator for that kind. The server is asked to validate
 * only if the client validator reports no messages. The dialog closes and a LinkerUpdatedEvent
 * fires only when the server also returns no messages.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.AsyncAdminCallback;
import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.LinkerUpdatedEvent;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.AdvancedLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.defaults.validation.AdvancedLinkerClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.defaults.validation.SimpleLinkerClientValidator;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;

public class UpdateLinkerPresenter<D extends UpdateLinkerPresenter.Display> extends BaseEditLinkerPresenter<D>
{
    /** Original linker before we started editing it. Can be one of {@link SimpleLinker}, {@link AdvancedLinker} */
    private final AbstractLinker linker;

    public UpdateLinkerPresenter(final D display, final AbstractLinker linker,
                                 RepositoryAdminRpcServiceAsync admService, RepositoryOptionsAdminEventBus eventBus)
    {
        super(display, admService, eventBus);

        // Assigned before populateFields, which reads the linker and its subtype.
        this.linker = linker;
        populateFields();
        bindEvents();
        recalcFieldEnablement();
    }

    public void populateFields()
    {
        display.getDescription().setText(linker.getDescription());
        // Only two kinds are handled here: any linker that is not a SimpleLinker is cast to
        // AdvancedLinker.
        if (linker instanceof SimpleLinker)
        {
            SimpleLinker l = (SimpleLinker) linker;
            display.getSimpleRegex().setText(l.getRegex());
            display.getSimpleHref().setText(l.getHref());
        }
        else
        {
            display.getAdvancedSyntaxdef().setText(((AdvancedLinker) linker).getSyntaxDef());
        }
    }

    @Override
    public void bindEvents()
    {
        super.bindEvents();
        display.getUpdateButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                // A fresh linker is built from the current form contents on each click; the
                // original linker field stays untouched.
                final AbstractLinker updatedLinker = toLinker();

                ValidationMessages msgs = new ValidationMessages();
                // The kind comes from the original linker's type, so the cast below relies on
                // toLinker returning the same subclass; otherwise a ClassCastException is thrown.
                if (isShowingSimpleLinker())
                {
                    // Each validator gets its own prefix string and adds any problems it finds to
                    // msgs. An empty msgs afterwards means the client check passed.
                    new SimpleLinkerClientValidator("simple.").validate(
                            (SimpleLinker) updatedLinker, msgs);
                }
                else
                {
                    new AdvancedLinkerClientValidator("advanced.").validate(
                            (AdvancedLinker) updatedLinker, msgs);
                }

                if (msgs.size() == 0)
                {
                    // Client-side validation is passed. Now calling server-side validation
                    service.validateLinker(updatedLinker, new AsyncAdminCallback<ValidationMessages>()
                    {
                        // Runs when the server replies. Only the success path is overridden here.
                        @Override
                        protected void success(ValidationMessages messages)
                        {
                            // Show server-side errors, or close the dialog if there are none
                            if (messages.size() > 0)
                            {
                                display.showMessagesForFields(messages);
                            }
                            else
                            {
                                // With an empty server result, old messages are cleared and the
                                // dialog is hidden. The event then fires with the original linker
                                // as the old value and the edited one as the new value.
                                display.clearMessagesForFields();
                                display.hide();
                                LinkerUpdatedEvent.fire(eventBus, linker, updatedLinker);
                            }
                        }
                    });
                }
                else if (msgs.size() > 0)
                {
                    // Client-side errors are shown and the server is not called.
                    display.showMessagesForFields(msgs);
                }
            }
        });
    }

    protected boolean isShowingSimpleLinker()
    {
        // The answer depends only on the original linker, so while updating the editor kind never
        // follows what is typed into the form.
        return linker instanceof SimpleLinker;
    }

    public interface Display extends BaseEditLinkerPresenter.Display
    {
        HasClickHandlers getUpdateButton();
    }
}
