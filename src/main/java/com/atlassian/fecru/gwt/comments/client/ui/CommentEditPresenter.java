/*
 * The fields editing, commentId and parentId hold the state of the one open editor. open sets them
 * and fills the text, post reads them to choose between update and create, and close clears them.
 * There is only one such state, so a new EditCommentEvent replaces whatever was open without
 * closing it first. post disables the button while the service call runs; success fires the added
 * or updated event and closes, and failure enables the button again.
 */
package com.atlassian.fecru.gwt.comments.client.ui;

import com.atlassian.fecru.gwt.comments.client.ui.events.CommentAddedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentUpdatedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.EditCommentEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.EditCommentEventHandler;
import com.atlassian.fecru.gwt.comments.client.ui.events.EndEditCommentEvent;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.core.client.BaseAsyncCallback;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.ui.HasText;

/**
 * Opens the comment editor on EditCommentEvent and saves what is written through the service:
 * a new comment (top-level or a reply) or a change to an existing one. Fires CommentAddedEvent or
 * CommentUpdatedEvent on success, and EndEditCommentEvent whenever the editor closes.
 */
public class CommentEditPresenter<M extends CommentModel>
{
    /**
     * The view of the editor.
     */
    public interface Display
    {
        HasText getText();

        HasClickHandlers getPostButton();

        HasClickHandlers getCancelButton();

        void setPostEnabled(boolean enabled);

        void show(Element position);

        void hide();
    }

    private final CommentRPCService<M> rpcService;
    private final HandlerManager eventBus;
    private final Display display;
    private final M defaults;
    /**
     * Model being edited; null when the editor holds a new comment or a reply.
     */
    private M editing;
    private Integer commentId;
    private Integer parentId;

    /**
     * defaults seeds new comments; parentId and commentId, when not null, open the editor at once
     * on a reply to parentId or on the comment commentId (which then needs its model in defaults).
     */
    public CommentEditPresenter(CommentRPCService<M> rpcService, HandlerManager eventBus, Display display,
                                M defaults, Integer parentId, Integer commentId)
    {
        this.rpcService = rpcService;
        this.eventBus = eventBus;
        this.display = display;
        this.defaults = defaults;
        bindEvents();
        // A commentId opens the editor on defaults as the model to edit; otherwise a parentId
        // alone opens a blank reply; with both null the editor stays hidden until an event
        // arrives.
        if (commentId != null)
        {
            open(defaults, commentId, parentId, null, true);
        }
        else if (parentId != null)
        {
            open(null, null, parentId, null, false);
        }
    }

    private void bindEvents()
    {
        eventBus.addHandler(EditCommentEvent.TYPE, new EditCommentEventHandler<M>()
        {
            public void onEditCommentEvent(EditCommentEvent<M> event)
            {
                open(event.getComment(), event.getCommentId(), event.getParentId(), event.getPosition(), event.isEdit());
            }
        });
        display.getPostButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                post();
            }
        });
        display.getCancelButton().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                close();
            }
        });
    }

    private void open(M comment, Integer commentId, Integer parentId, Element position, boolean edit)
    {
        // Model and id are kept only for edits, so a reply opened with parentId 7 and edit false
        // posts a new comment under 7.
        this.editing = edit ? comment : null;
        this.commentId = edit ? commentId : null;
        this.parentId = parentId;
        display.getText().setText(edit && comment != null ? comment.getMessage() : "");
        // An earlier post may still have the button disabled, so each open enables it again.
        display.setPostEnabled(true);
        display.show(position);
    }

    private void post()
    {
        String text = display.getText().getText();
        // Blank or whitespace-only text posts nothing and leaves the editor open as it is.
        if (text == null || text.trim().length() == 0)
        {
            return;
        }
        // Disabled before the call, so the button cannot send a second request while this one
        // runs.
        display.setPostEnabled(false);
        // An update needs both a model and an id; an edit opened with a null model falls through
        // to the create branch.
        if (editing != null && commentId != null)
        {
            // The model is changed in place before the call, so it holds the new text even if the
            // call fails.
            editing.setMessage(text);
            rpcService.updateComment(parentId, commentId, editing, new BaseAsyncCallback<M>()
            {
                protected void success(M saved)
                {
                    eventBus.fireEvent(new CommentUpdatedEvent(saved));
                    close();
                }

                public void failure(Throwable t)
                {
                    // Re-enables Post so the user can try again; the typed text stays in the
                    // editor.
                    display.setPostEnabled(true);
                    super.failure(t);
                }
            });
        }
        else
        {
            // A new comment starts from defaults through the service; a null parentId makes it
            // top-level.
            M comment = rpcService.getNewCommentModel(defaults);
            comment.setParentId(parentId);
            comment.setMessage(text);
            rpcService.createComment(parentId, comment, new BaseAsyncCallback<M>()
            {
                protected void success(M saved)
                {
                    eventBus.fireEvent(new CommentAddedEvent(saved));
                    close();
                }

                public void failure(Throwable t)
                {
                    display.setPostEnabled(true);
                    super.failure(t);
                }
            });
        }
    }

    private void close()
    {
        // State is cleared before EndEditCommentEvent fires, so a handler that opens the editor
        // again from that event is not undone. Cancel also comes here, without saving.
        editing = null;
        commentId = null;
        parentId = null;
        display.hide();
        eventBus.fireEvent(new EndEditCommentEvent());
    }
}
