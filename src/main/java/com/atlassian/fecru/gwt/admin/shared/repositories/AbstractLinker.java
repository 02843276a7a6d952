package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;

/**
 * A linker: a rule that turns matching text in commit messages into links.
 */
public abstract class AbstractLinker implements Serializable
{
    private String description;

    /**
     * For deserialisation of subclasses. description is then null, and there is no setter.
     */
    protected AbstractLinker()
    {
    }

    public String getDescription()
    {
        return description;
    }

    protected AbstractLinker(String description)
    {
        this.description = description;
    }
}
