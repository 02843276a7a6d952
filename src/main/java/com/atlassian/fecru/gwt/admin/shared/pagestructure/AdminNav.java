package com.atlassian.fecru.gwt.admin.shared.pagestructure;

/**
 * Builds the element ids of the admin console, which tests and page scripts look up.
 */
public class AdminNav
{
    public static final String ID_SEPARATOR = "-";

    public static String concatIdParts(String first, String second)
    {
        return first + ID_SEPARATOR + second;
    }

    /**
     * Lower-cases the text and turns each run of characters other than letters and digits into a
     * single '-'.
     */
    public static String sanitiseForIdUse(String text)
    {
        // Example: "My Repo!" gives "my-repo-", and null gives "". Non-ASCII letters count as
        // other characters, since the test runs after lower-casing.
        return text == null ? "" : text.toLowerCase().replaceAll("[^a-z0-9]+", ID_SEPARATOR);
    }
}
