package com.atlassian.fecru.gwt.comments.shared;

import java.io.Serializable;
import java.util.List;

/**
 * What the comments panel needs first: the comments (as trees), their number, and whether the user may see and add comments.
 */
public class InitialCommentDetails implements Serializable
{
    private List<CommentGO> comments;
    /**
     * Counts every comment, replies included, while comments holds only the top-level trees: 3
     * roots with 2 replies give 5.
     */
    private int noOfComments;
    /**
     * When false, the server also sends an empty list, a count of 0 and no right to add.
     */
    private boolean seeComments;
    private boolean addComments;

    public InitialCommentDetails()
    {
    }

    public InitialCommentDetails(List<CommentGO> comments, int noOfComments, boolean seeComments, boolean addComments)
    {
        this.comments = comments;
        this.noOfComments = noOfComments;
        this.seeComments = seeComments;
        this.addComments = addComments;
    }

    public List<CommentGO> getComments()
    {
        return comments;
    }

    public int getNoOfComments()
    {
        return noOfComments;
    }

    public boolean canSeeComments()
    {
        return seeComments;
    }

    public boolean canAddComments()
    {
        return addComments;
    }
}
