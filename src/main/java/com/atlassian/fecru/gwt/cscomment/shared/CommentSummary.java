package com.atlassian.fecru.gwt.cscomment.shared;

import java.io.Serializable;

/**
 * The state of a changeset's comments: whether they show, whether one may be added, and how many there are.
 */
public class CommentSummary implements Serializable
{
    private boolean visible;
    private boolean addAllowed;
    private int count;

    /**
     * Needed for GWT RPC serialization; leaves visible and addAllowed false and count 0.
     */
    public CommentSummary()
    {
    }

    public CommentSummary(boolean visible, boolean addAllowed, int count)
    {
        this.visible = visible;
        this.addAllowed = addAllowed;
        this.count = count;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isAddAllowed()
    {
        return addAllowed;
    }

    public int getCount()
    {
        return count;
    }
}
