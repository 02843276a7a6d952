package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.Date;

/**
 * How commit messages are rendered, and from which date on (null: all of them).
 */
public class CommitMessageSyntaxSettings implements Serializable
{
    private SyntaxType syntaxType;
    private Date startDate;

    public CommitMessageSyntaxSettings()
    {
    }

    public CommitMessageSyntaxSettings(SyntaxType syntaxType, Date startDate)
    {
        this.syntaxType = syntaxType;
        this.startDate = startDate;
    }

    public SyntaxType getSyntaxType()
    {
        return syntaxType;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    /**
     * PLAIN and WIKI are the only render types, but syntaxType is null after the no-argument
     * constructor.
     */
    public enum SyntaxType
    {
        PLAIN, WIKI
    }
}
