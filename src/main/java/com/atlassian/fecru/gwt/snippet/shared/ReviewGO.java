/*
 * Serializable carrier for the review shown in the snippet view. The server fills it once through
 * the full constructor, and the client only reads it, since there are no setters. State and author
 * are plain strings and may be null. The comment list holds each top-level comment followed by its
 * replies, in the order the server built it.
 */
package com.atlassian.fecru.gwt.snippet.shared;

import com.atlassian.fecru.gwt.comments.shared.CommentModel;
import java.io.Serializable;
import java.util.List;

/**
 * A review as the snippet view shows it: its perma id, name, state, author, statement of objectives and general comments.
 */
public class ReviewGO implements Serializable
{
    private String permaId;
    private String name;
    private String state;
    private String author;
    private String description;
    private List<CommentModel> generalComments;

    /**
     * GWT RPC needs a no-argument constructor to rebuild the object on the client.
     */
    public ReviewGO()
    {
    }

    public ReviewGO(String permaId, String name, String state, String author, String description, List<CommentModel> generalComments)
    {
        this.permaId = permaId;
        this.name = name;
        this.state = state;
        this.author = author;
        this.description = description;
        // The list is stored as given, not copied.
        this.generalComments = generalComments;
    }

    public String getPermaId()
    {
        return permaId;
    }

    public String getName()
    {
        return name;
    }

    public String getState()
    {
        return state;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getDescription()
    {
        return description;
    }

    public List<CommentModel> getGeneralComments()
    {
        return generalComments;
    }
}
