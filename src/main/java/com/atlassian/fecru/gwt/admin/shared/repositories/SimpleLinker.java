package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * A linker that links each match of a regex to an href, in which ${0}, ${1}... stand for the match's groups.
 */
public class SimpleLinker extends AbstractLinker
{
    private String href;
    private String regex;

    public SimpleLinker()
    {
    }

    public String getHref()
    {
        return href;
    }

    public String getRegex()
    {
        return regex;
    }

    /**
     * The description goes to AbstractLinker; with the no-arg constructor href and regex stay
     * null, which SimpleLinkerClientValidator rejects.
     */
    public SimpleLinker(String description, String href, String regex)
    {
        super(description);
        this.href = href;
        this.regex = regex;
    }
}
