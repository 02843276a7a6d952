/*
 * create builds one CommentContainer per comment. The container lays out a header with the author
 * and create date, the message label, a row of Reply, Edit and Delete anchors, and an empty
 * replies panel that the list display fills with child containers. setComment is the one place
 * that writes the message and the link visibility, and it serves both the constructor and later
 * updates.
 */
package com.atlassian.fecru.gwt.comments.client.ui;

import com.atlassian.fecru.gwt.comments.client.util.CommentUtil;
import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Label;

/**
 * Builds the widget that shows one comment: its author, date, text and links to reply, edit and
 * delete, with a panel below for its replies.
 */
public class SimpleCommentContainerCreator<M extends CommentModel>
{
    /**
     * One formatter shared by all containers for the header date: year-month-day, then hours and
     * minutes.
     */
    private static final DateTimeFormat DATE_FORMAT = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm");

    public CommentContainer<M> create(M comment)
    {
        return new CommentContainer<M>(comment);
    }

    /**
     * The widget of one comment.
     */
    public static class CommentContainer<M extends CommentModel> extends FlowPanel
    {
        private final Label message = new Label();
        private final FlowPanel replies = new FlowPanel();
        private final Anchor replyLink = new Anchor("Reply");
        private final Anchor editLink = new Anchor("Edit");
        private final Anchor deleteLink = new Anchor("Delete");
        /**
         * Model last passed to setComment.
         */
        private M comment;

        CommentContainer(M comment)
        {
            setStyleName("comment");
            // Uses the token CommentUtil gives for the comment's id as the element id.
            getElement().setId(CommentUtil.getCommentHashToken(comment.getId()));
            FlowPanel header = new FlowPanel();
            header.setStyleName("comment-header");
            header.add(new InlineLabel(comment.getAuthor()));
            // A null create date shows nothing; otherwise the formatted date follows the author
            // after a space.
            header.add(new InlineLabel(comment.getCreateDate() == null ? "" : " " + DATE_FORMAT.format(comment.getCreateDate())));
            add(header);
            message.setStyleName("comment-message");
            add(message);
            FlowPanel actions = new FlowPanel();
            actions.setStyleName("comment-actions");
            actions.add(replyLink);
            actions.add(editLink);
            actions.add(deleteLink);
            add(actions);
            replies.setStyleName("comment-replies");
            add(replies);
            // Called last, once every child widget exists, so the first fill goes through the same
            // path as later updates.
            setComment(comment);
        }

        public void setComment(M comment)
        {
            this.comment = comment;
            message.setText(comment.getMessage());
            // Edit and Delete show only when the model allows them, and an update can hide or show
            // them again. Author and date stay as first built.
            editLink.setVisible(comment.isEditable());
            deleteLink.setVisible(comment.isDeletable());
        }

        public M getComment()
        {
            return comment;
        }

        public FlowPanel getReplies()
        {
            return replies;
        }

        public Anchor getReplyLink()
        {
            return replyLink;
        }

        public Anchor getEditLink()
        {
            return editLink;
        }

        public Anchor getDeleteLink()
        {
            return deleteLink;
        }
    }
}
