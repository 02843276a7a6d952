/*
 * Carries one error from the repository engine: its message, a help link and when it happened. All
 * three are set together by the three-argument constructor and are only read afterwards, since
 * there are no setters.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.Date;

/**
 * An error the repository engine met, with a link to help on it.
 */
public class EngineError implements Serializable
{
    private String message;
    private String helpLink;
    private Date time;

    public EngineError()
    {
    }

    public EngineError(String message, String helpLink, Date time)
    {
        this.message = message;
        this.helpLink = helpLink;
        this.time = time;
    }

    public String getMessage()
    {
        return message;
    }

    public String getHelpLink()
    {
        return helpLink;
    }

    public Date getTime()
    {
        // Returns the stored Date itself, so a caller that changes it changes this error too.
        return time;
    }
}
