package com.atlassian.fecru.gwt.admin.shared.repositories.defaults.validation;

import com.atlassian.fecru.gwt.admin.shared.repositories.SimpleLinker;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;

/**
 * Checks that a simple linker has a regex and an href; message ids carry the given prefix.
 */
public class SimpleLinkerClientValidator implements Validator<SimpleLinker>
{
    private final String prefix;

    public SimpleLinkerClientValidator(String prefix)
    {
        this.prefix = prefix;
    }

    public void validate(SimpleLinker linker, ValidationMessages messages)
    {
        // The two checks are independent, so a linker that lacks both gets two messages, one under
        // each id.
        Utils.ensure(!Utils.isEmptyOrNull(linker.getRegex()), prefix + "regex", "You must enter a regular expression", messages);
        Utils.ensure(!Utils.isEmptyOrNull(linker.getHref()), prefix + "href", "You must enter an href", messages);
    }
}
