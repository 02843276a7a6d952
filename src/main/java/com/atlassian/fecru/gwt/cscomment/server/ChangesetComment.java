/*
 * A persistent record of one changeset comment, keyed by repository name and changeset id. The
 * parent reference builds the reply tree. Only the message can change after creation, and the
 * constructor leaves the id unset.
 */
package com.atlassian.fecru.gwt.cscomment.server;

import java.util.Date;

/**
 * A comment on a changeset of a repository, kept in the review database; a reply names the comment
 * it answers as its parent.
 */
public class ChangesetComment
{
    private Integer id;
    private String repositoryName;
    private String csid;
    private ChangesetComment parent;
    private String userName;
    private String message;
    private Date createDate;

    /**
     * Protected no-argument constructor for the persistence framework to use when loading rows.
     */
    protected ChangesetComment()
    {
    }

    /**
     * Builds an unsaved comment; parent is null for a top-level comment and otherwise is the
     * comment it replies to.
     */
    public ChangesetComment(String repositoryName, String csid, ChangesetComment parent, String userName, String message, Date createDate)
    {
        this.repositoryName = repositoryName;
        this.csid = csid;
        this.parent = parent;
        this.userName = userName;
        this.message = message;
        this.createDate = createDate;
    }

    public Integer getId()
    {
        return id;
    }

    public String getRepositoryName()
    {
        return repositoryName;
    }

    public String getCsid()
    {
        return csid;
    }

    public ChangesetComment getParent()
    {
        return parent;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public Date getCreateDate()
    {
        return createDate;
    }
}
