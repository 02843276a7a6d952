/*
 * Builds one container widget per comment through the creator and keeps them in a map keyed by
 * comment id. Every later update, removal, selection and scroll looks up that map. A comment whose
 * parent id names a known container goes into that container's reply panel; any other comment goes
 * at the end of the top panel. Each added comment returns a Row that wraps its container's links
 * and element, for the presenter to bind.
 */
package com.atlassian.fecru.gwt.comments.client.ui;

import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows comments as a tree, each built by the container creator; replies sit in their parent's
 * reply panel.
 */
public class CommentListDisplay<M extends CommentModel> extends Composite implements CommentListPresenter.Display<M>
{
    private static final String SELECTED_STYLE = "comment-selected";

    private final SimpleCommentContainerCreator<M> creator;
    private final FlowPanel panel = new FlowPanel();
    /**
     * Holds every container added and not removed. A later comment with the same id replaces the
     * entry, so lookups then reach only the newer container.
     */
    private final Map<Integer, SimpleCommentContainerCreator.CommentContainer<M>> containers =
            new HashMap<Integer, SimpleCommentContainerCreator.CommentContainer<M>>();

    public CommentListDisplay(SimpleCommentContainerCreator<M> creator)
    {
        this.creator = creator;
        panel.setStyleName("comment-list");
        initWidget(panel);
    }

    public CommentListPresenter.Row<M> addComment(Integer parentId, M comment)
    {
        final SimpleCommentContainerCreator.CommentContainer<M> container = creator.create(comment);
        // A parent that is not added yet, or was removed, sends the comment to the top level:
        // parentId 4 with no container 4 puts it after all existing comments.
        SimpleCommentContainerCreator.CommentContainer<M> parent = parentId == null ? null : containers.get(parentId);
        if (parent != null)
        {
            parent.getReplies().add(container);
        }
        else
        {
            panel.add(container);
        }
        containers.put(comment.getId(), container);
        return new CommentListPresenter.Row<M>()
        {
            public HasClickHandlers getReplyLink()
            {
                return container.getReplyLink();
            }

            public HasClickHandlers getEditLink()
            {
                return container.getEditLink();
            }

            public HasClickHandlers getDeleteLink()
            {
                return container.getDeleteLink();
            }

            public Element getElement()
            {
                return container.getElement();
            }
        };
    }

    public void updateComment(M comment)
    {
        SimpleCommentContainerCreator.CommentContainer<M> container = containers.get(comment.getId());
        if (container != null)
        {
            container.setComment(comment);
        }
    }

    public void removeComment(int commentId)
    {
        // Unknown ids do nothing. Only this id's map entry goes, but its replies leave the page
        // with it, since they sit inside its reply panel.
        SimpleCommentContainerCreator.CommentContainer<M> container = containers.remove(commentId);
        if (container != null)
        {
            container.removeFromParent();
        }
    }

    public void selectComment(int commentId)
    {
        // Walks every container so that at most one carries the style: id 3 marks container 3 and
        // clears the style from all the others, and an unknown id clears it everywhere.
        for (Map.Entry<Integer, SimpleCommentContainerCreator.CommentContainer<M>> entry : containers.entrySet())
        {
            if (entry.getKey() == commentId)
            {
                entry.getValue().addStyleName(SELECTED_STYLE);
            }
            else
            {
                entry.getValue().removeStyleName(SELECTED_STYLE);
            }
        }
    }

    public void scrollToComment(int commentId)
    {
        SimpleCommentContainerCreator.CommentContainer<M> container = containers.get(commentId);
        if (container != null)
        {
            // An id with no container is ignored rather than scrolled to.
            container.getElement().scrollIntoView();
        }
    }
}
