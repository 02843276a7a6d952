/*
 * A plain serializable holder for one comment. Its no-argument constructor and setters let GWT RPC
 * rebuild it, and CsCommentRPCServiceImpl fills it from a stored comment through toModel.
 */
package com.atlassian.fecru.gwt.comments.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * One comment as client and server exchange it: its id (null until saved), parent (null at the top level), author, text and date, and what the current user may do with it.
 */
public class CommentModel implements Serializable
{
    private Integer id;
    private Integer parentId;
    private String author;
    private String message;
    /**
     * The server builds this as a plain java.util.Date copied from the stored comment's time, not
     * the database's own Timestamp object.
     */
    private Date createDate;
    /**
     * editable and deletable describe what the acting user may do. The server sets editable only
     * for the comment's author. It sets deletable only for that author while the comment has no
     * replies: for an author whose comment has one reply, editable is true and deletable is false.
     */
    private boolean editable;
    private boolean deletable;

    /**
     * Empty constructor for GWT RPC deserialization, which then fills the fields through the
     * setters.
     */
    public CommentModel()
    {
    }

    public CommentModel(Integer id, Integer parentId, String author, String message, Date createDate, boolean editable, boolean deletable)
    {
        this.id = id;
        this.parentId = parentId;
        this.author = author;
        this.message = message;
        this.createDate = createDate;
        this.editable = editable;
        this.deletable = deletable;
    }

    public Integer getId()
    {
        return id;
    }

    public Integer getParentId()
    {
        return parentId;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getMessage()
    {
        return message;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public boolean isDeletable()
    {
        return deletable;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setParentId(Integer parentId)
    {
        this.parentId = parentId;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public void setDeletable(boolean deletable)
    {
        this.deletable = deletable;
    }
}
