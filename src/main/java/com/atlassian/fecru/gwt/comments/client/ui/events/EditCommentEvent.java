package com.atlassian.fecru.gwt.comments.client.ui.events;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Asks the comment editor to open: on a new top-level comment (all null, edit false), a reply to parentId, or (edit true) the comment commentId, placed after the element position.
 */
public class EditCommentEvent<M> extends GwtEvent<EditCommentEventHandler<M>>
{
    /**
     * A raw type, since a static field cannot use M. All EditCommentEvents share this one type
     * whatever M is.
     */
    public static final Type<EditCommentEventHandler> TYPE = new Type<EditCommentEventHandler>();

    private final M comment;
    private final Integer commentId;
    private final Integer parentId;
    /**
     * Where the editor goes. Null sends it back to where it was first placed.
     */
    private final Element position;
    private final boolean edit;

    public EditCommentEvent(M comment, Integer commentId, Integer parentId, Element position, boolean edit)
    {
        this.comment = comment;
        this.commentId = commentId;
        this.parentId = parentId;
        this.position = position;
        this.edit = edit;
    }

    public M getComment()
    {
        return comment;
    }

    public Integer getCommentId()
    {
        return commentId;
    }

    public Integer getParentId()
    {
        return parentId;
    }

    public Element getPosition()
    {
        return position;
    }

    public boolean isEdit()
    {
        return edit;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Type<EditCommentEventHandler<M>> getAssociatedType()
    {
        // Unchecked cast, so a handler registered for another M receives this event too.
        return (Type) TYPE;
    }

    @Override
    protected void dispatch(EditCommentEventHandler<M> handler)
    {
        handler.onEditCommentEvent(this);
    }
}
