/*
 * Turns either the add-repository form or an existing repository's SCM settings form into a
 * RepositoryDetails, then checks it on the client. Both public entry points follow the same order.
 * They create a ValidationMessages collector and a FieldValidationConstants instance through
 * GWT.create, use a RepositoryKind.Mapper to pick the builder for the repository's kind, build,
 * and then validate. Most builders get the same messages object, so problems recorded while
 * reading fields go into the same collection the validator chain checks. The package-level helpers
 * parse optional numeric and text fields, recording parse failures as messages instead of
 * throwing.
 */
package com.atlassian.fecru.gwt.admin.client.ui.repositories;

import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryDetails;
import com.atlassian.fecru.gwt.admin.shared.repositories.RepositoryKind;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.CvsRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.FieldValidationConstants;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.GitRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.MercurialRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.PerforceRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.RepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.repositories.validation.SvnRepositoryClientValidator;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationException;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessage;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidationMessages;
import com.atlassian.fecru.gwt.admin.shared.validation.Validator;
import com.atlassian.fecru.gwt.admin.shared.validation.ValidatorChain;
import com.google.gwt.core.client.GWT;

public class RepositoryDetailsChangeDisplayCoverter {

    /**
     * The kind comes from the value of the selected option in the type list, upper-cased and given
     * to RepositoryKind.valueOf, so an option value of "git" becomes GIT. A value with no matching
     * constant makes valueOf throw IllegalArgumentException rather than ValidationException.
     */
    public static RepositoryDetails toRepositoryAdditionAndValidate(AddRepositoryPresenter.Display display)
            throws ValidationException {
        // TODO: this doesn't validate whether we've selected a valid item
        RepositoryKind repoKind = RepositoryKind.valueOf(display.getType().getValue(display.getType().getSelectedIndex()).toUpperCase());

        // This one collector is handed to the builders and then to the validator chain, so it must
        // exist before the mapper is created.
        ValidationMessages messages = new ValidationMessages();
        FieldValidationConstants validationConstants = (FieldValidationConstants) GWT.create(FieldValidationConstants.class);

        // The mapper only chooses and constructs a builder; nothing on the form is read until
        // build() is called.
        RepositoryKind.Mapper<RepositoryUpdateBuilder> mapper = newRepoAdditionMapper(display, messages, validationConstants);


        // Building comes before validation so the validators check the finished details; build can
        // itself throw ValidationException before any validator runs.
        RepositoryDetails addition = repoKind.map(mapper)
                .build();
        validate(messages, validationConstants, addition);
        return addition;
    }

    /**
     * Same flow as the addition path, but the caller supplies the repository name and kind instead
     * of reading them from the form, and the ForUpdates builders are used.
     */
    public static RepositoryDetails toRepositoryUpdateAndValidate(final String repoName, final RepositoryKind repoKind,
                                                                  final ScmSettingsTabPresenter.Display display)
            throws ValidationException {

        ValidationMessages messages = new ValidationMessages();
        FieldValidationConstants validationConstants = (FieldValidationConstants) GWT.create(FieldValidationConstants.class);
        RepositoryKind.Mapper<RepositoryUpdateBuilder> mapper = newRepoUpdateMapper(repoName, display, messages, validationConstants);
        RepositoryDetails update = repoKind.map(mapper)
                .build();
        validate(messages, validationConstants, update);
        return update;
    }

    /**
     * Hands the general repository validator and all five kind-specific validators, together with
     * the messages gathered during build, to one ValidatorChain call, so field parse errors and
     * validator findings are checked together.
     */
    private static void validate(ValidationMessages messages, FieldValidationConstants validationConstants, RepositoryDetails update) throws ValidationException {
        ValidatorChain.validateAndThrowIfNotEmpty(update, messages,
                new RepositoryClientValidator(validationConstants),
                new CvsRepositoryClientValidator(validationConstants),
                new SvnRepositoryClientValidator(validationConstants),
                new GitRepositoryClientValidator(validationConstants),
                new PerforceRepositoryClientValidator(validationConstants),
                new MercurialRepositoryClientValidator(validationConstants));
    }

    /**
     * Maps each RepositoryKind to its ForUpdates builder, each bound to the given name and
     * display; the disabled kind uses the Obsolete builder.
     */
    private static RepositoryKind.Mapper<RepositoryUpdateBuilder> newRepoUpdateMapper(final String repoName,
                                                                                      final ScmSettingsTabPresenter.Display display,
                                                                                      final ValidationMessages messages,
                                                                                      final FieldValidationConstants validationConstants) {
        return new RepositoryKind.Mapper<RepositoryUpdateBuilder>() {
            @Override
            public RepositoryUpdateBuilder forCvs() {
                // Unlike the other kinds, the CVS builder gets neither the constants nor the
                // shared messages.
                return new CvsRepositoryDetailsClientBuilder.ForUpdates(repoName, display);
            }

            @Override
            public RepositoryUpdateBuilder forGit() {
                return new GitRepositoryDetailsClientBuilder.ForUpdates(repoName, display, validationConstants, messages);
            }

            @Override
            public RepositoryUpdateBuilder forSubversion() {
                return new SvnRepositoryDetailsClientBuilder.ForUpdates(repoName, display, validationConstants, messages);
            }

            @Override
            public RepositoryUpdateBuilder forPerforce() {
                return new PerforceRepositoryDetailsClientBuilder.ForUpdates(repoName, display, validationConstants, messages);
            }

            @Override
            public RepositoryUpdateBuilder forDisabled() {
                return new ObsoleteRepositoryDetailsClientBuilder.ForUpdates(repoName, display, validationConstants, messages);
            }

            @Override
            public RepositoryUpdateBuilder forMercurial() {
                return new MercurialRepositoryDetailsClientBuilder.ForUpdates(repoName, display, validationConstants, messages);
            }
        };
    }

    /**
     * Mirror of the update mapper using the ForAdditions builders; no repository name is passed
     * in, so the builders work only from the display and, except for CVS, the constants and
     * messages.
     */
    private static RepositoryKind.Mapper<RepositoryUpdateBuilder> newRepoAdditionMapper(final AddRepositoryPresenter.Display display,
                                                                                        final ValidationMessages messages,
                                                                                        final FieldValidationConstants validationConstants) {
        return new RepositoryKind.Mapper<RepositoryUpdateBuilder>() {
            @Override
            public RepositoryUpdateBuilder forCvs() {
                return new CvsRepositoryDetailsClientBuilder.ForAdditions(display);
            }

            @Override
            public RepositoryUpdateBuilder forGit() {
                return new GitRepositoryDetailsClientBuilder.ForAdditions(display, validationConstants, messages);
            }

            @Override
            public RepositoryUpdateBuilder forSubversion() {
                return new SvnRepositoryDetailsClientBuilder.ForAdditions(display, validationConstants, messages);
            }

            @Override
            public RepositoryUpdateBuilder forPerforce() {
                return new PerforceRepositoryDetailsClientBuilder.ForAdditions(display, validationConstants, messages);
            }

            @Override
            public RepositoryUpdateBuilder forDisabled() {
                return new ObsoleteRepositoryDetailsClientBuilder.ForAdditions(display, validationConstants, messages);
            }

            @Override
            public RepositoryUpdateBuilder forMercurial() {
                return new MercurialRepositoryDetailsClientBuilder.ForAdditions(display, validationConstants, messages);
            }
        };
    }

    /**
     * Returns null for a null or empty value, and also for any value that parses to zero. For
     * example "2.5" gives 2.5f, "0" and "0.0" give null, and "abc" adds a message under
     * validationId and returns null. Because a bad value also returns null, callers must check
     * messages to tell it apart from a blank field. Nothing in the method throws
     * ValidationException itself.
     */
    static Float parseThrottle(String value, String validationId, String messageIfNotInteger, ValidationMessages messages)
            throws ValidationException
    {
        if (!Validator.Utils.isEmptyOrNull(value))
        {
            try
            {
                float throttle = Float.parseFloat(value);
                // Zero is treated the same as a blank field, so a throttle of 0 is never returned.
                return throttle == 0 ? null : throttle;
            }
            catch (NumberFormatException e) {
                messages.addMessage(new ValidationMessage(validationId, messageIfNotInteger));
            }
        }
        return null;
    }

    /**
     * Blank gives null, "42" gives 42, and both "4.2" and an out-of-range value such as
     * "3000000000" record a message under validationId and give null. Unlike parseThrottle, zero
     * is returned as 0.
     */
    static Integer parseInteger(String value, String validationId, String messageIfNotInteger, ValidationMessages messages)
            throws ValidationException
    {
        if (!Validator.Utils.isEmptyOrNull(value))
        {
            try
            {
                return Integer.parseInt(value);
            }
            catch (NumberFormatException e) {
                messages.addMessage(new ValidationMessage(validationId, messageIfNotInteger));
            }
        }
        return null;
    }

    /**
     * Long counterpart of parseInteger: "3000000000" parses here, while text or a decimal records
     * a message and gives null.
     */
    static Long parseLong(String value, String validationId, String messageIfNotInteger, ValidationMessages messages)
            throws ValidationException {
        if (!Validator.Utils.isEmptyOrNull(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                messages.addMessage(new ValidationMessage(validationId, messageIfNotInteger));
            }
        }
        return null;
    }

    /**
     * Contract every builder returned by the mappers keeps. In this file only build is called, and
     * it may throw ValidationException.
     */
    interface RepositoryUpdateBuilder {
        boolean shouldAddAdvancedSettings();
        RepositoryDetails build() throws ValidationException;

        String getRepositoryName();

        String getRepositoryDisplayName();
    }

    /**
     * Trims surrounding whitespace: "  trunk " gives "trunk", while null, "" and "   " all give
     * null.
     */
    static String nullIfEmpty(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        return value.trim();
    }

    /**
     * The "-default-" option means no explicit charset and becomes null. Any other value,
     * including null, is returned unchanged.
     */
    static String nullIfDefaultCharset(String selectedValue) {
        if ("-default-".equals(selectedValue)) {
            return null;
        }
        return selectedValue;
    }

    /**
     * Boolean.parseBoolean is case-insensitive, so "TRUE" gives true; null, empty and any other
     * text give false.
     */
    static boolean falseIfEmpty(String value) {
        return Boolean.parseBoolean(value);
    }
}
