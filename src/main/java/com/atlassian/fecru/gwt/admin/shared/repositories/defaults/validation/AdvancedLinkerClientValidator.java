/*
 * Checks that an advanced linker has a syntax definition, reporting under a caller-supplied prefix
 * so that several linkers can be told apart.
 */
package com.atlassian.fecru.gwt.admin.shared.repositories.defaults.validation;

import com.atlassian.fecru.gwt.admin.shared.repositories.AdvancedLinker;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;

/**
 * Checks that an advanced linker has a syntax definition; message ids carry the given prefix.
 */
public class AdvancedLinkerClientValidator implements Validator<AdvancedLinker>
{
    private final String prefix;

    public AdvancedLinkerClientValidator(String prefix)
    {
        this.prefix = prefix;
    }

    public void validate(AdvancedLinker linker, ValidationMessages messages)
    {
        // The id is the prefix joined to "syntaxdef", so a prefix of "linker.0." gives
        // "linker.0.syntaxdef"; linker must not be null, since getSyntaxDef is called on it
        // directly.
        Utils.ensure(!Utils.isEmptyOrNull(linker.getSyntaxDef()), prefix + "syntaxdef", "You must enter a syntax definition", messages);
    }
}
