/*
 * Describes a linker whose rule is a syntax definition string, with its description kept by
 * AbstractLinker; both are set only through the two-argument constructor.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories;

/**
 * A linker given as a syntax definition.
 */
public class AdvancedLinker extends AbstractLinker
{
    private String syntaxdef;

    public AdvancedLinker()
    {
    }

    public String getSyntaxDef()
    {
        return syntaxdef;
    }

    public AdvancedLinker(String description, String syntaxdef)
    {
        super(description);
        this.syntaxdef = syntaxdef;
    }
}
