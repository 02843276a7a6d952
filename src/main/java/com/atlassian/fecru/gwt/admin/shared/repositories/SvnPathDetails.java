package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * How a Subversion path divides under the symbolic rules: its container (trunk, branch or tag), logical path and the rest.
 */
public class SvnPathDetails implements Serializable
{
    private String containerId;
    private String logicalPath;
    private String logicalTail;

    public SvnPathDetails()
    {
    }

    /**
     * Only this constructor sets the fields, so an instance cannot change once built; the no-arg
     * constructor leaves all three null.
     */
    public SvnPathDetails(String containerId, String logicalPath, String logicalTail)
    {
        this.containerId = containerId;
        this.logicalPath = logicalPath;
        this.logicalTail = logicalTail;
    }

    public String getContainerId()
    {
        return containerId;
    }

    public String getLogicalPath()
    {
        return logicalPath;
    }

    public String getLogicalTail()
    {
        return logicalTail;
    }
}
