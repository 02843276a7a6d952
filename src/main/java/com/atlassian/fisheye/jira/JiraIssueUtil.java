package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.fecru.applinks.CredentialsRequiredMessage;
import com.atlassian.fugue.Option;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.web.tags.ExpressionUtil;
import com.google.common.base.Function;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A hodgepodge of Jira helper methods. Mainly concerned with detecting Jira issue keys.
 * 
 */
public class JiraIssueUtil {

    private JiraIssueUtil() {}

    /**
     * Greedy group takes everything before the last "-digits" suffix, so "MY-PROJ-12" gives
     * "MY-PROJ"; a key without a numeric tail gives no match.
     */
    private static final Pattern PROJECT_PATTERN = Pattern.compile("^(.*)-\\d+$");
    /**
     * The basic Jira issue regex pattern. All matching patterns need to be based on this one.
     */
    private static final String JIRA_ISSUE_REGEXP_BASE = "(([A-Z][A-Z_0-9]{1,49})-\\d{1,9})";
    /**
     * The liberal issue regex pattern. The issue key only needs to be preceded by a character that is not a letter or
     * an underscore, or to be at the start of the input string.
     */
    public static final String JIRA_ISSUE_REGEXP_LIBERAL = "(?i)(?:[^A-Z_]|^)" + JIRA_ISSUE_REGEXP_BASE;
    /**
     * The generic issue regex pattern. The prefix is delimited by at least one non-word character, or is at the start
     * of the input string. The JIRA issue key intentionally need not be delimited by a non-word character, this is
     * because the issue key forms part of a FishEye revision in the form: "<project key>-<issue id>" in which the
     * adjacent character to the right will always be the revision delimiter, '-'.
     */
    public static final String JIRA_ISSUE_REGEXP = "(?i)(?:[^-\\w]|^)" + JIRA_ISSUE_REGEXP_BASE;
    /**
     * The default pattern for parsing out Jira issues
     */
    public static final Pattern JIRA_ISSUE_PATTERN = Pattern.compile(JIRA_ISSUE_REGEXP);
    /**
     * The liberal pattern for detecting Jira issue keys.
     */
    public static final Pattern JIRA_ISSUE_PATTERN_LIBERAL = Pattern.compile(JIRA_ISSUE_REGEXP_LIBERAL);

    /**
     * Extracts the project key from a given JIRA issue key. Assumes that the issue key is well-formed although the
     * project part is allowed to be arbitrary
     * 
     * @param jiraIssueKey a JIRA issue key
     * @return the project part of the key in an Option
     */
    public static Option<String> getProjectKey(@Nonnull String jiraIssueKey) {
        // Only the trailing "-digits" is checked, so the project part may hold any characters,
        // lower case or none at all.
        Matcher m = PROJECT_PATTERN.matcher(jiraIssueKey);
        if (m.find()) {
            // An empty project part, as in "-5", comes back as a defined Option holding an empty
            // string.
            return Option.option(m.group(1));
        } else {
            return Option.none();
        }
    }

    /**
     * Returns uppercase Jira issue keys from a given commit message
     * 
     * @param message a commit message
     * @return a List of upper-case Jira issues (not null)
     */
    public static List<String> getJiraKeysFromString(String message) {

        // The strict pattern rejects a key directly after '-' or a word character, so "FOO-ABC-12"
        // yields nothing while " ABC-12" yields "ABC-12".
        return getJiraKeysFromString(message, JIRA_ISSUE_PATTERN);
    }

    /**
     * Returns Jira issue keys from a given commit message as an upper-case List using LIBERAL matching
     * 
     * @param message a commit message
     * @return a List of upper-case Jira issues (not null)
     */
    public static List<String> getJiraKeysFromStringLiberally(String message) {

        // The liberal pattern only rejects a key after a letter or underscore, so "1ABC-2" and
        // "-ABC-2" both yield "ABC-2".
        return getJiraKeysFromString(message, JIRA_ISSUE_PATTERN_LIBERAL);
    }

    /**
     * Group 1 is the whole key; the matching is case-insensitive, so the key is upper-cased
     * afterwards with a fixed locale to keep the result independent of the default locale.
     */
    private static List<String> getJiraKeysFromString(String message, Pattern pattern) {

        List<String> hits = new ArrayList<String>();
        // Null or empty input gives an empty list, never null.
        if (!Strings.isNullOrEmpty(message)) {
            final Matcher matcher = pattern.matcher(message);
            // Each match consumes its leading delimiter character, so two keys separated by a
            // single character are both found, but keys sharing one delimiter are not.
            while (matcher.find()) {
                String jiraKey = matcher.group(1);
                hits.add(jiraKey.toUpperCase(Locale.US));
            }
        }
        return hits;
    }

    /**
     * Builds a {@link com.atlassian.fecru.applinks.CredentialsRequiredMessage} object from the given arguments.
     * 
     * @param jiraServer the server which is generating the error
     * @param cre the exception in question
     * @param useHtml true if the string should be HTML-formatted
     * @return a message with user-readable details of the above
     */
    public static CredentialsRequiredMessage buildCredentialsRequired(JiraServer jiraServer,
            CredentialsRequiredException cre, boolean useHtml) {

        // The server name is always the escaped form here, even when plain text is requested.
        final String messageHtml = String.format(useHtml ? "The Jira server <strong>%s</strong> requires credentials."
                : "The Jira server %s requires credentials.", jiraServer.getEscapedName());
        return new CredentialsRequiredMessage(jiraServer.getApplicationLink(), messageHtml,
                cre.getAuthorisationURI());
    }

    /**
     * Builds a {@link com.atlassian.fisheye.jira.JiraExceptionMessage} object from the given arguments.
     * 
     * @param jiraServer the server which is generating the error
     * @param e the exception in question
     * @param useHtml true if the string should be HTML-formatted
     * @return a message with user-readable details of the above
     */
    public static JiraExceptionMessage buildJiraException(JiraServer jiraServer, Exception e, boolean useHtml) {

        // strip the atlassian error prefix, leaving just the error message
        final String jiraErrorMessage = e.getMessage() == null ? null : e.getMessage().replaceFirst(
                "^com\\.atlassian([^\\s:])+:\\s+", "");
        // The plain-text message is always built first so the debug log never holds HTML markup.
        String errorMessage = generateErrorMessage(jiraServer, jiraErrorMessage, false);
        Logs.APP_LOG.debug(errorMessage, e);
        if (useHtml) {
            // Only the returned message is rebuilt as HTML; it may be null when the exception has
            // no message.
            errorMessage = generateErrorMessage(jiraServer, jiraErrorMessage, true);
        }
        return new JiraExceptionMessage(e, errorMessage, jiraServer);
    }

    private static String generateErrorMessage(JiraServer jiraServer, String errorMessage, boolean useHtml) {

        // A null message stays null rather than becoming a "Jira Server x: null" string.
        if (errorMessage == null) {
            return null;
        }
        // The HTML form escapes both the server name and the message text; the plain form uses the
        // raw link name and text.
        if (useHtml) {
            return String.format("Jira Server <strong>%s</strong>: %s", jiraServer.getEscapedName(),
                    ExpressionUtil.escapeString(errorMessage));
        } else {
            return String.format("Jira Server %s: %s", jiraServer.getApplicationLink().getName(), errorMessage);
        }
    }

    public static final Function<String, Option<String>> ISSUE_KEY_TO_PROJECT_KEY = new Function<String, Option<String>>() {
        @Override
        public Option<String> apply(@Nullable String issueKey) {
            // Null keys map to none instead of reaching getProjectKey, which needs a non-null
            // argument.
            return issueKey == null ? Option.<String> none() : getProjectKey(issueKey);
        }
    };

}
