/*
 * A text area with Post and Cancel buttons that stays hidden until show is called. The presenter
 * reads the text and binds the buttons through the returned interfaces. show moves the element
 * into place, and home remembers where it first sat so that show(null) can bring it back there.
 */
package com.atlassian.fecru.gwt.comments.client.ui;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HasText;
import com.google.gwt.user.client.ui.TextArea;

/**
 * The comment editor: a text area with Post and Cancel buttons, shown where a comment is being
 * written.
 */
public class CommentEditDisplay extends Composite implements CommentEditPresenter.Display
{
    private final TextArea text = new TextArea();
    private final Button postButton = new Button("Post");
    private final Button cancelButton = new Button("Cancel");
    /**
     * Parent element at the time of the first show; it stays null if the widget had no parent
     * then.
     */
    private Element home;

    public CommentEditDisplay()
    {
        FlowPanel panel = new FlowPanel();
        panel.setStyleName("comment-edit");
        text.setVisibleLines(4);
        text.setStyleName("comment-edit-text");
        panel.add(text);
        panel.add(postButton);
        panel.add(cancelButton);
        initWidget(panel);
        setVisible(false);
    }

    public HasText getText()
    {
        return text;
    }

    public HasClickHandlers getPostButton()
    {
        return postButton;
    }

    public HasClickHandlers getCancelButton()
    {
        return cancelButton;
    }

    public void setPostEnabled(boolean enabled)
    {
        postButton.setEnabled(enabled);
    }

    /**
     * Shows the editor after the given element, or where it was first placed when that is null.
     */
    public void show(Element position)
    {
        if (home == null)
        {
            // Captured only on the first call, before any move, so later moves never change it.
            home = getElement().getParentElement();
        }
        Element target = position != null ? position : home;
        if (position != null)
        {
            // Appends the editor as the last child of position, which moves it out of wherever it
            // was in the page.
            target.appendChild(getElement());
        }
        else if (home != null && getElement().getParentElement() != home)
        {
            // Moves back to home only if it currently sits elsewhere; with no home the element
            // stays where it is.
            home.appendChild(getElement());
        }
        setVisible(true);
        // Focus comes after setVisible, since a hidden text area cannot take focus.
        text.setFocus(true);
    }

    public void hide()
    {
        setVisible(false);
    }
}
