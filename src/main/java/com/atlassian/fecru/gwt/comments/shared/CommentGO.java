/*
 * A serializable tree node that pairs one comment with the nodes of its replies, so a thread can
 * nest to any depth.
 */
package com.atlassian.fecru.gwt.comments.shared;

import java.io.Serializable;
import java.util.List;

/**
 * A comment with its replies, as a tree for display.
 */
public class CommentGO implements Serializable
{
    private CommentModel comment;
    private List<CommentGO> replies;

    /**
     * No-argument constructor needed for GWT RPC serialization.
     */
    public CommentGO()
    {
    }

    public CommentGO(CommentModel comment, List<CommentGO> replies)
    {
        this.comment = comment;
        this.replies = replies;
    }

    public CommentModel getComment()
    {
        return comment;
    }

    public List<CommentGO> getReplies()
    {
        return replies;
    }
}
