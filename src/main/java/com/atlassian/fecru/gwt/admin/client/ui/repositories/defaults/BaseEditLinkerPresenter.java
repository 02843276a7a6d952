/*
 * Base presenter for editing a linker, which takes one of two forms. The simple form has a
 * description, href and regex; the advanced form has a description and a syntax definition. The
 * subclass says which form is active through isShowingSimpleLinker(). From that answer,
 * recalcFieldEnablement picks which field group the dynamic form shows, and toLinker picks which
 * linker type to build from the text fields. Only the cancel button is wired here, so any save
 * action belongs to the subclass.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults;

import com.atlassian.fecru.gwt.admin.client.RepositoryAdminRpcServiceAsync;
import com.atlassian.fecru.gwt.admin.client.ui.Presenter;
import com.atlassian.fecru.gwt.admin.client.ui.repositories.defaults.events.RepositoryOptionsAdminEventBus;
import com.atlassian.fecru.gwt.admin.client.ui.widgets.DynamicFormHolder;
import com.atlassian.fecru.gwt.admin.shared.repositories.AbstractLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.AdvancedLinker;
import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.HasText;

import java.util.Collections;
import java.util.List;

public abstract class BaseEditLinkerPresenter<D extends BaseEditLinkerPresenter.Display> implements Presenter<D>
{

    /**
     * Field-kind tags handed to the display's showFieldsOfKind: the common tag always goes in the
     * first list, and exactly one of simple or advanced goes in the second.
     */
    protected static final String COMMON_FIELD_TYPE = "common";
    protected static final String SIMPLE_FIELD_TYPE = "simple";
    protected static final String ADVANCED_FIELD_TYPE = "advanced";
    protected final D display;
    protected final RepositoryAdminRpcServiceAsync service;
    protected final RepositoryOptionsAdminEventBus eventBus;

    protected BaseEditLinkerPresenter(D display, RepositoryAdminRpcServiceAsync service, RepositoryOptionsAdminEventBus eventBus)
    {
        this.display = display;
        this.service = service;
        this.eventBus = eventBus;
    }

    /**
     * Each call adds another cancel handler, so this should run once per presenter.
     */
    public void bindEvents()
    {

        display.getCancelButton().addClickHandler(new ClickHandler()
        {

            public void onClick(ClickEvent event)
            {
                display.hide();
            }
        });
    }

    public D present()
    {
        display.show();
        return display;
    }

    public void recalcFieldEnablement()
    {
        // Example: when the simple form is active this passes ["common"] and ["simple"]; otherwise
        // it passes ["common"] and ["advanced"].
        display.showFieldsOfKind(Collections.singletonList(COMMON_FIELD_TYPE), getLinkerCategory());
    }

    protected List<String> getLinkerCategory()
    {
        return Collections.singletonList(isShowingSimpleLinker() ? SIMPLE_FIELD_TYPE : ADVANCED_FIELD_TYPE);
    }

    protected AbstractLinker toLinker()
    {
        // Reads the text boxes at call time, so the result reflects current input; the description
        // is shared by both types, and SimpleLinker takes the href before the regex.
        return isShowingSimpleLinker() ? new SimpleLinker(display.getDescription().getText(), display.getSimpleHref().getText(), display.getSimpleRegex().getText())
                : new AdvancedLinker(display.getDescription().getText(), display.getAdvancedSyntaxdef().getText());
    }

    /**
     * Drives both the visible field group and the linker type that is built, so the two match only
     * as long as it gives the same answer between calls.
     */
    protected abstract boolean isShowingSimpleLinker();

    public interface Display extends DynamicFormHolder
    {

        HasText getDescription();

        HasText getSimpleRegex();

        HasText getSimpleHref();

        HasText getAdvancedSyntaxdef();

        HasClickHandlers getCancelButton();

        void show();

        void hide();
    }

}
