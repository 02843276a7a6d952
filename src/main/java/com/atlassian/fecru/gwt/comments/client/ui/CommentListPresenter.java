/*
 * Converts each given comment tree to the model type through the service and adds it to the
 * display depth first, parent before replies, so that each reply finds its parent's container.
 * Every row gets click handlers: reply and edit fire EditCommentEvent for the editor, and delete
 * asks for confirmation and calls the service, firing CommentDeletedEvent when the answer is true.
 * Bus handlers then add, update, remove, select or scroll rows. latestComments keeps the newest
 * model for each id, so edit opens on the saved text.
 */
package com.atlassian.fecru.gwt.comments.client.ui;

import com.atlassian.fecru.gwt.comments.client.ui.events.CommentAddedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentAddedEventHandler;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentDeletedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentDeletedEventHandler;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentSelectedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentSelectedEventHandler;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentUpdatedEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.CommentUpdatedEventHandler;
import com.atlassian.fecru.gwt.comments.client.ui.events.EditCommentEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.ScrollToCommentEvent;
import com.atlassian.fecru.gwt.comments.client.ui.events.ScrollToCommentEventHandler;
import com.atlassian.fecru.gwt.comments.shared.CommentGO;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.atlassian.fecru.gwt.core.client.BaseAsyncCallback;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.Window;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a tree of comments and keeps it in step with the comment events on the bus; its links
 * ask the editor to reply to or edit a comment, and delete comments through the service.
 */
public class CommentListPresenter<M extends CommentModel>
{
    /**
     * The view of a comment list.
     */
    public interface Display<M extends CommentModel>
    {
        /**
         * Adds a comment below its parent (or at the end when parentId is null) and returns its
         * row.
         */
        Row<M> addComment(Integer parentId, M comment);

        void updateComment(M comment);

        void removeComment(int commentId);

        void selectComment(int commentId);

        void scrollToComment(int commentId);
    }

    /**
     * The view of one comment in the list.
     */
    public interface Row<M extends CommentModel>
    {
        HasClickHandlers getReplyLink();

        HasClickHandlers getEditLink();

        HasClickHandlers getDeleteLink();

        Element getElement();
    }

    private final Display<M> display;
    private final CommentRPCService<M> rpcService;
    private final HandlerManager eventBus;
    /**
     * Newest model for each comment id, replaced on every update event; the edit link reads it
     * rather than the model it was bound with.
     */
    private final Map<Integer, M> latestComments = new HashMap<Integer, M>();

    /**
     * selectedCommentId, when not null, names the comment to select once the list shows.
     */
    public CommentListPresenter(Display<M> display, CommentRPCService<M> rpcService, HandlerManager eventBus,
                                Integer selectedCommentId, List<CommentGO> comments)
    {
        this.display = display;
        this.rpcService = rpcService;
        this.eventBus = eventBus;
        // A null list shows no comments; selection and event binding still happen.
        if (comments != null)
        {
            for (CommentGO comment : comments)
            {
                addTree(comment);
            }
        }
        // Runs after all trees are added, so the selected container already exists; the display
        // clears the style from all others.
        if (selectedCommentId != null)
        {
            display.selectComment(selectedCommentId);
        }
        bindEvents();
    }

    private void addTree(CommentGO tree)
    {
        // Converted through the service first, because the display and the links work with the
        // model type M.
        M comment = rpcService.convertCommentModel(tree.getComment());
        // Adding the parent before recursing lets each reply's parentId find its container: a
        // reply under comment 2 lands in container 2's reply panel.
        bindRow(display.addComment(comment.getParentId(), comment), comment);
        if (tree.getReplies() != null)
        {
            for (CommentGO reply : tree.getReplies())
            {
                addTree(reply);
            }
        }
    }

    private void bindRow(final Row<M> row, final M comment)
    {
        // Stored first, so the edit link finds a model even before any update event arrives.
        latestComments.put(comment.getId(), comment);
        row.getReplyLink().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                // A reply opens a blank editor at this row with this comment as parentId; edit is
                // false, so the editor keeps no model or id.
                eventBus.fireEvent(new EditCommentEvent<M>(null, null, comment.getId(), row.getElement(), false));
            }
        });
        row.getEditLink().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                // Looks up the newest model, so text saved since binding shows in the editor:
                // after an update to comment 5, the map holds the model that update returned.
                M current = latestComments.get(comment.getId());
                eventBus.fireEvent(new EditCommentEvent<M>(current, current.getId(), current.getParentId(), row.getElement(), true));
            }
        });
        row.getDeleteLink().addClickHandler(new ClickHandler()
        {
            public void onClick(ClickEvent event)
            {
                // Cancelling the confirmation sends nothing to the service.
                if (Window.confirm("Delete this comment?"))
                {
                    rpcService.deleteComment(comment.getId(), new BaseAsyncCallback<Boolean>()
                    {
                        protected void success(Boolean deleted)
                        {
                            // Only a TRUE answer removes the row; false or null leaves it. Failure
                            // is left to BaseAsyncCallback, since only success is overridden here.
                            if (Boolean.TRUE.equals(deleted))
                            {
                                eventBus.fireEvent(new CommentDeletedEvent(comment.getId()));
                            }
                        }
                    });
                }
            }
        });
    }

    private void bindEvents()
    {
        eventBus.addHandler(CommentAddedEvent.TYPE, new CommentAddedEventHandler()
        {
            public void onCommentAddedEvent(CommentAddedEvent event)
            {
                // A comment added through this presenter's editor or from anywhere else on the bus
                // is converted and bound like the initial ones, and placed under its parent's
                // container when there is one.
                M comment = rpcService.convertCommentModel(event.getComment());
                bindRow(display.addComment(comment.getParentId(), comment), comment);
            }
        });
        eventBus.addHandler(CommentUpdatedEvent.TYPE, new CommentUpdatedEventHandler()
        {
            public void onCommentUpdatedEvent(CommentUpdatedEvent event)
            {
                M updated = rpcService.convertCommentModel(event.getComment());
                // Replaces the stored model before the display redraws, so a later edit opens on
                // the saved text.
                latestComments.put(updated.getId(), updated);
                display.updateComment(updated);
            }
        });
        eventBus.addHandler(CommentDeletedEvent.TYPE, new CommentDeletedEventHandler()
        {
            public void onCommentDeletedEvent(CommentDeletedEvent event)
            {
                // Removes only the row; latestComments keeps its entry for that id.
                display.removeComment(event.getCommentId());
            }
        });
        eventBus.addHandler(CommentSelectedEvent.TYPE, new CommentSelectedEventHandler()
        {
            public void onCommentSelectedEvent(CommentSelectedEvent event)
            {
                display.selectComment(event.getCommentId());
            }
        });
        eventBus.addHandler(ScrollToCommentEvent.TYPE, new ScrollToCommentEventHandler()
        {
            public void onScrollToCommentEvent(ScrollToCommentEvent event)
            {
                display.scrollToComment(event.getCommentId());
            }
        });
    }
}
