/*
 * Groups the two kinds of commit-message linker, simple and advanced, in separate lists. The
 * constructor stores both lists, the getters return them unchanged, and either one stays null
 * after the empty constructor.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

import java.io.Serializable;
import java.util.List;

/**
 * The linkers that turn text in commit messages into links.
 */
public class LinkersSettings implements Serializable
{
    private List<SimpleLinker> simpleLinkers;
    private List<AdvancedLinker> advancedLinkers;

    public LinkersSettings()
    {
    }

    public LinkersSettings(List<SimpleLinker> simpleLinkers, List<AdvancedLinker> advancedLinkers)
    {
        this.simpleLinkers = simpleLinkers;
        this.advancedLinkers = advancedLinkers;
    }

    public List<SimpleLinker> getSimpleLinkers()
    {
        return simpleLinkers;
    }

    public List<AdvancedLinker> getAdvancedLinkers()
    {
        return advancedLinkers;
    }
}
